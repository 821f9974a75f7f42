/*
 * Turns a created VIP order into a WeChat payment. It stores the order number, checks for WeChat
 * using the returned appid, copies the pay_info fields into a PayReq and marks ORDER_STATUS. A
 * transport failure only logs.
 */
package app.ui.callback

import android.widget.Toast
import app.audio.AudioLog
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.PayOrderBean
import com.oblafen.change.voice.ui.activity.VipActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipOrderCallback(private val activity: VipActivity) : Callback<BaseResultData<PayOrderBean>> {
  override fun onFailure(call: Call<BaseResultData<PayOrderBean>>, t: Throwable) {
    AudioLog.warn(activity.logTag, "fail")
  }

  override fun onResponse(
    call: Call<BaseResultData<PayOrderBean>>,
    response: Response<BaseResultData<PayOrderBean>>
  ) {
    // 记录响应数据
    AudioLog.debugWithTag(activity.logTag, response.body()?.data.toString())
    // A null body or null data skips everything, without any message to the user.
    if (response.body() != null && (response.body())?.data != null) {
      // 保存订单号
      MMKV.defaultMMKV().encode("ORDER_NUMBER", (response.body())!!.data.orderNo)
      // 先判断是否安装了微信
      val mWxApi =
        WXAPIFactory.createWXAPI(activity, (response.body())!!.data.pay_info.appid, true)
      // Without WeChat, ORDER_NUMBER stays saved, but no payment starts and ORDER_STATUS is left
      // as it was.
      if (!mWxApi.isWXAppInstalled) {
        Toast.makeText(activity, R.string.hint_no_wechat, Toast.LENGTH_SHORT).show()
      } else {
        val payInfo = PayReq()
        val data = (response.body())!!.data
        payInfo.appId = data.pay_info.appid
        payInfo.partnerId = data.pay_info.partnerid
        payInfo.prepayId = data.pay_info.prepayid
        payInfo.packageValue = data.pay_info.packageValue
        payInfo.nonceStr = data.pay_info.noncestr
        payInfo.timeStamp = data.pay_info.timestamp
        payInfo.sign = data.pay_info.sign
        // Sent through the activity's wxApi; mWxApi is used only for the install check. If wxApi
        // is null, the call is skipped.
        activity.wxApi?.sendReq(payInfo)
        // 支付交给微信后，回到VipActivity时查询订单
        MMKV.defaultMMKV().encode("ORDER_STATUS", 1)
      }
    }
  }
}
