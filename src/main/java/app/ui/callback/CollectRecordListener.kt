/*
 * Recorder listener that, when recording finishes, stops the shared AudioPlayer, plays the given
 * file, and clears the recording flag on CollectActivity's recorder service.
 */
package app.ui.callback

import app.audio.AudioPlayer
import com.oblafen.change.voice.service.AudioRecorderService
import com.oblafen.change.voice.ui.activity.CollectActivity

class CollectRecordListener(
    private val fileName: String,
    private val collectActivity: CollectActivity
) : AudioRecorderService.RecordListener {
    override fun onFinish() {
        AudioPlayer.instance.release()
        if (AudioPlayer.instance.isPlaying) {
            AudioPlayer.instance.release()
        }
        // start play
        AudioPlayer.instance.play(fileName)
        collectActivity.recorderService?.recording = false
    }
}
