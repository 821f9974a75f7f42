/*
 * Finishes the logoff activity on click; LogoffSubmittedListener attaches it to the confirm button
 * once the submitted state is shown.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.LogoffActivity;

public final class LogoffCloseListener implements View.OnClickListener {

    public final LogoffActivity logoffActivity;

    public LogoffCloseListener(LogoffActivity logoffActivity) {
        this.logoffActivity = logoffActivity;
    }

    @Override
    public final void onClick(View view) {
        logoffActivity.finish();
    }
}
