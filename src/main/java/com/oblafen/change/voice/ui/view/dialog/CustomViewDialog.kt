/*
 * Builds a fresh title-less Dialog from ctx each time the fragment asks for one. It puts the same
 * contentView in it, first detaching the view from any earlier parent so it can be added again.
 */
package com.oblafen.change.voice.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment that shows a given view, placed in the window by the given gravity.
 */
class CustomViewDialog(private val ctx: Context, private val contentView: View, private val gravity: Int) :
    DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(ctx)
        // This must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        dialog.setContentView(contentView)
        // A transparent window background lets the view's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(gravity)
        return dialog
    }
}
