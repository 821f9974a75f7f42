package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity;

/**
 * ChangeVoiceActivity's share: hands over to WeChat, where the changed voice is to be sent.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final ChangeVoiceActivity activity;

    public ShareClickListener(ChangeVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openWechat();
    }
}
