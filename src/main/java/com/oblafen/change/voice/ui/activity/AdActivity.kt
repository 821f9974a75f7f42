/*
 * Shows a full-screen ad video. onCreate makes the status bar transparent with dark icons, streams
 * a fixed remote clip into video_view and starts it at once, and gives btn_begin an
 * AdCloseClickListener that receives this activity.
 */
package com.oblafen.change.voice.ui.activity

import android.net.Uri
import android.os.Bundle
import app.ui.callback.AdCloseClickListener
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import kotlinx.android.synthetic.main.act_ad.*

class AdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_ad)

        // ImmersionBar applies the chained settings only at init(), so init() comes last.
        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        val uri = Uri.parse("https://poss-videocloud.cns.com.cn/oss/2021/05/08/chinanews/MEIZI_YUNSHI/onair/25AFA3CA2F394DB38420CC0A44483E82.mp4")
        video_view.setVideoURI(uri)
        video_view.start()

        btn_begin.setOnClickListener(AdCloseClickListener(this))
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

}
