package app.ui.callback;

import app.audio.AudioLog;
import app.audio.asr.NapiManager;

/**
 * Stops the recognition dialog; ChangeVoiceActivity posts it to its process thread when recording ends, after
 * the start it follows.
 */
public final class ClearLyricTask implements Runnable {
    public static final ClearLyricTask INSTANCE = new ClearLyricTask();

    @Override
    public final void run() {
        AudioLog.debugWithTag("ChangeVoiceActivity", "cancel dialog " + NapiManager.getInstance().getNui().stopDialog() + " end");
    }
}
