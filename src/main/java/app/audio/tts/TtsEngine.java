package app.audio.tts;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.NativeNui;
import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class TtsEngine {

    public NativeNui nativeNui;
    public Context context;
    public String workspace;

    // 音频播放
    public TtsAudioPlayer player;

    /** The WAV file of the last startTts, in the voice folder; TtsCallback writes it (PCM first, WAV at the end). */
    public File ttsFile;
    public File ttsPcm;
    public OutputStream ttsOutput;
    public boolean ttsInitialized;

    /**
     * Copies model assets into the work path from getModelPath. A failed copy is only logged, so
     * construction still succeeds.
     */
    public TtsEngine(Context context) {
        nativeNui = new NativeNui(Constants.ModeType.MODE_TTS);
        // TtsListener declares no methods, so an empty anonymous instance is enough.
        player = new TtsAudioPlayer(new TtsListener() {
        });
        this.context = context;
        workspace = CommonUtils.getModelPath(context);
        Log.i("AliUtils", "workpath = " + workspace);

        // 将模型资源从assets中拷贝到work路径
        boolean ret = CommonUtils.copyAssetsData(context);
        if (ret) {
            Log.i("AliUtils", "copy assets data done");
        } else {
            Log.i("AliUtils", "copy assets failed");
        }
    }

    /**
     * Speaks text with the voice fontName, as VoiceChangeFragment does on a voice tap: the first call sets up
     * synthesis (app key, token, device, workspace; 16 kHz), every call speaks the text in that voice.
     */
    public void startTts(String fontName, String text) {
        if (!ttsInitialized) {
            MainActivity.refreshToken();
            JSONObject json = new JSONObject();
            json.put("app_key", MainActivity.getAppKey());
            json.put("token", MainActivity.getToken());
            json.put("device_id", Settings.System.getString(context.getContentResolver(), "android_id"));
            json.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            json.put("workspace", workspace);
            json.put("mode_type", "2");
            if (nativeNui.tts_initialize(new TtsCallback(this), json.toJSONString(), Constants.LogLevel.LOG_LEVEL_VERBOSE, true) != 0) {
                Log.i("AliUtils", "create failed");
            }
            nativeNui.setparamTts("sample_rate", "16000");
            nativeNui.setparamTts("enable_subtitle", "1");
            ttsInitialized = true;
        }
        if (ttsOutput != null) {
            try {
                ttsOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ttsOutput = null;
        }
        ttsFile = FileUtils.getSaveFile(context);
        ttsPcm = new File(ttsFile.getPath() + ".pcm");
        nativeNui.setparamTts("font_name", fontName);
        nativeNui.startTts("1", "", text);
    }

    /** Stops the playback and the synthesis under way. */
    public void cancel() {
        player.release();
        nativeNui.cancelTts("");
    }
}
