/*
 * Closes the VIP screen on click by calling finish on the held activity; it keeps no state of its
 * own.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.VipActivity;

public final class VipCloseListener implements View.OnClickListener {

    public final VipActivity vipActivity;

    public VipCloseListener(VipActivity vipActivity) {
        this.vipActivity = vipActivity;
    }

    @Override
    public final void onClick(View view) {
        vipActivity.finish();
    }
}
