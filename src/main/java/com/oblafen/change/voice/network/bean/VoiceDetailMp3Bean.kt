package com.oblafen.change.voice.network.bean

/**
 * One entry of VoiceList.mp3; url and content are declared non-null Strings.
 */
data class VoiceDetailMp3Bean(
    val id: Int,
    val url: String,
    val content: String
) {
    /**
     * A voice the voice changer saved: the row shows name; path is the file's name in the voice folder, where
     * the row plays it from. The other values are not kept.
     */
    constructor(id: Int, cover: String, name: String, duration: Long, author: String, des: String, path: String, type: Int) :
            this(id, path, name)
}
