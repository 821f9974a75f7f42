/*
 * Takes the recorder service out of its RecorderBinder when the binding connects and stores it in
 * the fragment's recorderService. A disconnect leaves that field as it was.
 */
package app.ui.me

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.oblafen.change.voice.service.AudioRecorderService

class RecorderServiceConnection(private val fragment: VoiceSearchFragment) : ServiceConnection {
    override fun onServiceConnected(
        componentName: ComponentName?,
        binder: IBinder?
    ) {
        // Any binder other than RecorderBinder makes this cast throw ClassCastException.
        val service: AudioRecorderService =
            (binder as AudioRecorderService.RecorderBinder).service
        fragment.recorderService = service
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
    }
}
