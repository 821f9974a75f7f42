package app.ui.callback;

import app.audio.AudioLog;
import app.audio.asr.NapiManager;

/**
 * Starts the recognition dialog; ChangeVoiceActivity posts it to its process thread when recording starts.
 */
public final class ProcessTask implements Runnable {
    public static final ProcessTask INSTANCE = new ProcessTask();

    @Override
    public final void run() {
        AudioLog.debugWithTag("ChangeVoiceActivity", "start done with " + NapiManager.getInstance().startDialog());
    }
}
