/*
 * Takes the module list response for VoicePackageTabFragment and builds its tabs from it. Each
 * module becomes an IndexContentFragment page in a new pager adapter, receiving its module under
 * "bean". The ViewPager2 and TabLayout are then wired together with text colours, a selection
 * logger, titles and the search click. A failed request is only logged.
 */
package app.ui.me

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeModuleBean
import app.audio.AudioLog
import app.ui.base.TabPagerAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModuleListCallback(val fragment: VoicePackageTabFragment) : Callback<BaseResultData<List<HomeModuleBean>>> {
  override fun onFailure(call: Call<BaseResultData<List<HomeModuleBean>>>, t: Throwable) {
    AudioLog.error(fragment.logTag, "fail")
  }

  override fun onResponse(call: Call<BaseResultData<List<HomeModuleBean>>>,
                          response: Response<BaseResultData<List<HomeModuleBean>>>) {
    AudioLog.debugWithTag(fragment.logTag, response.body()?.data.toString())
    var list = response.body()?.data
    // A fresh adapter is made on every response; it is null when the fragment has no activity, and
    // then no pages are added.
    fragment.adapter = fragment.activity?.let { TabPagerAdapter(it) }
    // Clearing first keeps a repeated response from duplicating modules; null data leaves the list
    // empty.
    fragment.modules.clear()
    list?.let { fragment.modules.addAll(it) }
    for (item in fragment.modules) {
      val bundle = Bundle()
      bundle.putParcelable("bean", item)
      // The "bean" key is the one IndexContentFragment reads its module id from.
      fragment.adapter?.addFragment(IndexContentFragment().apply { arguments = bundle })
    }

    (fragment.findCachedView(R.id.voice_package_viewpager) as ViewPager2).adapter = fragment.adapter
    // ViewPager2 rejects a limit below 1
    if (fragment.modules.isNotEmpty()) {
      (fragment.findCachedView(R.id.voice_package_viewpager) as ViewPager2).offscreenPageLimit = fragment.modules.size
    }

    (fragment.findCachedView(R.id.voice_package_tab) as TabLayout).tabMode = TabLayout.MODE_SCROLLABLE
    // Both nested lets read the same activity, so the colours are resolved only while it is
    // attached.
    fragment.activity?.let { normalActivity ->
      val normalColor = ContextCompat.getColor(normalActivity, R.color.color_9093a6)
      fragment.activity?.let { selectActivity ->
        val selectColor = ContextCompat.getColor(selectActivity, R.color.base_app_color)
        (fragment.findCachedView(R.id.voice_package_tab) as TabLayout).setTabTextColors(normalColor, selectColor)
      }
    }
    (fragment.findCachedView(R.id.voice_package_tab) as TabLayout).addOnTabSelectedListener(TabSelectionLogger(fragment))
    // attach is called after the pager adapter is assigned, which the mediator needs in order to
    // create tabs.
    TabLayoutMediator(fragment.findCachedView(R.id.voice_package_tab) as TabLayout,
      fragment.findCachedView(R.id.voice_package_viewpager) as ViewPager2,
      TabTitleStrategy(fragment)
    ).attach()

    (fragment.findCachedView(R.id.tv_search) as TextView).setOnClickListener(SearchClickListener(fragment))
  }
}
