/*
 * Plays a video that follows the activity lifecycle. Playback starts in onResume, which also runs
 * after onCreate on the first show, and pauses in onPause. VideoCompletionListener is given this
 * activity to react when playback ends.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.widget.VideoView
import app.ui.callback.VideoCompletionListener
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity

class VideoIndexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.oblafen.change.voice.R.layout.activity_video_index)
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        findViewById<VideoView>(R.id.video_view).requestFocus()
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener(VideoCompletionListener(this))
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback while the screen is hidden, and onResume starts it again.
        findViewById<VideoView>(R.id.video_view).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video_view).start()
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
