/*
 * Holds one VIP price offer, with its prices kept as strings and num as a float.
 */
package com.oblafen.change.voice.network.bean

data class VipPriceBean(
    val title: String,
    val price: String,
    val num: Float,
    val originPrice: String,
    val des: String
)
