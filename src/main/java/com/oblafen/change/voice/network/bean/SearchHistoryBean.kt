/*
 * Holds one search history entry as its content string.
 */
package com.oblafen.change.voice.network.bean

data class SearchHistoryBean(
    val content:String
)
