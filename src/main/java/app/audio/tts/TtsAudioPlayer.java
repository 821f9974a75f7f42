package app.audio.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Streams synthesised speech: TtsCallback queues PCM chunks (16 kHz mono 16-bit) on audioQueue,
 * and while playState is playing a single worker thread writes them to audioTrack in order.
 * release() stops playback and drops what is queued; play() can start again afterwards.
 */
public class TtsAudioPlayer {

    public enum PlayState {
        idle,
        playing,
        pause
    }

    public final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    public volatile PlayState playState = PlayState.idle;
    public AudioTrack audioTrack;
    public final TtsListener listener;

    /** One worker writes to the track; a new play() waits for the previous run to end. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Bumped by every play() and release(), so an older worker run stops. */
    private int generation;

    public TtsAudioPlayer(TtsListener listener) {
        this.listener = listener;
        int bufferSize = Math.max(2560, AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    // 开始播放（或暂停后继续播放）
    public synchronized void play() {
        if (playState == PlayState.playing) {
            return;
        }
        playState = PlayState.playing;
        audioTrack.play();
        final int run = ++generation;
        executor.execute(() -> writeQueued(run));
    }

    private void writeQueued(int run) {
        while (true) {
            byte[] data;
            // Taken under the lock of play() and release(), so an older run never takes the next
            // text's audio.
            synchronized (this) {
                if (playState != PlayState.playing || run != generation) {
                    return;
                }
                data = audioQueue.poll();
            }
            if (data != null) {
                audioTrack.write(data, 0, data.length);
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // 停止播放并清空待播放的数据
    public synchronized void release() {
        playState = PlayState.idle;
        generation++;
        audioQueue.clear();
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause();
            audioTrack.flush();
        }
    }
}
