/*
 * Shows the received OAID on the contact screen and makes its label respond to long presses; a
 * null oaid prints as "oaid:null" through string concatenation.
 */
package app.ui.callback;

import android.widget.TextView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.ContactActivity;

public final class OaidDisplayRunnable implements Runnable {
    public final ContactActivity activity;
    public final String oaid;

    public OaidDisplayRunnable(ContactActivity activity, String oaid) {
        this.activity = activity;
        this.oaid = oaid;
    }

    @Override
    public final void run() {
        ((TextView)activity.findCachedView(R.id.user_version_oaid_tv)).setText("oaid:" + oaid);
        // Each run sets a new CopyVersionClickListener, replacing any one set earlier on the
        // label.
        activity.findCachedView(R.id.user_version_oaid_tv).setOnLongClickListener(new CopyVersionClickListener(activity));
    }

}
