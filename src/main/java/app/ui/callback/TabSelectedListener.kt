/*
 * Reacts to search tab changes. Selecting and reselecting a tab only log, while unselecting a tab
 * removes its custom view.
 */
package app.ui.callback

import app.audio.AudioLog
import com.google.android.material.tabs.TabLayout
import com.oblafen.change.voice.ui.activity.SearchActivity

class TabSelectedListener(private val activity: SearchActivity) : TabLayout.OnTabSelectedListener {
  override fun onTabSelected(tab: TabLayout.Tab?) {
    AudioLog.debugWithTag(activity.logTag, "<<<<1")
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {
    // A null tab leaves nothing to clear.
    tab?.setCustomView(null)
  }

  override fun onTabReselected(tab: TabLayout.Tab?) {
    AudioLog.debugWithTag(activity.logTag, "<<<<2")
  }

}
