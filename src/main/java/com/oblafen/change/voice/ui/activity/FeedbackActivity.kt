/*
 * Hosts a web feedback page in a WebView with JavaScript and DOM storage enabled.
 * FeedbackWebViewClient and FeedbackChromeClient each receive this activity. onActivityResult
 * answers a file-chooser result that carries fileChooserRequestCode: it passes the picked Uris to
 * filePathCallback and then clears the field, so each pending callback is answered once.
 */
package com.oblafen.change.voice.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import app.ui.callback.FeedbackChromeClient
import app.ui.callback.FeedbackWebViewClient
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import kotlinx.android.synthetic.main.act_feedback.*

class FeedbackActivity : BaseActivity() {

    var filePathCallback: ValueCallback<Array<Uri>>? = null
    val fileChooserRequestCode = 100

    // On RESULT_OK with data, clip items fill the array, and a data string then replaces them with
    // its single Uri. For example, three picked files and no data string give three Uris. In every
    // other case results stay null, which the WebView reads as a cancelled choice.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) return
            if (data != null && resultCode == RESULT_OK) {
                data.data
            }
            if (filePathCallback != null && requestCode == fileChooserRequestCode) {
                var results: Array<Uri>? = null
                // Check that the response is a good one
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        val dataString = data.dataString
                        val clipData = data.clipData
                        if (clipData != null) {
                            results = Array(clipData.itemCount) { i ->
                                clipData.getItemAt(i).uri
                            }
                        }
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                }
                filePathCallback!!.onReceiveValue(results)
                // Clearing the field stops a later result from answering a chooser request that is
                // already finished.
                filePathCallback = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feedback)

        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true

        val webViewClient = FeedbackWebViewClient(this)
        webview.settings.run {
            javaScriptEnabled = true

        }

        webview.setWebViewClient(webViewClient)
        webview.setWebChromeClient(FeedbackChromeClient(this))

        // Both clients are set before the load, so the first navigation and any upload request
        // already go through them.
        webview.loadUrl("https://support.qq.com/product/PRODUCT_ID")
    }
}
