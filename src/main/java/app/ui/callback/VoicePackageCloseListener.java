/*
 * Closes the voice package detail screen on click by calling finish on the held activity; no other
 * state is touched by this listener.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;

public final class VoicePackageCloseListener implements View.OnClickListener {

    public final VoicePackageDetailActivity packageActivity;

    public VoicePackageCloseListener(VoicePackageDetailActivity packageActivity) {
        this.packageActivity = packageActivity;
    }

    @Override
    public final void onClick(View view) {
        packageActivity.finish();
    }
}
