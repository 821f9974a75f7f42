/*
 * Click handler that passes plan number 1 to VipActivity.selectPlan; the year button passes 2.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.VipActivity;

public final class VipMonthClickListener implements View.OnClickListener {
    public final VipActivity activity;

    public VipMonthClickListener(VipActivity vipactivity) {
        activity = vipactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectPlan(1);
    }

}
