/*
 * Hosts the voice package tabs. Once the context is ready it requests the module list, and
 * ModuleListCallback fills modules and the adapter and wires the pager and tabs. It does that
 * wiring through findCachedView, whose cache is cleared when the view is released or destroyed.
 */
package app.ui.me

import android.content.Context
import android.view.View
import app.ui.base.BaseFragment
import app.ui.base.TabPagerAdapter
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.HomeModuleBean
import com.oblafen.change.voice.network.net.RetrofitManager

class VoicePackageTabFragment : BaseFragment() {

  var adapter: TabPagerAdapter? = null

   val viewCache: MutableMap<Int, View?> = mutableMapOf()

  val logTag = "VoicePackageFragment"

  /**
   * Filled and replaced by ModuleListCallback; one entry per tab page.
   */
  val modules = mutableListOf<HomeModuleBean>()


  override fun onViewReleased() {
    viewCache.clear()
  }

  override fun onContextReady(context: Context) {
    RetrofitManager.service.getIndexModule()
      .enqueue(ModuleListCallback(this))
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_voice_package
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewCache.clear()
  }

  // Finds a view in the fragment's root once and serves later lookups from the cache
  fun findCachedView(id: Int): View? {
    var cached = viewCache[id]
    if (cached == null) {
      // A missing view or id returns null uncached, so a later call retries.
      cached = view?.findViewById<View>(id) ?: return null
      viewCache[id] = cached
    }
    return cached
  }

}
