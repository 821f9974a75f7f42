/*
 * Sets up the login screen: a transparent status bar with dark icons, click handlers for sending
 * the SMS code and for logging in, and an agreement line whose two bracketed titles become
 * tappable spans. While one of the three input fields has focus, a finger pressed down outside
 * that field hides the soft keyboard before the touch is passed on as usual. postDelayedTask
 * schedules one LoginCountdownTask a second later on the main thread, and only while the activity
 * is still alive.
 */
package com.oblafen.change.voice.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import app.ui.callback.LoginClickListener
import app.ui.callback.LoginCountdownTask
import app.ui.callback.SendSmsClickListener
import app.ui.callback.UserPrivacySpan
import app.ui.callback.LoginUserServiceSpan

class LoginActivity : BaseActivity() {
    companion object {
        const val defaultCode: Int = 0

        @JvmStatic
        fun start(context: Context) {
            // Launches the activity from the given Context with an explicit Intent and no extras.
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    @JvmField
    val countdownSeconds: Int = 59

    val tag = "LoginActivity"

    @JvmField
    var pendingCount = 0

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            val v = currentFocus  //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            //判断用户点击的是否是输入框以外的区域
            var shouldHideKeyboard = false
            // Only the three listed input fields are tested; with any other focused view, or none,
            // the flag stays false and the keyboard is left alone.
            if (v != null) {
                when (v.id) {
                    R.id.login_phone_et -> {
                        val l = intArrayOf(0, 0)
                        v.getLocationInWindow(l)
                        val left = l[0]
                        val top = l[1]
                        val bottom = top + v.height
                        val right = left + v.width
                        // The bounds come from getLocationInWindow and the comparisons are strict,
                        // so a touch exactly on the edge counts as outside. Example: a field at
                        // left 40 and width 600 spans x 40 to 640; a press at x 700 hides the
                        // keyboard, while one at x 300 does not.
                        shouldHideKeyboard = !(me.x > left && me.x < right
                                && me.y > top && me.y < bottom)
                    }
                    R.id.login_valid_et -> {
                        val l = intArrayOf(0, 0)
                        v.getLocationInWindow(l)
                        val left = l[0]
                        val top = l[1]
                        val bottom = top + v.height
                        val right = left + v.width
                        shouldHideKeyboard = !(me.x > left && me.x < right
                                && me.y > top && me.y < bottom)
                    }
                    R.id.login_psw_et -> {
                        val l = intArrayOf(0, 0)
                        v.getLocationInWindow(l)
                        val left = l[0]
                        val top = l[1]
                        val bottom = top + v.height
                        val right = left + v.width
                        shouldHideKeyboard = !(me.x > left && me.x < right
                                && me.y > top && me.y < bottom)
                    }
                    else -> {}
                }
            }
            if (shouldHideKeyboard) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // v cannot be null here, because the flag is only ever set inside the v != null
                // branch.
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)  //传入当前的View的windowToken也就是隐藏软键盘，达到隐藏输入法的效果
            }
            return super.dispatchTouchEvent(me)
        }
        // Every action other than ACTION_DOWN goes straight to the window's view hierarchy and, if
        // nothing consumes it, to onTouchEvent, which is the same path the base dispatch takes.
        return window.superDispatchTouchEvent(me) || onTouchEvent(me)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        val sendSmsCode = findViewById<TextView>(R.id.login_valid_tv)
        val loginBtn = findViewById<CardView>(R.id.login_cv)
        val agreeText = findViewById<TextView>(R.id.login_agree_tv)
        sendSmsCode.setOnClickListener(SendSmsClickListener(this))
        loginBtn.setOnClickListener(LoginClickListener(this))

        // The spans are placed by position. The first 《 sits at index 7, so the first span covers
        // 7 to 13, six characters including both brackets. The second 《 at 14 gives 14 to 20, the
        // end of the 20-character string. Changing the wording or the title lengths means
        // adjusting the +6.
        val text = "登录即代表同意《用户协议》和《隐私政策》"
        val sp = SpannableStringBuilder()
        sp.append(text)
        val userAgreementStart = text.indexOf('《')
        val privacyPolicyStart = text.lastIndexOf('《')
        sp.setSpan(LoginUserServiceSpan(this), userAgreementStart, userAgreementStart + 6, 0)
        sp.setSpan(UserPrivacySpan(this), privacyPolicyStart, privacyPolicyStart + 6, 0)
        // LinkMovementMethod lets taps on the text reach the spans set above; without it the
        // titles would render but not respond.
        agreeText.movementMethod = LinkMovementMethod.getInstance()
        agreeText.setText(sp, TextView.BufferType.SPANNABLE)
    }


    @SuppressLint("SetTextI18n", "RestrictedApi")
    fun postDelayedTask() {
        // The check keeps a new countdown step from being queued once the screen is closing or
        // gone; a step that was already posted still runs.
        if (!isDestroyed && !isFinishing) {
           Handler(Looper.getMainLooper()).postDelayed(LoginCountdownTask(this), 1000)
        }
    }



}
