/*
 * Holds an id, a name and duration text; only type is a var, so it can change after construction.
 */
package com.oblafen.change.voice.network.bean

data class LocalVoiceChangeBean(
    val id: Int,
    val name: String,
    val duration: String,
    var type: String
)
