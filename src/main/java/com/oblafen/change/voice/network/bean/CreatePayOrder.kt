package com.oblafen.change.voice.network.bean

/**
 * timestamp is kept as a String, so no numeric parsing happens here.
 */
data class CreatePayOrder(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String,
    val order_no: String,
)
