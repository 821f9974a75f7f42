/*
 * Lists voices with play-and-record actions, in one of two modes. When the "data" extra holds a
 * package, the screen requests page 1 of its voices through getVoiceDetailList, and
 * CollectDetailCallback receives this activity to handle the reply. Without the extra, it loads
 * every row from CollectDbHelper and makes no request. Either way the screen starts and binds
 * AudioRecorderService through CollectServiceConnection. startVoiceRecording uses recorderService
 * for recording once it is set, and onDestroy only unbinds.
 */
package com.oblafen.change.voice.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.text.StringHelper
import app.ui.listeners.VoiceDetailAdapter2
import app.ui.callback.CollectBackListener
import app.ui.callback.CollectDetailCallback
import app.ui.callback.CollectMp3ItemListener
import app.ui.callback.CollectRecordListener
import app.ui.callback.CollectServiceConnection
import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.DownloadHolder
import com.bumptech.glide.Glide
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.CommonConfig
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.network.net.Api
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.util.db.CollectDbHelper
import kotlinx.android.synthetic.main.act_collect.*
import misc.tools.UiUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class CollectActivity : BaseActivity() {

    val tag = "CollectActivity"

    companion object {
        const val DEFAULT_STATE: Int = 0

        /**
         * Takes the activity as a parameter. It stops current playback, plays fileName, starts
         * recording through the service, then drops the pending download's listener.
         */
        @JvmStatic
        fun startVoiceRecording(activity: CollectActivity, fileName: String) {
            UiUtils.showTip(activity, R.raw.lottery_win)
            AudioPlayer.instance.release()
            AudioPlayer.instance.play(fileName)
            // This is a safe call: while recorderService is still null, the clip plays but no
            // recording starts.
            activity.recorderService?.startRecording(
                CollectRecordListener(
                    fileName,
                    activity
                )
            )
            // Both holder fields are checked first, so listener!! does not throw.
            if (DownloadHolder.listener != null && DownloadHolder.fetch != null) {
                DownloadHolder.fetch?.removeListener(DownloadHolder.listener!!)
            }
        }
    }

    /**
     * voicePackage is null in the local saved-voices mode; onCreate branches on it.
     */
    var voicePackage: HomeBean? = null
    var voiceList = mutableListOf<VoiceDetailMp3Bean>()
    /**
     * With pageNumber 1 and pageSize 10, the first request asks for items 1 through 10.
     */
    val pageSize = 10
    var pageNumber = 1
    var adapter: VoiceDetailAdapter2? = null

    var recorderService: AudioRecorderService? = null
    private var recorderConnection: CollectServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect)

        // The "data" extra holds the package as HomeBean JSON. "My voices" of the voice changer opens
        // this screen with intent_flag and no data: it then lists the voices saved there.
        val json = intent.getStringExtra("data")
        AudioLog.debugWithTag(tag, "VoicePackageDetailActivity data xyz: $json")
        voicePackage = json?.let { CommonConfig.fromJson(it, HomeBean::class.java) }

        AudioPlayer.instance.initWakeLock()
        val intent = Intent(this, AudioRecorderService::class.java)
        // Starting the service before binding keeps it alive after the unbind in onDestroy;
        // BIND_AUTO_CREATE alone would tie its life to the binding.
        startService(intent)
        recorderConnection = CollectServiceConnection(this)
        bindService(intent, recorderConnection!!, BIND_AUTO_CREATE)

        ib_back.setOnClickListener(CollectBackListener(this))

        tv_title.text = voicePackage?.name
        if (voicePackage != null) {
            // cover_imgs must be non-null here, or !! throws. The image path is appended to the
            // server's file endpoint.
            Glide.with(this).load("https://api.voiceapp.example/v2/voice/file/" + voicePackage?.cover_imgs!!).into(iv_bg)
            Glide.with(this).load("https://api.voiceapp.example/v2/voice/file/" + voicePackage?.cover_imgs!!).into(iv_icon)
        }

        //recyclerview 相关
        val manager = LinearLayoutManager(this)
        adapter = VoiceDetailAdapter2(this, voiceList, CollectMp3ItemListener(this))
        rv_list.layoutManager = manager
        rv_list.adapter = adapter

        // In local mode, the shared CollectDbHelper is created lazily, every saved row is loaded,
        // and the method returns before any network request.
        if (voicePackage == null) {
            if (CollectDbHelper.instance == null) {
                CollectDbHelper.instance = CollectDbHelper()
            }
            voiceList.addAll(CollectDbHelper.instance!!.queryAll())
            adapter?.setData(voiceList)
            return
        }

        // mutableMapOf keeps insertion order, so the body reads like
        // {"page":1,"page_size":10,"pkg_id":<id>}.
        val queryMap = mutableMapOf<String, Any?>()
        queryMap["page"] = pageNumber //页
        queryMap["page_size"] = pageSize //每页显示条数
        queryMap["pkg_id"] = voicePackage?.id!! //音包id
        val apiService: Api = RetrofitManager.service
        if (queryMap.size == 0) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", queryMap.toString())
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            StringHelper.toJson(queryMap)
        )
        // enqueue runs the request off the main thread; CollectDetailCallback, holding this
        // activity, then receives the result.
        apiService.getVoiceDetailList(requestBody).enqueue(CollectDetailCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding ends with the screen; the started service runs on.
        recorderConnection?.let { unbindService(it) }
    }

}
