package com.oblafen.change.voice.network.bean

/**
 * One entry of VoiceList.mp3; url and content are declared non-null Strings.
 */
data class VoiceDetailMp3Bean(
    val id: Int,
    val url: String,
    val content: String
)
