/*
 * Click handler that runs listener.allRight while the dialog is still showing, then dismisses the
 * dialog; the clicked view is ignored.
 */
package app.ui.wave.dialog;

import android.app.Dialog;
import android.view.View;

public final class AllRightClickListener implements View.OnClickListener {
    public final DialogClickListener listener;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        listener.allRight();
        dialog.dismiss();
    }

    public AllRightClickListener(DialogClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
