/*
 * Service connection that, once bound, stores the AudioRecorderService from its binder on
 * CollectActivity so other callbacks can reach recorderService; disconnecting leaves that
 * reference in place.
 */
package app.ui.callback

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.ui.activity.CollectActivity

class CollectServiceConnection(private val collectActivity: CollectActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        collectActivity.recorderService = (service as AudioRecorderService.RecorderBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
