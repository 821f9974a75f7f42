/*
 * Opens the detail screen for a tapped grid item: it logs the item, then starts
 * VoicePackageDetailActivity from the fragment's attached context.
 */
package app.ui.me

import android.content.Intent
import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity
import app.ui.listeners.VoiceGridAdapter

class PackageItemClickListener(
    private val fragment: VoicePackageFragment
) : VoiceGridAdapter.OnGridItemClickListener {
    override fun onGridItemClick(homeBean: HomeBean) {
        AudioLog.info(fragment.logTag, "item$homeBean")
        val intent = Intent(fragment.attachedContext, VoicePackageDetailActivity::class.java)
        // The detail screen receives the whole bean as a JSON string under the "data" extra.
        intent.putExtra("data", homeBean.toJson())
        fragment.startActivity(intent)
    }
}
