/*
 * Shows a web page in a full-screen WebView with a back button. The back button, WebViewClient and
 * WebChromeClient come from helper classes, which are given this activity where they need it.
 * Every setting is applied before loadUrl, so the first load already uses them.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import app.ui.callback.PrivateWebChromeClient
import app.ui.callback.PrivateWebViewClient
import app.ui.callback.UserPrivateBackListener
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity

class UserPrivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_private)
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        findViewById<ImageView>(R.id.user_private_back_iv).setOnClickListener(UserPrivateBackListener(this))
        // Each findViewById returns the same WebView, so the settings taken here apply to the view
        // that loads the page.
        val setting: WebSettings = findViewById<WebView>(R.id.user_private_web).getSettings()
        findViewById<WebView>(R.id.user_private_web).setWebViewClient(PrivateWebViewClient())

        findViewById<WebView>(R.id.user_private_web).setWebChromeClient(PrivateWebChromeClient(this))
        setting.setSupportZoom(true) //是否可以缩放，默认true
        setting.javaScriptCanOpenWindowsAutomatically = true; //支持通过JS打开新窗口
        setting.javaScriptEnabled = true //是否使用js，默认是false
        setting.setSupportZoom(true) //是否可以缩放，默认true
        setting.builtInZoomControls = true //是否显示缩放按钮，默认false
        // Together with loadWithOverviewMode below, the page is laid out at its wide viewport
        // width and then zoomed out to fit the screen.
        setting.useWideViewPort = true //设置此属性，可任意比例缩放，默认false
        setting.loadWithOverviewMode = true //设置适应屏

        setting.domStorageEnabled = true //开启本地DOM存储

        findViewById<WebView>(R.id.user_private_web).loadUrl("https://site.example/archives/78")
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
