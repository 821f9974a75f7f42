/*
 * Holds one VIP tier, with its current and original prices as doubles.
 */
package com.oblafen.change.voice.network.bean

data class VipLevelBean(
    val identity: Int,
    val current_price: Double,
    val original_price: Double,
    val desc: String,
    val level: String
)
