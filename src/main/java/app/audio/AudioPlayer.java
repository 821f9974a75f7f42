/*
 * Shared player for one audio source at a time. play releases any earlier MediaPlayer, builds a
 * new one, prepares it asynchronously and starts it once prepared. Completion or a setup failure
 * releases it again, so mediaPlayer is null whenever nothing is loaded and isPlaying reads false.
 * initWakeLock is a separate step that needs BaseApplication.application set, and play and release
 * do not touch the wake lock.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.oblafen.change.voice.base.BaseApplication;

import java.io.IOException;
import java.util.Objects;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    public static AudioPlayer instance = new AudioPlayer();
    public MediaPlayer mediaPlayer; // voice player
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    public void initWakeLock() {
        powerManager = (PowerManager) Objects.requireNonNull(BaseApplication.application).getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SCREEN_ON");
        // Without reference counting, one release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        } else {
            return mediaPlayer.isPlaying();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void play(String uri) {
        // A clip still playing or preparing is released first; one player at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(uri);
            // prepareAsync returns at once; playback begins in onPrepared above, not here.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // Releasing on failure leaves mediaPlayer null, so the next play starts clean.
            release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioLog.debug("[PP][Manager][Audio] onCompletion");
        release();
    }
}
