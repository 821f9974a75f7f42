package kotlinx.android.synthetic.main.act_ad

import android.app.Activity
import android.widget.Button
import android.widget.VideoView
import com.oblafen.change.voice.R

// The views of layout act_ad, as the kotlin-android-extensions plugin exposed them.
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
val Activity.btn_begin: Button get() = findViewById(R.id.btn_begin)
