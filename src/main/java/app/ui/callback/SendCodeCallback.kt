package app.ui.callback

import android.widget.Toast
import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.ui.activity.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCodeCallback(private val activity: LoginActivity) : Callback<BaseResultData<Any>> {
  override fun onFailure(call: Call<BaseResultData<Any>>, t: Throwable) {
    AudioLog.warn(activity.tag, "fail")
    Toast.makeText(activity, "发送失败~", Toast.LENGTH_SHORT).show()
  }

  /**
   * Reached for any HTTP response, including error codes and a null body; only code 200 counts as
   * sent. Transport failures go to onFailure.
   */
  override fun onResponse(call: Call<BaseResultData<Any>>, response: Response<BaseResultData<Any>>) {
    // 记录响应数据
    AudioLog.debugWithTag(activity.tag, response.body()?.data.toString())
    val sent = response.body()?.code == 200
    Toast.makeText(activity, if (sent) "发送成功~" else "发送失败~", Toast.LENGTH_SHORT).show()
  }
}
