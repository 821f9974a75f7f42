package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import app.ui.callback.ContactBackListener
import app.ui.callback.ContactOaidClickListener
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import kotlinx.android.synthetic.main.act_contact.*

class ContactActivity : BaseActivity() {

    // As a public @JvmField, counter is a plain field that the click listeners, which are given
    // this activity, can reach directly.
    @JvmField
    var counter = 0

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_contact)

        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        user_back_iv.setOnClickListener(ContactBackListener(this))
        user_version_number_tv.text =
            "当前版本：${packageManager.getPackageInfo(packageName, 0).versionName}"
        contact_copyright.setOnClickListener(ContactOaidClickListener(this))
    }
}
