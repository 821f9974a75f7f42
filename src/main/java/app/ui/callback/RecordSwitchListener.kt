package app.ui.callback

import android.widget.CompoundButton
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

/**
 * ChangeVoiceActivity's switch: on, the recorder service watches for another app recording and then plays the
 * changed voice; off, it stops watching.
 */
class RecordSwitchListener(private val activity: ChangeVoiceActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            activity.recorderService?.startRecording(ChangeVoiceRecordListener(activity))
        } else {
            activity.recorderService?.recording = false
        }
    }
}
