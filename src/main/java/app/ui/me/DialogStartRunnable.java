package app.ui.me;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.NativeNui;

import app.audio.AudioLog;

import org.json.JSONException;

/**
 * Starts a NativeNui dialog in push-to-talk VAD mode, with the params of an empty
 * JSONObject ("{}").
 */
public final class DialogStartRunnable implements Runnable {
    public final VoiceChangeFragment fragment;

    public DialogStartRunnable(VoiceChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NativeNui nativeNui = fragment.nativeNui;
        Constants.VadMode vadMode = Constants.VadMode.TYPE_P2T;
        String dialogParams;
        try {
            // toJSONString() does not declare JSONException; this guard keeps the catch legal.
            if (false) {
                throw (JSONException) null;
            }
            dialogParams = new JSONObject().toJSONString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the params fails, the dialog still starts, with empty params.
            dialogParams = "";
        }
        AudioLog.info("VoiceChangeFragment", "dialog params: " + dialogParams);
        // The start result code is only logged and is never checked.
        AudioLog.info("VoiceChangeFragment", "start done with " + nativeNui.startDialog(vadMode, dialogParams));
    }
}
