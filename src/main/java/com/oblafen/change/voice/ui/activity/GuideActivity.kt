/*
 * Hosts a three-page onboarding pager. Three guide fragments go into a TabPagerAdapter on a
 * ViewPager2, and a page-change callback moves the IndicatorView, sized for 3 pages, to the
 * selected position. The companion also builds android.resource URIs, which CVipActivity uses to
 * play bundled guide videos.
 */
package com.oblafen.change.voice.ui.activity

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import app.ui.base.TabPagerAdapter
import com.oblafen.change.voice.ui.fragment.GuideEndFragment
import com.oblafen.change.voice.ui.fragment.GuideMiddleFragment
import com.oblafen.change.voice.ui.fragment.GuideStartFragment
import com.oblafen.change.voice.ui.view.IndicatorView

class GuideActivity : BaseActivity() {

    private var pagerAdapter: TabPagerAdapter? = null

    companion object {

        /**
         * 获取资源文件的URI
         *
         * @param resourceId 资源文件的ID
         * @return 返回资源文件的URI
         */
        fun getResourceUri(activity: Activity, resourceId: Int): Uri {
            // 获取资源文件的URI对象
            return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + activity.packageName +
                    "/" + resourceId
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.color_white).navigationBarColor(R.color.color_white).statusBarDarkFont(false).init()

        setContentView(R.layout.manmeng_activity_guide)

        // The count of 3 matches the three fragments added below; the two must change together.
        findViewById<IndicatorView>(R.id.circle_indicator).setTotalIndex(3)

        // 创建 ViewPager2 的 Adapter，并添加三个页面
        pagerAdapter = TabPagerAdapter(this)
        pagerAdapter?.apply {
            // 在Adapter中添加三个Fragment
            addFragment(GuideStartFragment())
            addFragment(GuideMiddleFragment())
            addFragment(GuideEndFragment())
        }
        // 将 Adapter 设置给 ViewPager2
        findViewById<ViewPager2>(R.id.guide_viewpager).apply {
            // 设置 Adapter
            adapter = pagerAdapter
            // 关闭 ViewPager 的过度滚动效果
            val recyclerView = getChildAt(0)
            // getChildAt(0) is the RecyclerView inside ViewPager2, so this turns off the
            // overscroll glow at the first and last page.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // 添加页面切换监听器
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // The position, 0 to 2 here, goes straight to the indicator.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // 更新指示器状态
                        this@GuideActivity.findViewById<IndicatorView>(R.id.circle_indicator).setCurrentIndex(position)
                    }
                },
            )
        }
    }
}
