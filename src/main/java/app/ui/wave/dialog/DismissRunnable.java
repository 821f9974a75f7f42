/*
 * Runnable that dismisses its dialog and then, when finishActivity is set, finishes the activity;
 * CountdownTask posts it two seconds after a successful payment.
 */
package app.ui.wave.dialog;

import android.app.Activity;
import android.app.Dialog;

public final class DismissRunnable implements Runnable {
    public final Dialog dialog;
    public final boolean finishActivity;
    public final Activity activity;

    @Override
    public final void run() {
        dialog.dismiss();
        if (finishActivity) {
            activity.finish();
        }
    }

    public DismissRunnable(Dialog dialog, boolean finishActivity, Activity activity) {
        this.dialog = dialog;
        this.finishActivity = finishActivity;
        this.activity = activity;
    }
}
