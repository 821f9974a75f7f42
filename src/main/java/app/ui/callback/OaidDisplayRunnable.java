package app.ui.callback;

import android.widget.TextView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.ContactActivity;

public final class OaidDisplayRunnable implements Runnable {
    public final ContactActivity activity;
    public final String oaid;

    public OaidDisplayRunnable(ContactActivity contactactivity, String s) {
        activity = contactactivity;
        oaid = s;
    }

    @Override
    public final void run() {
        ContactActivity contactactivity;
        String s;

        contactactivity = activity;
        s = oaid;
        ((TextView)contactactivity.findCachedView(R.id.user_version_oaid_tv)).setText("oaid:" + s);
        ((TextView)contactactivity.findCachedView(R.id.user_version_oaid_tv)).setOnLongClickListener(new CopyVersionClickListener(contactactivity));
    }

}
