/*
 * Handles play, download and delete taps from the voice list of a VoiceSearchFragment. Play
 * resolves the clip under the app's external "voice" folder. A cached file plays at once;
 * otherwise the clip is queued on the shared DownloadHolder.fetch and played when the download
 * listener reports its path. Download and delete both read the flag stored under fragment.flagKey
 * from fragment.kv. They then either show the instruction dialog or open an app, passing 2 or 1 as
 * os.
 */
package app.ui.me

import androidx.fragment.app.FragmentActivity
import app.audio.AudioLog
import app.audio.DownloadHolder
import app.audio.DownloadListener
import app.audio.OnDownloadErrorAction
import app.audio.OnDownloadSuccessAction
import app.ui.listeners.VoiceDetailAdapter2
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import java.io.File

class VoiceItemActions(
    private val activity: FragmentActivity,
    private val fragment: VoiceSearchFragment
) : VoiceDetailAdapter2.VoiceDetailClickListener {


    override fun onPlay(mp3Bean: VoiceDetailMp3Bean) {
        val baseDir = activity.getExternalFilesDir("")?.absolutePath + "/voice/"
        val path = baseDir + mp3Bean.url
        // Names that resolve outside baseDir are refused, so nothing is read or downloaded
        // elsewhere; isInsideDir has the rule.
        if (!isInsideDir(baseDir, path)) {
            AudioLog.warn("FileDownloadManager", "invalid file name:${mp3Bean.url}")
            return
        }
        if (File(path).exists()) {
            fragment.playVoiceFile(path)
        } else {
            // Not cached yet: download it first and play once the file is ready
            val url = "https://api.voiceapp.example/v2/voice/file/" + mp3Bean.url
            val downloadCallback = PlayAfterDownloadListener(fragment, activity)
            AudioLog.debugWithTag("FileDownloadManager", "url:$url")
            AudioLog.debugWithTag("FileDownloadManager", "filePath:$path")
            val request = Request(url, path)
            request.priority = Priority.HIGH
            request.networkType = NetworkType.ALL
            DownloadHolder.fetch!!.enqueue(
                request, OnDownloadSuccessAction.instance,
                OnDownloadErrorAction.instance
            )
            // The listener is registered after the request is queued and replaces whatever
            // DownloadHolder.listener held before. playVoiceFile removes it again once playback
            // starts.
            DownloadHolder.listener = DownloadListener(downloadCallback, path)
            DownloadHolder.fetch?.addListener(DownloadHolder.listener!!)
        }
    }

    override fun onDownload(mp3Bean: VoiceDetailMp3Bean) {
        if (!fragment.kv?.decodeBool(fragment.flagKey)!!) {
            fragment.showInstructionDialog(2)
        } else {
            fragment.openApp(2)
        }
    }

    override fun onDelete(mp3Bean: VoiceDetailMp3Bean) {
        AudioLog.debugWithTag(fragment.logTag, "xyz flag:${fragment.kv?.decodeBool(fragment.flagKey)}")
        if (!fragment.kv?.decodeBool(fragment.flagKey)!!) {
            AudioLog.debugWithTag(
                fragment.logTag,
                "xyz flag:${fragment.kv?.decodeBool(fragment.flagKey)}"
            )
            fragment.showInstructionDialog(1)
        } else {
            fragment.openApp(1)
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first. With
     * baseDir /d/voice/, url a.mp3 gives /d/voice/a.mp3 and passes, while ../a.mp3 becomes
     * /d/a.mp3 and fails. The added separator also rejects /d/voice2/x and the folder itself.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Download callback that hands the finished file's path to the fragment for playback.
     */
    private class PlayAfterDownloadListener(
        private val fragment: VoiceSearchFragment,
        activity: FragmentActivity
    ) : DownloadHolder.DownloadCallback {
        override fun onFilePath(filePath: String) {
            fragment.playVoiceFile(filePath)
        }
    }
}
