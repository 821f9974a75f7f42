/*
 * When a recording finishes, this releases the shared AudioPlayer and plays path again, then
 * clears the recording flag on the fragment's recorderService. The flag step is skipped if the
 * service is null.
 */
package app.ui.me

import app.audio.AudioPlayer
import com.oblafen.change.voice.service.AudioRecorderService

class RecorderStopListener(
    private val path: String,
    private val fragment: VoiceSearchFragment
) : AudioRecorderService.RecordListener {
    override fun onFinish() {
        AudioPlayer.instance.release()
        if (AudioPlayer.instance.isPlaying()) {
            AudioPlayer.instance.release()
        }
        AudioPlayer.instance.play(path)
        fragment.recorderService?.recording = false
    }
}
