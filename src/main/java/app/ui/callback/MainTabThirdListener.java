/*
 * Selects the third tab, index 2, of the main activity when clicked; sibling listeners pass 0 and
 * 1 for the others.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.MainActivity;

public final class MainTabThirdListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public MainTabThirdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        mainActivity.selectTab(2);
    }
}
