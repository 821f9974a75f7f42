/*
 * Closes the held dialog whenever the clicked view fires; VoiceDetailPopupListener wires it to the
 * popup's close button.
 */
package app.ui.callback;

import android.view.View;

import app.ui.wave.dialog.InstructionDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final InstructionDialog dialog;

    public DialogDismissListener(InstructionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
