/*
 * Shows the voucher screen and reloads the list on every resume. The stored user JSON is read from
 * MMKV, and its cid is sent as a JSON body to the voucherList endpoint. VoucherListCallback
 * receives the asynchronous reply. The prize-draw entry starts hidden in this file and opens
 * WebViewJsActivity when tapped.
 */
package com.oblafen.change.voice.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.VoucherBean
import com.oblafen.change.voice.network.net.Api
import com.oblafen.change.voice.network.net.RetrofitManager
import app.audio.AudioLog
import app.ui.callback.VoucherListCallback
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import okhttp3.MediaType
import okhttp3.RequestBody

class VoucherActivity : BaseActivity() {

    val tag = "VoucherActivity"

    var vouchers: MutableList<VoucherBean>? = null

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.manmeng_activity_voucher)

        // 设置状态栏和导航栏颜色
        ImmersionBar.with(this)
            .statusBarColor(R.color.codeview_error)
            .navigationBarColor(R.color.white)
            .init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.go_luck_draw).apply {
            // Hidden from the start. If shown, the click opens the prize page (WebViewJsActivity)
            // and clears any activities above an existing instance.
            visibility = View.GONE
            setOnClickListener {
                val intent = Intent(this@VoucherActivity, WebViewJsActivity::class.java)
                // CLEAR_TOP reuses an existing WebViewJsActivity in the task by finishing the
                // activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        // Without a stored USER_INFO_KEY an empty UserBean is used, so the cid comes from its
        // default.
        val userInfo: UserBean = if (MMKV.defaultMMKV().containsKey("USER_INFO_KEY")) {
            Gson().fromJson(
                MMKV.defaultMMKV().decodeString("USER_INFO_KEY"),
                UserBean::class.java
            )
        } else {
            UserBean()
        }

        // Holds the single cid entry, so a cid of "abc" becomes the body {"cid":"abc"}.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["cid"] = userInfo.cid

        val service: Api = RetrofitManager.service
        if (params.isEmpty()) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", params.toString())
        }
        // 将 params 转换为 JSON 字符串
        val jsonString = Gson().toJson(params)
        // 创建一个 RequestBody
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        val call = service.voucherList(body)
        // The request runs asynchronously, and a new one is enqueued on each resume, so returning
        // to the screen fetches the list again.
        call.enqueue(VoucherListCallback(this))
    }
}
