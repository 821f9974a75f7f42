/*
 * Retrofit callback that loads a voice detail reply into CollectActivity: the detail's mp3 entries
 * are appended to the activity's voiceList, and the whole list is handed to the activity's
 * adapter. Failures are only logged.
 */
package app.ui.callback

import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.VoiceDetail
import com.oblafen.change.voice.ui.activity.CollectActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectDetailCallback(private val collectActivity: CollectActivity) : Callback<BaseResultData<VoiceDetail>> {
    override fun onFailure(call: Call<BaseResultData<VoiceDetail>>, t: Throwable) {
        AudioLog.error(collectActivity.tag, "fail")
    }

    override fun onResponse(
        call: Call<BaseResultData<VoiceDetail>>,
        response: Response<BaseResultData<VoiceDetail>>
    ) {
        AudioLog.debugWithTag(collectActivity.tag, "zhz:" + response.body()?.data.toString())
        // Entries are appended, so repeated responses accumulate; an answer without data adds none.
        val data = response.body()?.data ?: return
        collectActivity.voiceList.addAll(data.list.mp3.toMutableList())
        // This passes the full accumulated list, not just the new entries; while adapter is null
        // the list still grows but nothing is shown.
        collectActivity.adapter?.setData(collectActivity.voiceList)
    }
}
