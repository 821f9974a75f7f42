/*
 * Finds the two views through the activity on every tap instead of keeping them, so the toggle
 * always acts on the views the page currently shows.
 */
package changer.voice.app.core.ui.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.ActivesActivity;

/** A tap on the guide video pauses it (showing the play icon) or plays it on. */
public final class VideoClickListener implements View.OnClickListener {
    public final ActivesActivity activity;

    public VideoClickListener(ActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoView video = activity.findViewById(R.id.vv_video);
        ImageView play = activity.findViewById(R.id.iv_play);
        // The play icon shows the state the tap leaves behind. It is visible while the video is
        // paused and gone while it plays, so it never covers a running video.
        if (video.isPlaying()) {
            video.pause();
            play.setVisibility(View.VISIBLE);
        } else {
            video.start();
            play.setVisibility(View.GONE);
        }
    }
}
