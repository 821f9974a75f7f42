/*
 * Hands each file path that a DownloadHolder download reports straight to the service for
 * playback.
 */
package app.service.audio

import app.audio.DownloadHolder
import com.oblafen.change.voice.service.PlayAudioService

class PlayAudioListener(private val service: PlayAudioService) : DownloadHolder.DownloadCallback {
  override fun onFilePath(filePath: String) {
    service.playAudio(filePath)
  }
}
