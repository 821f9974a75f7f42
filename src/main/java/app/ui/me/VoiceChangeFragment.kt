/*
 * Records speech, feeds it to a NativeNui recognition dialog while saving the raw PCM to a file,
 * and offers a grid of voices that either replay that recording or have a TTS engine read the
 * recognized text aloud. onActivityCreated copies assets, builds the voice list and adapter,
 * starts a handler thread for dialog start and cancel, and requests recording and storage
 * permissions; the permission checks throw only in debuggable builds. initNui runs on every
 * onStart and again after a full grant; it makes a debug directory and a 16 kHz AudioRecord, then
 * initializes nativeNui with this fragment as its callback. nativeNui drives capture through
 * onNuiAudioStateChanged, which opens a new PCM file and starts the recorder, and through
 * onNuiNeedAudioData, which reads recorder data, appends it to that file and returns it.
 * Recognized text arrives in onNuiEventCallback.
 */
package app.ui.me

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.google.gson.Gson
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.AliVoiceBean
import com.oblafen.change.voice.network.bean.VoiceChangeBean
import com.oblafen.change.voice.ui.activity.MainActivity
import com.oblafen.change.voice.ui.view.LineWaveVoiceView
import com.oblafen.change.voice.ui.view.RecordAudioView
import app.ui.base.BaseFragment
import app.ui.listeners.AliVoiceAdapter
import app.audio.AudioLog
import app.audio.ClickThrottle
import app.audio.ExecutorManager
import app.audio.tts.TtsCallback
import app.audio.tts.TtsEngine
import app.audio.tts.TtsPlayer
import app.permission.DefaultPermissionRequester
import app.permission.PermissionBuilder
import app.permission.PermissionCallback
import app.permission.PermissionFragment
import app.permission.PermissionHelper
import app.permission.Permissions
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * 变声功能页面
 * 包含录音、变声效果选择等功能
 */

class VoiceChangeFragment : BaseFragment(), RecordAudioView.RecordAudioListener, INativeNuiCallback {

    companion object {
        /** 是否正在录音 */
        @JvmField
        var isRecording: Boolean = false
    }

    /**
     * Maps a view id to the view findViewCached found for it. Entries belong to one view
     * hierarchy, which is why onDestroyView and onViewReleased clear the map; a leftover entry
     * would point at a detached view.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** 日志标签 */
    @JvmField
    val TAG = "VoiceChangeFragment"
    /** 最大录音时长（毫秒） - 10分钟 */
    @JvmField
    val MAX_DURATION = (600 * 1000).toLong()
    /** 计时器更新间隔（毫秒） */
    val INTERVAL = 1000
    val TEN = 2000L
    /** 最大录音时长（毫秒） - 10分钟 */
    val MAX_DURATION_TIME = (600 * 1000).toLong()
    /** 录音权限申请标识 */
    var permissionGranted = false
    // 录音相关
    /** 音频输出流 */
    var audioOutput: OutputStream? = null

    /** 录音PCM文件 */
    var debugOutputFile: File? = null
    /** 输出文件输出流 */
    var outFileOutput: FileOutputStream? = null
    /** 变声适配器 */
    var voiceChangeAdapter: AliVoiceAdapter? = null
    /** 变声列表 */
    var voiceChangeList: MutableList<VoiceChangeBean> = ArrayList()
    /**
     * Filled in onActivityCreated after the adapter has been built with it. It is then assigned to
     * the adapter's data before notifyDataSetChanged, so the same list object is handed over both
     * times.
     */
    var aliVoiceList: MutableList<AliVoiceBean> = ArrayList()


    /**
     * Recognition instance: initNui initializes it with this fragment as the callback and sets the
     * dialog parameters, and onStop releases it. TTS uses a separate NativeNui that ttsEngine
     * owns.
     */
    @JvmField
    var nativeNui: NativeNui = NativeNui()
    /**
     * 640 bytes is 20 ms of 16 kHz mono 16-bit audio, because 16000 samples × 2 bytes gives 32000
     * bytes per second. Here it sets only the AudioRecord buffer size, four chunks.
     */
    val CHUNK_SIZE = 640

    /**
     * Recreated by every initNui and released on STATE_CLOSE, in onStop and in onDestroy. The
     * reference is not cleared after release, so readers depend on the state check in
     * onNuiNeedAudioData.
     */
    var mAudioRecord: AudioRecord? = null
    /**
     * Text that the TTS voices read. startRecording clears it, and the voice click handler refuses
     * to run while it is empty, so a voice works only once something has set non-empty text since
     * the last recording started.
     */
    @JvmField
    var mFullText: String = ""
    /**
     * Created lazily on the first tap on any entry other than the raw-recording one. onStop sets
     * it to null, so the TTS setup in the click handler runs once per start.
     */
    var ttsEngine: TtsEngine? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_voice_edit
    }

    /**
     * A hit in viewCache is returned directly. On a miss the id is searched in getView() and
     * stored only when found. The result is null when the fragment has no view yet or the id is
     * absent, and a null is not cached, so the next call searches again.
     */
    fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById<View>(viewId)
                if (view != null) {
                    viewCache[viewId] = view
                    return view
                }
            }
        }
        return view
    }

    /**
     * Appends ten beans, for i from 1 to 10, each labelled with its number. The list is not
     * cleared first, so every call adds another ten.
     */
    override fun onContextReady(context: Context) {
        // 初始化语音变声列表数据
        for (i in 1 until 11) {
            val voiceChangeBean = VoiceChangeBean(null, i, "原声$i")
            voiceChangeList.add(voiceChangeBean)
        }
    }

    /**
     * Setup runs in this order: assets, main handler, voice adapter and list, grid, record
     * listener, dialog thread, permissions, VIP button. If the asset copy fails, the method
     * returns before any of that. processHandler then stays null and permissionGranted stays
     * false, so startRecording only shows the no-permission toast.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 复制Assets
        if (CommonUtils.copyAssetsData(context)) {
            AudioLog.info(TAG, "copy assets data done")
        } else {
            AudioLog.info(TAG, "copy assets failed")
            return
        }

        // Bound to the looper of the thread that runs onActivityCreated, which is the main thread
        // for fragment lifecycle callbacks.
        mainHandler = Handler(Looper.myLooper()!!)

        // 初始化语音变声适配器
        voiceChangeAdapter = activity?.let { activity ->
            val clickListener = object : AliVoiceAdapter.AliVoiceClickListener {
                // Both the debug directory path and the recognized text must be non-empty,
                // ClickThrottle must pass, and only then is the entry's param used. The param
                // "yuansheng" replays the saved PCM; every other param is used as a TTS voice
                // name.
                override fun onAliVoiceClick(voiceBean: AliVoiceBean) {
                    val param = voiceBean.param
                    // 检查必要数据
                    if (TextUtils.isEmpty(debugOutputPath) || TextUtils.isEmpty(
                            mFullText
                        )
                    ) {
                        Toast.makeText(getActivity(), "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // A tap that ClickThrottle.isDoubleClick reports is dropped only after the
                    // emptiness check. Repeated taps with nothing recorded therefore still show
                    // the toast each time.
                    if (ClickThrottle.isDoubleClick()) {
                        return
                    }

                    if (param == "yuansheng") {
                        AudioLog.debugWithTag(TAG, "zhz:播放原声")
                        // 播放原声
                        if (debugOutputFile != null) {
                            // The shared TtsPlayer instance is released before it gets a new
                            // stream, but only when a recording file exists.
                            if (TtsPlayer.getInstance() != null) {
                                TtsPlayer.getInstance()!!.release()
                            }
                        }
                        // Plays the newest PCM file that onNuiNeedAudioData wrote. The player
                        // reads it through a DataInputStream, and PlaybackTask runs on the
                        // player's executor. If debugOutputFile is null, path!! throws inside the
                        // try and the catch only prints the stack trace, so the tap does nothing.
                        val instance = TtsPlayer.getInstance()!!
                        val path = debugOutputFile?.absolutePath
                        try {
                            val sourceFile = File(path!!)
                            instance.inputStream = DataInputStream(FileInputStream(sourceFile))
                            instance.executor.execute(instance.PlaybackTask())
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return

                        }


                    } else {
                        // 请求变声服务
                        if (ttsEngine == null) {
                            // First TTS use: the engine's own NativeNui is initialized with a
                            // TtsCallback wrapping the engine and with a fastjson user context.
                            // refreshToken is called before MainActivity.token is read. If
                            // building the JSON fails, userContext stays empty, and a non-zero
                            // tts_initialize result is only logged while setup goes on.
                            val engine = TtsEngine(getActivity())
                            ttsEngine = engine
                            val nui = engine.nativeNui
                            val ttsCallback = TtsCallback(engine)
                            val workspace = engine.workspace
                            MainActivity.refreshToken()
                            var userContext = ""
                            try {
                                val json = JSONObject()
                                json.put("app_key", MainActivity.appKey)
                                json.put("token", MainActivity.token)
                                val deviceId = Settings.System.getString(engine.context.contentResolver, "android_id")
                                json.put("device_id", deviceId)
                                json.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
                                json.put("workspace", workspace)
                                json.put("mode_type", "2")
                                userContext = json.toJSONString()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            Log.i("AliUtils", "UserContext created")
                            if (nui.tts_initialize(ttsCallback, userContext, Constants.LogLevel.LOG_LEVEL_VERBOSE, true) != 0) {
                                Log.i("AliUtils", "create failed")
                            }
                            // Set once per engine. 16000 is the same rate the recorder uses,
                            // subtitles are turned on, and font_name gets a default that each tap
                            // overwrites.
                            engine.nativeNui.setparamTts("sample_rate", "16000")
                            engine.nativeNui.setparamTts("font_name", "xiaoze")
                            engine.nativeNui.setparamTts("enable_subtitle", "1")

                        }
                        // On every tap the engine's player is released, any pending synthesis is
                        // cancelled, font_name is set to the tapped param, and TTS starts on
                        // mFullText. For example, tapping the entry whose param is "xiaoyun" sets
                        // font_name to "xiaoyun" and speaks the same recognized text in that
                        // voice.
                        ttsEngine!!.player.release()
                        ttsEngine!!.nativeNui.cancelTts("")
                        ttsEngine!!.nativeNui.setparamTts("font_name", param)
                        ttsEngine!!.nativeNui.startTts("1", "", mFullText)

                    }

                }
            }
            // Built only when the fragment has an activity; otherwise voiceChangeAdapter stays
            // null and the grid gets no adapter.
            AliVoiceAdapter(activity, aliVoiceList,  clickListener)
        }

        // Insertion order is the grid order. The click handler compares each bean's param with
        // "yuansheng" to replay the raw recording and passes any other param to TTS as font_name,
        // so the values here have to be voice names the TTS service accepts.
        aliVoiceList.add(AliVoiceBean("原声", "yuansheng", "标准", "通用场景",R.drawable.rewardtrack))
        aliVoiceList.add(AliVoiceBean("小云", "xiaoyun", "标准女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("小刚", "xiaogang", "标准男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("若兮", "ruoxi", "温柔女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("思琪", "siqi", "温柔女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("思佳", "sijia", "标准女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("思诚", "sicheng", "标准男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("艾琪", "aiqi", "温柔女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("艾佳", "aijia", "标准女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("艾诚", "aicheng", "标准男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("艾达", "aida", "标准男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("瑞琳", "ruilin", "标准女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("思悦", "siyue", "温柔女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾雅", "aiya", "严厉女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾夏", "aixia", "亲和女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾美", "aimei", "甜美女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾雨", "aiyu", "自然女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾悦", "aiyue", "温柔女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾婧", "aijing", "严厉女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("小美", "xiaomei", "甜美女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("艾娜", "aina", "浙普女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("伊娜", "yina", "浙普女声","客服场景",R.drawable.voicebutton1))
        aliVoiceList.add(AliVoiceBean("思婧", "sijing", "严厉女声","客服场景",R.drawable.voicebutton1))

        aliVoiceList.add(AliVoiceBean("思彤", "sitong", "儿童音","童声场景",R.drawable.voicebutton3))
        aliVoiceList.add(AliVoiceBean("小北", "xiaobei", "萝莉女声","童声场景",R.drawable.voicebutton3))
        aliVoiceList.add(AliVoiceBean("艾彤", "aitong", "儿童音","童声场景",R.drawable.voicebutton3))
        aliVoiceList.add(AliVoiceBean("艾薇", "aiwei", "萝莉女声","童声场景",R.drawable.voicebutton3))
        aliVoiceList.add(AliVoiceBean("艾宝", "aibao", "萝莉女声","童声场景",R.drawable.voicebutton3))


        aliVoiceList.add(AliVoiceBean("姗姗", "shanshan", "粤语女声","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("小玥", "chuangirl", "四川话女声","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("艾硕", "aishuo", "自然男声","客服场景",R.drawable.voicebutton2))
        aliVoiceList.add(AliVoiceBean("青青", "qingqing", "中国台湾话女声","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("翠姐", "cuijie", "cuijie","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("小泽", "xiaoze", "湖南重口音男声","方言场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("佳佳", "jiajia", "粤语女声","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("桃子", "taozi", "粤语女声","方言场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("柜姐", "guijie", "亲切女声","通用场景",R.drawable.voicebutton))

        aliVoiceList.add(AliVoiceBean("Stella", "stella", "知性女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("Stanley", "stanley", "沉稳男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("Kenny", "kenny", "沉稳男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("Rosa", "rosa", "自然女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("马树", "mashu", "儿童剧男声","通用场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("小仙", "xiaoxian", "亲切女声","直播场景",R.drawable.voicebutton5))
        aliVoiceList.add(AliVoiceBean("悦儿", "yuer", "儿童剧女声","通用场景",R.drawable.voicebutton))
        aliVoiceList.add(AliVoiceBean("猫小美", "maoxiaomei", "活力女声","直播场景",R.drawable.voicebutton5))
        aliVoiceList.add(AliVoiceBean("艾飞", "aifei", "激昂解说","直播场景",R.mipmap.ic_voice_live_male))
        aliVoiceList.add(AliVoiceBean("亚群", "yaqun", "卖场广播","直播场景",R.mipmap.ic_voice_live_male))
        aliVoiceList.add(AliVoiceBean("巧薇", "qiaowei", "卖场广播","直播场景",R.drawable.voicebutton5))
        aliVoiceList.add(AliVoiceBean("大虎", "dahu", "东北话男声","方言场景",R.drawable.voicebutton4))
        aliVoiceList.add(AliVoiceBean("艾伦", "ailun", "悬疑解说","直播场景",R.mipmap.ic_voice_live_male))
        aliVoiceList.add(AliVoiceBean("杰力豆", "jielidou", "治愈童声","治愈童声",R.mipmap.ic_voice_child_boy))
        aliVoiceList.add(AliVoiceBean("老铁", "laotie", "东北老铁","直播场景",R.mipmap.ic_voice_live_male))
        aliVoiceList.add(AliVoiceBean("艾侃", "aikan", "天津话男声","方言场景",R.drawable.voicebutton4))




        // 设置语音变声RecyclerView
        val verticalRecyclerView: RecyclerView = findViewCached(R.id.voice_change_list) as RecyclerView
        // Three columns: the 53 entries added above fill 18 rows, and the last row holds 2.
        verticalRecyclerView.layoutManager = GridLayoutManager(getActivity(), 3)
        verticalRecyclerView.adapter = voiceChangeAdapter
        voiceChangeAdapter?.let {
            it.data = aliVoiceList
            it.notifyDataSetChanged()
        }

        // 设置录音监听器
        val recordAudioView: RecordAudioView = findViewCached(R.id.voice_change_record) as RecordAudioView
        // This fragment implements RecordAudioView.RecordAudioListener, so the view reaches the
        // listener overrides further down.
        recordAudioView.setRecordAudioListener(this)

        // A dedicated looper thread runs DialogStartRunnable and DialogCancelRunnable, keeping
        // dialog start and stop off the main thread.
        processThread = HandlerThread("process_thread")
        (processThread as HandlerThread).start()
        processHandler = Handler((processThread as HandlerThread).looper)

        // Marshmallow (6.0) 以下: no runtime permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so recording is allowed at
            // once. initNui is not called here because onStart runs it anyway.
            permissionGranted = true
        } else {
            // From here on the request is built and run inline. The code resolves the requester,
            // validates in debuggable builds, appends compatibility permissions, then requests
            // with the callback below.
            val builder = PermissionBuilder(getActivity())
            val permissionGroups = arrayOf(Permissions.StoragePermissions.STORAGE)
            val groupPermissions = ArrayList<String>()
            for (group in permissionGroups) {
                // This is app.common.CommonUtils, not the NUI CommonUtils imported above; each
                // group's array is spread into a list and appended.
                groupPermissions.addAll(app.common.CommonUtils.asList(*group))
            }
            builder.addPermissions(groupPermissions)
            builder.addPermissions(Manifest.permission.RECORD_AUDIO)
            builder.addPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            builder.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Only a full grant enables recording. permissionGranted turns true and initNui runs
            // again, so the recorder is rebuilt once the permission is in place. A partial grant
            // only shows a toast and leaves permissionGranted false.
            val callback = object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        permissionGranted = true
                        initNui()
                    } else {
                        Toast.makeText(getActivity(), "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show()
                    }
                }

                // On permanent denial the activity is started for the intent from
                // PermissionHelper.getSettingsIntent with request code 1025. The result goes to the
                // activity's onActivityResult, not to this fragment.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予录音和存储权限", Toast.LENGTH_SHORT).show()
                        val activity: Activity? = getActivity()
                        activity!!.startActivityForResult(
                            PermissionHelper.getSettingsIntent(activity, permissions),
                            1025
                        )
                    } else {
                        Toast.makeText(getActivity(), "获取录音和存储权限失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // 校验申请条件后发起权限申请
            if (builder.context != null) {
                if (builder.requester == null) {
                    // builder.requester falls back to one shared instance kept in
                    // PermissionBuilder.sharedRequester, created on first use.
                    if (PermissionBuilder.sharedRequester == null) {
                        PermissionBuilder.sharedRequester = DefaultPermissionRequester()
                    }
                    builder.requester = PermissionBuilder.sharedRequester
                }
                // This is a copy of builder.permissions. The permissions added further down change
                // only this list, never builder.permissions.
                val requestList = ArrayList<String>(builder.permissions)
                if (builder.debuggable == null) {
                    if (PermissionBuilder.sharedDebuggable == null) {
                        // builder.debuggable defaults to whether the app is built debuggable, computed
                        // once and cached in PermissionBuilder.sharedDebuggable. Every check below that is
                        // gated on builder.debuggable throws in debuggable builds and is skipped in release
                        // builds.
                        PermissionBuilder.sharedDebuggable = (builder.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    }
                    builder.debuggable = PermissionBuilder.sharedDebuggable
                }
                // Walks the ContextWrapper chain from builder.context until an Activity turns up.
                // A context that is not a wrapper, or a null base context, ends the walk with
                // requestActivity null; an Activity passed directly stops at the first check.
                var baseContext: Context? = builder.context
                var requestActivity: Activity? = null
                while (true) {
                    if (baseContext is Activity) {
                        requestActivity = baseContext
                        break
                    }
                    if (baseContext is ContextWrapper) {
                        baseContext = baseContext.baseContext
                        if (baseContext != null) {
                            continue
                        }
                    }
                    requestActivity = null
                    break
                }
                // The checks go in order: null, finishing, destroyed. In a debuggable build each
                // failure throws. In a release build activityValid becomes false and the whole
                // request is skipped without any callback, so permissionGranted stays false.
                val debugMode: Boolean = builder.debuggable
                val activityValid: Boolean
                if (requestActivity == null) {
                    if (debugMode) {
                        throw IllegalArgumentException("The instance of the context must be an activity object")
                    }
                    activityValid = false
                } else if (requestActivity.isFinishing) {
                    if (debugMode) {
                        throw IllegalStateException("The activity has been finishing, please manually determine the status of the activity")
                    }
                    activityValid = false
                } else if (!requestActivity.isDestroyed) {
                    activityValid = true
                } else {
                    if (debugMode) {
                        throw IllegalStateException("The activity has been destroyed, please manually determine the status of the activity")
                    }
                    activityValid = false
                }
                if (activityValid) {
                    var permissionsValid = false
                    val checkMode: Boolean = builder.debuggable
                    // An empty list throws only in debuggable builds. Otherwise permissionsValid
                    // stays false and nothing is requested.
                    if (requestList.isEmpty()) {
                        if (checkMode) {
                            throw IllegalArgumentException("The requested permission cannot be empty")
                        }
                    } else {
                        if (checkMode) {
                            val dangerousPermissions = ArrayList<String>()
                            // Every static String field of Permissions counts as an allowed
                            // permission. If that class has no fields, the check is skipped.
                            val declaredFields = Permissions::class.java.declaredFields
                            if (declaredFields.isNotEmpty()) {
                                for (field in declaredFields) {
                                    // Only fields declared as String are read, and field.get(null)
                                    // reads them as static values. An IllegalAccessException only
                                    // leaves that field out of the allowed set.
                                    if (String::class.java == field.type) {
                                        try {
                                            dangerousPermissions.add(field.get(null) as String)
                                        } catch (e: IllegalAccessException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                for (permission in requestList) {
                                    if (!dangerousPermissions.contains(permission)) {
                                        throw IllegalArgumentException("The $permission is not a dangerous permission or special permission, please do not apply dynamically")
                                    }
                                }
                            }
                        }
                        permissionsValid = true
                    }
                    if (permissionsValid) {
                        if (builder.debuggable) {
                            val appContext = builder.context
                            // These checks run only when a storage permission is requested.
                            // scopedStorage comes from a "ScopedStorage" meta-data flag and is
                            // false when the flag is absent or the package lookup fails. The first
                            // application tag of the parsed manifest is then tested.
                            if (requestList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")
                                || requestList.contains("android.permission.READ_EXTERNAL_STORAGE")
                                || requestList.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                            ) {
                                var scopedStorage: Boolean
                                try {
                                    val metaData = appContext.packageManager
                                        .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData
                                    scopedStorage = if (metaData != null && metaData.containsKey("ScopedStorage")) {
                                        java.lang.Boolean.parseBoolean(metaData.get("ScopedStorage").toString())
                                    } else {
                                        false
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                    scopedStorage = false
                                }
                                val parser = PermissionHelper.parseAndroidManifest(appContext)
                                if (parser != null) {
                                    try {
                                        do {
                                            if (parser.eventType == XmlPullParser.START_TAG && "application" == parser.name) {
                                                val targetSdkVersion = appContext.applicationInfo.targetSdkVersion
                                                val requestLegacyStorage = parser.getAttributeBooleanValue(
                                                    "http://schemas.android.com/apk/res/android",
                                                    "requestLegacyExternalStorage", false
                                                )
                                                // Example: targetSdkVersion 30, with no
                                                // requestLegacyExternalStorage attribute and no
                                                // ScopedStorage flag, gives ≥ 29, legacy false and
                                                // scopedStorage false, so the first check throws.
                                                // With the attribute set to true but still no flag,
                                                // the second check throws, because
                                                // MANAGE_EXTERNAL_STORAGE is not requested.
                                                if (targetSdkVersion >= 29 && !requestLegacyStorage
                                                    && (requestList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")
                                                            || !scopedStorage)
                                                ) {
                                                    throw IllegalStateException("Please register the android:requestLegacyExternalStorage=\"true\" attribute in the AndroidManifest.xml file, otherwise it will cause incompatibility with the old version")
                                                }
                                                if (targetSdkVersion >= 30
                                                    && !requestList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")
                                                    && !scopedStorage
                                                ) {
                                                    throw IllegalArgumentException("The storage permission application is abnormal. If you have adapted the scope storage, please register the <meta-data android:name=\"ScopedStorage\" android:value=\"true\" /> attribute in the AndroidManifest.xml file. If there is no adaptation scope storage, please use MANAGE_EXTERNAL_STORAGE to apply for permission")
                                                }
                                                // The loop stops at the first application tag.
                                                // Parser errors are only printed, and the parser is
                                                // closed in every case.
                                                break
                                            }
                                        } while (parser.next() != XmlPullParser.END_DOCUMENT)
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    } catch (e: XmlPullParserException) {
                                        e.printStackTrace()
                                    } finally {
                                        parser.close()
                                    }
                                }
                            }
                            if (builder.context.applicationInfo.targetSdkVersion >= 31
                                && requestList.contains("android.permission.ACCESS_FINE_LOCATION")
                                && !requestList.contains("android.permission.ACCESS_COARSE_LOCATION")
                            ) {
                                throw IllegalArgumentException("If your app targets Android 12 or higher and requests the ACCESS_FINE_LOCATION runtime permission, you must also request the ACCESS_COARSE_LOCATION permission. You must include both permissions in a single runtime request.")
                            }
                            // With background location in the list, coarse location without fine
                            // location throws. Any permission other than the three location ones
                            // also throws.
                            if (requestList.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                if (requestList.contains("android.permission.ACCESS_COARSE_LOCATION")
                                    && !requestList.contains("android.permission.ACCESS_FINE_LOCATION")
                                ) {
                                    throw IllegalArgumentException("The application for background location permissions must include precise location permissions")
                                }
                                for (permission in requestList) {
                                    if ("android.permission.ACCESS_FINE_LOCATION" != permission
                                        && "android.permission.ACCESS_COARSE_LOCATION" != permission
                                        && "android.permission.ACCESS_BACKGROUND_LOCATION" != permission
                                    ) {
                                        throw IllegalArgumentException("Because it includes background location permissions, do not apply for permissions unrelated to location")
                                    }
                                }
                            }
                            val targetContext = builder.context
                            val minTargetSdk: Int
                            // Finds the lowest targetSdkVersion the requested names need, checking
                            // Bluetooth first, then MANAGE_EXTERNAL_STORAGE, then ACCEPT_HANDOVER,
                            // and so on. For example, RECORD_AUDIO plus READ and
                            // WRITE_EXTERNAL_STORAGE match none of the names, so minTargetSdk is
                            // 23; adding BLUETOOTH_SCAN would make it 31.
                            if (!requestList.contains("android.permission.BLUETOOTH_SCAN")
                                && !requestList.contains("android.permission.BLUETOOTH_CONNECT")
                                && !requestList.contains("android.permission.BLUETOOTH_ADVERTISE")
                            ) {
                                if (requestList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                    minTargetSdk = 30
                                } else if (requestList.contains("android.permission.ACCEPT_HANDOVER")) {
                                    minTargetSdk = 28
                                } else if (!requestList.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
                                    && !requestList.contains("android.permission.ACTIVITY_RECOGNITION")
                                    && !requestList.contains("android.permission.ACCESS_MEDIA_LOCATION")
                                ) {
                                    if (!requestList.contains("android.permission.REQUEST_INSTALL_PACKAGES")
                                        && !requestList.contains("android.permission.ANSWER_PHONE_CALLS")
                                        && !requestList.contains("android.permission.READ_PHONE_NUMBERS")
                                    ) {
                                        minTargetSdk = 23
                                    } else {
                                        minTargetSdk = 26
                                    }
                                } else {
                                    minTargetSdk = 29
                                }
                            } else {
                                minTargetSdk = 31
                            }
                            if (targetContext.applicationInfo.targetSdkVersion < minTargetSdk) {
                                throw RuntimeException("The targetSdkVersion SDK must be " + minTargetSdk
                                        + " or more, if you do not want to upgrade targetSdkVersion, please apply with the old permissions")
                            }
                        }
                        if (builder.debuggable) {
                            val appContext = builder.context
                            // Maps each manifest uses-permission name to its maxSdkVersion, or to
                            // Int.MAX_VALUE when that attribute is missing. A parse error ends the
                            // loop early and keeps what was read so far.
                            val manifestPermissions = HashMap<String, Int>()
                            val parser = PermissionHelper.parseAndroidManifest(appContext)
                            if (parser != null) {
                                try {
                                    var next = 0
                                    do {
                                        try {
                                            if (parser.eventType == XmlPullParser.START_TAG
                                                && "uses-permission" == parser.name
                                            ) {
                                                manifestPermissions.put(
                                                    parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"),
                                                    parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxSdkVersion", Int.MAX_VALUE)
                                                )
                                            }
                                            next = parser.next()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            break
                                        } catch (e: XmlPullParserException) {
                                            e.printStackTrace()
                                            break
                                        }
                                    } while (next != XmlPullParser.END_DOCUMENT)
                                } finally {
                                    parser.close()
                                }
                            }
                            // If parsing found nothing, every permission the installed package
                            // requests is taken with no upper API limit. If that is empty as well,
                            // the next check throws.
                            if (manifestPermissions.isEmpty()) {
                                try {
                                    val requestedPermissions = appContext.packageManager
                                        .getPackageInfo(appContext.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
                                    if (requestedPermissions != null) {
                                        for (permission in requestedPermissions) {
                                            manifestPermissions.put(permission, Int.MAX_VALUE)
                                        }
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                            if (manifestPermissions.isEmpty()) {
                                throw IllegalStateException("No permissions are registered in the AndroidManifest.xml file")
                            }
                            // ApplicationInfo has no minSdkVersion before API 24, so 23 is assumed
                            // there.
                            val minSdkVersion: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                appContext.applicationInfo.minSdkVersion
                            } else {
                                23
                            }
                            // Each requested permission goes to PermissionHelper.checkManifestPermission
                            // with Int.MAX_VALUE. For a low minSdkVersion, the legacy permissions
                            // paired with it go in first with the last API level they apply to. For example, BLUETOOTH_SCAN
                            // below 31 adds BLUETOOTH_ADMIN and ACCESS_COARSE_LOCATION at 30.
                            // NOTIFICATION_SERVICE is skipped.
                            for (permission in requestList) {
                                if ("android.permission.NOTIFICATION_SERVICE" == permission) {
                                    continue
                                }
                                if (minSdkVersion < 31) {
                                    if ("android.permission.BLUETOOTH_SCAN" == permission) {
                                        PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.BLUETOOTH_ADMIN", 30)
                                        PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.ACCESS_COARSE_LOCATION", 30)
                                    }
                                    if ("android.permission.BLUETOOTH_CONNECT" == permission) {
                                        PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.BLUETOOTH", 30)
                                    }
                                    if ("android.permission.BLUETOOTH_ADVERTISE" == permission) {
                                        PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.BLUETOOTH_ADMIN", 30)
                                    }
                                }
                                if (minSdkVersion < 30 && "android.permission.MANAGE_EXTERNAL_STORAGE" == permission) {
                                    PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.READ_EXTERNAL_STORAGE", 29)
                                    PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.WRITE_EXTERNAL_STORAGE", 29)
                                }
                                if (minSdkVersion < 29 && "android.permission.ACTIVITY_RECOGNITION" == permission) {
                                    PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.BODY_SENSORS", 26)
                                }
                                if (minSdkVersion < 26 && "android.permission.READ_PHONE_NUMBERS" == permission) {
                                    PermissionHelper.checkManifestPermission(manifestPermissions, "android.permission.READ_PHONE_STATE", 25)
                                }
                                PermissionHelper.checkManifestPermission(manifestPermissions, permission, Int.MAX_VALUE)
                            }
                        }
                        // These additions run in every build and change only requestList. When
                        // BLUETOOTH_SCAN is requested and PermissionHelper.isAndroid12() is false,
                        // ACCESS_COARSE_LOCATION is appended.
                        if (!PermissionHelper.isAndroid12() && requestList.contains("android.permission.BLUETOOTH_SCAN")
                            && !requestList.contains("android.permission.ACCESS_COARSE_LOCATION")
                        ) {
                            requestList.add("android.permission.ACCESS_COARSE_LOCATION")
                        }
                        if (!PermissionHelper.isAndroid12() && requestList.contains("android.permission.BLUETOOTH_SCAN")) {
                            requestList.add("android.permission.ACCESS_COARSE_LOCATION")
                        }
                        // This conflict is not gated on builder.debuggable, so it throws in release builds
                        // too.
                        if (requestList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            if (requestList.contains("android.permission.READ_EXTERNAL_STORAGE")
                                || requestList.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                            ) {
                                throw IllegalArgumentException("If you have applied for MANAGE_EXTERNAL_STORAGE permissions, do not apply for the READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions")
                            }
                            if (!PermissionHelper.isAndroid11()) {
                                requestList.add("android.permission.READ_EXTERNAL_STORAGE")
                                requestList.add("android.permission.WRITE_EXTERNAL_STORAGE")
                            }
                        }
                        // READ_PHONE_NUMBERS pulls in READ_PHONE_STATE, and ACTIVITY_RECOGNITION
                        // pulls in BODY_SENSORS. Each happens only when its PermissionHelper check
                        // is false and the partner is not already in the list.
                        if (!PermissionHelper.isAndroid8() && requestList.contains("android.permission.READ_PHONE_NUMBERS")
                            && !requestList.contains("android.permission.READ_PHONE_STATE")
                        ) {
                            requestList.add("android.permission.READ_PHONE_STATE")
                        }
                        if (!PermissionHelper.isAndroid10() && requestList.contains("android.permission.ACTIVITY_RECOGNITION")
                            && !requestList.contains("android.permission.BODY_SENSORS")
                        ) {
                            requestList.add("android.permission.BODY_SENSORS")
                        }
                        // PermissionHelper.isGrantedPermissions picks between handing the request to
                        // builder.requester and going through PermissionFragment. Both paths receive
                        // the same callback.
                        if (PermissionHelper.isGrantedPermissions(builder.context, requestList)) {
                            builder.requester.request(requestActivity, requestList, requestList, true, callback)
                        } else {
                            PermissionFragment.beginRequest(requestActivity, ArrayList(requestList), builder.requester, callback)
                        }
                    }
                }
            }
        }

        // 设置VIP按钮点击事件
        val vipButton: ImageView = findViewCached(R.id.voice_change_vip) as ImageView
        vipButton.setOnClickListener(VipButtonClickListener(this))
    }

    /**
     * Created in onActivityCreated. startRecording and cancelRecording post through it with
     * null-safe calls, so nothing is posted if setup returned early.
     */
    var processHandler: Handler? = null
    var processThread: HandlerThread? = null

    var mainHandler: Handler? = null

    /**
     * Each startRecording creates a new Timer that runs a PollTask at once and then every
     * INTERVAL, which is 1000 ms. stopRecording and cancelRecording cancel it.
     */
    var recordTimer: Timer? = null
    var pollTask: TimerTask? = null
    @JvmField
    var currentDuration: Long = 0
    /**
     * Directory that initNui creates in the external cache directory, named debug_ plus the
     * current milliseconds. The voice click handler needs it non-empty, startRecording returns it,
     * and cancelRecording deletes it when it exists.
     */
    var debugOutputPath: String? = null

    /**
     * Returns true unconditionally; the permission gate is in startRecording instead.
     */
    override fun isRecordingEnabled(): Boolean {
        return true
    }

    override fun onRecordStart() {
        val waveView: LineWaveVoiceView = findViewCached(R.id.horvoiceview) as LineWaveVoiceView
        waveView.setVisibility(View.VISIBLE)
    }

    override fun onRecordEnd() {
        val waveView: LineWaveVoiceView = findViewCached(R.id.horvoiceview) as LineWaveVoiceView
        waveView.setVisibility(View.VISIBLE)
    }

    /**
     * Without permission it shows a toast and returns an empty string, not null. Otherwise the
     * steps are: flag, timer, clear text, post DialogStartRunnable to the process thread, start
     * the wave view. The return value is the directory from the latest initNui, or null if initNui
     * never ran.
     */
    override fun startRecording(): String? {
        if (!permissionGranted) {
            Toast.makeText(getActivity(), R.string.hint_no_permission, Toast.LENGTH_SHORT).show()
            return ""
        }
        isRecording = true
        currentDuration = 0L
        recordTimer = Timer()
        val task = PollTask(this)
        pollTask = task
        recordTimer?.schedule(task, 0, INTERVAL.toLong())
        mFullText = ""
        processHandler?.post(DialogStartRunnable(this))
        val view: LineWaveVoiceView = findViewCached(R.id.horvoiceview) as LineWaveVoiceView
        // cancelRecording takes the same lock on the wave view, so setting isRecording and
        // submitting view.runnable cannot interleave with a reset. ExecutorManager.instance is
        // created under the class lock, and its executor is made lazily as a cached thread pool
        // that later calls reuse.
        synchronized(view) {
            view.isRecording = true
            val executorManager = synchronized(ExecutorManager::class.java) {
                if (ExecutorManager.instance == null) {
                    ExecutorManager.instance = ExecutorManager()
                }
                ExecutorManager.instance!!
            }
            if (executorManager.executor == null) {
                executorManager.executor = Executors.newCachedThreadPool()
            }
            executorManager.executor!!.execute(view.runnable)
        }
        return debugOutputPath
    }

    /**
     * Needs a prior startRecording, because recordTimer!! throws when no timer was ever made. It
     * cancels the timer, then runs cancelRecording, which cancels it again; Timer.cancel on a
     * cancelled timer has no further effect. The result is always false.
     */
    override fun stopRecording(): Boolean {
        AudioLog.info(TAG, "onRecordStop")
        recordTimer!!.cancel()
        cancelRecording()
        return false
    }


    /**
     * Resets in this order: shared flag, timer plus dialog cancel on the process thread, wave
     * view, then the debug directory. DialogCancelRunnable is posted only if a timer was ever
     * created.
     */
    override fun cancelRecording(): Boolean {
        isRecording = false
        // 取消录音
        AudioLog.info(TAG, "onRecordCancel")
        if (recordTimer != null) {
            recordTimer!!.cancel()
            processHandler?.post(DialogCancelRunnable(this))
        }
        val waveView: LineWaveVoiceView = findViewCached(R.id.horvoiceview) as LineWaveVoiceView
        waveView.setVisibility(View.VISIBLE)
        val view: LineWaveVoiceView = findViewCached(R.id.horvoiceview) as LineWaveVoiceView
        // Under the view's lock the levels are emptied, the baseline is redrawn and the tip text
        // is reset. postInvalidate lets this redraw request come from any thread.
        synchronized(view) {
            view.isRecording = false
            view.levelList.clear()
            view.DrawLine(view.lineY, view.mWidth)
            view.mRecordTips = " 计时 1s"
            view.postInvalidate()
        }
        if (debugOutputPath != null) {
            val debugDir = File(debugOutputPath!!)
            if (debugDir.exists()) {
                debugDir.delete()
            }
        }
        return false
    }

    /**
     * 关闭输出流
     */
    fun closeOutputStreams() {
        // Runs only when the buffered stream exists, and closes the file stream before the buffer.
        // Both references are nulled only when both closes succeed; on IOException both stay set.
        // Once nulled, the next onNuiNeedAudioData opens fresh streams on whatever file
        // debugOutputFile names then.
        if (audioOutput != null) {
            try {
                outFileOutput!!.close()
                audioOutput!!.close()
                outFileOutput = null
                audioOutput = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /** 录音文件目录（以分隔符结尾） */
    fun recordDir(context: Context): String {
        // The trailing separator lets callers append a file name directly, as in
        // recordDir(context) + "<millis>_voice.pcm". getExternalFilesDir can return null when
        // shared storage is unavailable, and !! then throws.
        return context.getExternalFilesDir("record")!!.absolutePath + File.separator
    }

    /**
     * Each call picks a new debug directory, replaces the recorder, builds the init JSON and
     * initializes nativeNui, then sets the recognition parameters. A failed directory creation and
     * a non-zero initialize result are both only logged and do not stop it.
     */
    fun initNui() {
        val workspacePath: String = CommonUtils.getModelPath(getActivity())
        AudioLog.info(TAG, "use workspace $workspacePath")

        val demoTag = "DemoUtils"

        // 获取工作目录path并即刻创建
        val app: Application = BaseApplication.application!!
        val externalFilesDir = app.applicationContext?.externalCacheDir
        // The millisecond timestamp gives each call its own directory name. this.debugOutputPath
        // then points at the newest one.
        val debugOutputPath = externalFilesDir?.absolutePath + "/debug_" + System.currentTimeMillis()
        this.debugOutputPath = debugOutputPath
        val debugDir = File(debugOutputPath)
        if (debugDir.exists()) {
            Log.w(demoTag, "The directory [ $debugOutputPath ] has already exists")
        } else {
            var path = debugOutputPath
            // The path with a trailing separator is used only in the log messages.
            if (!path.endsWith(File.separator)) {
                path = path + File.separator
            }
            if (debugDir.mkdirs()) {
                Log.d(demoTag, "create directory [ $path ] success")
            } else {
                Log.e(demoTag, "create directory [ $path ] failed")
            }
        }
        AudioLog.info(TAG, "use debug_path:" + this.debugOutputPath)
        // Records 16 kHz mono 16-bit PCM. The buffer is CHUNK_SIZE * 4 = 2560 bytes, which is 80
        // ms at 32000 bytes/s.
        // A grant after onStart runs this again: the recorder made then is let go first.
        mAudioRecord?.release()
        mAudioRecord = AudioRecord(
            MediaRecorder.AudioSource.CAMCORDER,
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            CHUNK_SIZE * 4
        )

        // 准备初始化参数
        var initParams: String? = null
        val savePath = this.debugOutputPath
        // savePath was just assigned a non-null string, so this branch runs. Inside it, any
        // exception, including context!! on a detached fragment, makes initParams an empty string.
        // The token key is left out when MainActivity.token is null, and LinkedHashMap keeps the
        // key order in the JSON.
        if (savePath != null) {
            initParams = try {
                MainActivity.refreshToken()
                val map: MutableMap<String, Any?> = LinkedHashMap()
                map["app_key"] = MainActivity.appKey
                map["debug_path"] = savePath
                val deviceId: String = Settings.System.getString(context!!.contentResolver, "android_id")
                map["device_id"] = deviceId
                val token = MainActivity.token
                if (token != null) {
                    map["token"] = token
                }
                map["url"] = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
                map["workspace"] = workspacePath
                Gson().toJson(map)
            } catch (e: Exception) {
                AudioLog.debugWithTag(TAG, "zhz genInitParams:$e")
                ""
            }
            AudioLog.debugWithTag(TAG, "InsideUserContext initialized")
        }

        // initResult is only logged; setParams runs even when it is non-zero.
        val initResult = nativeNui.initialize(
            this,
            initParams,
            Constants.LogLevel.LOG_LEVEL_VERBOSE,
            true
        )
        AudioLog.info(TAG, "zhz result = $initResult")
        AudioLog.info(TAG, "result = $initResult")
        // Serializes to
        // {"nls_config":{"enable_intermediate_result":false,"enable_punctuation_prediction":true,"max_sentence_silence":800},"service_type":4},
        // with insertion order kept by LinkedHashMap.
        val nlsConfig: MutableMap<String, Any> = LinkedHashMap()
        nlsConfig["enable_intermediate_result"] = false
        nlsConfig["enable_punctuation_prediction"] = true
        nlsConfig["max_sentence_silence"] = 800
        val dialogParamsMap: MutableMap<String, Any> = LinkedHashMap()
        dialogParamsMap["nls_config"] = nlsConfig
        dialogParamsMap["service_type"] = 4
        val dialogParams = Gson().toJson(dialogParamsMap)
        nativeNui.setParams(dialogParams)
    }

    /**
     * nativeNui calls this when it opens, closes or pauses audio. OPEN starts a new PCM file and
     * the recorder. PAUSE stops the recorder but keeps it for the next OPEN. CLOSE releases it, so
     * only a later initNui gives a working recorder again. A null or any other state is ignored.
     */
    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        Log.i(TAG, "onNuiAudioStateChanged")
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                try {
                    AudioLog.info(TAG, "audio recorder start")

                    // 创建目录
                    if (!File(recordDir(attachedContext)).exists()) {
                        File(recordDir(attachedContext)).mkdirs()
                    }

                    // 创建文件
                    debugOutputFile = File(recordDir(attachedContext) + System.currentTimeMillis() + "_voice.pcm")
                    AudioLog.debugWithTag(TAG, "zhz:" + debugOutputFile!!.absolutePath)

                    // 确保文件存在
                    if (!debugOutputFile!!.exists()) {
                        try {
                            debugOutputFile!!.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            AudioLog.debugWithTag(TAG, "zhz:$e")
                        }
                    }

                    // 启动录音
                    mAudioRecord!!.startRecording()
                    AudioLog.info(TAG, "audio recorder start done")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            Constants.AudioState.STATE_CLOSE -> {
                AudioLog.info(TAG, "audio recorder close")
                closeOutputStreams()
                mAudioRecord!!.release()
            }

            Constants.AudioState.STATE_PAUSE -> {
                AudioLog.info(TAG, "audio recorder pause")
                closeOutputStreams()
                mAudioRecord!!.stop()
            }

            else -> {}
        }
    }

    override fun onNuiAudioRMSChanged(vol: Float) {
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
        AudioLog.info(TAG, "onNuiVprEventCallback event $event")

    }

    /**
     * Final results and partial or sentence-end results all go to ShowTextRunnable on the UI
     * thread, but only while the fragment has an activity. asrResult is taken as non-null for
     * those three events. Errors and completion are only logged.
     */
    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        AudioLog.info(TAG, "event=$event")
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            val currentResult: String = asrResult!!.asrResult
            if (getActivity() != null) {
                val runnable: Runnable = ShowTextRunnable(this, currentResult)
                (getActivity())!!.runOnUiThread(runnable)
            }
            AudioLog.info(TAG, "asrView1=" + asrResult.asrResult)
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT
            || event == Constants.NuiEvent.EVENT_SENTENCE_END
        ) {
            val currentResults: String = asrResult!!.asrResult
            if (getActivity() != null) {
                (getActivity())!!.runOnUiThread(ShowTextRunnable(this, currentResults))
            }
            AudioLog.info(TAG, "asrView2=" + asrResult.asrResult)
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            AudioLog.info(TAG, "asrView2=" + asrResult?.asrResult)
        } else if (event == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            AudioLog.info(TAG, "complete=$event")
        }

    }

    /**
     * nativeNui pulls audio through this callback, expecting up to len bytes in data and the count
     * read as the return value. It returns -1 when the recorder is not initialized, which is also
     * the case after a release. debugOutputFile must already be set by STATE_OPEN. The streams are
     * opened lazily on the first call after they were closed.
     */
    override fun onNuiNeedAudioData(data: ByteArray?, len: Int): Int {
        if (mAudioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
            AudioLog.error(TAG, "audio recorder not init")
            return -1
        }

        val outPcmFileName: File = debugOutputFile ?: throw NullPointerException()
        try {
            if (outFileOutput == null) {
                outFileOutput = FileOutputStream(debugOutputFile!!)
            }
            if (audioOutput == null) {
                audioOutput = BufferedOutputStream(outFileOutput)
            }

            // For example, with len 640 one read covers at most 20 ms at 32000 bytes per second.
            // ERROR_INVALID_OPERATION goes straight back to nativeNui without anything being
            // written.
            val readSize = mAudioRecord!!.read(data!!, 0, len)
            if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
                return readSize
            }
            // Each chunk is written and flushed at once, so the PCM file holds everything read so
            // far. A write error is only logged, and the audio still goes back to nativeNui.
            audioOutput?.let {
                try {
                    it.write(data, 0, readSize)
                    it.flush()
                } catch (e: IOException) {
                    Log.e("AudioRecorder", e.message!!)
                }
                return readSize
            }
            return readSize

        } catch (e: FileNotFoundException) {
            Log.e("AudioRecorder", e.message!!)
            throw IllegalStateException(e.message)
        } catch (e: IllegalStateException) {
            Log.e("AudioRecorder", e.message!!)
            throw IllegalStateException(e.message)
        }
    }

    /**
     * Closes the file streams and releases the recorder. mAudioRecord must be non-null, which
     * holds once initNui has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放资源
        closeOutputStreams()
        mAudioRecord!!.release()
    }

    /**
     * After this, findViewCached looks views up afresh. Posts to processHandler are dropped once
     * its looper has quit; quitSafely still lets messages already due, such as a queued
     * DialogCancelRunnable, run first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 清理视图缓存
        viewCache.clear()
        // The dialog thread started with this view ends with it.
        processThread?.quitSafely()
    }

    /**
     * Pairs with onStop, which releases nativeNui and the recorder; this rebuilds both through
     * initNui on every start, including the first one before permissions are granted.
     */
    override fun onStart() {
        super.onStart()

        AudioLog.debugWithTag(TAG, "zhz:onStart!!!")
        initNui()
    }


    /**
     * Clears viewCache as onDestroyView does, so either callback leaves no cached view behind.
     */
    override fun onViewReleased() {
        // 清理视图缓存
        viewCache.clear()
    }

    /**
     * Teardown order is recorder, dialog, TTS player and engine, then nativeNui itself; onStart
     * runs initNui again, and the next voice tap sets TTS up again.
     */
    override fun onStop() {
        super.onStop()
        AudioLog.debugWithTag(TAG, "zhz:onStop release nuiInstance!!!")
        // The reference is kept after release. Its uninitialized state makes onNuiNeedAudioData
        // return -1 until initNui replaces the recorder.
        mAudioRecord?.release()
        nativeNui.stopDialog()
        ttsEngine?.let {
            it.player.release()
            it.nativeNui.tts_release()
        }
        ttsEngine = null
        nativeNui.release()

    }
}
