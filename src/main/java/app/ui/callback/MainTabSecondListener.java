/*
 * Selects the second tab, index 1, of the main activity when clicked; sibling listeners pass 0 and
 * 2 for the others.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.MainActivity;

public final class MainTabSecondListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public MainTabSecondListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        mainActivity.selectTab(1);
    }
}
