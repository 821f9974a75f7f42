/*
 * Closes the held logoff activity when its view is clicked by calling finish on it; it does no
 * other work.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.LogoffActivity;

public final class LogoffDismissListener implements View.OnClickListener {

    public final LogoffActivity logoffActivity;

    public LogoffDismissListener(LogoffActivity logoffActivity) {
        this.logoffActivity = logoffActivity;
    }

    @Override
    public final void onClick(View view) {
        logoffActivity.finish();
    }
}
