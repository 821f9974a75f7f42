/*
 * Opens MainActivity from the new VIP screen on click, using an explicit intent with no flags or
 * extras; the VIP activity is not finished, so it stays in the back stack.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.ui.activity.NewVipActivity;

public final class NewVipHomeListener implements View.OnClickListener {

    public final NewVipActivity newVipActivity;

    public NewVipHomeListener(NewVipActivity newVipActivity) {
        this.newVipActivity = newVipActivity;
    }

    @Override
    public final void onClick(View view) {
        newVipActivity.startActivity(new Intent(newVipActivity, MainActivity.class));
    }
}
