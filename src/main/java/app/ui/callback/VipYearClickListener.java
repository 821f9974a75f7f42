/*
 * Click handler that passes plan number 2 to VipActivity.selectPlan; the month button passes 1.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.VipActivity;

public final class VipYearClickListener implements View.OnClickListener {
    public final VipActivity activity;

    public VipYearClickListener(VipActivity vipactivity) {
        activity = vipactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectPlan(2);
    }

}
