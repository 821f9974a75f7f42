/*
 * Holds VoiceDetailMp3Bean search results together with a separate total.
 */
package com.oblafen.change.voice.network.bean

data class SearchVoiceList(
    val list:List<VoiceDetailMp3Bean>,
    val total:Int
)
