/*
 * Lazily created singleton that streams 16 kHz mono 16-bit PCM from inputStream into one
 * AudioTrack. PlaybackTask, run on the single-thread executor, copies the stream in 2560-byte
 * chunks while bytes are available. It then calls release, which stops the track and closes the
 * stream. inputStream must be set before a task runs.
 */
package app.audio.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.DataInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TtsPlayer {

    public static volatile TtsPlayer instance;
    public DataInputStream inputStream;

    public static TtsPlayer getInstance() {
        if (null == instance) {
            synchronized (TtsPlayer.class) {
                if (null == instance)
                    instance = new TtsPlayer();
            }
        }
        return instance;
    }
    // 停止播放并释放
    public void release() {
        try {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioTrack audioTrack;
    public TtsPlayer() {
        // 2560 bytes hold 1280 samples, or 80 ms of audio at 16000 samples per second.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                2560,
                AudioTrack.MODE_STREAM);
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public class PlaybackTask implements Runnable {
        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                byte[] buffer = new byte[2560];
                while (inputStream.available() > 0) {
                    int readCount = inputStream.read(buffer);
                    // A read of 0, or one equal to any of these AudioTrack constants, is skipped,
                    // and available() decides whether to go on.
                    if (readCount == AudioTrack.ERROR_INVALID_OPERATION ||
                            readCount == AudioTrack.ERROR_BAD_VALUE || readCount == 0 || readCount == AudioTrack.ERROR) {
                        continue;
                    }
                    // play is called before each write, so a track stopped by an earlier release
                    // starts again with the first chunk.
                    audioTrack.play();
                    audioTrack.write(buffer, 0, readCount);
                }
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
