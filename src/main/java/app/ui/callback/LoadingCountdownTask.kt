package app.ui.callback

import android.os.Handler
import android.os.Looper
import android.view.View
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity
import kotlin.jvm.internal.Ref

/**
 * ChangeVoiceActivity's loading countdown, one run a second: it takes a second off remaining and runs again
 * while time is left; then the loading GIF gives way to the still image and the loading view hides.
 */
class LoadingCountdownTask(
    private val remaining: Ref.LongRef,
    private val activity: ChangeVoiceActivity
) : Runnable {
    override fun run() {
        // The screen may have closed while the countdown ran.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        remaining.element -= 1000
        if (remaining.element > 0) {
            Handler(Looper.getMainLooper()).postDelayed(this, 1000)
        } else {
            activity.setLoadingGif(false)
            activity.findViewCached(R.id.loading_change_voice).visibility = View.GONE
        }
    }
}
