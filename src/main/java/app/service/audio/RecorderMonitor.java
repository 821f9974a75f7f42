/*
 * Runnable for a background thread that polls the audio manager every 50 ms while its service
 * records. Each pass it reads the service's recording flag, monitor field and audio manager, so
 * the service steers it through that shared state rather than through calls. When any active
 * recording configuration shows up, it either calls the listener's onFinish or clears the
 * recording flag, depending on VoiceChangeFragment.isRecording.
 */
package app.service.audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import com.oblafen.change.voice.service.AudioRecorderService;
import com.oblafen.change.voice.service.AudioRecorderService.RecordListener;

import app.audio.AudioLog;
import app.ui.me.VoiceChangeFragment;

import java.util.List;
import java.util.Objects;

// Polls while recording whether another app holds the microphone
public final class RecorderMonitor implements Runnable
{
    public final AudioRecorderService service;
    public final RecordListener listener;

    public RecorderMonitor(AudioRecorderService service, RecordListener listener)
    {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // Both conditions are read again on every pass: clearing recording, or putting a different
        // monitor on the service, stops this one after its current sleep.
        while (service.recording && service.monitor == this)
        {
            AudioManager audioManager = service.audioManager;
            Integer activeCount = null;
            if (audioManager != null)
            {
                List<AudioRecordingConfiguration> list = audioManager.getActiveRecordingConfigurations();
                if (list != null)
                {
                    activeCount = list.size();
                }
            }
            // A missing audio manager or a null list leaves activeCount null, so this throws and
            // ends the monitor.
            Objects.requireNonNull(activeCount);
            if (activeCount.intValue() > 0)
            {
                AudioLog.debugWithTag(service.tag, "其他的录音app正在使用麦克风！！！");
                // This branch leaves service.recording untouched, so unless onFinish changes it,
                // the loop goes on and can call onFinish again on the next pass.
                if (!VoiceChangeFragment.isRecording)
                {
                    listener.onFinish();
                } else
                {
                    // Clearing the flag ends this loop at the next check.
                    service.recording = false;
                }
            }
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
                // An interrupt ends the monitor without touching the service's flags.
                return;
            }
        }
    }

}
