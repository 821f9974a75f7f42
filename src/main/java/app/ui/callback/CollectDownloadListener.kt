/*
 * Download callback that starts voice recording on CollectActivity with the clip's local file path
 * once that path is known.
 */
package app.ui.callback

import app.audio.DownloadHolder
import com.oblafen.change.voice.ui.activity.CollectActivity

class CollectDownloadListener(private val collectActivity: CollectActivity) : DownloadHolder.DownloadCallback {
    override fun onFilePath(filePath: String) {
        CollectActivity.startVoiceRecording(collectActivity, filePath)
    }
}
