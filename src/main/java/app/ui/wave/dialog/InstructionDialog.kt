package app.ui.wave.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oblafen.change.voice.R

/**
 * A plain dialog showing the given view. dialogWidth, in dp, sizes the window when it is shown;
 * 0 leaves the width to the view.
 */
class InstructionDialog(context: Context, view: View) : Dialog(context, R.style.InstructionDialog) {
    var dialogWidth: Float = 0f

    init {
        setContentView(view)
    }

    override fun show() {
        super.show()
        if (dialogWidth > 0f) {
            val width = (dialogWidth * context.resources.displayMetrics.density).toInt()
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
