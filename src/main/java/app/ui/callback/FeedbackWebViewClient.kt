/*
 * WebViewClient for FeedbackActivity that keeps http and https links in the same WebView and hands
 * any other scheme to the system through an ACTION_VIEW intent.
 */
package app.ui.callback

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblafen.change.voice.ui.activity.FeedbackActivity

// 是否使用当前 WebView访问网页
class FeedbackWebViewClient(private val feedbackActivity: FeedbackActivity) : WebViewClient() {
    // 解决打开网页时不调用系统浏览器，而是在本WebView中显示
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        super.shouldOverrideUrlLoading(view, url)
        try {
            if (!url!!.startsWith("http:") && !url.startsWith("https:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                feedbackActivity.startActivity(intent)
            } else {
                view.loadUrl(url)
            }
        } catch (e: Exception) { // 防止crash掉（如遇不允许的网址等情况）
            // A null url or a scheme no app can open lands here; returning false lets WebView try
            // to load the url itself.
            return false
        }
        return true
    }
}
