/*
 * Passed to bindService; once binding completes, the binder's service is stored on the activity,
 * where the switch listener and the record callback reach it.
 */
package app.ui.callback

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

/**
 * Hands the bound recorder service to ChangeVoiceActivity once binding completes.
 */
class RecorderConnection(private val activity: ChangeVoiceActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Any binder that is not a RecorderBinder makes this cast throw.
        activity.recorderService = (service as AudioRecorderService.RecorderBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
