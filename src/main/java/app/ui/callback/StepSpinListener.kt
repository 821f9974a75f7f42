/*
 * Maps the step to one of three spinner views and sets that view's rotation on every animation
 * frame.
 */
package app.ui.callback

import android.animation.ValueAnimator
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

/**
 * Turns the spinner of ChangeVoiceActivity's step (1 to 3) with the animator's 0..360 value.
 */
class StepSpinListener(
    private val step: Int,
    private val activity: ChangeVoiceActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any step other than 1 or 2, such as 0 or 4, turns the third spinner.
        val id = when (step) {
            1 -> R.id.step_one_loading
            2 -> R.id.step_two_loading
            else -> R.id.step_three_loading
        }
        // animatedValue must be an Int, so the animator has to be built with ofInt; a float
        // animator would throw here.
        activity.findViewCached(id).rotation = (animation.animatedValue as Int).toFloat()
    }
}
