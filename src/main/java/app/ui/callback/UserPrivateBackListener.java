/*
 * Back-button handler for UserPrivateActivity: finishing it returns to whatever screen lies below
 * it in the task.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.UserPrivateActivity;

public final class UserPrivateBackListener implements View.OnClickListener {
    public final UserPrivateActivity activity;

    public UserPrivateBackListener(UserPrivateActivity userprivateactivity) {
        activity = userprivateactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
