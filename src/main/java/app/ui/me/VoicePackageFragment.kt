/*
 * Shows the voice package results for one search keyword. When the activity is created, it checks
 * the arguments and puts a VoiceGridAdapter over the packages list into the RecyclerView. It then
 * sends one searchVoicePackage request, and VoicePackageSearchCallback later refills packages and
 * redraws the adapter. PackageItemClickListener reads logTag and attachedContext from here when an
 * item is tapped. Views that have been looked up are cached by id until the view is released or
 * destroyed.
 */
package app.ui.me

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioLog
import app.audio.SearchEvent
import app.ui.base.BaseFragment
import app.ui.listeners.VoiceGridAdapter
import app.util.text.StringHelper
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.net.RetrofitManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class VoicePackageFragment : BaseFragment() {
    private val viewCache = mutableMapOf<Int, View>()
    val logTag = "VoicePackageFragment"
    private var type = 0

    //基础数据
    val pageSize = 10
    var page = 1
    var keyword = ""
    val packages = mutableListOf<HomeBean>()
    var adapter: VoiceGridAdapter? = null


    override fun getLayoutId(): Int = R.layout.fragment_search_list

    override fun onContextReady(context: Context) {}

    override fun onViewReleased() {
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        type = arguments?.getInt("type")!!
        keyword = arguments?.get("keyword")?.toString().orEmpty()
        // Bundle.getInt gives 0 for a missing key. So a missing "type" or an empty keyword posts
        // SearchEvent(3, -1) and sends no request.
        if (type == 0 || TextUtils.isEmpty(keyword)) {
            AudioLog.warn(logTag, "onActivityCreated params error ")
            EventBus.getDefault().post(SearchEvent(3, -1))
        } else {
            // The adapter stays null if the fragment has no activity at this point.
            adapter = activity?.let {
                VoiceGridAdapter(
                    it,
                    packages,
                    PackageItemClickListener(fragment = this)
                )
            }
            (findCachedView(R.id.rv_search_list) as RecyclerView).layoutManager = LinearLayoutManager(activity)
            (findCachedView(R.id.rv_search_list) as RecyclerView).adapter = adapter
            // The body carries page (1 at start), page_size (10) and the keyword, turned into JSON
            // by StringHelper.toJson.
            val params: MutableMap<String, Any> = mutableMapOf<String, Any>()
            params["page"] = page
            params["page_size"] = pageSize
            params["keyword"] = keyword
            val service = RetrofitManager.service
            // The search parameters are sent as a JSON body
            if (params.isEmpty()) {
                AudioLog.error("AppConstants", "request parameter fail")
            } else {
                AudioLog.debugWithTag("AppConstants", params.toString())
            }
            val json = StringHelper.toJson(params)
            val request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            service.searchVoicePackage(request)
                .enqueue(VoicePackageSearchCallback(this))
        }
    }

    /**
     * getOrPut stores a view only when one is found. If the fragment has no view or the id is
     * missing, the return inside the lambda leaves the method with null and nothing is cached.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

}
