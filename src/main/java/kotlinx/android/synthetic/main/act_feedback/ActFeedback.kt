package kotlinx.android.synthetic.main.act_feedback

import android.app.Activity
import android.webkit.WebView
import com.oblafen.change.voice.R

// The views of layout act_feedback, as the kotlin-android-extensions plugin exposed them.
val Activity.webview: WebView get() = findViewById(R.id.webview)
