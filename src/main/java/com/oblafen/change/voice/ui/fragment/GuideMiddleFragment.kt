/*
 * Supplies only the layout to BaseFragment; both lifecycle hooks are empty, so the page adds no
 * behaviour of its own.
 */
package com.oblafen.change.voice.ui.fragment

import android.content.Context
import app.ui.base.BaseFragment
import com.oblafen.change.voice.R

/** A plain page of GuideActivity. */
class GuideMiddleFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.manmeng_fragment_guide_middle

    override fun onContextReady(attachedContext: Context) {}

    override fun onViewReleased() {}
}
