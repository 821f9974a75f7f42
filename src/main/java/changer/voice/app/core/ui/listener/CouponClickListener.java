/*
 * Sends a tap on the coupon row to the voucher screen, started from the activity that this
 * listener holds.
 */
package changer.voice.app.core.ui.listener;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.ActivesActivity;
import com.oblafen.change.voice.ui.activity.VoucherActivity;

/** The activities page's coupon row: opens the user's vouchers. */
public final class CouponClickListener implements View.OnClickListener {
    public final ActivesActivity activity;

    public CouponClickListener(ActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is both the Intent's context and the caller of startActivity, so the
        // voucher screen opens on that activity's task.
        activity.startActivity(new Intent(activity, VoucherActivity.class));
    }
}
