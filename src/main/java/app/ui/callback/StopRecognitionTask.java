package app.ui.callback;

import app.audio.AudioLog;
import app.audio.asr.NapiManager;

/**
 * Stops the recognition dialog; ChangeVoiceActivity posts it to its process thread when recording ends, after
 * the start it follows.
 */
public final class StopRecognitionTask implements Runnable {
    public static final StopRecognitionTask INSTANCE = new StopRecognitionTask();

    @Override
    public final void run() {
        AudioLog.debugWithTag("ChangeVoiceActivity", "cancel dialog " + NapiManager.getInstance().getNui().stopDialog() + " end");
    }
}
