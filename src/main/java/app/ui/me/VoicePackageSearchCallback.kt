/*
 * Receives the searchVoicePackage reply for a VoicePackageFragment and replaces the fragment's
 * packages with the returned list. It reports the count through EventBus, with 1 as the first
 * value.
 */
package app.ui.me

import app.audio.AudioLog
import app.audio.SearchEvent
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeListBean
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoicePackageSearchCallback(
    private val fragment: VoicePackageFragment
) : Callback<BaseResultData<HomeListBean>> {

    /**
     * A failed call is only logged: no SearchEvent is posted and the old list stays.
     */
    override fun onFailure(call: Call<BaseResultData<HomeListBean>>, t: Throwable) {
        AudioLog.error(fragment.logTag, "fail")
    }

    override fun onResponse(
        call: Call<BaseResultData<HomeListBean>>,
        response: Response<BaseResultData<HomeListBean>>
    ) {
        AudioLog.debugWithTag(fragment.logTag, response.body()?.data.toString())
        // A missing body, missing data, or a null or empty list all post a count of 0 without
        // touching packages.
        if (response.body()?.data?.list == null || response.body()?.data?.list?.isEmpty() == true) {
            AudioLog.warn(fragment.logTag, "searchVoicePackage empty data")
            EventBus.getDefault().post(SearchEvent(1, 0))
        } else {
            fragment.packages.clear()
            val packageList = response.body()?.data!!.list
            // The list is copied with toList, then the adapter is pointed at packages and redrawn
            // in full. For example, three results post SearchEvent(1, 3).
            fragment.packages.addAll(packageList.toList())
            EventBus.getDefault().post(SearchEvent(1, fragment.packages.size))
            fragment.adapter?.let {
                it.items = fragment.packages
                it.notifyDataSetChanged()
            }
        }
    }
}
