/*
 * Moves the activity's shared video index forward each time a video ends and loads that URI into
 * the same VideoView. Because the index lives on the activity, this listener and the page see the
 * same position.
 */
package changer.voice.app.core.ui.listener;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.ActivesActivity;

/** When a guide video ends the next one plays, after the last the first again. */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ActivesActivity activity;

    public VideoCompletionListener(ActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The modulo wraps the index. With three URIs, index 2 becomes (2 + 1) % 3 = 0. An empty
        // URI list makes this throw ArithmeticException.
        activity.setVideoIndex((activity.getVideoIndex() + 1) % activity.getVideoUris().size());
        VideoView video = activity.findViewById(R.id.vv_video);
        video.setVideoURI(activity.getVideoUris().get(activity.getVideoIndex()));
        video.start();
    }
}
