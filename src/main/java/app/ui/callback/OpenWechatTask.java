package app.ui.callback;

import android.widget.Switch;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity;

/**
 * Runs shortly after ChangeVoiceActivity hands over to WeChat: turns the switch on, so the changed voice
 * plays when WeChat starts recording.
 */
public final class OpenWechatTask implements Runnable {
    public final ChangeVoiceActivity activity;

    public OpenWechatTask(ChangeVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isDestroyed()) {
            return;
        }
        ((Switch) activity.findViewCached(R.id.change_voice_switch)).setChecked(true);
    }
}
