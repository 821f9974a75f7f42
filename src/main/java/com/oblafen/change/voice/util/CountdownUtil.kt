package com.oblafen.change.voice.util

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.oblafen.change.voice.network.bean.UserBean
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * The VIP page's offer countdowns, ticking on the page's handler (the page clears it when it goes).
 * The novice offer lasts a day from the stored user's creation, as VipActivity's offer does; without
 * a user, or once it is over, its block hides.
 */
object CountdownUtil {
    private var currentHandler: Handler? = null

    val handler: Handler?
        get() = currentHandler

    fun setHandler(handler: Handler) {
        currentHandler = handler
    }

    fun startCountdown(textView: TextView, layout: LinearLayout) {
        val mmkv = MMKV.defaultMMKV()
        val createdAt = if (mmkv.containsKey("USER_INFO_KEY")) {
            Gson().fromJson(mmkv.decodeString("USER_INFO_KEY"), UserBean::class.java).createdAt
        } else null
        val created = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(createdAt ?: "")
        } catch (e: java.text.ParseException) {
            null
        }
        val end = (created?.time ?: 0L) + 24 * 3600 * 1000L
        tick(end, textView, layout)
    }

    private fun tick(end: Long, textView: TextView, layout: LinearLayout) {
        val left = end - System.currentTimeMillis()
        if (left <= 0) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        textView.text = hms(left).joinToString(":")
        currentHandler?.postDelayed({ tick(end, textView, layout) }, 1000)
    }

    /** Hours, minutes and seconds of a time span, two digits each. */
    fun hms(millis: Long): List<String> {
        val s = millis / 1000
        return listOf(s / 3600, s / 60 % 60, s % 60).map { String.format("%02d", it) }
    }
}
