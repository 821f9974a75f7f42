/*
 * Holds cid and code strings with the source, channel, pay_id and pkg_id integers; data-class
 * equality compares all six.
 */
package com.oblafen.change.voice.network.bean

data class CreatePayBean(
    val cid: String,
    val source: Int,
    val channel: Int,
    val code: String,
    val pay_id: Int,
    val pkg_id: Int,
)
