/*
 * Wraps a list of HomeBean entries together with a separate total.
 */
package com.oblafen.change.voice.network.bean

data class HomeListBean(
    val list:List<HomeBean>,
    val total:Int
)
