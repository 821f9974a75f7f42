/*
 * Handles the token reply. When the body has data, the token id and expiry go into MainActivity's
 * static fields and are persisted to mmkv under their keys. A transport failure only logs.
 */
package app.ui.callback

import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.AliToken
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.ui.activity.MainActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AliTokenCallback : Callback<BaseResultData<AliToken>> {
  override fun onFailure(call: Call<BaseResultData<AliToken>>, t: Throwable) {
    AudioLog.error("MainActivity", "fail")
  }
  override fun onResponse(
    call: Call<BaseResultData<AliToken>>,
    response: Response<BaseResultData<AliToken>>
  ) {
    AudioLog.debugWithTag("MainActivity", "zhz:" + (response.body())?.data)
    // An answer without data keeps the cached token values, as a failure does.
    if (response.body()?.data == null) return
    MainActivity.token = response.body()?.data?.id
    // If data is present but expire_time is null, the !! throws here, after token is already
    // assigned and before anything is persisted.
    MainActivity.aliTokenExpireTime = response.body()?.data?.expire_time!!
    MainActivity.mmkv.encode(MainActivity.aliTokenKey, MainActivity.token)
    MainActivity.mmkv.encode(MainActivity.aliTokenExpireKey, MainActivity.aliTokenExpireTime!!)
  }
}
