/*
 * Turns a span of splash-screen text into a link that opens UserPrivateActivity and is drawn in
 * the utils_link_text color.
 */
package app.ui.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.SplashActivity
import com.oblafen.change.voice.ui.activity.UserPrivateActivity

class UserPrivateSpan(private val activity: SplashActivity) : ClickableSpan() {
  override fun onClick(widget: View) {
    // 打开隐私协议页面
    activity.startActivity(
      Intent(activity, UserPrivateActivity::class.java)
    )
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Runs after super, which applies the default link color and underline, so this color replaces
    // the default while the underline stays.
    ds.color = ContextCompat.getColor(activity, R.color.utils_link_text)
  }

}
