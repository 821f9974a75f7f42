package app.ui.me;

import app.audio.AudioLog;

/**
 * Stops the current NativeNui dialog and logs the returned code.
 */
public final class DialogCancelRunnable implements Runnable {
    public final VoiceChangeFragment fragment;

    public DialogCancelRunnable(VoiceChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AudioLog.info("VoiceChangeFragment", "cancel dialog " + fragment.nativeNui.stopDialog() + " end");
    }
}
