package app.audio

import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener

/**
 * The process-wide download manager, built in BaseApplication, and the one listener of the
 * download under way.
 */
object DownloadHolder {
    var fetch: Fetch? = null
    var listener: FetchListener? = null

    /** Told the local path once a download has finished. */
    interface DownloadCallback {
        fun onFilePath(filePath: String)
    }
}
