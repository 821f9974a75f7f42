package changer.voice.app.core.ui.listener;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ActivesActivity;

/**
 * The activities page's open button: orders the selected price, as VIP page B's button does
 * (order_type 2, pay_type the price id, pay_method the page's pay type).
 */
public final class OpenVipClickListener implements View.OnClickListener {
    public final ActivesActivity activity;

    public OpenVipClickListener(ActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String json = "{\n"
                + "  \"action\": \"pay\",\n"
                + "  \"order_type\": 2,\n"
                + "  \"pay_type\": " + activity.getSelectedPrice().getId() + ",\n"
                + "  \"pay_method\": " + activity.getPayType() + "\n"
                + "}";
        if (activity.getPresenter() != null) {
            activity.getPresenter().cVipPayment(json, activity.getPayType());
        }
    }
}
