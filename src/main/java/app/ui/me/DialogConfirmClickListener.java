/*
 * Confirms an InstructionDialog. When the checkbox is ticked it stores true under the fragment's
 * flag key, then closes the dialog and opens the app at the given position.
 */
package app.ui.me;

import android.view.View;
import android.widget.CheckBox;

import app.ui.wave.dialog.InstructionDialog;

import com.tencent.mmkv.MMKV;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final CheckBox cbShow;
    public final VoiceSearchFragment fragment;
    public final InstructionDialog dialog;
    public final int position;

    public DialogConfirmClickListener(CheckBox cbShow, VoiceSearchFragment fragment, InstructionDialog dialog, int position) {
        this.cbShow = cbShow;
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The flag is written only when the box is ticked; an unticked box or a null kv leaves the
        // stored value unchanged.
        if (cbShow.isChecked()) {
            MMKV kv = fragment.getKv();
            if (kv != null) {
                kv.encode(fragment.getFlagKey(), true);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // openApp runs even when dialog is null, so confirming always opens the chosen app.
        fragment.openApp(position);
    }
}
