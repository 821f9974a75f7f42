/*
 * Runnable that dismisses its dialog; CountdownTask posts it two seconds after a failed countdown.
 */
package app.ui.wave.dialog;

import android.app.Dialog;

public final class DismissDialogTask implements Runnable {
    public final Dialog dialog;

    @Override
    public final void run() {
        dialog.dismiss();
    }

    public DismissDialogTask(Dialog dialog) {
        this.dialog = dialog;
    }
}
