package app.ui.callback

import app.audio.AudioLog
import app.audio.DownloadHolder
import app.audio.DownloadListener
import app.audio.OnDownloadErrorAction
import app.audio.OnDownloadSuccessAction
import app.ui.listeners.VoiceDetailAdapter2
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.ui.activity.CollectActivity
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import java.io.File

class CollectMp3ItemListener(private val collectActivity: CollectActivity) : VoiceDetailAdapter2.VoiceDetailClickListener {
    /**
     * Plays a cached file at once, or downloads it first and plays it from the download callback.
     */
    override fun onPlay(mp3: VoiceDetailMp3Bean) {
        val voiceDir = collectActivity.getExternalFilesDir("")?.absolutePath + "/voice/"
        val downloadFile = voiceDir + mp3.url //设置下载地址
        // mp3.url comes from the server; a value with ".." segments could resolve outside the
        // voice folder, so such paths are rejected.
        if (!isInsideDir(voiceDir, downloadFile)) {
            AudioLog.warn(collectActivity.tag, "invalid file path")
            return
        }
        val file = File(downloadFile)
        if (file.exists()) {
            CollectActivity.startVoiceRecording(collectActivity, downloadFile)
        } else {
            // 设置下载url
            val url = "https://api.voiceapp.example/v2/voice/file/" + mp3.url
            val downloadListener = CollectDownloadListener(collectActivity)
            AudioLog.debugWithTag("FileDownloadManager", "url:$url")
            AudioLog.debugWithTag("FileDownloadManager", "filePath:$downloadFile")
            // 加入下载队列，下载完成后回调
            val request = Request(url, downloadFile)
            request.priority = Priority.HIGH
            request.networkType = NetworkType.ALL
            // Throws if the download holder has not been set up.
            val fetch = DownloadHolder.fetch!!
            fetch.enqueue(request, OnDownloadSuccessAction.instance, OnDownloadErrorAction.instance)
            // Replaces the holder's previous listener reference before registering this one.
            DownloadHolder.listener = DownloadListener(downloadListener, downloadFile)
            DownloadHolder.fetch?.addListener(DownloadHolder.listener!!)
        }
    }

    // The row's send-to-QQ (onDownload) and send-to-WeChat (onDelete) buttons are not built for
    // this screen.
    override fun onDownload(mp3: VoiceDetailMp3Bean) {
        TODO("Not yet implemented")
    }

    override fun onDelete(mp3: VoiceDetailMp3Bean) {
        TODO("Not yet implemented")
    }

    /**
     * Canonical paths resolve ".." and links first; the added separator keeps "/files/voice2/a"
     * from matching base "/files/voice".
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }
}
