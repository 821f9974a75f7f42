/*
 * Shows a web page in a full-screen WebView with a back button whose listener holds this activity.
 * The view and chrome clients are set first, then scripting, zoom, viewport and DOM storage
 * settings. All of this happens before loadUrl, so the first load already uses them.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import app.ui.callback.ServiceWebChromeClient
import app.ui.callback.ServiceWebViewClient
import app.ui.callback.UserServiceBackListener
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity

class UserServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_service)
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        findViewById<ImageView>(R.id.user_service_back_iv).setOnClickListener(UserServiceBackListener(this))
        // The settings object belongs to the same WebView that the later findViewById calls return
        // and that loads the page.
        val setting: WebSettings = findViewById<WebView>(R.id.user_service_web).getSettings()
        findViewById<WebView>(R.id.user_service_web).setWebViewClient(ServiceWebViewClient())
        findViewById<WebView>(R.id.user_service_web).setWebChromeClient(ServiceWebChromeClient(this))
        setting.setSupportZoom(true) //是否可以缩放，默认true
        setting.javaScriptCanOpenWindowsAutomatically = true; //支持通过JS打开新窗口
        setting.javaScriptEnabled = true //是否使用js，默认是false
        setting.setSupportZoom(true) //是否可以缩放，默认true
        setting.builtInZoomControls = true //是否显示缩放按钮，默认false
        // Together with loadWithOverviewMode, the page uses its wide viewport width and opens
        // zoomed out to fit the screen.
        setting.useWideViewPort = true //设置此属性，可任意比例缩放，默认false
        setting.loadWithOverviewMode = true //设置适应屏
        setting.domStorageEnabled = true //开启本地DOM存储


        findViewById<WebView>(R.id.user_service_web).loadUrl("https://site.example/archives/82")
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
