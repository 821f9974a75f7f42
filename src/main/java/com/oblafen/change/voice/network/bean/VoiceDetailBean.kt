package com.oblafen.change.voice.network.bean

//voice detail
data class VoiceDetailBean(
    val pkg_id: Int,
    val name: String,
    val source: String,
    val cover_imgs: String
)
