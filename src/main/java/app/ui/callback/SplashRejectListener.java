/*
 * Declining the dialog closes it and then finishes the splash activity; unlike the agree path,
 * nothing is written to MMKV and no navigation is scheduled.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.SplashActivity;
import app.ui.wave.dialog.InstructionDialog;

public final class SplashRejectListener implements View.OnClickListener {

    public final InstructionDialog dialog;

    public final SplashActivity splashActivity;

    public SplashRejectListener(InstructionDialog instructionDialog, SplashActivity splashActivity) {
        this.dialog = instructionDialog;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        splashActivity.finish();
    }
}
