/*
 * Retrofit callback for the login user-info request. A network failure, a reply without data, or a
 * code other than 200 shows a failure toast. A valid reply saves the user as JSON in MMKV under
 * USER_INFO_KEY, shows a success toast and closes LoginActivity.
 */
package app.ui.callback

import android.widget.Toast
import app.audio.AudioLog
import com.google.gson.Gson
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserInfoCallback(private val loginActivity: LoginActivity) : Callback<BaseResultData<UserBean>> {
    override fun onFailure(call: Call<BaseResultData<UserBean>>, t: Throwable) {
        AudioLog.warn(loginActivity.tag, "fail")
        Toast.makeText(loginActivity, "登录失败~", Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(
        call: Call<BaseResultData<UserBean>>,
        response: Response<BaseResultData<UserBean>>
    ) {
        AudioLog.debugWithTag(loginActivity.tag, response.body()?.data.toString())
        // This check catches both a missing body and null data, which is what makes the !! below
        // hold.
        if (response.body()?.data == null || response.body()?.code != 200) {
            Toast.makeText(loginActivity, "登录失败~", Toast.LENGTH_SHORT).show()
            return
        }
        // 登录成功
        // 保存用户信息
        val userInfo = response.body()?.data!!
        MMKV.defaultMMKV().encode("USER_INFO_KEY", Gson().toJson(userInfo))

        AudioLog.debugWithTag(loginActivity.tag, userInfo.toString())
        Toast.makeText(loginActivity, "登录成功~", Toast.LENGTH_SHORT).show()
        // 终止当前Activity
        loginActivity.finish()
    }
}
