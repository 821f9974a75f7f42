/*
 * Clickable text span that opens UserServiceActivity when tapped and draws its text in the
 * theme_nomial color without the default underline.
 */
package app.ui.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.oblafen.change.voice.R
import android.app.Activity
import com.oblafen.change.voice.ui.activity.UserServiceActivity

class LoginUserServiceSpan(private val loginActivity: Activity) : ClickableSpan() {
    override fun onClick(view: View) {
        loginActivity.startActivity(Intent(loginActivity, UserServiceActivity::class.java))
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call sets the link color and underline; the two lines below override both.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(loginActivity, R.color.theme_nomial) // 设置文本颜色
        ds.isUnderlineText = false // 去掉下划线
    }
}
