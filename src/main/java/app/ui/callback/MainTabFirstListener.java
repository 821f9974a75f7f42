/*
 * Selects the first tab, index 0, of the main activity when clicked; sibling listeners pass 1 and
 * 2 for the other tabs.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.MainActivity;

public final class MainTabFirstListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public MainTabFirstListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        mainActivity.selectTab(0);
    }
}
