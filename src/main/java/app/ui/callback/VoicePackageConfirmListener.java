/*
 * Confirms the instruction notice for one package entry: if the checkbox is ticked, the
 * show-instruction flag key is stored as true in the activity's MMKV, then the dialog closes and
 * the app at position is launched.
 */
package app.ui.callback;

import android.view.View;
import android.widget.CheckBox;

import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;
import com.tencent.mmkv.MMKV;
import app.ui.wave.dialog.InstructionDialog;

public final class VoicePackageConfirmListener implements View.OnClickListener {

    /**
     * The checkbox is read at click time, not when the listener is built.
     */
    public final CheckBox checkBox;

    public final VoicePackageDetailActivity packageActivity;

    public final InstructionDialog dialog;

    /**
     * Index captured at construction and passed unchanged to launchApp.
     */
    public final int position;

    public VoicePackageConfirmListener(CheckBox checkBox, VoicePackageDetailActivity voicePackageDetailActivity, InstructionDialog instructionDialog, int position) {
        this.checkBox = checkBox;
        this.packageActivity = voicePackageDetailActivity;
        this.dialog = instructionDialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Remember the choice so the notice is not shown again
        if (checkBox.isChecked()) {
            MMKV mmkv = packageActivity.getMmkv();
            if (mmkv != null) {
                // Skipped when getMmkv returns null; the dismiss and launch below still happen, so
                // the notice may show again next time.
                mmkv.encode(packageActivity.getShowInstructionFlagKey(), true);
            }
        }
        dialog.dismiss();
        packageActivity.launchApp(position);
    }
}
