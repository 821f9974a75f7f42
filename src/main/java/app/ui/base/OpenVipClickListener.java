/*
 * Click handler that opens VipActivity; the intent is built with target as its context, while base
 * is the activity that starts it.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.base.BaseActivity;
import com.oblafen.change.voice.ui.activity.VipActivity;

public final class OpenVipClickListener implements View.OnClickListener {
    public final Activity target;
    public final BaseActivity activity;

    public OpenVipClickListener(BaseActivity base, Activity target) {
        this.activity = base;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(target, VipActivity.class));
    }

}
