package app.ui.me;

import android.view.View;

/**
 * Toggles the home fragment's floating window. The clicked view is ignored.
 */
public final class PresenterClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public PresenterClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment this$0 = this.fragment;
        this$0.toggleFloatWindow();
    }
}
