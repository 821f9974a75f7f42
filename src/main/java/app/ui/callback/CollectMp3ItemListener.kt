package app.ui.callback

import app.audio.AudioLog
import app.audio.DownloadHolder
import app.audio.DownloadListener
import app.audio.OnDownloadErrorAction
import app.audio.OnDownloadSuccessAction
import app.ui.listeners.VoiceDetailAdapter2
import app.util.text.StringHelper
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.ui.activity.CollectActivity
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class CollectMp3ItemListener(private val collectActivity: CollectActivity) : VoiceDetailAdapter2.VoiceDetailClickListener {
    /**
     * Plays a cached file at once, or downloads it first and plays it from the download callback.
     */
    override fun onPlay(mp3: VoiceDetailMp3Bean) {
        withFile(mp3, CollectDownloadListener(collectActivity))
    }

    /**
     * Hands the clip's file to callback at once when cached, or once downloaded.
     */
    private fun withFile(mp3: VoiceDetailMp3Bean, downloadListener: DownloadHolder.DownloadCallback) {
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
            downloadListener.onFilePath(downloadFile)
        } else {
            // 设置下载url
            val url = "https://api.voiceapp.example/v2/voice/file/" + mp3.url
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

    // On this screen the row's second and third buttons (onDownload and onDelete of the adapter's
    // listener) share and collect the clip, the onShare and onCollect this listener was written with.

    /**
     * Shares the clip's file (downloaded first when not cached) through Android's share sheet.
     */
    override fun onDownload(mp3: VoiceDetailMp3Bean) {
        withFile(mp3, CollectShareListener(collectActivity))
    }

    /**
     * Adds the clip to the logged-in user's collection on the server.
     */
    override fun onDelete(mp3: VoiceDetailMp3Bean) {
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            StringHelper.toJson(mutableMapOf("id" to mp3.id))
        )
        RetrofitManager.service.addCollect(requestBody).enqueue(CollectAddCallback(collectActivity))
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
