/*
 * Tap handler on the contact screen that counts taps in the activity's counter and asks the Umeng
 * SDK for the OAID once enough have come.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ContactActivity;
import com.umeng.commonsdk.UMConfigure;

public final class ContactOaidClickListener implements View.OnClickListener {
    public final ContactActivity activity;

    public ContactOaidClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    @Override
    public final void onClick(View view) {
        // The OAID is only queried after enough taps
        int counter = activity.counter;
        // Starting from 0, five taps raise counter to 5 and the sixth tap queries; counter then
        // stays at 5, so every later tap queries again.
        if (counter >= 5) {
            UMConfigure.getOaid(activity, new ContactOaidListener(activity));
        } else {
            counter++;
            activity.counter = counter;
        }
    }

}
