/*
 * Click handler that runs listener.cancel while the dialog is still showing, then dismisses the
 * dialog; the clicked view is ignored.
 */
package app.ui.wave.dialog;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final DialogClickListener listener;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        listener.cancel();
        dialog.dismiss();
    }

    public CancelClickListener(DialogClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
