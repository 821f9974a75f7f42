/*
 * Selects plan 3 on the VIP activity when clicked; the value is fixed, so every view wired here
 * picks that same plan.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.VipActivity;

public final class VipPlanClickListener implements View.OnClickListener {

    public final VipActivity vipActivity;

    public VipPlanClickListener(VipActivity vipActivity) {
        this.vipActivity = vipActivity;
    }

    @Override
    public final void onClick(View view) {
        vipActivity.selectPlan(3);
    }
}
