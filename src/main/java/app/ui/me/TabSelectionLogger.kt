/*
 * Reacts to tab changes in a TabLayout: an unselected tab loses its custom view. Selecting or
 * reselecting only writes a debug marker under host.logTag.
 */
package app.ui.me

import app.audio.AudioLog
import com.google.android.material.tabs.TabLayout

class TabSelectionLogger(
    private val host: VoicePackageTabFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView = null
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        AudioLog.debugWithTag(host.logTag, "<<<<2")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        AudioLog.debugWithTag(host.logTag, "<<<<1")
    }
}
