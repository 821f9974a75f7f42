/*
 * Keeps link navigation inside the same WebView by loading the URL itself and returning true.
 */
package app.ui.callback

import android.webkit.WebView
import android.webkit.WebViewClient

class PrivateWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // 使用WebView打开该URL
        view.loadUrl(url)
        return true
    }
}
