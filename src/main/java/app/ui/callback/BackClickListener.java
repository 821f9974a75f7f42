/*
 * Holds the activity it was built for and, on any click of the view it is set on, calls finish on
 * that activity.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity;

/**
 * ChangeVoiceActivity's back arrow: closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final ChangeVoiceActivity activity;

    public BackClickListener(ChangeVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
