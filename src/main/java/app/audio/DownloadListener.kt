package app.audio

import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download

/**
 * Hands filePath to the callback when the download saved to it completes.
 */
class DownloadListener(
    private val callback: DownloadHolder.DownloadCallback,
    private val filePath: String
) : AbstractFetchListener() {
    override fun onCompleted(download: Download) {
        if (download.file == filePath) {
            callback.onFilePath(filePath)
        }
    }
}
