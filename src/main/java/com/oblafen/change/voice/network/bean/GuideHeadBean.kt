/*
 * Holds an id, a name and an Int head; only isSelect is mutable, and it starts as false.
 */
package com.oblafen.change.voice.network.bean

data class GuideHeadBean(
    val id: Int,
    val name: String,
    val head: Int,
    var isSelect: Boolean = false
)
