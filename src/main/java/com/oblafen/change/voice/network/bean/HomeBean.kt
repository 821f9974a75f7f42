/*
 * An entry that converts to JSON through CommonConfig and is Java Serializable.
 */
package com.oblafen.change.voice.network.bean

import java.io.Serializable

data class HomeBean(
    val id:Int,
    val name:String,
    val cover_imgs: String?,
    val total:Int
) :CommonConfig(), Serializable
