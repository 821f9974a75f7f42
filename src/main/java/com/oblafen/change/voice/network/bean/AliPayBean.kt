/*
 * Holds an identity and order number, plus a nested PayInfo carrying the signing fields.
 */
package com.oblafen.change.voice.network.bean

data class AliPayBean(
    val identity: Int,
    val order_no: String,
    val pay_info: PayInfo,
)
