/*
 * Stores the bound playback service on MeFragment once binding completes; a disconnect leaves that
 * reference as it was.
 */
package app.ui.me

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.oblafen.change.voice.service.PlayAudioService

class PlayServiceConnection(private val playerFragment: MeFragment) : ServiceConnection {
  override fun onServiceDisconnected(componentName: ComponentName?) {
  }

  override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
    // The cast throws if the binder is null or of another type.
    val binder = iBinder as PlayAudioService.PlayerBinder
    playerFragment.playService = binder.getService()
  }
}
