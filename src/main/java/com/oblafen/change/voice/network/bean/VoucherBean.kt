package com.oblafen.change.voice.network.bean

/**
 * A voucher of the user (voucher/list): discount in tenths, 8 is 8折 (pay 80%), and its expiry, a
 * UTC time like the user's.
 */
data class VoucherBean(
    val id: Int,
    val name: String,
    val discount: Int,
    val expire_at: String,
)
