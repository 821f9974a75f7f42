/*
 * On a click, stops each playback path in turn: the shared AudioPlayer, FmodSound when it reports
 * playing, the activity's player if present, then sets the switch off.
 */
package app.ui.callback

import android.view.View
import android.widget.Switch
import app.audio.AudioPlayer
import com.demon.fmodsound.FmodSound
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

/**
 * ChangeVoiceActivity's cancel: stops the changed voice playing and the watching for another app.
 */
class CancelClickListener(private val activity: ChangeVoiceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioPlayer.instance.release()
        // stopPlay is called only while FmodSound reports playing.
        if (FmodSound.isPlaying()) {
            FmodSound.stopPlay()
        }
        activity.player?.cancel()
        (activity.findViewCached(R.id.change_voice_switch) as Switch).isChecked = false
    }
}
