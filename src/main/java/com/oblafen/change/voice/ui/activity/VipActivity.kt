/*
 * Runs the membership purchase screen: it highlights one of three plans, requests plan level data,
 * and after a payment polls the server until the order is confirmed. The MMKV key ORDER_STATUS
 * links these steps. When onResume reads 1, it shows a countdown dialog that cannot be cancelled
 * and calls queryOrderStatus. That method writes 0 while retrying or on success, and 2 when it
 * gives up or the request fails. A confirmed order copies expireAt and identity into the stored
 * USER_INFO_KEY JSON and sets PaymentState.paySuccess, while selectedIdentity, set by selectPlan,
 * travels with every query.
 */
package com.oblafen.change.voice.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.audio.AudioLog
import app.ui.callback.VipCloseListener
import app.ui.callback.VipCountdownRunnable
import app.ui.callback.VipLevelCallback
import app.ui.callback.VipMonthClickListener
import app.ui.callback.VipPayClickListener
import app.ui.callback.VipPlanClickListener
import app.ui.callback.VipRefreshTask
import app.ui.callback.VipYearClickListener
import app.ui.wave.dialog.CountdownTask
import app.ui.wave.dialog.PaymentState
import app.util.text.StringHelper
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.OrderQueryBean
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.VipLevelBean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipActivity : BaseActivity() {

    /**
     * Set in onCreate from the stored user's createdAt; stays 0 when there is no stored user or
     * createdAt is empty.
     */
    var createdAtMillis: Long = 0
    /**
     * Always one day after createdAtMillis, e.g. a createdAtMillis of 1,000 gives 86,401,000.
     */
    var vipExpireMillis: Long = 0
    /**
     * Counts unconfirmed query responses. It is reset to 0 only when the limit is hit, not after a
     * success.
     */
    var queryRetryCount = 0
    /**
     * Non-null only while a countdown dialog built by onResume is tracked. A new dialog is built
     * on the next onResume only after this is cleared.
     */
    var countdownDialog: android.app.Dialog? = null
    var enteredFromIntent = false
    var wxApi: IWXAPI? = null
    val logTag = "VipActivity"
    /**
     * Value handed to selectPlan, where 1 and 2 map to themselves and anything else maps to
     * identity 3.
     */
    var selectedPlan: Int = 2
    /**
     * -1 means no plan has been picked yet. onResume reads this to decide whether to query.
     */
    var selectedIdentity: Int = -1
    var vipLevels: MutableList<VipLevelBean> = ArrayList()
    val ONE_DAY_MILLIS = 86400000
    val MAX_QUERY_RETRIES = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        // The "into" extra defaults to false and is passed on to CountdownTask.
        enteredFromIntent = intent.getBooleanExtra("into", false)
        findViewById<ImageView>(R.id.vip_back_iv).setOnClickListener(VipCloseListener(this))
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        // The level request runs asynchronously, so vipLevels can still be empty when onResume
        // first runs.
        RetrofitManager.service.getLevelData().enqueue(VipLevelCallback(this))
        // The vip_never card starts highlighted, although selectedIdentity is still -1 until
        // selectPlan runs.
        findViewById<ConstraintLayout>(R.id.vip_never).setBackgroundDrawable(getDrawable(R.drawable.lineer_a))
        findViewById<ConstraintLayout>(R.id.vip_moth).setOnClickListener(VipMonthClickListener(this))
        findViewById<ConstraintLayout>(R.id.vip_year).setOnClickListener(VipYearClickListener(this))
        findViewById<ConstraintLayout>(R.id.vip_never).setOnClickListener(VipPlanClickListener(this))
        findViewById<CardView>(R.id.vip_pay_go).setOnClickListener(VipPayClickListener(this))
        if (MMKV.defaultMMKV()!!.containsKey("USER_INFO_KEY")) {
            val userInfoStr = if (!MMKV.defaultMMKV()!!.containsKey("USER_INFO_KEY")) UserBean() else Gson().fromJson<UserBean>(MMKV.defaultMMKV()!!.decodeString("USER_INFO_KEY"), UserBean::class.java)
            val createdAtStr = userInfoStr.createdAt
            // Parses an ISO-like timestamp without a zone, adds eight hours to the parsed Date,
            // and then takes its epoch millis. An unparseable createdAt throws here, because parse
            // results are forced non-null.
            createdAtMillis = if (TextUtils.isEmpty(createdAtStr)) 0L else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(createdAtStr!!)!!.apply { hours += 8; SimpleDateFormat("yyyy-MM-dd HH:mm:SS") }.time
            vipExpireMillis = (ONE_DAY_MILLIS + createdAtMillis)
        }
        // Started after the stored times are read, so the first tick sees the final
        // createdAtMillis and vipExpireMillis.
        startTimeTicker()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing before the reference is cleared keeps the dialog's window from outliving the
        // activity.
        countdownDialog?.dismiss()
        countdownDialog = null
    }

    override fun onResume() {
        super.onResume()
        // decodeInt returns 0 when the key is absent, so nothing happens on a fresh install.
        val status = MMKV.defaultMMKV()!!.decodeInt("ORDER_STATUS")
        AudioLog.debugWithTag("onResume", status.toString())
        if (status == 1) {
            // Guarding on null avoids stacking a second dialog when the screen resumes again
            // during polling.
            if (countdownDialog == null) {
                countdownDialog = Dialog(this, 0).apply {
                    val dialogView = LayoutInflater.from(this@VipActivity).inflate(R.layout.dialog_pay_countdown, null)
                    val countdownText = dialogView.findViewById<TextView>(R.id.count_down_tv)
                    // Shows the seconds left out of 30, e.g. 12 elapsed seconds shows "18s".
                    countdownText.text = (30 - PaymentState.elapsedSeconds).toString() + "s"
                    setCancelable(false)
                    setContentView(
                        dialogView,
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    )
                    // CountdownTask gets the text view, the activity, the dialog and the entry
                    // flag, and first runs one second later.
                    Handler(Looper.getMainLooper()).postDelayed(CountdownTask(countdownText, this@VipActivity, this, enteredFromIntent), 1000)
                    dialogView.setBackgroundColor(ContextCompat.getColor(this@VipActivity, R.color.cl_00000000))
                    setCanceledOnTouchOutside(false)
                }
                countdownDialog?.show()
            }
            // Querying goes ahead when a plan was picked or no levels were loaded. Otherwise a
            // toast shows the message and no query runs.
            if (selectedIdentity != -1 || vipLevels.size <= 0) {
                queryOrderStatus()
                return
            } else {
                Toast.makeText(this, "\u8bf7\u5148\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f~", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Pads a number to two digits
    fun padTwoDigits(value: Int): String {
        // For example, 7 gives "07" and 12 gives "12"; negative values also get the "0" prefix,
        // e.g. -3 gives "0-3".
        return if (value < 10) "0$value" else value.toString()
    }

    fun startTimeTicker() {
        // Skips scheduling once the activity is going away, so no tick is queued against a dead
        // screen.
        if (!isDestroyed && !isFinishing) {
            val now = System.currentTimeMillis()
            // The start time is captured now, so the runnable can measure elapsed time from this
            // call.
            Handler(Looper.getMainLooper()).postDelayed(VipCountdownRunnable(now, this), 1000)
        }
    }

    fun selectPlan(planType: Int) {
        selectedPlan = planType
        // Only one card ends up with the lineer_a background; the other two get vip_item_bg_ge.
        when (selectedPlan) {
            1 -> {
                selectedIdentity = 1
                findViewById<ConstraintLayout>(R.id.vip_moth).setBackgroundDrawable(getDrawable(R.drawable.lineer_a))
                findViewById<ConstraintLayout>(R.id.vip_year).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
                findViewById<ConstraintLayout>(R.id.vip_never).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
            }
            2 -> {
                selectedIdentity = 2
                findViewById<ConstraintLayout>(R.id.vip_year).setBackgroundDrawable(getDrawable(R.drawable.lineer_a))
                findViewById<ConstraintLayout>(R.id.vip_never).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
                findViewById<ConstraintLayout>(R.id.vip_moth).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
            }
            else -> {
                selectedIdentity = 3
                findViewById<ConstraintLayout>(R.id.vip_never).setBackgroundDrawable(getDrawable(R.drawable.lineer_a))
                findViewById<ConstraintLayout>(R.id.vip_year).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
                findViewById<ConstraintLayout>(R.id.vip_moth).setBackgroundDrawable(getDrawable(R.drawable.vip_item_bg_ge))
            }
        }
    }

    fun queryOrderStatus() {
        val params = LinkedHashMap<String, Any>()
        val orderKey = MMKV.defaultMMKV()!!.decodeString("ORDER_NUMBER")
        params["identity"] = selectedIdentity
        // With no stored order number, decodeString yields null, and toString sends the text
        // "null".
        params["order_no"] = orderKey.toString()
        AudioLog.debugWithTag(logTag, ">>>> " + params)
        val service = RetrofitManager.service
        if (params.size == 0) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", params.toString())
        }
        val json = StringHelper.toJson(params)
        // The map is serialized to JSON and sent as a UTF-8 JSON body.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        service.queryOrder(requestBody)
            .enqueue(object : Callback<BaseResultData<OrderQueryBean>> {
                override fun onResponse(call: Call<BaseResultData<OrderQueryBean>>, response: Response<BaseResultData<OrderQueryBean>>) {
                    AudioLog.debugWithTag(logTag, ">>>> " + response.body()?.data)
                    // Success requires a body with data, HTTP 200 and isOk exactly true. Anything
                    // else counts as a retry.
                    if (response.body()?.data != null && response.code() == 200 && response.body()!!.data!!.isOk == true) {
                        val orderResponse = response.body()?.data
                        val userInfo = if (!MMKV.defaultMMKV()!!.containsKey("USER_INFO_KEY")) UserBean() else Gson().fromJson<UserBean>(MMKV.defaultMMKV()!!.decodeString("USER_INFO_KEY"), UserBean::class.java)
                        // The order number is removed only on success, so retries keep querying
                        // the same order.
                        MMKV.defaultMMKV()!!.removeValueForKey("ORDER_NUMBER")
                        userInfo.expireAt = orderResponse?.userBean?.expireAt
                        // A successful response must carry a user with an identity. A null there
                        // throws inside this callback, before the status is written.
                        userInfo.identity = orderResponse?.userBean?.identity!!
                        MMKV.defaultMMKV()!!.encode("USER_INFO_KEY", Gson().toJson(userInfo))
                        // Writing 0 stops onResume from starting another poll for this order.
                        MMKV.defaultMMKV()!!.encode("ORDER_STATUS", 0)
                        Log.d("setStatus>>", true.toString())
                        PaymentState.paySuccess = true
                    } else if (queryRetryCount < MAX_QUERY_RETRIES) {
                        queryRetryCount++
                        MMKV.defaultMMKV()!!.encode("ORDER_STATUS", 0)
                        AudioLog.debugWithTag("getOrder response.code ", "" + response.code())
                        // ORDER_STATUS is set to 0 first, so a resume during the one-second wait
                        // does not start a parallel query chain.
                        Handler(Looper.getMainLooper()).postDelayed(VipRefreshTask(this@VipActivity), 1000)
                    } else {
                        queryRetryCount = 0
                        // The dialog is only dereferenced here, not dismissed. Whatever
                        // CountdownTask does with it is unaffected.
                        countdownDialog = null
                        // Status 2 marks a failed order. onResume ignores every status except 1.
                        MMKV.defaultMMKV()!!.encode("ORDER_STATUS", 2)
                    }
                }

                override fun onFailure(call: Call<BaseResultData<OrderQueryBean>>, t: Throwable) {
                    // A transport failure ends polling at once without using the retry budget.
                    MMKV.defaultMMKV()!!.encode("ORDER_STATUS", 2)
                    countdownDialog = null
                    AudioLog.warn(logTag, "fail")
                }
            })
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
