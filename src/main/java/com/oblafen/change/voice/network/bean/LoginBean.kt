/*
 * Pairs a phone number with a token string for a login.
 */
package com.oblafen.change.voice.network.bean

data class LoginBean(
    val phone:String,
    val token: String
)
