/*
 * Records the user's speech, sends it to NativeNui for recognition, and then plays it back in one
 * of three ways: as the raw take, through an FMOD effect, or as synthesized speech of the
 * recognized text in a chosen voice. The SDK drives capture. startDialog asks it to open audio,
 * onNuiAudioStateChanged starts an AudioRecord and creates a PCM file, and onNuiNeedAudioData
 * reads each chunk into the SDK's buffer while also appending it to that file. Recognition events
 * append text to mVoiceText, and when transcription completes the voice at selectedIndex is played
 * from that file and text. SDK dialog calls go through a background HandlerThread, while a Timer
 * posts elapsed-time updates to the main thread and stops the take at the ten-minute cap. The SDK
 * is initialized in onStart (and after permissions are granted) and released in onStop, so each
 * return to the screen builds a fresh recorder and debug directory.
 */
package com.oblafen.change.voice.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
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
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.Constants.NuiEvent
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.demon.fmodsound.FmodSound
import com.google.gson.Gson
import com.oblafen.change.voice.BuildConfig
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.AliVoiceBean
import com.oblafen.change.voice.network.bean.AliVoiceResult
import com.oblafen.change.voice.network.bean.VoiceChangeBean
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.ui.activity.CVipActivity
import com.oblafen.change.voice.ui.activity.CollectActivity
import com.oblafen.change.voice.ui.activity.MainActivity
import com.oblafen.change.voice.ui.adapter.VoiceChangeAdapter
import com.oblafen.change.voice.ui.view.RecordAudioView
import com.oblafen.change.voice.util.FileUtils
import com.oblafen.change.voice.util.db.CollectDbHelper
import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.ClickThrottle
import app.audio.tts.TtsEngine
import app.permission.PermissionBuilder
import app.permission.PermissionCallback
import app.permission.PermissionHelper
import app.permission.Permissions
import app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_voice_change.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fmod.FMOD
import org.json.JSONException
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.system.measureTimeMillis

/**
 * Acts as both the listener of the record button view and the NativeNui callback, so the view's
 * start/stop calls and the SDK's audio and result callbacks all land on this one object and share
 * its fields.
 */
@Keep
class VoiceChangeFragment : BaseFragment(), RecordAudioView.RecordAudioListener, INativeNuiCallback {

    private val TAG: String = "VoiceChangeFragment"
    /**
     * Elapsed recording time in ms. It grows by 1000 on each timer tick and is reset to 0 at each
     * startRecording.
     */
    var recordTotalTime: Long = 0
    private var timer: Timer? = null
    private val DEFAULT_MAX_RECORD_TIME = 600000L
    private val DEFAULT_MIN_RECORD_TIME: Long = 2000
    /**
     * Timer period in ms. updateTimerUI also adds this same amount to recordTotalTime, so the
     * counter moves in whole seconds.
     */
    private val DEFAULT_MIN_TIME_UPDATE_TIME = 1000

    private val data = mutableListOf<VoiceChangeBean>()
    private val aliVoiceList = mutableListOf<AliVoiceBean>()

    companion object {
        // This lives in the companion, so it is shared by all instances and readable without a
        // fragment reference. It is the flag RecorderMonitor reads, app.ui.me.VoiceChangeFragment's,
        // so every voice-change screen sets the one flag.
        var isRecording: Boolean
            get() = app.ui.me.VoiceChangeFragment.isRecording
            set(value) {
                app.ui.me.VoiceChangeFragment.isRecording = value
            }
    }

    private var voiceChangeAdapter: VoiceChangeAdapter? = null
    private val maxRecordTime = DEFAULT_MAX_RECORD_TIME // 十分钟
    private val minRecordTime = DEFAULT_MIN_RECORD_TIME

    private var timerTask: TimerTask? = null

    /**
     * True only after STATE_OPEN has started the AudioRecord and until STATE_CLOSE releases it.
     * onStop, onDestroy and STATE_PAUSE check it so stop is not called on a recorder that never
     * started.
     */
    private var isAudioRecorderInit = false
    /**
     * Background thread for startDialog and stopDialog, so those SDK calls stay off the main
     * thread and run in the order they were posted.
     */
    private var handlerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    private var isAllPermissionGranted: Boolean = false
    private val nuiInstance = NativeNui()
    private var mInit = false
    /**
     * Per-session directory path under the external cache, made in initAliApi and passed to the
     * SDK; playVoice treats an empty value as nothing recorded yet.
     */
    private var debug_path: String? = null
    /**
     * 16000 samples/s × 2 bytes × 0.02 s = 640 bytes. The recorder buffer below is 4 frames, 2560
     * bytes, about 80 ms.
     */
    val WAVE_FRAME_SIZE = 640 // 20ms audio for 16k/16bit/mono
    private var mAudioRecorder: AudioRecord? = null
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * PCM file of the current take, replaced with a new one at each STATE_OPEN. Playback and FMOD
     * conversion read it, and writeDataTOFile writes nothing while it is null.
     */
    private var file: File? = null
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Buffered stream wrapping fileOutputStream. Both are opened lazily on the first audio chunk
     * and set back to null by closeAudio, so the next take opens fresh streams.
     */
    private var fos: OutputStream? = null
    private var ttsEngine: TtsEngine? = null
    /**
     * Recognized text of the current take, cleared in startDialog and built up by appendText. TTS
     * speaks it, and playVoice refuses to play anything while it is empty, even the raw take.
     */
    private var mVoiceText: String = ""
    /**
     * Index into aliVoiceList of the voice auto-played when transcription completes. The starting
     * value 1 is the second entry, which has fmodId 2 and so takes the FMOD path.
     */
    private var selectedIndex: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_voice_change
    }

    override fun onContextReady(context: Context) {
        // Fills data with ten beans with ids 1 to 10 and names 原声1 to 原声10.
        for (i in 1..10) {
            val voiceBean = VoiceChangeBean(null, i, "原声${i}")
            data.add(voiceBean)
        }
    }

    override fun onViewReleased() {
    }

    fun onComplete() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If copying the SDK's asset data fails, the method returns here, so the adapter, click
        // listeners, handler thread and permission request are all skipped. mHandler then stays
        // null and the posts in startDialog and cancelRecording do nothing.
        val checkSuccess = CommonUtils.copyAssetsData(getContext())
        if (!checkSuccess) {
            AudioLog.debugWithTag(TAG, "copy assets failed")
            return
        } else {
            AudioLog.debugWithTag(TAG, "copy assets data done")
        }

        // onActivityCreated runs on the main thread, so this handler lets the Timer thread post UI
        // updates back to it.
        mainHandler = Handler(Looper.myLooper()!!)

        // The click first plays the tapped voice and then stores its index, which is the voice the
        // next completed transcription plays.
        voiceChangeAdapter = activity?.let {
            VoiceChangeAdapter(it, aliVoiceList, object : VoiceChangeAdapter.OnVoiceClickListener {
                override fun onVoiceClick(voice: AliVoiceBean, index: Int) {
                    playVoice(voice)
                    selectedIndex = index
                }
            }, selectedIndex)
        }
        initAliVoiceList()

        if (BaseApplication.isVip()) {
            tv_vip_hint.visibility = View.GONE
            voice_change_vip.setImageResource(R.mipmap.ic_iv_voice_change_has_vip)
        }

        // Checked after the VIP check, so in the free flavor both VIP views are hidden whatever
        // isVip returns.
        if (BuildConfig.FLAVOR == "free") {
            tv_vip_hint.visibility = View.GONE
            voice_change_vip.visibility = View.GONE
        }

        //跳转到Vip界面
        voice_change_vip.setOnClickListener {
            jumpToVipActivity()
        }
        tv_vip_hint.setOnClickListener {
            jumpToVipActivity()
        }

        tv_my_voice.setOnClickListener {
            jumpToCollectActivity()
        }

        voice_change_list.layoutManager = GridLayoutManager(activity, 3)
        voice_change_list.adapter = voiceChangeAdapter
        voiceChangeAdapter?.setNewData(aliVoiceList, 2)

        voice_change_record.setRecordAudioListener(this)
        // Started once here and quit in onDestroy; mHandler posts to its looper.
        handlerThread = HandlerThread("process_thread")
        handlerThread!!.start()
        mHandler = Handler(handlerThread!!.looper)

        // 获取录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission request for Android 6.0 and up. Only when every requested
            // permission is granted is the flag set and the SDK initialized here, in addition to
            // the call in onStart.
            PermissionBuilder(activity).also {
                it.addPermissions(*Permissions.StoragePermissions.STORAGE)
                it.addPermissions(Manifest.permission.RECORD_AUDIO)
                it.addPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                it.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                it.request(object : PermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            isAllPermissionGranted = true
                            initAliApi()
                        } else {
                            Toast.makeText(activity, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予录音和存储权限", Toast.LENGTH_SHORT).show()
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            activity!!.startActivityForResult(PermissionHelper.getSettingsIntent(activity, permissions), 1025)
                        } else {
                            Toast.makeText(activity, "获取录音和存储权限失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

        } else {
            // Below Android 6.0, permissions are granted at install, so recording is allowed
            // straight away.
            isAllPermissionGranted = true
        }

    }

    /**
     * List order is significant. selectedIndex and adapter indexes point into it, and entry 0 must
     * stay "原声"/"yuansheng" for playVoice and playAliText. Calling this twice appends duplicates.
     */
    private fun initAliVoiceList() {
        aliVoiceList.add(AliVoiceBean("原声", "yuansheng", "标准", "通用场景", R.mipmap.yuansheng))
        // fmodId values 1 and 2 (this entry and the next) select the FMOD effect path in
        // playVoice; every other value goes to the original-sound or TTS path.
        aliVoiceList.add(AliVoiceBean("神秘人", "dashu", "", "免费场景", R.mipmap.dashu, 2))
        aliVoiceList.add(AliVoiceBean("papi酱", "gaoxiao", "", "通用场景", R.mipmap.gaoxiao, 1))
        aliVoiceList.add(AliVoiceBean("知米_多情感", "zhimi_emo", "多种情感女声", "免费场景", R.mipmap.voice_live_female, 3))
        aliVoiceList.add(AliVoiceBean("知燕_多情感", "zhiyan_emo", "多种情感女声", "免费场景", R.mipmap.voice_common_male, 4))
        aliVoiceList.add(AliVoiceBean("知贝_多情感", "zhibei_emo", "多种情感童声", "免费场景", R.mipmap.voice_child_boy, 5))
        aliVoiceList.add(AliVoiceBean("知甜_多情感", "zhitian_emo", "多种情感女声", "免费场景", R.mipmap.voice_live_male, 6))
        aliVoiceList.add(AliVoiceBean("小云", "xiaoyun", "标准女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("小刚", "xiaogang", "标准男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("若兮", "ruoxi", "温柔女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("思琪", "siqi", "温柔女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("思佳", "sijia", "标准女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("思诚", "sicheng", "标准男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("艾琪", "aiqi", "温柔女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("艾佳", "aijia", "标准女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("艾诚", "aicheng", "标准男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("艾达", "aida", "标准男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("宁儿", "ninger", "标准女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("瑞琳", "ruilin", "标准女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("思悦", "siyue", "温柔女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾雅", "aiya", "严厉女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾夏", "aixia", "亲和女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾美", "aimei", "甜美女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾雨", "aiyu", "自然女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾悦", "aiyue", "温柔女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾婧", "aijing", "严厉女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("小美", "xiaomei", "甜美女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("艾娜", "aina", "浙普女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("伊娜", "yina", "浙普女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("思婧", "sijing", "严厉女声", "客服场景", R.mipmap.voice_service_female))
        aliVoiceList.add(AliVoiceBean("思彤", "sitong", "儿童音", "童声场景", R.mipmap.voice_child_girl))
        aliVoiceList.add(AliVoiceBean("小北", "xiaobei", "萝莉女声", "童声场景", R.mipmap.voice_child_girl))
        aliVoiceList.add(AliVoiceBean("艾彤", "aitong", "儿童音", "童声场景", R.mipmap.voice_child_girl))
        aliVoiceList.add(AliVoiceBean("艾薇", "aiwei", "萝莉女声", "童声场景", R.mipmap.voice_child_girl))
        aliVoiceList.add(AliVoiceBean("艾宝", "aibao", "萝莉女声", "童声场景", R.mipmap.voice_child_girl))
        aliVoiceList.add(AliVoiceBean("姗姗", "shanshan", "粤语女声", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("小玥", "chuangirl", "四川话女声", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("艾硕", "aishuo", "自然男声", "客服场景", R.mipmap.voice_service_male))
        aliVoiceList.add(AliVoiceBean("青青", "qingqing", "中国台湾话女声", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("翠姐", "cuijie", "cuijie", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("小泽", "xiaoze", "湖南重口音男声", "方言场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("佳佳", "jiajia", "粤语女声", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("桃子", "taozi", "粤语女声", "方言场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("柜姐", "guijie", "亲切女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("Stella", "stella", "知性女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("Stanley", "stanley", "沉稳男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("Kenny", "kenny", "沉稳男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("Rosa", "rosa", "自然女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("马树", "mashu", "儿童剧男声", "通用场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("小仙", "xiaoxian", "亲切女声", "直播场景", R.mipmap.voice_live_female))
        aliVoiceList.add(AliVoiceBean("悦儿", "yuer", "儿童剧女声", "通用场景", R.mipmap.voice_common_female))
        aliVoiceList.add(AliVoiceBean("猫小美", "maoxiaomei", "活力女声", "直播场景", R.mipmap.voice_live_female))
        aliVoiceList.add(AliVoiceBean("艾飞", "aifei", "激昂解说", "直播场景", R.mipmap.voice_live_male))
        aliVoiceList.add(AliVoiceBean("亚群", "yaqun", "卖场广播", "直播场景", R.mipmap.voice_live_male))
        aliVoiceList.add(AliVoiceBean("巧薇", "qiaowei", "卖场广播", "直播场景", R.mipmap.voice_live_female))
        aliVoiceList.add(AliVoiceBean("大虎", "dahu", "东北话男声", "方言场景", R.mipmap.voice_common_male))
        aliVoiceList.add(AliVoiceBean("艾伦", "ailun", "悬疑解说", "直播场景", R.mipmap.voice_live_male))
        aliVoiceList.add(AliVoiceBean("杰力豆", "jielidou", "治愈童声", "治愈童声", R.mipmap.voice_child_boy))
        aliVoiceList.add(AliVoiceBean("老铁", "laotie", "东北老铁", "直播场景", R.mipmap.voice_live_male))
        aliVoiceList.add(AliVoiceBean("艾侃", "aikan", "天津话男声", "方言场景", R.mipmap.voice_common_male))
    }

    /**
     * Decides how a voice is rendered. fmodId 1 or 2 runs a local FMOD effect over the take, the
     * 原声 entry plays the raw take, and any other voice needs VIP and speaks mVoiceText with TTS.
     * Each path needs both a debug_path and recognized text.
     */
    private fun playVoice(bean: AliVoiceBean) {
        // Integer range check, true only for 1 and 2. For example, 神秘人 (2) and papi酱 (1) match,
        // and 知米_多情感 (3) does not.
        if (1 <= bean.fmodId && bean.fmodId < 3) {
            if (!TextUtils.isEmpty(debug_path) && !TextUtils.isEmpty(mVoiceText)) {
                playFmodVoice(bean.fmodId)
                showSaveButton(bean.fmodId)
            } else {
                Toast.makeText(getActivity(), "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (bean.name == "原声") {
                //没有使用阿里语音，直接播放音频文件
                if (!TextUtils.isEmpty(debug_path) && !TextUtils.isEmpty(mVoiceText)) {
                    playAliText(bean.param, mVoiceText)
                    // The raw take is not offered for saving, so the save bar is hidden rather
                    // than shown.
                    dismissSaveButton()
                } else {
                    Toast.makeText(getActivity(), "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
                }
            } else {
                if (BaseApplication.isVip()) {
                    if (!TextUtils.isEmpty(debug_path) && !TextUtils.isEmpty(mVoiceText)) {
                        playAliText(bean.param, mVoiceText)
                        showSaveButton(bean.fmodId)
                    } else {
                        Toast.makeText(getActivity(), "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
                    }


                } else {
                    // Non-VIP users tapping a TTS voice are sent to the VIP screen and nothing is
                    // played.
                    jumpToVipActivity()
                }
            }
        }
    }

    /**
     * 播放阿里语音
     */
    private fun playAliText(param: String, mVoiceText: String) {
        // When ClickThrottle.isDoubleClick() reports a rapid repeat, the tap is dropped.
        if (ClickThrottle.isDoubleClick()) return
        if (param == "yuansheng") {
            AudioLog.info(TAG, "dev:播放原声")
            // Releases any earlier playback before playing the take again; the release happens
            // only once a take file exists.
            if (file != null && AudioPlayer.instance != null) {
                AudioPlayer.instance.release()
            }
            // The take is raw PCM, which the player cannot read: it plays a WAV copy of it.
            AudioPlayer.instance.play(FileUtils.pcmToWav(file?.absolutePath, FileUtils.createFile(attachedContext, 1).absolutePath, false))
        } else {
            Log.d("dev", "play ali text!!!!!!")
            // The TtsEngine is built on first use and kept. cancel stops any synthesis still
            // running so a new voice does not overlap the last one, and showSaveButton later reads
            // its ttsFile.
            if (ttsEngine == null)
                ttsEngine = TtsEngine(getActivity())
            ttsEngine!!.cancel()
            ttsEngine!!.startTts(param, mVoiceText)
        }
    }

    /**
     * Output path of the last FMOD render, set on an IO coroutine in playFmodVoice and read by
     * saveFmodVoice. While it is still null, a tap on save does nothing.
     */
    private var mFmodFilePath: String? = null
    /**
     * Stops any AudioPlayer or FMOD playback so only one sound plays. Then, on an IO coroutine, it
     * converts the PCM take to WAV, plays it with effect param, and also renders it to a new save
     * file.
     */
    private fun playFmodVoice(param: Int) {
        AudioLog.debugWithTag(TAG, "play fmod voice change")
        if (ClickThrottle.isDoubleClick())
            return
        if (AudioPlayer.instance != null)
            AudioPlayer.instance.release()
        if (FmodSound.isPlaying()) {
            FmodSound.stopPlay()
        }
        // Made on the calling thread before the coroutine starts, with the same createFile
        // argument, 1, as the raw playback in playAliText.
        val dir = FileUtils.createFile(attachedContext, 1)
        GlobalScope.launch(Dispatchers.IO) {
            val wav = FileUtils.pcmToWav(file?.absolutePath!!, dir.absolutePath, false)
            FmodSound.playSound(wav, param)
            Log.d("dev", "FmodSound:${param}")
            mFmodFilePath = FileUtils.getSaveFile(attachedContext).absolutePath
            Log.d("dev", "mFmodFilePath:${mFmodFilePath}")
            // saveSoundAsync writes the effected WAV to mFmodFilePath, the file that saveFmodVoice
            // later records in the database.
            FmodSound.saveSoundAsync(wav, param, mFmodFilePath!!)
        }
    }

    /**
     * Runs after both cancel and stop, so the debug directory is deleted each time a take ends.
     */
    private fun updateCancelUi() {
        horvoiceview.visibility = View.VISIBLE
        horvoiceview.stopRecord()
        deleteTempFile()
    }

    private fun deleteTempFile() {
        // 删除在取消录音后的临时文件
        if (debug_path != null) {
            // File.delete removes a directory only when it is empty; if files remain in it, delete
            // returns false and the directory stays.
            var f = File(debug_path)
            if (f.exists())
                f.delete()
        }
    }

    /**
     * Builds a unique name from a random UUID followed by the current time in ms, e.g. the UUID
     * text, then 1700000000000, then ".amr".
     */
    private fun createAudioName(): String {
        val time = System.currentTimeMillis()
        return UUID.randomUUID().toString() + time + ".amr"
    }

    private fun jumpToVipActivity() {
        startActivity(Intent(attachedContext, CVipActivity::class.java))
    }

    private fun jumpToCollectActivity() {
        val intent = Intent(attachedContext, CollectActivity::class.java)
        intent.putExtra("intent_flag", 1)
        startActivity(intent)
    }


    /**
     * Always true, so the record view is never blocked from this side; the permission check is
     * done in startRecording.
     */
    override fun isRecordingEnabled(): Boolean {
        return true
    }

    /**
     * Called by RecordAudioView when a take starts. It sets the shared recording flag, resets the
     * counter, starts the timer and asks the SDK to start a dialog on the process thread.
     */
    override fun startRecording(): String? {
        if (!isAllPermissionGranted) {
            Toast.makeText(activity, R.string.hint_no_permission, Toast.LENGTH_SHORT).show()
            // Without permissions, an empty path is returned and no timer or dialog is started.
            return ""
        }
        isRecording = true
        recordTotalTime = 0

        initTimer()
        // The first tick fires at once (delay 0), then one follows every 1000 ms.
        timer?.schedule(timerTask, 0, DEFAULT_MIN_TIME_UPDATE_TIME.toLong())

        startDialog()
        horvoiceview.startRecord()
        return debug_path
    }

    private fun initTimer() {
        // A new Timer and task are made for each take because a cancelled java.util.Timer cannot
        // schedule again, and a TimerTask can be scheduled only once.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // run executes on the Timer's own thread, so the UI work is posted to mainHandler.
                mainHandler?.post {
                    updateTimerUI()
                }
            }
        }
    }

    private var mainHandler: Handler? = null
    fun updateTimerUI() {
        // With ticks every 1000 ms, the label shows 0s, 1s, 2s and so on. Once recordTotalTime
        // reaches 600000 (after 600 ticks), the record view is told to stop.
        if (recordTotalTime >= maxRecordTime) {
            voice_change_record.stopRecording() // 结束录音
        } else {
            val s = " 计时  ${recordTotalTime / 1000}s "
            horvoiceview.setText(s)
            recordTotalTime += DEFAULT_MIN_TIME_UPDATE_TIME
        }
    }

    override fun onRecordStart() {
        horvoiceview.visibility = View.VISIBLE
    }

    /**
     * Serves both cancel and stop. It clears the shared flag, cancels the timer and posts
     * stopDialog to the process thread after any startDialog still queued there. stopDialog is
     * posted only when a timer exists, that is, after some startRecording.
     */
    override fun cancelRecording(): Boolean {
        isRecording = false
        AudioLog.debugWithTag(TAG, "onRecordCancel")
        if (timer != null) {
            timer!!.cancel()
            mHandler?.post {
                AudioLog.debugWithTag("VoiceChangeFragment", "cancel dialog ${nuiInstance.stopDialog().toLong()} end")
            }
        }
        updateCancelUi()
        // Both cancelRecording and stopRecording report false to the view.
        return false
    }

    override fun onRecordEnd() {
        horvoiceview.visibility = View.VISIBLE
    }

    override fun onNuiAudioRMSChanged(vol: Float) {
    }

    /**
     * Stopping shares the cancel path. The timer is cancelled here and again inside
     * cancelRecording, which is harmless for Timer. The dialog is stopped and recognition results
     * arrive later through callbacks.
     */
    override fun stopRecording(): Boolean {
        AudioLog.debugWithTag(TAG, "onRecordStop")
        timer?.cancel()
        cancelRecording()
        return false
    }

    override fun onStart() {
        super.onStart()
        AudioLog.info(TAG, "dev:onStart!!!")
        // Pairs with the release in onStop: each time the fragment starts, the SDK is initialized
        // again with a fresh recorder and debug directory.
        initAliApi()
    }

    private fun initAliApi() {
        val workspace = CommonUtils.getModelPath(activity)
        AudioLog.debugWithTag("VoiceChangeFragment", "use workspace ${workspace}")

        // The time in ms makes each directory name distinct, e.g. debug_1700000000000. If
        // externalCacheDir is null, the path starts with "null/".
        debug_path = "${BaseApplication.application.externalCacheDir?.absolutePath}/debug_${System.currentTimeMillis()}"
        File(debug_path).mkdirs()
        AudioLog.debugWithTag("VoiceChangeFragment", "use debug_path:${debug_path}")
        // A new recorder is built on every initAliApi call because STATE_CLOSE releases the
        // previous one, and a released AudioRecord cannot be started again. The 16000 rate and
        // 16-bit mono format must match WAVE_FRAME_SIZE. A recorder left from before goes first.
        mAudioRecorder?.release()
        mAudioRecorder = AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 16000,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, WAVE_FRAME_SIZE * 4)
        // A result of 0 means success and sets mInit. If genInitParams failed, initialize receives
        // "" as its parameters.
        val result = nuiInstance.initialize(this,
            debug_path?.let { genInitParams(workspace, it) },
            Constants.LogLevel.LOG_LEVEL_VERBOSE,
            true)
        AudioLog.debugWithTag("VoiceChangeFragment", "dev result = $result")
        if (result == 0) {
            mInit = true
        }
        AudioLog.debugWithTag("VoiceChangeFragment", "result = $result")
        // Recognition options are set right after initialize, whatever its result.
        nuiInstance.setParams(genParams())
    }

    override fun onStop() {
        super.onStop()
        AudioLog.info(TAG, "dev:onStop release nuiInstance!!!")
        // The recorder is stopped only if STATE_OPEN started it. The dialog is then stopped and
        // the TTS player, native TTS and NUI instance are released, so onStart must initialize
        // again before the next take.
        if (isAudioRecorderInit) {
            mAudioRecorder?.stop()
        }
        nuiInstance.stopDialog()
        ttsEngine?.player?.release()
        ttsEngine?.nativeNui?.tts_release()
        nuiInstance.release()
    }

    suspend fun one(): Int {
        delay(1000)
        return 1
    }

    suspend fun two(a: Int): Int {
        delay(2000)
        return 2 + a
    }

    /**
     * Demo of sequential suspend calls. one() waits 1000 ms and gives 1, then two(1) waits 2000 ms
     * and gives 3, so it prints a sum of 3 and a time of about 3000 ms.
     */
    fun main() {
        GlobalScope.launch {
            val time = measureTimeMillis {
                val sum = withContext(Dispatchers.IO) {
                    val one = one()
                    two(one)
                }
                println("两个方法返回值的和：$sum")
            }
            println("执行耗时：$time")
        }

    }

    /**
     * Receives recognition events from the SDK. Result, partial result and sentence end all pass
     * the JSON text to appendText. Transcription complete plays the voice at selectedIndex on the
     * main thread, and mic and ASR errors only log or do nothing.
     */
    override fun onNuiEventCallback(
        nuiEvent: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?,
    ) {
        AudioLog.debugWithTag("VoiceChangeFragment", "event=${nuiEvent}")
        // asrResult is treated as non-null for these events; a null would throw here on the SDK's
        // callback thread.
        if (nuiEvent == NuiEvent.EVENT_ASR_RESULT) {
            appendText(asrResult!!.asrResult)
            AudioLog.debugWithTag("VoiceChangeFragment", "asrView1=" + asrResult!!.asrResult)
        } else if (nuiEvent == NuiEvent.EVENT_ASR_PARTIAL_RESULT ||
            nuiEvent == NuiEvent.EVENT_SENTENCE_END
        ) {
            appendText(asrResult!!.asrResult)
            AudioLog.debugWithTag("VoiceChangeFragment", "asrView2=" + asrResult!!.asrResult)
        } else if (nuiEvent == NuiEvent.EVENT_MIC_ERROR) {

        } else if (nuiEvent == NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            AudioLog.debugWithTag("VoiceChangeFragment", "complete=${nuiEvent}")
            // Launched on Main because playVoice touches views and shows toasts.
            GlobalScope.launch(Dispatchers.Main) {
                playVoice(aliVoiceList[selectedIndex])
            }
        } else if (nuiEvent == NuiEvent.EVENT_ASR_ERROR) {
            AudioLog.debugWithTag("VoiceChangeFragment", "asrView2=" + (asrResult?.asrResult ?: null))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes FMOD and any open PCM streams, stops and releases a recorder that was started,
        // then quits the process thread once its already-due messages have run.
        FMOD.close()
        closeAudio()
        if (isAudioRecorderInit) {
            mAudioRecorder?.stop()
            mAudioRecorder?.release()
        }
        handlerThread?.quitSafely()
    }

    /**
     * Closes the file stream and its buffered wrapper, then clears both so writeDataTOFile opens
     * new ones; nothing happens when no take has been written.
     */
    private fun closeAudio() {
        if (fos != null) {
            try {
                fileOutputStream!!.close()
                fos!!.close()
                fileOutputStream = null
                fos = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // 开启对话session
    private fun startDialog() {
        // Cleared here so recognized text never carries over from an earlier take.
        mVoiceText = ""
        // Runs on the process thread, starting a TYPE_P2T session with the dialog params.
        mHandler?.post {
            val dialogParams: String = genDialogParams()
            AudioLog.debugWithTag("VoiceChangeFragment", "start done with ${nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, dialogParams)}")
        }
    }

    /**
     * Produces
     * {"nls_config":{"enable_intermediate_result":false,"enable_punctuation_prediction":true,"max_sentence_silence":800},"service_type":4};
     * LinkedHashMap keeps that key order in the JSON.
     */
    private fun genParams(): String {
        val nls_config: MutableMap<String, Any> = LinkedHashMap()
        nls_config["enable_intermediate_result"] = false
        nls_config["enable_punctuation_prediction"] = true
        nls_config["max_sentence_silence"] = 800
        val tmp: MutableMap<String, Any> = LinkedHashMap()
        tmp["nls_config"] = nls_config
        tmp["service_type"] = 4
        val params = Gson().toJson(tmp)
        return params
    }

    private fun genDialogParams(): String {
        var params = ""
        try {
            // An empty JSONObject, so params is "{}".
            val dialog_param = JSONObject()
            params = dialog_param.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            params = ""
        }
        AudioLog.debugWithTag("VoiceChangeFragment", "dialog params: $params")
        return params
    }

    private fun genInitParams(workspace: String, debug_path: String): String {
        var str = ""
        try {
            // refreshToken runs before appKey and token are read.
            MainActivity.refreshToken()
            // LinkedHashMap keeps key order in the JSON. Gson's default drops entries whose value
            // is null, so a null app_key or device_id leaves its key out.
            val parameters: MutableMap<String, Any?> = LinkedHashMap()
            parameters.put("app_key", MainActivity.appKey)
            parameters.put("debug_path", debug_path)
            // android_id is read from Settings by key. context!! throws if the fragment is
            // detached, which ends in the catch below with "".
            val deviceId = Settings.System.getString(context!!.contentResolver, "android_id")
            parameters["device_id"] = deviceId
            val token = MainActivity.token
            // The token is added only when non-null.
            token?.let {
                parameters["token"] = token
            }
            parameters.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            parameters["workspace"] = workspace
            val gson = Gson()

            str = gson.toJson(parameters)
        } catch (e: java.lang.Exception) {
            AudioLog.info(TAG, "dev genInitParams:$e")
            // Any failure, including one inside refreshToken, gives "" to initialize.
            str = ""
        }
        // 参数中含有 app_key 和 token，只记录长度
        AudioLog.info("VoiceChangeFragment", "InsideUserContext length:${str.length}")
        return str
    }

    private fun appendText(text: String) {
        // Results arrive on an SDK thread, so mVoiceText is changed on the UI thread. When the
        // fragment has no activity, the text is dropped.
        activity?.runOnUiThread {
            AudioLog.debugWithTag(TAG, "showText text=$text")
            if (TextUtils.isEmpty(text)) {
                AudioLog.error(TAG, "asr text is empty")
            } else {
                // Each event's JSON is parsed into AliVoiceResult and only payload.result is
                // appended; text from successive events is joined with no separator.
                val result = Gson().fromJson(text, AliVoiceResult::class.java)
                AudioLog.info(TAG, "aliVoiceResult text=$result")
                mVoiceText += result.payload.result
            }
        }
    }

    // 音频回调需要拷贝走，录音的音频数据，返回给nui
    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        // The SDK pulls audio through this callback. -1 tells it no data is available when the
        // recorder is not initialized, as after STATE_CLOSE released it.
        if (mAudioRecorder!!.state != AudioRecord.STATE_INITIALIZED) { //确认已经初始化了
            AudioLog.warn(TAG, "audio recorder not init")
            return -1
        }
        // The byte count from writeDataTOFile is what the SDK receives as the amount of audio
        // delivered.
        return writeDataTOFile(buffer!!, len)
    }

    /**
     * Reads up to bufferSize bytes from the recorder straight into the SDK's buffer, so
     * recognition and the saved take get the same bytes, then appends them to the take file.
     */
    private fun writeDataTOFile(data: ByteArray, bufferSize: Int): Int {
        // No session file was made at audio open: nothing to record into. (A file made at open
        // comes into being only when the stream below opens it.)
        if (file == null) {
            // Returning 0 means the SDK gets no audio while there is no take file.
            return 0
        }
        var readSize = 0
        try {
            // Opened on the first chunk of a take; FileOutputStream without append starts the file
            // empty.
            if (fileOutputStream == null) {
                fileOutputStream = FileOutputStream(file!!)
            }
            if (fos == null) {
                fos = BufferedOutputStream(fileOutputStream)
            }
            readSize = mAudioRecorder!!.read(data, 0, bufferSize)
            // Only ERROR_INVALID_OPERATION is screened out before writing, and that value is still
            // returned to the SDK.
            if (AudioRecord.ERROR_INVALID_OPERATION != readSize && fos != null) {
                try {
                    fos!!.write(data, 0, readSize)
                    // Flushed after each chunk so the file on disk holds the whole take so far
                    // when playback converts it.
                    fos!!.flush()
                } catch (e: IOException) {
                    val errMsg: String = e.message!!
                    Log.e("AudioRecorder", errMsg)
                }
            }
        } catch (e: FileNotFoundException) {
            val errMsg: String = e.message!!
            Log.e("AudioRecorder", errMsg)
            // File and recorder state errors are logged and rethrown as IllegalStateException into
            // the SDK callback.
            throw IllegalStateException(e.message)
        } catch (e: IllegalStateException) {
            val errMsg: String = e.message!!
            Log.e("AudioRecorder", errMsg)
            throw IllegalStateException(e.message)
        }
        return readSize
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        Log.i("VoiceChangeFragment", "onNuiAudioStateChanged")
        when (state) {
            // On open, a new take file is created and the recorder started. If either throws, the
            // error is only printed and isAudioRecorderInit stays false.
            Constants.AudioState.STATE_OPEN -> try {
                AudioLog.debugWithTag(TAG, "audio recorder start")
                file = FileUtils.createFile(attachedContext, 0).absoluteFile
                mAudioRecorder!!.startRecording()
                isAudioRecorderInit = true
                AudioLog.debugWithTag("VoiceChangeFragment", "audio recorder start done")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Close finishes the take file and releases the recorder, so later audio requests get
            // -1 until initAliApi runs again.
            Constants.AudioState.STATE_CLOSE -> {
                AudioLog.debugWithTag("VoiceChangeFragment", "audio recorder close")
                closeAudio();
                mAudioRecorder!!.release();
                isAudioRecorderInit = false
            }
            // Pause closes the file but only stops the recorder, so the next STATE_OPEN can start
            // it again with a new file.
            Constants.AudioState.STATE_PAUSE -> {
                AudioLog.debugWithTag("VoiceChangeFragment", "audio recorder pause")
                closeAudio()
                if (isAudioRecorderInit) {
                    mAudioRecorder!!.stop()
                }
            }
            else -> {}
        }
    }

    override fun onNuiVprEventCallback(nuiEvent: Constants.NuiVprEvent?) {
        AudioLog.debugWithTag("VoiceChangeFragment", "onNuiVprEventCallback event $nuiEvent")
    }

    private fun showSaveButton(i: Int) {
        save_group.visibility = View.VISIBLE
        // Listeners are replaced on each call, so they act on the fmodId passed last. Delete only
        // shows a toast and hides the save bar.
        tv_delete.setOnClickListener {
            Toast.makeText(attachedContext, "删除成功！", Toast.LENGTH_SHORT).show()
            dismissSaveButton()
        }
        tv_save.setOnClickListener {
            if (1 <= i && i < 3) {
                saveFmodVoice()
            } else {
                if (!TextUtils.isEmpty(ttsEngine?.ttsFile?.absolutePath)) {
                    val file = File(ttsEngine?.ttsFile?.absolutePath)
                    // The TTS file name without ".wav" must be a number of ms; it is formatted in
                    // local time as 14 yyyyMMddHHmmss digits plus ".mp3", e.g. from
                    // 1700000000000.wav. A name that is not all digits throws
                    // NumberFormatException.
                    val t = file.name.replace(".wav", "").toLong()
                    val filename = SimpleDateFormat("yyyyMMddHHmmss").format(t) + ".mp3"
                    // The record id is a random number from 0 to 999999.
                    val id = Random().nextInt(1000000)
                    val cover = ""
                    val voicePath = file.name
                    val data = VoiceDetailMp3Bean(id, cover, filename, 123L, "", "", voicePath, 2)
                    // CollectDbHelper is created on the first save if none exists yet.
                    if (CollectDbHelper.instance == null) {
                        CollectDbHelper.instance = CollectDbHelper()
                    }
                    CollectDbHelper.instance!!.insert(data)
                    Toast.makeText(attachedContext, "保存成功！", Toast.LENGTH_SHORT).show()
                    dismissSaveButton()
                }
            }
        }
    }

    private fun saveFmodVoice() {
        // 如果单击保存，将刚刚变过的音保存
        if (!TextUtils.isEmpty(mFmodFilePath)) {
            val file = File(mFmodFilePath)
            AudioLog.info(TAG, "saveFmodVoice t " + mFmodFilePath)
            // Same naming rule as the TTS save: the name without ".wav" is read as ms and
            // formatted as yyyyMMddHHmmss plus ".mp3". The stored voicePath is the bare file name.
            val t = file.name.replace(".wav", "").toLong()
            val filename =
                SimpleDateFormat("yyyyMMddHHmmss").format(t) + ".mp3"
            AudioLog.info(TAG, "saveFmodVoice " + filename)
            val id = Random().nextInt(1000000)
            val cover = ""
            val voicePath = file.name
            val data = VoiceDetailMp3Bean(id, cover, filename, 123L, "", "", voicePath, 2)
            if (CollectDbHelper.instance == null) {
                CollectDbHelper.instance = CollectDbHelper()
            }
            CollectDbHelper.instance!!.insert(data)
            Toast.makeText(attachedContext, "保存成功！", Toast.LENGTH_SHORT).show()
            dismissSaveButton()
        }

    }

    private fun dismissSaveButton() {
        save_group.visibility = View.GONE
    }
}
