/*
 * Receives the native TTS engine's callbacks for one TtsEngine and drives its playback and
 * recording. Each audio chunk goes onto the player's audioQueue and, when engine.ttsPcm is set,
 * into a PCM file. The start and resume events call player.play, and pause halts the AudioTrack.
 * The end event closes the PCM file and converts it into the WAV at engine.ttsFile.
 * TtsEngine.startTts sets ttsPcm and closes any open stream before starting, so each synthesis
 * writes its own file.
 */
package app.audio.tts;

import android.util.Log;

import com.alibaba.idst.nui.INativeTtsCallback;
import com.oblafen.change.voice.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class TtsCallback implements INativeTtsCallback {

    public final TtsEngine engine;

    public TtsCallback(TtsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onTtsDataCallback(String info, int infoLen, byte[] data) {
        if (info.length() > 0) {
            Log.i("AliUtils", "info: " + info);
        }
        if (data.length > 0) {
            engine.player.audioQueue.offer(data);
            // A synthesis started by startTts is also kept, as engine.ttsFile.
            if (engine.ttsPcm != null) {
                try {
                    // The stream opens on the first chunk of a synthesis and stays open across
                    // later chunks until the end event.
                    if (engine.ttsOutput == null) {
                        engine.ttsOutput = new FileOutputStream(engine.ttsPcm);
                    }
                    engine.ttsOutput.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Log.i("AliUtils", "write:" + data.length);
        }
    }

    @Override
    public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String taskId, int retCode) {
        Log.i("AliUtils", "tts event:" + ttsEvent + " task id " + taskId + " ret " + retCode);

        if (ttsEvent == TtsEvent.TTS_EVENT_START) {
            // 播放TTS
            engine.player.play();
            Log.i("AliUtils", "start play");

        } else if (ttsEvent == TtsEvent.TTS_EVENT_END) {
            Log.i("AliUtils", "play end");
            if (engine.ttsOutput != null) {
                try {
                    engine.ttsOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Clearing it lets the next synthesis open a fresh stream; a synthesis that
                // delivered no audio skips the WAV step.
                engine.ttsOutput = null;
                FileUtils.pcmToWav(engine.ttsPcm.getPath(), engine.ttsFile.getPath(), true);
            }

        } else if (ttsEvent == TtsEvent.TTS_EVENT_PAUSE) {
            TtsAudioPlayer player = engine.player;
            player.playState = TtsAudioPlayer.PlayState.pause;
            player.audioTrack.pause();
            Log.i("AliUtils", "play pause");

        } else if (ttsEvent == TtsEvent.TTS_EVENT_RESUME) {
            engine.player.play();

        }
    }

    @Override
    public void onTtsVolCallback(int vol) {
        Log.i("AliUtils", "tts vol " + vol);
    }
}
