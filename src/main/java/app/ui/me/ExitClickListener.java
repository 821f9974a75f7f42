/*
 * Calls the fragment's toggleFloatWindow when the floating window's quit button is clicked.
 */
package app.ui.me;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ExitClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleFloatWindow();
    }
}
