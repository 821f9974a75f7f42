/*
 * Calls the fragment's toggleFloatWindow on click, the same action ExitClickListener takes for the
 * window's quit button.
 */
package app.ui.me;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public PresenterClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleFloatWindow();
    }
}
