package app.ui.me;

import app.audio.AudioLog;

/**
 * Stops the current NativeNui dialog and logs the returned code widened to long.
 */
public final class DialogCancelRunnable implements Runnable {
    public final VoiceChangeFragment fragment;

    public DialogCancelRunnable(VoiceChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VoiceChangeFragment this$0 = this.fragment;
        AudioLog.info("VoiceChangeFragment", "cancel dialog " + (long) this$0.nativeNui.stopDialog() + " end");
    }
}
