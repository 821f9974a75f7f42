/*
 * Shows a modal login prompt when run. It inflates dialog_login into a Dialog that back and
 * outside touches cannot dismiss. Its two cards get CancelClickListener and AllRightClickListener,
 * which share one LoginRedirectCallback built from the converter and activity.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.ui.wave.dialog.AllRightClickListener
import app.ui.wave.dialog.CancelClickListener
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.net.LoginRedirectCallback
import com.oblafen.change.voice.network.net.ResponseConverter

class LoginDialogTask(
  private val converter: ResponseConverter<*>,
  private val activity: Activity,
) :
  Runnable {
  override fun run() {
    // Both buttons share this one instance, so either choice reports to the same converter and
    // activity.
    val listener = LoginRedirectCallback(converter, activity)
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null)

    val dialog = Dialog(activity, R.style.OptionAlertDialog)
    dialog.setCancelable(false) // 设置dialog不可以点击返回键取消
    dialog.setCanceledOnTouchOutside(false) // 设置dialog在触摸dialog外围的时候是否取消
    // WRAP_CONTENT sizes the dialog to the inflated layout rather than to the full window.
    dialog.setContentView(layout,
      LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))

    layout.findViewById<CardView>(R.id.card_cancel).setOnClickListener(
      CancelClickListener(
        listener, dialog
      )
    )

    val cardNoLogin: CardView = layout.findViewById(R.id.card_no_login)

    cardNoLogin.setOnClickListener(
      AllRightClickListener(
        listener, dialog
      )
    )
    dialog.show()
  }

}
