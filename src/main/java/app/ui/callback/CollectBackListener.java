/*
 * Back-button handler for CollectActivity: finishing it returns to whatever screen lies below it
 * in the task.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.CollectActivity;

public final class CollectBackListener implements View.OnClickListener {
    public final CollectActivity activity;

    public CollectBackListener(CollectActivity collectactivity) {
        activity = collectactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
