package app.audio.tts;

import android.content.Context;
import android.util.Log;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.NativeNui;

public class TtsEngine {

    public NativeNui nativeNui;
    public Context context;
    public String workspace;

    // 音频播放
    public TtsAudioPlayer player;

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
}
