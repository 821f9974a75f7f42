/*
 * Handles the searchVoice reply for a VoiceSearchFragment: results replace the fragment's voices
 * and SearchEvent carries 2 plus the count. The adapter receives the list through setData.
 */
package app.ui.me

import app.audio.AudioLog
import app.audio.SearchEvent
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.SearchVoiceList
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoiceSearchCallback(
    private val fragment: VoiceSearchFragment
) : Callback<BaseResultData<SearchVoiceList>> {

    /**
     * Failure is only logged; voices and the adapter keep their old content and no event is
     * posted.
     */
    override fun onFailure(call: Call<BaseResultData<SearchVoiceList>>, t: Throwable) {
        AudioLog.error(fragment.logTag, "fail")
    }

    override fun onResponse(
        call: Call<BaseResultData<SearchVoiceList>>,
        response: Response<BaseResultData<SearchVoiceList>>
    ) {
        AudioLog.debugWithTag(fragment.logTag, response.body()?.data.toString())
        // A null body, data or list, or an empty list, posts SearchEvent(2, 0) and leaves voices
        // as they were.
        if (response.body()?.data?.list == null || response.body()?.data?.list?.isEmpty() == true) {
            AudioLog.warn(fragment.logTag, "searchVoice empty data")
            EventBus.getDefault().post(SearchEvent(2, 0))
        } else {
            fragment.voices.clear()
            val voiceList = response.body()?.data!!.list
            fragment.voices.addAll(voiceList.toList())
            EventBus.getDefault().post(SearchEvent(2, fragment.voices.size))
            fragment.adapter?.setData(fragment.voices)
        }
    }
}
