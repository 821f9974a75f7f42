/*
 * Serves the VIP page. Three lists are built in memory and passed straight to the view, and the
 * price list comes from the level endpoint. Payment is split across calls that share state through
 * MMKV keys. cVipPayment stores ORDER_NUMBER and sets ORDER_STATUS to 1. isPaySuccess sets it to 0
 * and reads that number. On success it updates the stored user and sets PaymentState.paySuccess.
 * retryOrGiveUp either polls again or sets the status to 2.
 */
package com.oblafen.change.voice.presenter.impl

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.audio.AudioLog
import app.ui.wave.dialog.PaymentState
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.OrderQueryBean
import com.oblafen.change.voice.network.bean.PayOrderBean
import com.oblafen.change.voice.network.bean.SupportAppBean
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.UserCommentBean
import com.oblafen.change.voice.network.bean.VipLevelBean
import com.oblafen.change.voice.network.bean.VipPriceFeeInfo
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.presenter.VipPresenter
import com.oblafen.change.voice.ui.view.VipView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The VIP page's presenter; the view is its activity. Comments and apps are the app's own (their
 * pictures are resources), prices are the server's VIP levels, and paying takes VipActivity's way:
 * wx/pay makes the order, WeChat pays it, wx/check_order says whether it is paid.
 */
class VipPresenterImpl(private val view: VipView) : VipPresenter {

    private val logTag = "VipPresenterImpl"
    /**
     * The cast requires the view to be an Activity, or construction throws ClassCastException. The
     * activity supplies the context for the Toast and the WeChat API, and the finishing check in
     * retryOrGiveUp.
     */
    private val activity = view as Activity

    override fun userComments() {
        view.showUserComments(
            mutableListOf(
                UserCommentBean("", R.mipmap.default_user_icon, "小鹿乱撞", "2023-06-12", 5, "开黑的时候用女声，队友完全没听出来，太好玩了！"),
                UserCommentBean("", R.mipmap.default_user_icon, "奶茶三分糖", "2023-06-08", 5, "语音包很多，发到微信里朋友都笑疯了。"),
                UserCommentBean("", R.mipmap.default_user_icon, "阿杰", "2023-05-30", 4, "变声很自然，机器人的声音很有意思。"),
            )
        )
    }

    /**
     * type is never read, so every value gets the same three entries.
     */
    override fun topSupportApp(type: Int) {
        view.showTopApps(
            mutableListOf(
                SupportAppBean("微信", R.mipmap.wechat),
                SupportAppBean("QQ", R.mipmap.qq),
                SupportAppBean("more", R.mipmap.ic_more),
            )
        )
    }

    override fun appList() {
        view.showAppList(
            mutableListOf(
                SupportAppBean("微信", R.mipmap.wechat, "微信聊天中发送变声语音和语音包。"),
                SupportAppBean("QQ", R.mipmap.qq, "QQ聊天中发送变声语音和语音包。"),
            )
        )
    }

    override fun vipPriceList() {
        RetrofitManager.service.getLevelData().enqueue(object : Callback<BaseResultData<List<VipLevelBean>>> {
            // A null body or null data reaches showPriceList as null, the same as a failure does.
            // For example, levels with identity 3, 1, 2 arrive as prices ordered 1, 2, 3.
            override fun onResponse(
                call: Call<BaseResultData<List<VipLevelBean>>>,
                response: Response<BaseResultData<List<VipLevelBean>>>
            ) {
                // The level's identity is the price id: 1 month, 2 year, 3 lifetime.
                view.showPriceList(response.body()?.data?.sortedBy { it.identity }
                    ?.map { VipPriceFeeInfo(it.identity, it.current_price, it.original_price, it.desc) }
                    ?.toMutableList())
            }

            override fun onFailure(call: Call<BaseResultData<List<VipLevelBean>>>, t: Throwable) {
                AudioLog.warn(logTag, "vipPriceList fail")
                view.showPriceList(null)
            }
        })
    }

    override fun cVipPayment(json: String, payType: Int) {
        // Only pay_type is read. The JSON {"pay_type": 2, ...} sends {"identity":2}, and
        // order_type, pay_method and payType go nowhere. If the key is missing, this throws.
        val identity = JsonParser.parseString(json).asJsonObject.get("pay_type").asInt
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(mapOf("identity" to identity))
        )
        RetrofitManager.service.createPay(body).enqueue(object : Callback<BaseResultData<PayOrderBean>> {
            override fun onResponse(call: Call<BaseResultData<PayOrderBean>>, response: Response<BaseResultData<PayOrderBean>>) {
                // A null body or null data returns silently, and ORDER_STATUS is left unchanged.
                val order = response.body()?.data ?: return
                // The order number is stored before WeChat is checked, so it is kept even when the
                // Toast below stops the payment.
                MMKV.defaultMMKV().encode("ORDER_NUMBER", order.orderNo)
                val payInfo = order.pay_info
                // The app id comes from the server's order, and registerApp uses that same id
                // before sendReq.
                val wxApi = WXAPIFactory.createWXAPI(activity, payInfo.appid, true)
                if (!wxApi.isWXAppInstalled) {
                    Toast.makeText(activity, R.string.hint_no_wechat, Toast.LENGTH_SHORT).show()
                    return
                }
                val req = PayReq()
                req.appId = payInfo.appid
                req.partnerId = payInfo.partnerid
                req.prepayId = payInfo.prepayid
                req.packageValue = payInfo.packageValue
                req.nonceStr = payInfo.noncestr
                req.timeStamp = payInfo.timestamp
                req.sign = payInfo.sign
                wxApi.registerApp(payInfo.appid)
                wxApi.sendReq(req)
                // 支付交给微信后，回到页面时查询订单
                MMKV.defaultMMKV().encode("ORDER_STATUS", 1)
            }

            override fun onFailure(call: Call<BaseResultData<PayOrderBean>>, t: Throwable) {
                AudioLog.warn(logTag, "cVipPayment fail")
            }
        })
    }

    override fun isPaySuccess(payType: Int, dialog: Dialog?) {
        // The check is under way: a resume meanwhile must not start a second one.
        MMKV.defaultMMKV().encode("ORDER_STATUS", 0)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(mapOf("order_no" to MMKV.defaultMMKV().decodeString("ORDER_NUMBER").toString()))
        )
        RetrofitManager.service.queryOrder(body).enqueue(object : Callback<BaseResultData<OrderQueryBean>> {
            override fun onResponse(call: Call<BaseResultData<OrderQueryBean>>, response: Response<BaseResultData<OrderQueryBean>>) {
                val result = response.body()?.data
                // The order counts as paid only when data is present, isOk is true and a user is
                // returned. Any other answer goes to retryOrGiveUp.
                if (result != null && result.isOk && result.userBean != null) {
                    // Paid: the stored user takes the server's new VIP expiry and level.
                    val mmkv = MMKV.defaultMMKV()
                    // Only expireAt and identity are overwritten, so the other stored user fields
                    // stay. With no stored user, a new UserBean carries just these two.
                    val user = if (mmkv.containsKey("USER_INFO_KEY")) Gson().fromJson(mmkv.decodeString("USER_INFO_KEY"), UserBean::class.java) else UserBean()
                    user.expireAt = result.userBean.expireAt
                    user.identity = result.userBean.identity
                    mmkv.encode("USER_INFO_KEY", Gson().toJson(user))
                    // ORDER_STATUS stays 0 on this path.
                    mmkv.removeValueForKey("ORDER_NUMBER")
                    PaymentState.paySuccess = true
                } else {
                    retryOrGiveUp(payType, dialog)
                }
            }

            override fun onFailure(call: Call<BaseResultData<OrderQueryBean>>, t: Throwable) {
                AudioLog.warn(logTag, "isPaySuccess fail")
                // A network failure is handled the same way as an unpaid answer.
                retryOrGiveUp(payType, dialog)
            }
        })
    }

    /** Asks again a second later while the countdown dialog shows; once it is gone the order failed. */
    private fun retryOrGiveUp(payType: Int, dialog: Dialog?) {
        // Each retry posts a new one-second delay on the main looper, and isPaySuccess sets
        // ORDER_STATUS back to 0 each time. The only limit is the dialog or the activity, so a
        // dialog that stays open keeps polling.
        if (dialog != null && dialog.isShowing && !activity.isFinishing) {
            Handler(Looper.getMainLooper()).postDelayed({ isPaySuccess(payType, dialog) }, 1000)
        } else {
            MMKV.defaultMMKV().encode("ORDER_STATUS", 2)
        }
    }
}
