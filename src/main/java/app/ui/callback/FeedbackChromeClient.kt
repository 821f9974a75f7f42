/*
 * WebChromeClient for FeedbackActivity's web view that answers a page's file-upload request with
 * an image picker. It stores the page's callback on the activity and opens a chooser whose result
 * returns to the activity under fileChooserRequestCode.
 */
package app.ui.callback

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.oblafen.change.voice.ui.activity.FeedbackActivity

// 处理网页内容变化时，进度的变化，以及处理文件上传webView的使用方法
class FeedbackChromeClient(private val feedbackActivity: FeedbackActivity) : WebChromeClient() {
    // 进度变化
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // 赋值
        feedbackActivity.filePathCallback = filePathCallback
        // 新建选取图像界面
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        feedbackActivity.startActivityForResult(
            Intent.createChooser(intent, "Image Chooser"),
            feedbackActivity.fileChooserRequestCode
        )
        // Returning true tells WebView the request is handled, so the activity must later invoke
        // the stored callback, or further upload requests will not fire.
        return true
    }
}
