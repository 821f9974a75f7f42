package app.ui.callback

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.widget.ContentLoadingProgressBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.UserPrivateActivity

class PrivateWebChromeClient(private val activity: UserPrivateActivity) : WebChromeClient() {

  override fun onProgressChanged(view: WebView, newProgress: Int) {
    // 更新进度条的进度
    val progressBar = activity.findViewById<ContentLoadingProgressBar>(R.id.user_private_pb)
    // Progress runs from 0 to 100 per page load.
    progressBar.progress = newProgress
    // Once progress reaches max, the bar is hidden; INVISIBLE keeps its layout space. A later
    // load shows it again.
    if (newProgress >= progressBar.max) {
      // 让进度条隐藏
      progressBar.visibility = View.INVISIBLE
    } else {
      progressBar.visibility = View.VISIBLE
    }
  }

}
