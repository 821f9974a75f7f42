/*
 * Shows single voice clips found for a keyword and plays them, starting a recording on the
 * recorder service each time a clip plays. With valid arguments, it starts and binds
 * AudioRecorderService and fills the RecyclerView through a VoiceDetailAdapter2 whose taps go to
 * VoiceItemActions. It also sends one searchVoice request, answered by VoiceSearchCallback.
 * VoiceItemActions calls back into playVoiceFile, showInstructionDialog and openApp, and reads kv,
 * flagKey and recorderService from here. The service is unbound and stopped in onDestroy, while
 * the view cache is cleared together with the view.
 */
package app.ui.me

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.DownloadHolder
import app.audio.SearchEvent
import app.ui.base.BaseFragment
import app.ui.listeners.VoiceDetailAdapter2
import app.ui.wave.dialog.InstructionDialog
import app.util.text.StringHelper
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.service.AudioRecorderService
import com.tencent.mmkv.MMKV
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class VoiceSearchFragment : BaseFragment() {
    private val viewCache = mutableMapOf<Int, View>()
    val logTag = "VoicePackageFragment"
    private var type = 0
    /**
     * Set in onActivityCreated and read by VoiceItemActions with decodeBool(flagKey).
     */
    var kv: MMKV? = null
    /**
     * Not assigned in this class; while it is null, playVoiceFile plays without starting a
     * recording.
     */
    var recorderService: AudioRecorderService? = null
    private var serviceIntent: Intent? = null
    private var serviceConnection: ServiceConnection? = null

    //基础数据
    val pageSize = 10
    var page = 1
    var keyword = ""
    val flagKey = "flag_show_instruction"
    val voices = mutableListOf<VoiceDetailMp3Bean>()
    var adapter: VoiceDetailAdapter2? = null


    override fun getLayoutId(): Int = R.layout.fragment_search_list

    override fun onContextReady(context: Context) {}

    override fun onViewReleased() {
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        kv = MMKV.defaultMMKV()
        type = arguments?.getInt("type")!!
        keyword = arguments?.get("keyword")?.toString().orEmpty()
        // A missing "type" reads as 0 from the Bundle. It and an empty keyword both post
        // SearchEvent(3, -1) and skip the service and the request.
        if (type == 0 || TextUtils.isEmpty(keyword)) {
            AudioLog.warn(logTag, "onActivityCreated params error ")
            EventBus.getDefault().post(SearchEvent(3, -1))
        } else {
            // startService keeps the service running on its own, and bindService with
            // BIND_AUTO_CREATE links it to this fragment; onDestroy undoes both.
            serviceIntent = Intent(activity, AudioRecorderService::class.java)
            activity?.startService(serviceIntent)
            // A view made again binds anew; the earlier binding is let go first.
            serviceConnection?.let { activity?.unbindService(it) }
            serviceConnection = RecorderServiceConnection(this)
            activity?.bindService(serviceIntent!!, serviceConnection!!, Context.BIND_AUTO_CREATE)

            adapter = activity?.let {
                VoiceDetailAdapter2(
                    it,
                    voices,
                    VoiceItemActions(activity = it, fragment = this)
                )
            }
            (findCachedView(R.id.rv_search_list) as RecyclerView).layoutManager = LinearLayoutManager(activity)
            (findCachedView(R.id.rv_search_list) as RecyclerView).adapter = adapter
            // The JSON body carries page 1, page_size 10 and the keyword.
            val params: MutableMap<String, Any> = mutableMapOf<String, Any>()
            params["page"] = page
            params["page_size"] = pageSize
            params["keyword"] = keyword
            val service = RetrofitManager.service
            // The search parameters are sent as a JSON body
            if (params.isEmpty()) {
                AudioLog.error("AppConstants", "request parameter fail")
            } else {
                AudioLog.debugWithTag("AppConstants", params.toString())
            }
            val json = StringHelper.toJson(params)
            val request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            service.searchVoice(request).enqueue(VoiceSearchCallback(this))
        }
    }

    /**
     * Returns null without caching when there is no view or no view with that id. Found views are
     * kept until onViewReleased or onDestroyView.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing was bound for invalid arguments
        serviceConnection?.let { activity?.unbindService(it) }
        serviceIntent?.let { activity?.stopService(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Restarts the shared player on path, then asks the recorder service for a recording whose
     * finish replays path through RecorderStopListener. The download listener is removed last, so
     * after a downloaded file starts playing, later events on DownloadHolder.fetch no longer reach
     * this fragment.
     */
    internal fun playVoiceFile(path: String) {
        AudioPlayer.instance.release()
        AudioPlayer.instance.play(path)
        recorderService?.startRecording(
            listener = RecorderStopListener(
                path, this
            )
        )
        if (DownloadHolder.listener != null) {
            DownloadHolder.fetch?.removeListener(DownloadHolder.listener!!)
        }
    }

    /**
     * Builds the guide dialog 400 wide and shows it. The confirm button then gets a
     * DialogConfirmClickListener with the checkbox, this fragment, the dialog and os. os is 1 from
     * onDelete and 2 from onDownload.
     */
    internal fun showInstructionDialog(os: Int) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_guide, null)
        val cbShow = dialogView.findViewById<CheckBox>(R.id.cb_show)
        val button = dialogView.findViewById<Button>(R.id.btn_confirm)
        val dialog: InstructionDialog? = activity?.let { InstructionDialog(it, dialogView) }

        dialog?.dialogWidth = 400f
        dialog?.setContentView(dialogView)
        dialog?.show()

        button.setOnClickListener(
            DialogConfirmClickListener(cbShow, this, dialog, os)
        )
    }

    /**
     * os 1 and 2 each pick one launch intent, and any other value returns at once.
     * getLaunchIntentForPackage gives null when that package has no launchable activity, and then
     * a failure toast for the chosen os is shown instead.
     */
    fun openApp(os: Int) {
        val intent: Intent? = if (os == 1) activity?.packageManager?.getLaunchIntentForPackage(
            "com.tencent.mm"
        ) else if (os == 2)
            activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mobileqq")
        else return
        if (intent != null) {
            startActivity(intent)
        } else {
            if (os == 1) {
                Toast.makeText(activity, "打开微信失败！", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "打开QQ失败！", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
