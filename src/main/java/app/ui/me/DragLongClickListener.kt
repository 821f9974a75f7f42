package app.ui.me

import android.view.View
import app.audio.AudioLog

class DragLongClickListener(private val playerFragment: MeFragment) : View.OnLongClickListener {
  override fun onLongClick(view: View?): Boolean {
    AudioLog.debugWithTag(playerFragment.logTag, "dev:tv_drag OnLongClick!!!!")
    d.f.a.c.f.a[d.f.a.c.f.b.b(playerFragment.floatWindowKey)]?.i?.d_4 = true
    // Returning false leaves the long click unconsumed, so other long-click handling still runs.
    return false
  }
}
