/*
 * Enables dragging of the floating window registered under the fragment's float window key when
 * the view is long-pressed.
 */
package app.ui.me

import android.view.View
import app.audio.AudioLog
import com.lzf.easyfloat.core.FloatingWindowManager

class DragLongClickListener(private val playerFragment: MeFragment) : View.OnLongClickListener {
  override fun onLongClick(view: View?): Boolean {
    AudioLog.debugWithTag(playerFragment.logTag, "dev:tv_drag OnLongClick!!!!")
    FloatingWindowManager.windowMap[FloatingWindowManager.getTag(playerFragment.floatWindowKey)]?.config?.dragEnable = true
    // Returning false reports the long press as not consumed.
    return false
  }
}
