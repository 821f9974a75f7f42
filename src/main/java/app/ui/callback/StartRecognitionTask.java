package app.ui.callback;

import app.audio.AudioLog;
import app.audio.asr.NapiManager;

/**
 * Starts the recognition dialog; ChangeVoiceActivity posts it to its process thread when recording starts.
 */
public final class StartRecognitionTask implements Runnable {
    public static final StartRecognitionTask INSTANCE = new StartRecognitionTask();

    @Override
    public final void run() {
        AudioLog.debugWithTag("ChangeVoiceActivity", "start done with " + NapiManager.getInstance().startDialog());
    }
}
