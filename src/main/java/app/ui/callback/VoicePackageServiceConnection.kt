/*
 * Service connection that, once bound, stores the AudioRecorderService from its binder on
 * VoicePackageDetailActivity, where the record listener later reads it; disconnecting leaves the
 * stored reference unchanged.
 */
package app.ui.callback

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity

class VoicePackageServiceConnection(private val voicePackageActivity: VoicePackageDetailActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        voicePackageActivity.recorderService = (service as AudioRecorderService.RecorderBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
