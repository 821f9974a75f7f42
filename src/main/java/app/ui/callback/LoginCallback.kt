/*
 * Handles the login reply. Success needs both non-null data and code 200. The LoginBean is then
 * saved as JSON in default MMKV under LOGIN_BEAN_KEY, and a user-info request is chained. Every
 * other outcome, including a transport failure, shows the same failure toast.
 */
package app.ui.callback

import android.widget.Toast
import app.audio.AudioLog
import com.google.gson.Gson
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.LoginBean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(private val activity: LoginActivity) : Callback<BaseResultData<LoginBean>> {
  override fun onFailure(call: Call<BaseResultData<LoginBean>>, t: Throwable) {
    AudioLog.warn(activity.tag, "fail")
    Toast.makeText(activity, "登录失败~", Toast.LENGTH_SHORT).show()
  }

  override fun onResponse(
    call: Call<BaseResultData<LoginBean>>,
    response: Response<BaseResultData<LoginBean>>
  ) {
    // 记录响应数据
    AudioLog.debugWithTag(activity.tag, response.body()?.data.toString())
    // A 200 code with null data fails, and so does data with another code; for example, code 500
    // with a full body still shows the failure toast.
    if (response.body()?.data != null && response.body()?.code == 200) {
      // 登录成功，记录返回登录数据
      val loginBean = response.body()?.data!!
      // 保存数据
      MMKV.defaultMMKV().encode("LOGIN_BEAN_KEY", Gson().toJson(loginBean))
      AudioLog.debugWithTag(activity.tag, loginBean.toString())
      // 获取用户信息
      // The user-info response is handled by UserInfoCallback.
      RetrofitManager.service.getUserInfo().enqueue(UserInfoCallback(activity))
    } else {
      Toast.makeText(activity, "登录失败~", Toast.LENGTH_SHORT).show()
    }
  }
}
