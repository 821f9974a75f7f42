package app.ui.callback;

import android.view.View;
import android.widget.CheckBox;

import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;
import com.tencent.mmkv.MMKV;
import app.ui.wave.dialog.InstructionDialog;

import kotlin.jvm.internal.Ref;

/**
 * Confirm handler for the notice dialog shown before applying the voice at position.
 */
public final class VoicePackageConfirmListener implements View.OnClickListener {

    /**
     * The checkbox is held in a Kotlin ObjectRef and read at click time, not when the listener is
     * built.
     */
    public final Ref.ObjectRef<CheckBox> checkBoxHolder;

    public final VoicePackageDetailActivity packageActivity;

    public final InstructionDialog dialog;

    public final int position;

    public VoicePackageConfirmListener(Ref.ObjectRef<CheckBox> checkBoxHolder, VoicePackageDetailActivity voicePackageDetailActivity, InstructionDialog instructionDialog, int position) {
        this.checkBoxHolder = checkBoxHolder;
        this.packageActivity = voicePackageDetailActivity;
        this.dialog = instructionDialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef<CheckBox> checkBoxHolder = this.checkBoxHolder;
        VoicePackageDetailActivity voicePackageDetailActivity = this.packageActivity;
        InstructionDialog instructionDialog = this.dialog;
        int position = this.position;
        // Remember the choice so the notice is not shown again
        if (((CheckBox) checkBoxHolder.element).isChecked()) {
            // When mmkv is null, the choice is not saved, but the dialog still closes and the
            // voice is still applied.
            MMKV mmkv = voicePackageDetailActivity.mmkv;
            if (mmkv != null) {
                mmkv.encode(voicePackageDetailActivity.noticeKey, true);
            }
        }
        instructionDialog.dismiss();
        voicePackageDetailActivity.applyVoice(position);
    }
}
