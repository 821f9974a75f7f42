/*
 * Back-button handler for UserServiceActivity: finishing it returns to whatever screen lies below
 * it in the task.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.UserServiceActivity;

public final class UserServiceBackListener implements View.OnClickListener {
    public final UserServiceActivity activity;

    public UserServiceBackListener(UserServiceActivity userserviceactivity) {
        activity = userserviceactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
