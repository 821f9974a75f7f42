/*
 * Keeps one shared recognition session. getInstance hands out a single NapiManager, and init
 * stores the application context and checks permissions. initInfo then configures the engine and
 * builds the recorder, and startDialog and cancel begin and end a take. The engine drives the rest
 * through the callback methods: audio-state changes open, pause or close the recorder and take
 * file, onNuiNeedAudioData pulls PCM and copies it to the file, and events forward results to
 * callback.
 */
package app.audio.asr

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.audio.AudioLog
import app.permission.PermissionHelper
import app.permission.Permissions
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.google.gson.Gson
import com.oblafen.change.voice.ui.activity.MainActivity
import com.oblafen.change.voice.util.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Recording and recognition for the voice-change screens of the other versions (VoiceChangeFragmentNew,
 * ChangeVoiceActivity), the work app.ui.me.VoiceChangeFragment does inline: once a dialog starts, the NUI engine
 * asks for the microphone's audio (16 kHz, mono, 16-bit), which is also written to the take, recordFile; when the
 * dialog stops it reports the recognised text and the end to callback, on the main thread.
 */
class NapiManager : INativeNuiCallback {

    companion object {
        private var instance: NapiManager? = null

        /**
         * Synchronized on the companion, so threads calling at once still get the one instance
         * whose engine, recorder and file state every caller shares.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): NapiManager {
            if (instance == null) {
                instance = NapiManager()
            }
            return instance!!
        }
    }

    val TAG = "NapiManager"
    val nui = NativeNui()
    var callback: NapiListener? = null
    /** The last take (PCM), made when the engine opens the recorder. */
    var recordFile: File? = null
    private var context: Context? = null
    private var audioRecord: AudioRecord? = null
    private var output: OutputStream? = null
    /**
     * Listener calls are posted through this handler, so they run on the main looper whatever
     * thread the engine calls back from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Keeps the context; true when recording and storage are allowed, false when they must be asked for first. */
    fun init(activity: Activity): Boolean {
        context = activity.applicationContext
        // Below Android 6 permissions are granted at install, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val permissions = arrayListOf(Manifest.permission.RECORD_AUDIO)
        permissions.addAll(Permissions.StoragePermissions.STORAGE)
        return PermissionHelper.isGrantedPermissions(activity, permissions)
    }

    /** Sets the engine up for real-time transcription, with the recorder it reads from. */
    fun initInfo() {
        // init must have run first; without a stored context this throws.
        val ctx = context!!
        val workspace = CommonUtils.getModelPath(ctx)
        val debugPath = ctx.externalCacheDir?.absolutePath + "/debug_" + System.currentTimeMillis()
        File(debugPath).mkdirs()
        // Kept across calls; only STATE_CLOSE releases and clears it, so the first initInfo after
        // a close builds a fresh recorder.
        if (audioRecord == null) {
            // At 16000 two-byte samples a second, 32000 bytes pass each second, so the 2560-byte
            // buffer holds 80 ms of audio.
            audioRecord = AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 640 * 4)
        }
        val params = LinkedHashMap<String, Any?>()
        // An exception while gathering these values is only logged; initialize still runs with the
        // keys set before it, and token is added only when one exists.
        try {
            MainActivity.refreshToken()
            params["app_key"] = MainActivity.appKey
            params["debug_path"] = debugPath
            params["device_id"] = Settings.System.getString(ctx.contentResolver, "android_id")
            MainActivity.token?.let { params["token"] = it }
            params["url"] = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
            params["workspace"] = workspace
        } catch (e: Exception) {
            AudioLog.debugWithTag(TAG, "genInitParams:$e")
        }
        // The initialize result is only logged; setParams runs whatever it returned.
        AudioLog.info(TAG, "result = " + nui.initialize(this, Gson().toJson(params), Constants.LogLevel.LOG_LEVEL_VERBOSE, true))
        val nlsConfig = LinkedHashMap<String, Any>()
        nlsConfig["enable_intermediate_result"] = false
        nlsConfig["enable_punctuation_prediction"] = true
        nlsConfig["max_sentence_silence"] = 800
        val dialogParams = LinkedHashMap<String, Any>()
        dialogParams["nls_config"] = nlsConfig
        dialogParams["service_type"] = 4
        nui.setParams(Gson().toJson(dialogParams))
    }

    fun startDialog(): Int = nui.startDialog(Constants.VadMode.TYPE_P2T, "{}")

    /** Ends the take; the engine then reports what it recognised. */
    fun cancel() {
        nui.stopDialog()
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                // Each open makes a new file, so recordFile names the latest take; its stream
                // opens later, on the first data request.
                recordFile = FileUtils.createFile(context!!, 0)
                audioRecord?.startRecording()
            }
            Constants.AudioState.STATE_PAUSE -> {
                // Pause closes the take's stream and stops the recorder but keeps it; close also
                // releases and drops it.
                closeOutput()
                audioRecord?.stop()
            }
            Constants.AudioState.STATE_CLOSE -> {
                closeOutput()
                audioRecord?.release()
                audioRecord = null
            }
            else -> {}
        }
    }

    /**
     * The engine pulls audio here; the return is the byte count read, or -1 when no initialised
     * recorder exists.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        val record = audioRecord
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            AudioLog.error(TAG, "audio recorder not init")
            return -1
        }
        // Opened lazily on the first request after an open or pause, onto recordFile, which must
        // already exist.
        if (output == null) {
            output = BufferedOutputStream(FileOutputStream(recordFile!!))
        }
        // A zero or negative result from read passes to the engine unchanged and nothing is
        // written.
        val read = record.read(buffer!!, 0, len)
        if (read > 0) {
            output!!.write(buffer, 0, read)
        }
        return read
    }

    override fun onNuiEventCallback(event: Constants.NuiEvent?, resultCode: Int, arg2: Int, kwsResult: KwsResult?, asrResult: AsrResult?) {
        AudioLog.info(TAG, "event=$event")
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT || event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT
            || event == Constants.NuiEvent.EVENT_SENTENCE_END) {
            val text = asrResult!!.asrResult
            mainHandler.post { callback?.onResult(text) }
        } else if (event == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            mainHandler.post { callback?.onFinish() }
        }
    }

    override fun onNuiAudioRMSChanged(vol: Float) {
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
    }

    /**
     * Close errors are only printed; output is cleared regardless, so the next audio request opens
     * a new stream.
     */
    private fun closeOutput() {
        try {
            output?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        output = null
    }
}
