package misc.tools

import android.app.Activity
import android.media.MediaPlayer

object UiUtils {
    /** A short tip the user hears: plays the raw sound [rawRes] once on a player of its own, so what else is
     * playing goes on. Nothing is played when the sound cannot be opened. */
    @JvmStatic
    fun showTip(activity: Activity, rawRes: Int) {
        val player = MediaPlayer.create(activity, rawRes) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
