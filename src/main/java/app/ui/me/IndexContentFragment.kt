/*
 * Shows one home module's content as a three-column grid and loads it page by page. The first
 * request goes out in onContextReady; onActivityCreated builds the adapter over the shared items
 * list and sets up the grid and the load-more listener. page and items persist across requests:
 * each non-empty response advances page and appends to items, then refreshes the adapter. Views
 * are reached through findCachedView, whose cache is cleared whenever the view hierarchy goes
 * away.
 */
package app.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioLog
import app.audio.GridSpacingDecoration
import app.ui.base.BaseFragment
import app.ui.listeners.HomeCoverAdapter
import app.util.text.StringHelper
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.bean.HomeListBean
import com.oblafen.change.voice.network.bean.HomeModuleBean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IndexContentFragment : BaseFragment() {
  /**
   * Stays null until onActivityCreated; a response arriving earlier only fills items.
   */
  var adapter: HomeCoverAdapter? = null

   /**
    * Keyed by view id; cleared on view release and destroy so views from an old hierarchy are not
    * served.
    */
   val viewCache: MutableMap<Int, View?> = mutableMapOf()

  val logTag = "IndexContentFragment"

  var items = mutableListOf<HomeBean>()

  val pageSize = 20

  /**
   * One-based number of the next page to request; advanced only after a non-empty response.
   */
  var page = 1

  override fun onViewReleased() {
    viewCache.clear()
  }

  override fun onContextReady(context: Context) {
    AudioLog.debugWithTag(logTag, arguments?.get("bean").toString())
    requestContent()
  }

  fun requestContent() {
    val rpmMap = mutableMapOf<String, Any>()
    rpmMap["page"] = page
    rpmMap["page_size"] = pageSize
    // Reads the module placed under "bean" by ModuleListCallback; the !! throws if the argument is
    // absent.
    rpmMap["module_id"] = arguments?.getParcelable<HomeModuleBean>("bean")!!.id
    val service = RetrofitManager.service
    if (rpmMap.isEmpty()) {
      AudioLog.error("AppConstants", "request parameter fail")
    } else {
      AudioLog.debugWithTag("AppConstants", rpmMap.toString())
    }
    // The parameters travel as a JSON body rather than as query parameters.
    val json = StringHelper.toJson(rpmMap)
    val mediaType = MediaType.parse("application/json; charset=utf-8")
    val requestBody = RequestBody.create(mediaType, json)
    service.getIndexModuleContent(requestBody).enqueue(object : Callback<BaseResultData<HomeListBean>> {
      override fun onFailure(call: Call<BaseResultData<HomeListBean>>, t: Throwable) {
        AudioLog.error(logTag, "fail")
      }

      override fun onResponse(call: Call<BaseResultData<HomeListBean>>,
                              response: Response<BaseResultData<HomeListBean>>) {
        AudioLog.debugWithTag(logTag, response.body()?.data.toString())
        // A null list and an empty list both fall to the else branch.
        if (response.body()?.data?.list != null && response.body()?.data?.list?.isEmpty() == false) {
          page++
          items.addAll(response.body()?.data!!.list)
          if (adapter != null) {
            // The adapter already holds this same list, so this assignment and the notify make the
            // appended entries visible.
            adapter!!.items = items
            adapter!!.notifyDataSetChanged()
          }
          // A short page ends paging: with pageSize 20, a reply of 12 items turns load-more off.
          if (response.body()?.data?.list?.size!! < pageSize) {
            (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setEnableLoadMore(false)
          }
        } else {
          AudioLog.warn(logTag, "empty data")
          // An empty first page leaves load-more on; after at least one page, an empty reply means
          // there is nothing further.
          if (page > 1) {
            (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setEnableLoadMore(false)
          }
        }
      }
    })
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    AudioLog.debugWithTag(logTag, arguments?.get("bean").toString())
    // The adapter receives the items list itself, so later appends in onResponse reach it without
    // copying.
    adapter = activity?.let { HomeCoverAdapter(it, items, object : HomeCoverAdapter.OnCoverItemClickListener {
      override fun onCoverItemClick(homeBean: HomeBean) {
        AudioLog.debugWithTag(logTag, "<<<<$homeBean")
        val intent = Intent(context, VoicePackageDetailActivity::class.java)
        // The clicked entry is handed over as JSON under the "data" extra.
        intent.putExtra("data", homeBean.toJson())
        startActivity(intent)
      }
    }) }
    if (activity != null) {
      // Converts 8dp to pixels, rounded: at density 2.75, 22 + 0.5 gives 22.
      val spacingInPixels = (8f * activity!!.resources.displayMetrics.density + 0.5f).toInt()
      (findCachedView(R.id.index_content_rv) as RecyclerView).addItemDecoration(GridSpacingDecoration(3, 0, spacingInPixels))
    }
    // Three columns, matching the span count given to the spacing decoration.
    findCachedView(R.id.index_content_rv)?.let { it as RecyclerView }!!.layoutManager =
      GridLayoutManager(activity, 3)
    findCachedView(R.id.index_content_rv)?.let { it as RecyclerView }!!.adapter = adapter

    (findCachedView(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
    (findCachedView(R.id.refreshLayout) as SmartRefreshLayout).setOnLoadMoreListener(RefreshListener(this))
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_index_content
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewCache.clear()
  }

  // Finds a view in the fragment's root once and serves later lookups from the cache
  fun findCachedView(id: Int): View? {
    var cached = viewCache[id]
    if (cached == null) {
      // A missing view or id returns null without caching, so a later call looks it up again.
      cached = view?.findViewById<View>(id) ?: return null
      viewCache[id] = cached
    }
    return cached
  }
}
