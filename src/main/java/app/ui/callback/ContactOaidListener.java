/*
 * Receives the OAID from the Umeng SDK, logs it and passes it on for display on the contact
 * screen.
 */
package app.ui.callback;

import android.util.Log;

import com.oblafen.change.voice.ui.activity.ContactActivity;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class ContactOaidListener implements OnGetOaidListener {
    public final ContactActivity activity;

    public ContactOaidListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    @Override
    public final void onGetOaid(String oaid) {
        Log.d("onIdsValid", "onIdsValid: " + oaid);
        // runOnUiThread runs the display at once when already on the main thread and posts it
        // there otherwise, so the views are touched only on the main thread.
        activity.runOnUiThread(new OaidDisplayRunnable(activity, oaid));
    }

}
