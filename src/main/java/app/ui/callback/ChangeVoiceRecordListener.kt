package app.ui.callback

import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

class ChangeVoiceRecordListener(private val activity: ChangeVoiceActivity) : AudioRecorderService.RecordListener {
    /**
     * Another app started recording: plays the changed voice into it, then stops watching.
     */
    override fun onFinish() {
        ChangeVoiceActivity.playVoice(activity)
        activity.recorderService?.recording = false
    }
}
