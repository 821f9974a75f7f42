package com.oblafen.change.voice.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every activity: an AppCompatActivity with a cache of the views looked up by id, read
 * under both names its callers use.
 */
open class BaseActivity : AppCompatActivity() {
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    fun findCachedViewById(id: Int): View? = findCachedView(id)
}
