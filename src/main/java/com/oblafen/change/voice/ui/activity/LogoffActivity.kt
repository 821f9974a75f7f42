/*
 * Shows the account logoff screen with a transparent status bar and dark status icons. It hands
 * the back icon, the cancel button and the confirm button each to its own listener object, which
 * receives this activity. It keeps no state of its own, so everything that happens after a tap
 * lives in those listeners.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import app.ui.callback.LogoffDismissListener
import app.ui.callback.LogoffExitListener
import app.ui.callback.LogoffSubmittedListener

/**
 * 注销账户
 */
class LogoffActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logoff)

        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        //页面退出
        findViewById<ImageView>(R.id.user_back_iv).setOnClickListener(LogoffExitListener(this))
        //取消注销
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(LogoffDismissListener(this))
        //确认注销
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(LogoffSubmittedListener(this))
    }

    companion object {
        const val defaultCode: Int = 0
    }

}
