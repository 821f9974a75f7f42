package app.ui.me;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.view.LineWaveVoiceView;
import com.oblafen.change.voice.ui.view.RecordAudioView;

import app.util.text.StringHelper;

/**
 * Recording timer step. Each run adds 1000 ms, so it expects one run per second.
 */
public final class TimerRunnable implements Runnable {
    public final VoiceChangeFragment fragment;

    public TimerRunnable(VoiceChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        long recordTime = fragment.currentDuration;
        fragment.currentDuration = recordTime + 1000;
        long newRecordTime = fragment.currentDuration;
        // Once MAX_DURATION is reached, recording stops and the label keeps its last value. For
        // example, a 60000 ms limit stops on the 60th run.
        if (newRecordTime >= fragment.MAX_DURATION) {
            ((RecordAudioView) fragment.findViewCached(R.id.voice_change_record)).stopRecording();
            return;
        }
        // The label shows whole seconds: 15000 ms becomes " 计时  15s ".
        String timerText = StringHelper.newBuilder(" 计时  ").append(newRecordTime / 1000).append("s ").toString();
        ((LineWaveVoiceView) fragment.findViewCached(R.id.horvoiceview)).setText(timerText);
    }
}
