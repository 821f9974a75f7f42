/*
 * Retrofit calls exactly one of these methods per request; both only write to the log under the
 * activity's tag, so the screen shows nothing either way.
 */
package app.ui.callback

import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.ui.activity.CollectActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The server's answer to collecting a clip (voice/collect/add); only logged.
 */
class CollectAddCallback(private val collectActivity: CollectActivity) : Callback<BaseResultData<Any>> {
    override fun onFailure(call: Call<BaseResultData<Any>>, t: Throwable) {
        AudioLog.error(collectActivity.tag, "collect fail")
    }

    override fun onResponse(call: Call<BaseResultData<Any>>, response: Response<BaseResultData<Any>>) {
        // body() is null for a non-2xx response, so code and msg then log as null.
        AudioLog.debugWithTag(collectActivity.tag, "collect: " + response.body()?.code + " " + response.body()?.msg)
    }
}
