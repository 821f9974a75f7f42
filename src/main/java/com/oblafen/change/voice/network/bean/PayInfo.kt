/*
 * Holds app_id with the sign and sign_type strings; AliPayBean nests it as pay_info.
 */
package com.oblafen.change.voice.network.bean

data class PayInfo(
    val app_id: String,
    val sign: String,
    val sign_type: String,
)
