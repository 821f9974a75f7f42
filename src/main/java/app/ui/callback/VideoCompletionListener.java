/*
 * Restarts the video view every time playback completes, so the VideoIndexActivity video plays in
 * a loop.
 */
package app.ui.callback;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.VideoIndexActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoIndexActivity activity;

    public VideoCompletionListener(VideoIndexActivity videoindexactivity) {
        activity = videoindexactivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        ((VideoView)activity.findCachedView(R.id.video_view)).start();
    }

}
