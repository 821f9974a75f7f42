/*
 * Records a voice take, turns it into text through the NapiManager speech recognizer, shows that
 * text as timed lyric rows and plays it back with the chosen voice. Playback is an FMOD effect
 * applied to the recording, the plain recording, or speech synthesised from the recognized text.
 * onCreate reads the voice choice from the intent, starts a worker HandlerThread, runs a chained
 * three-step animation with a loading overlay, and starts and binds the recorder service. A press
 * on the record view calls startRecording, which installs the recognizer callback, starts a
 * one-second Timer and posts StartRecognitionTask to the worker thread. stopRecording or
 * cancelRecording posts StopRecognitionTask. The recognizer's onFinish then builds the lyric text
 * and calls playVoice.
 */
package com.oblafen.change.voice.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.idst.nui.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.demon.fmodsound.FmodSound
import com.dirror.lyricviewx.LyricViewX
import com.dirror.lyricviewx.OnPlayClickListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.AliVoiceBean
import com.oblafen.change.voice.network.bean.AliVoiceResult
import com.oblafen.change.voice.network.bean.CommonConfig
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.service.AudioRecorderService
import app.ui.me.VoiceChangeFragment
import com.oblafen.change.voice.ui.view.LineWaveVoiceView
import com.oblafen.change.voice.ui.view.RecordAudioView
import com.oblafen.change.voice.util.FileUtils
import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.ClickThrottle
import app.audio.asr.NapiListener
import app.audio.asr.NapiManager
import app.audio.tts.TtsEngine
import app.permission.PermissionBuilder
import app.permission.Permissions
import app.ui.callback.StepSpinListener
import app.ui.callback.BackClickListener
import app.ui.callback.CancelClickListener
import app.ui.callback.StopRecognitionTask
import app.ui.callback.LoadingCountdownTask
import app.ui.callback.OpenWechatTask
import app.ui.callback.RecordPermissionCallback
import app.ui.callback.StartRecognitionTask
import app.ui.callback.RecordSwitchListener
import app.ui.callback.RecorderConnection
import app.ui.callback.ShareClickListener
import app.ui.callback.TickTask
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChangeVoiceActivity : BaseActivity(), RecordAudioView.RecordAudioListener {

    val TAG = "ChangeVoiceActivity"
    /**
     * Period, in milliseconds, at which the Timer started in startRecording runs TickTask.
     */
    val timerInterval = 1000
    val recordLimitMs = 10 * 60 * 1000L // 10 mins
    val recordTimeoutMs = 10 * 60 * 1000L // 10 mins
    val instructionFlag = "flag_show_instruction"

    companion object {
        const val TYPE_OSS: Int = 0

        /**
         * Picks the playback path from changeVoiceBean. An fmodId of 1 or 2 applies that FMOD
         * effect to the recording. The name-matched entry and, for VIP users, any other entry go
         * to playAliVoice with the bean's param and the recognized text. A non-VIP user with any
         * other entry hears nothing.
         */
        @JvmStatic
        fun playVoice(activity: ChangeVoiceActivity) {
            // ids 1..2 are FMOD effects played from the recorded file
            if (activity.changeVoiceBean?.fmodId in 1..2) {
                // A null fmodId fails the range check above, because Kotlin's nullable range test
                // returns false for null.
                val bean = activity.changeVoiceBean
                if (bean != null) {
                    // This cannot throw, since the range check already proved fmodId is 1 or 2.
                    val fmodId = bean.fmodId!!
                    AudioLog.debugWithTag(activity.TAG, "play fmod voice change")
                    // A press that ClickThrottle.isDoubleClick reports as a double click is
                    // dropped, and the current playback goes on.
                    if (!ClickThrottle.isDoubleClick()) {
                        // Any AudioPlayer playback and any running FMOD sound are stopped first,
                        // so two sources never play over each other.
                        if (AudioPlayer.instance != null) {
                            AudioPlayer.instance.release()
                        }
                        if (FmodSound.isPlaying()) {
                            FmodSound.stopPlay()
                        }
                        // The WAV copy goes to this file, which pcmToWav receives as its output
                        // path.
                        val file = FileUtils.createFile(activity.self, 1)
                        // Playback runs on an IO coroutine, off the main thread. FMOD reads WAV, so the
                        // take (PCM) is written as a WAV file first.
                        GlobalScope.launch(Dispatchers.IO) {
                            FmodSound.playSound(FileUtils.pcmToWav(NapiManager.getInstance().recordFile?.absolutePath,
                                file.absolutePath, false), fmodId)
                        }
                    }
                }
            } else if (activity.changeVoiceBean?.name == "原声") {
                activity.changeVoiceBean?.param?.let {
                    activity.playAliVoice(it, activity.recognizedText)
                }
            } else if (BaseApplication.isVip()) {
                activity.changeVoiceBean?.param?.let {
                    activity.playAliVoice(it, activity.recognizedText)
                }
            }
        }
    }

    /**
     * Lets code inside anonymous listeners pass the activity as a Context without a qualified
     * this.
     */
    val self = this@ChangeVoiceActivity
    /**
     * Concatenation of every payload result from the current take. startRecording clears it, and
     * onFinish shows a toast instead of playing while it is empty.
     */
    var recognizedText: String = ""
    /**
     * Lyric text in [mm:ss.xx] row format, built by appendLyricLine and read by updateLyricView.
     * startRecording clears it with setLength(0).
     */
    val textBuffer = StringBuilder()
    /**
     * Writes the text as lyric rows of at most 15 characters, each on its own line after a tag in
     * which all three fields are twoDigits(rowId). For example, 20 characters from row 0 give
     * "\n[00:00.00]" plus the first 15 characters, then "\n[01:01.01]" plus the last 5.
     */
    fun appendLyricLine(text: String, rowId: Int) {
        var rowId = rowId
        textBuffer.append("\n")
        val zeroMinute = twoDigits(rowId)
        val zeroSecond = twoDigits(rowId)
        val mils = twoDigits(rowId)
        textBuffer.append("[$zeroMinute:$zeroSecond.$mils]")
        // Longer text is split by recursion: the remainder starts on the next row number, and the
        // recursion stops once a remainder is 15 characters or fewer. A 40-character text
        // therefore fills rows 0, 1 and 2.
        if (text.length > 15) {
            val subText = text.substring(0, 15)
            textBuffer.append(subText)
            rowId++
            if (subText.length > 1) {
                appendLyricLine(text.substring(15), rowId)
            }
        } else {
            textBuffer.append(text)
        }
    }

    /**
     * Installs the recognizer callback on the NapiManager singleton before initInfo is called.
     * Results then flow into recognizedText, and the end of recognition leads to the lyric view
     * and playback.
     */
    fun startRecognition() {
        NapiManager.getInstance().callback = object : NapiListener {
                override fun onResult(text: String) {
                    AudioLog.debugWithTag(TAG, "showText text=$text")
                    // An empty result is logged and skipped, so it never reaches Gson.
                    if (TextUtils.isEmpty(text)) {
                        AudioLog.error(TAG, "asr text is empty")
                        return
                    }
                    val aliVoiceResult =
                        Gson().fromJson(text, AliVoiceResult::class.java)
                    AudioLog.info(TAG, "aliVoiceResult text=$aliVoiceResult")
                    // Partial results are appended rather than replaced, so a take that produces
                    // several results reads as one string.
                    recognizedText += aliVoiceResult.payload.result
                }

                override fun onFinish() {
                    // Marks the recorder service as no longer recording, even when nothing was
                    // recognized.
                    recorderService?.recording = false
                    if (TextUtils.isEmpty(recognizedText)) {
                        Toast.makeText(self, "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Row numbering restarts at 0 for every finished take. updateLyricView drops
                    // the leading newline that this call writes.
                    appendLyricLine(recognizedText, 0)
                    updateLyricView()
                    playVoice(this@ChangeVoiceActivity)
                }
            }
        NapiManager.getInstance().initInfo()
    }


    /**
     * Fills changeVoiceBean and softVoiceBean from JSON intent extras. When voicePackageData is
     * present, the other extras are not read, so both beans stay null and the activity is not
     * finished.
     */
    fun parseIntent() {
        val dataJson = intent.getStringExtra("voicePackageData")
        AudioLog.info(TAG, "parseIntent data : " + dataJson)
        if (!TextUtils.isEmpty(dataJson)) {
            val configData: HomeBean =
                CommonConfig.fromJson(dataJson!!, HomeBean::class.java)
        } else {
            val changeJson = intent.getStringExtra("changeVoiceData")
            if (!TextUtils.isEmpty(changeJson)) {
                changeVoiceBean = Gson().fromJson(changeJson, AliVoiceBean::class.java)
                AudioLog.info(TAG, "parseIntent changeData : $changeVoiceBean")
            }
            val softJson = intent.getStringExtra("voiceSoftData")
            if (!TextUtils.isEmpty(softJson)) {
                softVoiceBean = Gson().fromJson(softJson, AliVoiceBean::class.java)
                AudioLog.info(TAG, "parseIntent softData : $softVoiceBean")
            } else {
                finish()
            }
        }
    }

    /**
     * Chosen voice: its fmodId, name, param and icon drive playVoice and the header views.
     */
    var changeVoiceBean: AliVoiceBean? = null
    /**
     * Its name is used only in the title text.
     */
    var softVoiceBean: AliVoiceBean? = null

    /**
     * Created on the first synthesised playback and reused afterwards.
     */
    var player: TtsEngine? = null


    /**
     * Shows the loading overlay with its animated GIF for the given time. Negative times count as
     * 0, and 0 hides the overlay at once. onCreate passes 7000, so the countdown task first runs
     * one second later. Calls made after the activity starts finishing are ignored.
     */
    fun showLoading(millis: Long) {
        if (isFinishing || isDestroyed) {
            return
        }
        // A LongRef is a mutable holder, so the posted task works on the same counter object
        // rather than a copy.
        val remaining = Ref.LongRef()
        remaining.element = if (millis > 0) millis else 0
        setLoadingGif(true)
        findViewCached(R.id.loading_change_voice).visibility = View.VISIBLE
        if (remaining.element > 0) {
            Handler(Looper.getMainLooper()).postDelayed(
                LoadingCountdownTask(
                    remaining,
                    this@ChangeVoiceActivity
                ), 1000
            )
        } else {
            setLoadingGif(false)
            findViewCached(R.id.loading_change_voice).visibility =
                View.GONE
        }
    }


    /**
     * Plays either the recording or synthesised speech. The literal "yuansheng" style selects the
     * recording. Any other style is handed to TtsEngine together with the text. A throttled double
     * click returns before either path.
     */
    fun playAliVoice(voiceStyle: String, text: String) {
        if (ClickThrottle.isDoubleClick()) {
            return
        }
        // The player is released only when a recording file exists. Playback is attempted in both
        // cases, with the path from pcmToWav.
        if (voiceStyle == "yuansheng") {
            AudioLog.info(TAG, "zhz:播放原声")
            if (NapiManager.getInstance().recordFile != null) {
                if (AudioPlayer.instance != null) {
                    AudioPlayer.instance.release()
                }
            }
            // The take is raw PCM, which the player cannot read: it plays a WAV copy of it.
            AudioPlayer.instance.play(FileUtils.pcmToWav(NapiManager.getInstance().recordFile?.absolutePath,
                FileUtils.createFile(self, 1).absolutePath, false))
        } else {
            Log.d("zhz", "play ali text!!!!!!")
            // One engine is kept for the life of the activity. Calling cancel before startTts
            // stops the previous utterance, so fast style changes do not overlap.
            if (player == null) {
                player = TtsEngine(self)
            }
            player!!.cancel()
            player!!.startTts(voiceStyle, text)
        }

    }

    /**
     * Handler on the main looper, created in onCreate. onDestroy clears its pending messages and
     * sets it to null.
     */
    var mainHandler: Handler? = null
    /**
     * Swaps the loading image view between the animated GIF and a still frame. true loads the GIF
     * with fitCenter and caches its source data on disk.
     */
    fun setLoadingGif(show: Boolean) {
        if (show) {
            Glide.with(this).asGif().load(R.drawable.loading_gif)
                .apply(RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(findViewCached(R.id.change_voice_anim) as ImageView)
        } else {
            Glide.with(this).load(R.drawable.change_step_anim_six)
                .into(findViewCached(R.id.change_voice_anim) as ImageView)
        }

    }

    /**
     * Spins the indicator of one step. When the animation ends, that step is marked done and the
     * next step's loading indicator appears. Step 1 starts step 2 and step 2 starts step 3, while
     * step 3 ends the chain.
     */
    fun animateStep(step: Int) {
        var start = 0
        val end = 360
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 1 * 1000L // 设置持续时间为1秒
        // One repeat means two one-second runs, so each step takes about 2 s and the whole chain
        // about 6 s, within the 7 s loading time.
        animator.repeatCount = 1 // 设置重复次数为1

        // StepSpinListener receives every animated value from 0 to 360 along with the step number.
        animator.addUpdateListener(StepSpinListener(step, this@ChangeVoiceActivity))

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                AudioLog.debugWithTag(TAG, "onAnimationStart")
            }

            // Android's Animator also calls onAnimationEnd after a cancel, so a cancelled step
            // still advances the chain.
            override fun onAnimationEnd(animation: Animator?) {
                AudioLog.debugWithTag(TAG, "onAnimationEnd")
                when (step) {
                    1 -> {
                        (findViewCached(R.id.step_one_loading) as ImageView).visibility =
                            View.GONE
                        (findViewCached(R.id.step_one_bg) as ImageView).background =
                            self.getDrawable(R.drawable.change_step_bg_get)
                        (findViewCached(R.id.step_one) as ImageView).setImageResource(R.drawable.change_step_1)

                        (findViewCached(R.id.step_two_loading) as ImageView).visibility =
                            View.VISIBLE
                        (findViewCached(R.id.step_two_line) as ImageView).setImageResource(R.drawable.change_step_line)
                        (findViewCached(R.id.step_one_word) as TextView).setTextColor(
                            ContextCompat.getColor(
                                self,
                                R.color.white
                            )
                        )
                        // Recursion starts a new animator for step 2. Each step owns its own
                        // animator.
                        animateStep(2)
                    }

                    2 -> {
                        (findViewCached(R.id.step_two_loading) as ImageView).visibility =
                            View.GONE
                        (findViewCached(R.id.step_two_bg) as ImageView).background =
                            self.getDrawable(R.drawable.change_step_bg_get)
                        (findViewCached(R.id.step_two) as ImageView).setImageResource(R.drawable.change_step_2)
                        (findViewCached(R.id.step_two_word) as TextView).setTextColor(
                            ContextCompat.getColor(
                                self,
                                R.color.white
                            )
                        )
                        (findViewCached(R.id.step_three_line) as ImageView).setImageResource(R.drawable.change_step_line)
                        (findViewCached(R.id.step_three_loading) as ImageView).visibility =
                            View.VISIBLE
                        animateStep(3)
                    }

                    // The last step only restyles its own views and starts no further animation.
                    3 -> {
                        (findViewCached(R.id.step_three_loading) as ImageView).visibility =
                            View.GONE
                        (findViewCached(R.id.step_three_bg) as ImageView).background =
                            self.getDrawable(R.drawable.change_step_bg_get)
                        (findViewCached(R.id.step_three) as ImageView).setImageResource(R.drawable.change_step_3)
                        (findViewCached(R.id.step_three_word) as TextView).setTextColor(
                            ContextCompat.getColor(
                                self,
                                R.color.white
                            )
                        )
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                AudioLog.debugWithTag(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                AudioLog.debugWithTag(TAG, "onAnimationRepeat")
            }
        })

        animator.start()
    }

    /**
     * Created per take in startRecording and cancelled on stop, cancel and destroy. It is never
     * set back to null.
     */
    var timer: Timer? = null

    /**
     * Reset to 0 at each startRecording.
     */
    var elapsedTime: Long = 0
    var timerTask: TimerTask? = null
    /**
     * Posts Start/StopRecognitionTask onto processThread so recognition control runs off the main
     * thread.
     */
    var processHandler: Handler? = null
    var processThread: HandlerThread? = null
    var delayHandler: Handler? = null
    var recorderConnection: ServiceConnection? = null
    var recorderService: AudioRecorderService? = null
    var recorderIntent: Intent? = null

    /**
     * All setup past the asset copy depends on CommonUtils.copyAssetsData succeeding. When it
     * fails, only a log line is written: no listeners, animation, loading overlay or service
     * exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_voice)
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            init()
        }
        parseIntent()
        // The record view listener is cleared here and attached again only after the rest of the
        // setup, so a press cannot reach startRecording partway through.
        if (CommonUtils.copyAssetsData(self)) {
            AudioLog.debugWithTag(TAG, "copy assets data done")
            (findViewCached(R.id.voice_change_record) as RecordAudioView).setRecordAudioListener(null)
            // start process thread
            processThread = HandlerThread("process_thread")
            // A HandlerThread has a Looper only after start(), so start must come before the
            // Handler is built from it.
            processThread!!.start()
            processHandler = Handler(processThread!!.looper)
            // onCreate runs on the main thread, so myLooper() is the main looper here.
            mainHandler = Handler(Looper.myLooper()!!)
            animateStep(1)
            // Loading overlay for 7000 ms, alongside the roughly 6 s step animation.
            showLoading(7 * 1000)
            (findViewCached(R.id.change_voice_cancel) as TextView).setOnClickListener(CancelClickListener(this))
            (findViewCached(R.id.change_voice_share) as TextView).setOnClickListener(ShareClickListener(this))
            (findViewCached(R.id.iv_back) as ImageView).setOnClickListener(BackClickListener(this))
            (findViewCached(R.id.change_voice_title) as TextView).text =
                softVoiceBean?.name + "正在变声"
            (findViewCached(R.id.change_voice_content) as TextView).text = changeVoiceBean?.name
            (findViewCached(R.id.change_voice_head) as ImageView).setImageDrawable(
                changeVoiceBean?.icon?.let {
                    resources.getDrawable(
                        it
                    )
                }
            )
            (findViewCached(R.id.change_voice_switch) as Switch).setOnCheckedChangeListener(
                RecordSwitchListener(this)
            )
            (findViewCached(R.id.voice_change_record) as RecordAudioView).setRecordAudioListener(
                this
            )
            // bind service
            recorderIntent = Intent(this, AudioRecorderService::class.java)
            // The service is both started and bound. onDestroy undoes both, unbinding first and
            // then calling stopService.
            startService(recorderIntent)
            recorderConnection = RecorderConnection(this)
            bindService(recorderIntent, recorderConnection!!, BIND_AUTO_CREATE)
        } else {
            // Without the copied assets, the screen stays without record or click handling.
            AudioLog.debugWithTag(TAG, "copy assets failed")
        }
    }

    /**
     * Posts OpenWechatTask 500 ms later whether or not the app opens. It then launches the
     * hard-coded package's launcher activity in a new task, or shows a toast when that package is
     * not found.
     */
    fun openWechat() {
        Handler(Looper.getMainLooper()).postDelayed(OpenWechatTask(this), 500)
        val packageName = "com.tencent.mm"
        // packageName is a non-empty constant, so only the lookup below decides the result.
        val installed = if (TextUtils.equals("", packageName)) {
            false
        } else {
            try {
                // The lookup result is unused: a lookup that succeeds counts as installed, and
                // NameNotFoundException counts as not installed.
                packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (installed) {
            val intent = Intent(Intent.ACTION_MAIN)
            val componentName = ComponentName(
                packageName, "com.tencent.mm.ui.LauncherUI"
            )
            intent.component = componentName
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on this
            // activity's back stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            Toast.makeText(this, "请检查微信是否安装，如已安装，请将微信更新到最新版本", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Zero-pads values below 10: 7 gives "07", and 12 gives "12" unchanged.
     */
    fun twoDigits(time: Int): String {
        return if (time < 10) {
            "0$time"
        } else {
            "$time"
        }
    }

    /**
     * Tears down what onCreate and startRecording created. Each item is guarded, since any of them
     * may never have been set.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorderService?.recording = false
        // Nothing was bound when the asset copy failed in onCreate.
        recorderConnection?.let { unbindService(it) }
        recorderIntent?.let { stopService(it) }
        timer?.cancel()
        // quitSafely lets messages that are already due run, while removeCallbacksAndMessages
        // drops the rest still queued on the handler.
        processThread?.quitSafely()
        processHandler?.removeCallbacksAndMessages(null)
        processHandler = null
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        delayHandler?.removeCallbacksAndMessages(null)
        delayHandler = null
    }

    /**
     * Loads textBuffer into the LyricViewX view. When there is lyric text, the lyric view replaces
     * the wave view. When there is none, the lyric view is hidden and the wave view keeps its
     * state.
     */
    fun updateLyricView() {
        findViewCached(R.id.recyclerview_package).visibility = View.VISIBLE
        AudioLog.debugWithTag(TAG, "contentArray " + textBuffer.toString())
        // textBuffer always begins with "\n" from appendLyricLine, so its first line is blank and
        // trimIndent removes it.
        val lyricText = textBuffer.toString()

        // drop blank first/last lines and the common leading whitespace
        val lyric = lyricText.trimIndent()

        if (TextUtils.isEmpty(lyric)) {
            findViewCached(R.id.recyclerview_package).visibility =
                View.GONE
        } else {
            findViewCached(R.id.horvoiceview).visibility =
                View.GONE
        }
        (findViewCached(R.id.recyclerview_package) as LyricViewX).loadLyric(lyric, "")
        (findViewCached(R.id.recyclerview_package) as LyricViewX).setOnPlayClickListener(
            object : OnPlayClickListener {
                // A tap on the lyric view moves it to the tapped row's time. Returning true
                // reports the click as handled.
                override fun onPlayClick(time: Long): Boolean {
                    (findViewCached(R.id.recyclerview_package) as LyricViewX).updateTime(time)
                    return true
                }
            })
    }


    /**
     * Always true: recording is never refused at this level.
     */
    override fun isRecordingEnabled(): Boolean {
        return true
    }

    /**
     * Returns null once NapiManager.init succeeds and recording has started. Returns "" when init
     * fails, after asking for storage and microphone permissions; RecordPermissionCallback
     * receives the answer.
     */
    override fun startRecording(): String? {
        if (NapiManager.getInstance().init(this)) {
            startRecognition()
            (findViewCached(R.id.horvoiceview) as LineWaveVoiceView).visibility = View.VISIBLE
            VoiceChangeFragment.isRecording = true
            (findViewCached(R.id.horvoiceview) as LineWaveVoiceView).startRecord()
            // The timer fires TickTask at once and then every timerInterval ms, starting from an
            // elapsed count of 0.
            elapsedTime = 0
            AudioLog.debugWithTag(TAG, "initTimer " + elapsedTime)
            timer = Timer()
            timerTask = TickTask(this)
            timer?.schedule(timerTask, 0, timerInterval.toLong())
            // Cleared after startRecognition has installed the callback, before
            // StartRecognitionTask is posted, so the new take starts from empty text.
            recognizedText = ""
            textBuffer.setLength(0)
            // StartRecognitionTask runs on processThread, not on the UI thread.
            processHandler?.post(StartRecognitionTask.INSTANCE)
            return null
        } else {
            // The request is made from API 23 (M) on, where runtime permissions apply; below it,
            // this branch does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionBuilder = PermissionBuilder(this)
                permissionBuilder.addPermissions(*Permissions.StoragePermissions.STORAGE)
                permissionBuilder.addPermissions("android.permission.RECORD_AUDIO")
                permissionBuilder.addPermissions("android.permission.READ_EXTERNAL_STORAGE")
                permissionBuilder.addPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                permissionBuilder.request(RecordPermissionCallback(this))
            }
            return ""
        }
    }

    override fun onRecordStart() {
    }

    /**
     * Shared teardown for cancel and stop: clears the recording flag, stops the timer and the wave
     * view, and calls NapiManager.cancel. Always returns false.
     */
    override fun cancelRecording(): Boolean {
        VoiceChangeFragment.isRecording = false
        AudioLog.debugWithTag(TAG, "onRecordCancel")
        // StopRecognitionTask is posted only when a recording timer was started.
        if (timer != null) {
            // timer is never reset to null, so after the first take every later cancel also posts
            // StopRecognitionTask.
            timer!!.cancel()
            processHandler?.post(StopRecognitionTask.INSTANCE)
        }
        (findViewCached(R.id.horvoiceview) as LineWaveVoiceView).stopRecord()
        NapiManager.getInstance().cancel()
        return false
    }

    /**
     * Cancels the timer, then runs the full cancelRecording teardown. The recognizer's onFinish,
     * not this method, leads to the lyric view and playback.
     */
    override fun stopRecording(): Boolean {
        AudioLog.debugWithTag(TAG, "onRecordStop")
        // A second Timer.cancel call has no further effect, so the repeat cancel in cancelRecording
        // changes nothing. No timer exists when the press was refused for lack of permission.
        timer?.cancel()
        cancelRecording()
        return false
    }

    override fun onRecordEnd() {
    }


    /**
     * Caches lookups by view id for findViewCached. Only views that were found are stored.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns a view by id, calling findViewById only on the first request for that id. An id
     * missing from the layout makes the !! below throw NullPointerException.
     */
    public fun findViewCached(id: Int): View {
        var cachedView: View? = viewCache[id]

        if (cachedView == null) {
            cachedView = findViewById(id)

            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }

        return cachedView!!
    }

}
