package app.ui.callback

import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity
import com.oblafen.change.voice.ui.view.LineWaveVoiceView
import com.oblafen.change.voice.ui.view.RecordAudioView
import java.util.TimerTask

/**
 * ChangeVoiceActivity's recording timer, run each second on the Timer's thread: the tick goes to the main
 * thread, where the label shows the seconds so far, and the recording ends at the limit.
 */
class TickTask(private val activity: ChangeVoiceActivity) : TimerTask() {
    override fun run() {
        activity.mainHandler?.post {
            if (activity.elapsedTime >= activity.recordLimitMs) {
                (activity.findViewCached(R.id.voice_change_record) as RecordAudioView).stopRecording()
            } else {
                (activity.findViewCached(R.id.horvoiceview) as LineWaveVoiceView).setText(" 计时  ${activity.elapsedTime / 1000}s ")
                activity.elapsedTime += activity.timerInterval
            }
        }
    }
}
