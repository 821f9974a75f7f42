/*
 * Closes the logoff activity on click by calling finish on it; it has no other effect and keeps no
 * state.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.LogoffActivity;

public final class LogoffExitListener implements View.OnClickListener {

    public final LogoffActivity logoffActivity;

    public LogoffExitListener(LogoffActivity logoffActivity) {
        this.logoffActivity = logoffActivity;
    }

    @Override
    public final void onClick(View view) {
        logoffActivity.finish();
    }
}
