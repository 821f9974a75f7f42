/*
 * Loads each requested URL in the same WebView instead of handing it to another app.
 */
package app.ui.callback

import android.webkit.WebView
import android.webkit.WebViewClient

class ServiceWebViewClient : WebViewClient() {
  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    // 使用WebView打开该URL
    view.loadUrl(url)
    return true
  }
}
