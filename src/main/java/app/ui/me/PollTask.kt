/*
 * Each timer run posts a fresh TimerRunnable to target.mainHandler, if set.
 */
package app.ui.me

import java.util.TimerTask

class PollTask(
    private val target: VoiceChangeFragment
) : TimerTask() {
    override fun run() {
        target.mainHandler?.post(TimerRunnable(target))
    }
}
