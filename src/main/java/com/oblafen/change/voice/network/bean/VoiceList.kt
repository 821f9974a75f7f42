/*
 * Wraps VoiceDetailMp3Bean entries; total is passed in, not computed from mp3's size.
 */
package com.oblafen.change.voice.network.bean

data class VoiceList(
    val mp3: List<VoiceDetailMp3Bean>,
    val total: Int
)
