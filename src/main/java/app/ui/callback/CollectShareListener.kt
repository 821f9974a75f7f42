package app.ui.callback

import android.content.Intent
import androidx.core.content.FileProvider
import app.audio.DownloadHolder
import com.oblafen.change.voice.ui.activity.CollectActivity
import java.io.File

class CollectShareListener(private val collectActivity: CollectActivity) : DownloadHolder.DownloadCallback {
    /**
     * Shares the file through Android's share sheet; the app the user picks reads it through the app's
     * FileProvider (res/xml/provider_paths).
     */
    override fun onFilePath(filePath: String) {
        val uri = FileProvider.getUriForFile(collectActivity, collectActivity.packageName + ".fileprovider", File(filePath))
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "audio/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        collectActivity.startActivity(Intent.createChooser(intent, null))
    }
}
