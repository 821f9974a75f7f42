/*
 * Background loop that feeds a LineWaveVoiceView's level list while it records.
 */
package app.ui.wave;

import com.oblafen.change.voice.ui.view.LineWaveVoiceView;

import app.audio.AudioLog;
import app.audio.SingletonHolder;

/**
 * Runs off the UI thread, so redraws go through postInvalidate. Each pass adds one level, then
 * sleeps 100 ms, until waveView.isRecording turns false.
 */
public final class WaveRefreshTask implements Runnable {
    public final LineWaveVoiceView waveView;

    @Override
    public final void run() {
        while (waveView.isRecording) {
            // Holding the view's lock keeps this edit from interleaving with other code that locks
            // the same view.
            synchronized (waveView) {
                SingletonHolder.getInstance();
                AudioLog.info(LineWaveVoiceView.TAG, "refreshElement, maxAmp 0.0");
                float f = 0.0F;
                // f is fixed at 0, so the new level always equals baseLevel; with baseLevel 3,
                // every pass adds 3.
                int currVolumeLevel =
                        Math.round((waveView.maxLevel - 2) * f) + waveView.baseLevel;
                waveView.levelList.add(0, Integer.valueOf(currVolumeLevel));
                // Adding one and removing the last keeps levelList's length fixed.
                waveView.levelList.removeLast();
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            waveView.postInvalidate();
        }
    }

    public WaveRefreshTask(LineWaveVoiceView waveView) {
        this.waveView = waveView;
    }
}
