package changer.voice.app.core.ui.listener;

import android.view.View;

import com.oblafen.change.voice.ui.activity.ActivesActivity;

/** The activities page's back icon: goes back as the back key does. */
public final class BackClickListener implements View.OnClickListener {
    public final ActivesActivity activity;

    public BackClickListener(ActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
