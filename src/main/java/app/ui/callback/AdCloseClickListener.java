/*
 * Closing the ad finishes AdActivity and opens NewVipActivity in its place.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.AdActivity;
import com.oblafen.change.voice.ui.activity.NewVipActivity;

public final class AdCloseClickListener implements View.OnClickListener {
    public final AdActivity activity;

    public AdCloseClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // finish only marks the activity to close, so startActivity still works after it, and the
        // ad screen is out of the back stack once the new screen is up.
        activity.finish();
        activity.startActivity(new Intent(activity, NewVipActivity.class));
    }

}
