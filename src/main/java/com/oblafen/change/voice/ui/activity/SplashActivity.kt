/*
 * Decides at launch whether to move straight on or first ask the user to accept the terms. When
 * MMKV already holds AGREEMENT_KEY, SplashNavigator runs on the main looper after 3000 ms.
 * Otherwise a dialog shows the tips text with its two bracketed document titles turned into spans.
 * Its refuse and agree buttons get listeners that hold both the dialog and this activity.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import app.ui.callback.SplashAgreeListener
import app.ui.callback.SplashNavigator
import app.ui.callback.SplashRejectListener
import app.ui.callback.UserPrivateSpan
import app.ui.callback.UserServiceSpan
import app.ui.wave.dialog.InstructionDialog
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.tencent.mmkv.MMKV

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.oblafen.change.voice.R.layout.activity_splash)
        ImmersionBar.with(this).statusBarColor(com.oblafen.change.voice.R.color.txt_page)
            .navigationBarColor(com.oblafen.change.voice.R.color.white)
            .init()

        val mmkv = MMKV.defaultMMKV()
        //用户是否同意协议
        if (mmkv.containsKey("AGREEMENT_KEY")) {
            //尝试进入主页面
            Handler(Looper.getMainLooper()).postDelayed(SplashNavigator(this), 3000)
        } else {
            val view = LayoutInflater.from(this).inflate(com.oblafen.change.voice.R.layout.dialog_agree_user, null)
            val dialog = InstructionDialog(this, view)
            // Neither outside touches nor the back key close the dialog, which leaves the two
            // buttons as its only exits.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            val tvContent = view.findViewById<TextView>(com.oblafen.change.voice.R.id.tv_content)
            val content = getString(com.oblafen.change.voice.R.string.tips)

            val builder = SpannableStringBuilder()
            builder.append(content)

            // indexOf finds the first occurrence of each title in the tips string.
            val userAgreementIndex: Int = content.indexOf("《用户协议》")
            val privacyPolicyIndex: Int = content.indexOf("《隐私政策》")

            val userAgreementSpan = UserServiceSpan(this)
            // Each title is 6 characters including its 《 》 brackets, so the span covers exactly
            // that title; for example, a title at index 10 spans 10 to 16.
            builder.setSpan(userAgreementSpan, userAgreementIndex, userAgreementIndex + 6, 0)

            val privacyPolicySpan = UserPrivateSpan(this)
            builder.setSpan(privacyPolicySpan, privacyPolicyIndex, privacyPolicyIndex + 6, 0)

            val tvRefuse = view.findViewById<TextView>(R.id.tv_refuse)
            tvRefuse.setOnClickListener(SplashRejectListener(dialog, this))

            // LinkMovementMethod passes taps in the text on to clickable spans; without it the
            // spans would show but not respond.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.setText(builder, TextView.BufferType.SPANNABLE)
            val tvAgree = view.findViewById<TextView>(R.id.tv_agree)
            tvAgree.setOnClickListener(SplashAgreeListener(dialog, this))
            dialog.setContentView(view)
            dialog.show()
        }
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
