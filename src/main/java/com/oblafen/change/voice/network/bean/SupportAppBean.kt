/*
 * Holds a name and an Int icon; desc may be omitted at construction.
 */
package com.oblafen.change.voice.network.bean

data class SupportAppBean(
    val name: String,
    val icon: Int,
    val desc: String = ""
)
