/*
 * Records consent and moves on from the splash screen: on click the dialog closes, AGREEMENT_KEY
 * is stored as true in the default MMKV instance, and SplashNavigator is posted to the main
 * looper.
 */
package app.ui.callback;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oblafen.change.voice.ui.activity.SplashActivity;
import com.tencent.mmkv.MMKV;
import app.ui.wave.dialog.InstructionDialog;

public final class SplashAgreeListener implements View.OnClickListener {

    public final InstructionDialog dialog;

    public final SplashActivity splashActivity;

    public SplashAgreeListener(InstructionDialog instructionDialog, SplashActivity splashActivity) {
        this.dialog = instructionDialog;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        MMKV.defaultMMKV().encode("AGREEMENT_KEY", true);
        // The navigator runs 3000 ms later on the main thread, not at once.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigator(splashActivity), 3000L);
    }
}
