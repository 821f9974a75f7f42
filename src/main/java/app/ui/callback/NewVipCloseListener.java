/*
 * Closes the new VIP screen on click by calling finish on the held activity; no other state is
 * touched here.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.NewVipActivity;

public final class NewVipCloseListener implements View.OnClickListener {

    public final NewVipActivity newVipActivity;

    public NewVipCloseListener(NewVipActivity newVipActivity) {
        this.newVipActivity = newVipActivity;
    }

    @Override
    public final void onClick(View view) {
        newVipActivity.finish();
    }
}
