/*
 * Pairs a token id with its expiry time, held as a Long.
 */
package com.oblafen.change.voice.network.bean

data class AliToken(
    val id: String,
    val expire_time : Long
)
