package com.oblafen.change.voice.network.bean

import com.google.gson.annotations.SerializedName

/**
 * The WeChat pay request the server sends as an order's pay_info, under WeChat's own keys.
 * timestamp is kept as a String, so no numeric parsing happens here.
 */
data class CreatePayOrder(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    @SerializedName("package")
    val packageValue: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String,
    val order_no: String,
)
