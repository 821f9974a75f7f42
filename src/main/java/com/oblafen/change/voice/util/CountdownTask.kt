package com.oblafen.change.voice.util

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

/**
 * The retention dialog's "today only" countdown: hours, minutes and seconds left of the day the
 * dialog opened (startMillis) go into the three TextViews each second, on CountdownUtil's handler.
 * When the day is over the title block hides.
 */
class CountdownTask(
    private val startMillis: Long,
    private val textViews: List<TextView>,
    private val titleLayout: LinearLayout,
) : Runnable {

    override fun run() {
        val endOfDay = Calendar.getInstance().apply {
            timeInMillis = startMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        val left = endOfDay - System.currentTimeMillis()
        if (left <= 0) {
            titleLayout.visibility = View.GONE
            return
        }
        CountdownUtil.hms(left).forEachIndexed { i, part -> textViews.getOrNull(i)?.text = part }
        CountdownUtil.handler?.postDelayed(this, 1000)
    }
}
