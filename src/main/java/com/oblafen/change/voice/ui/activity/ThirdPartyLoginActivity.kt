/*
 * Shows a full-width login sheet pinned to the bottom of the screen. Its tip text carries two
 * tappable spans, one for the privacy agreement and one for the user agreement, placed by
 * searching the text for their titles. The close text finishes the activity.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import app.ui.callback.UserPrivacySpan
import app.ui.callback.LoginUserServiceSpan
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity

class ThirdPartyLoginActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_INT = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.manmeng_fragment_third_config)
        // 设置 Activity 窗口位于底部
        window.setGravity(Gravity.BOTTOM)
        // The window attributes are read, set to full width and content height, then written back
        // so the sheet spans the screen bottom.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params

        // 隐私条例信息
        val xieyi = getString(R.string.third_party_login_tips)
        val spannableString = SpannableStringBuilder()
        spannableString.append(xieyi)
        // 隐私条例
        val xieyiPrivacy = "《萌漫变声器隐私协议》"
        // indexOf returns -1 when a title is missing, and setSpan then throws on the negative
        // start, so the string resource must contain both titles exactly.
        val startPrivacy = xieyi.indexOf(xieyiPrivacy)
        // 用户条例
        val xieyiUser = "《萌漫变声器用户协议》"
        val startUser = xieyi.indexOf(xieyiUser)
        spannableString.setSpan(UserPrivacySpan(this), startPrivacy, startPrivacy + xieyiPrivacy.length, DEFAULT_INT)
        spannableString.setSpan(LoginUserServiceSpan(this), startUser, startUser + xieyiUser.length, DEFAULT_INT)
        findViewById<TextView>(R.id.tv_tip).apply {
            // LinkMovementMethod lets a TextView pass taps on to clickable spans.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannableString, TextView.BufferType.SPANNABLE)
        }

        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }
    }
}
