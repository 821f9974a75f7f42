/*
 * Takes the package-list response for MeFragment and replaces the fragment's packages with it. It
 * resets the package adapter to select the first item, then loads that package's voices, or clears
 * the voices when the list is empty. A failure is only logged.
 */
package app.ui.me

import android.graphics.Color

import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeListBean

import app.audio.AudioLog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeListCallback(private val fragment: MeFragment) : Callback<BaseResultData<HomeListBean>> {
    override fun onResponse(call: Call<BaseResultData<HomeListBean>>,
        response: Response<BaseResultData<HomeListBean>>
    ) {
        AudioLog.debugWithTag(fragment.logTag, "${response.body()?.data}")
        // An answer without data leaves the list as it was, the seeded local entry included.
        val data = response.body()?.data ?: return
        fragment.packages.clear()
        fragment.packages.addAll(data.list.asIterable())
        fragment.packageAdapter?.apply {
            items = fragment.packages
            selectedPosition = 0
            // The view the adapter holds as selected is set to a fully transparent background, so
            // its highlight goes while the selection moves to position 0.
            selectedView?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
            notifyDataSetChanged()
        }
        if (fragment.packages.size > 0) {
            fragment.loadVoices(fragment.packages[0])
        } else {
            fragment.voices.clear()
            fragment.voiceAdapter?.updateData(fragment.voices)
        }
    }

    override fun onFailure(call: Call<BaseResultData<HomeListBean>>, t: Throwable) {
        AudioLog.error(fragment.logTag, "fail")
    }
}
