package app.ui.me;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblafen.change.voice.network.bean.AliVoiceResult;

import app.audio.AudioLog;

/**
 * Appends one recognition result, given as JSON text, to the fragment's accumulated
 * mFullText.
 */
public final class ShowTextRunnable implements Runnable {
    public final VoiceChangeFragment fragment;
    public final String text;

    public ShowTextRunnable(VoiceChangeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        AudioLog.info(fragment.TAG, "showText text=" + text);
        // Null or empty text is logged and skipped, leaving mFullText unchanged.
        if (TextUtils.isEmpty(text)) {
            AudioLog.warn(fragment.TAG, "asr text is empty");
            return;
        }
        AliVoiceResult result = new Gson().fromJson(text, AliVoiceResult.class);
        AudioLog.info(fragment.TAG, "aliVoiceResult text=" + result);
        // Results are appended with no separator between them.
        fragment.mFullText = fragment.mFullText + result.getPayload().getResult();
    }
}
