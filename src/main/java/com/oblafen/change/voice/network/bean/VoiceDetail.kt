/*
 * Pairs one VoiceDetailBean with its VoiceList, so both arrive as one value.
 */
package com.oblafen.change.voice.network.bean

data class VoiceDetail(
    val detail: VoiceDetailBean,
    val list: VoiceList
)
