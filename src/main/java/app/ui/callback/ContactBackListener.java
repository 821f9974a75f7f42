/*
 * Back-button handler for ContactActivity: finishing it returns to whatever screen lies below it
 * in the task.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ContactActivity;

public final class ContactBackListener implements View.OnClickListener {
    public final ContactActivity activity;

    public ContactBackListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
