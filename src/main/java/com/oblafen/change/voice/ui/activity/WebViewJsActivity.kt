/*
 * Hosts a WebView that opens one fixed H5 page and lets that page call back into native code
 * through an object registered as "jsUtil". Navigation to the same scheme and host stays inside
 * the WebView, and any other URL is handed to the system as an ACTION_VIEW intent. After each
 * same-host page finishes loading, the page's getCid function is called with the stored user's cid
 * from MMKV. onCreate installs the clients, settings and bridge before calling loadUrl, so the
 * first load already has them.
 */
package com.oblafen.change.voice.ui.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.core.widget.ContentLoadingProgressBar

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.UserBean
import app.audio.AudioLog
import com.tencent.mmkv.MMKV

class WebViewJsActivity : BaseActivity() {

    companion object {
        const val INITIAL_VALUE = 0
        private const val PAGE_URL = "https://h5.app.example/#/user-prize"
    }

    /**
     * Compares only scheme and host with PAGE_URL, ignoring case, so a URL on that host with
     * another path or fragment still matches; a null url returns false.
     */
    private fun isPageHost(url: String?): Boolean {
        if (url == null) return false
        val target = Uri.parse(url)
        val page = Uri.parse(PAGE_URL)
        return target.scheme.equals(page.scheme, ignoreCase = true) &&
                target.host.equals(page.host, ignoreCase = true)
    }

    /**
     * Page JavaScript calls this through the "jsUtil" bridge, and WebView runs bridge methods on
     * its own thread rather than the UI thread.
     */
    @JavascriptInterface
    fun jumpActivesVipPage() {
        val i = Intent(this@WebViewJsActivity, ActivesActivity::class.java)
        startActivity(i)
    }

    @JavascriptInterface
    fun jumpCouponPage() {
        val i = Intent(this@WebViewJsActivity, VoucherActivity::class.java)
        // If a VoucherActivity is already in the task, the activities above it are closed instead
        // of stacking on top.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(i)
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_js)
        // Sets a transparent status bar with dark icons; init() applies the settings.
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        findViewById<ImageView>(R.id.web_js_back_iv).setOnClickListener { finish() }
        findViewById<WebView>(R.id.webview).let {
            it.webViewClient = object : WebViewClient() {
                // Every branch returns true, so the WebView never follows a link by itself.
                // Same-host URLs are reloaded explicitly, and others open in an external app. If
                // no app can handle the URL, the failure is only logged and the current page
                // stays.
                override fun shouldOverrideUrlLoading(
                    view: WebView, url: String
                ): Boolean {
                    if (isPageHost(url)) {
                        view.loadUrl(url)
                    } else {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            AudioLog.debugWithTag("shouldOverrideUrlLoading", "no handler")
                        }
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    AudioLog.debugWithTag("onPageFinished", "enter")
                    super.onPageFinished(view, url)
                    // The cid call is made only for same-host pages, once for every such page that
                    // finishes, including pages reached through shouldOverrideUrlLoading.
                    if (!isPageHost(url)) return
                    // Hand the stored user's cid to the page; fall back to an empty bean when none is saved
                    findViewById<WebView>(R.id.webview).loadUrl(
                        "javascript:getCid('" +
                                (if (!MMKV.defaultMMKV().containsKey("USER_INFO_KEY")) UserBean()
                                else Gson().fromJson(
                                    MMKV.defaultMMKV().decodeString("USER_INFO_KEY"),
                                    UserBean::class.java
                                )).cid + "')"
                    )
                }
            }
        }
        findViewById<WebView>(R.id.webview).let { it ->
            it.webChromeClient = object : WebChromeClient() {
                // newProgress runs from 0 to 100, and the bar hides once it reaches max; nothing
                // here makes the bar visible again for later loads.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    findViewById<ContentLoadingProgressBar>(R.id.web_js_pb).progress = newProgress
                    if (newProgress >= findViewById<ContentLoadingProgressBar>(R.id.web_js_pb).max) {
                        findViewById<ContentLoadingProgressBar>(R.id.web_js_pb).visibility = View.INVISIBLE
                    }
                }
            }
        }

        val settings: WebSettings = findViewById<WebView>(R.id.webview).settings
        // The "jsUtil" bridge and the injected getCid call both need JavaScript to be enabled.
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.useWideViewPort = true //将图片调整到适合webview大小
        settings.setLoadWithOverviewMode(true) // 缩放至屏幕大小
        // Every load fetches the page from the network instead of the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // 添加js监听 这样html就能调用客户端
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "jsUtil")

        // 加载页面
        findViewById<WebView>(R.id.webview).loadUrl(PAGE_URL)
    }
}
