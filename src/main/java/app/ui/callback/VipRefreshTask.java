/*
 * Asks the VIP activity to query order status once per run; it never reposts itself, so any repeat
 * depends on whoever posts it.
 */
package app.ui.callback;

import com.oblafen.change.voice.ui.activity.VipActivity;

public final class VipRefreshTask implements Runnable {

    public final VipActivity vipActivity;

    public VipRefreshTask(VipActivity vipActivity) {
        this.vipActivity = vipActivity;
    }

    @Override
    public final void run() {
        VipActivity vipActivity = this.vipActivity;
        vipActivity.queryOrderStatus();
    }
}
