/*
 * Gives subclasses Gson conversion: toJson serializes the object's runtime class, and fromJson
 * builds any requested class.
 */
package com.oblafen.change.voice.network.bean

import com.google.gson.Gson

open class CommonConfig {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        fun <T> fromJson(json: String, clazz: Class<T>): T {
            return Gson().fromJson(json, clazz)
        }
    }
}
