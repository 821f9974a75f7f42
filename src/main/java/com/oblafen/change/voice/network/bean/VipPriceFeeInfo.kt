package com.oblafen.change.voice.network.bean

/**
 * One VIP price of the VIP page B and the activities page: id 1 month, 2 year, 3 lifetime (the
 * identity of a VIP level), the current and the original fee in yuan, and the level's description.
 */
data class VipPriceFeeInfo(
    val id: Int,
    val curr_fee: Double,
    val ori_fee: Double,
    val desc: String,
)
