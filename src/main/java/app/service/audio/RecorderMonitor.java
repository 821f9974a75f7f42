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

    public RecorderMonitor(AudioRecorderService audiorecorderservice, RecordListener recordlistener)
    {
        service = audiorecorderservice;
        listener = recordlistener;
    }

    @Override
    public final void run()
    {
        AudioRecorderService recorderService = service;
        RecordListener recordlistener = listener;

        while (recorderService.recording && recorderService.monitor == this)
        {
            AudioManager audiomanager = recorderService.audioManager;
            Integer integer = null;
            if (audiomanager != null)
            {
                List<AudioRecordingConfiguration> list = audiomanager.getActiveRecordingConfigurations();
                if (list != null)
                {
                    integer = list.size();
                }
            }
            // A missing audio manager or a null list leaves integer null, so this throws and ends
            // the monitor.
            Objects.requireNonNull(integer);
            if (integer.intValue() > 0)
            {
                AudioLog.debugWithTag(recorderService.tag, "其他的录音app正在使用麦克风！！！");
                // With the fragment not recording, the listener is told to finish; otherwise
                // clearing recording stops this loop at the next check.
                if (!VoiceChangeFragment.isRecording)
                {
                    recordlistener.onFinish();
                } else
                {
                    recorderService.recording = false;
                }
            }
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
                return;
            }
        }
    }

}
