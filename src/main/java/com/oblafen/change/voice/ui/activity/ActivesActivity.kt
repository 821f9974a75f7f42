/*
 * Runs a VIP purchase screen that plays guide videos, fills four lists and shows what a voucher
 * saves on the chosen price. The VipPresenter sends the comments, supported apps, prices and top
 * apps back through the VipView callbacks. In onCreate the activity either parses a voucher passed
 * as JSON in the intent and calls initView at once, or posts the user's cid to the voucher list
 * endpoint and hands the reply to VoucherCallback. initView registers the activity with EventBus,
 * and onDestroy unregisters it. A successful Alipay event, or an ORDER_STATUS of 1 read in
 * onResume, opens one non-cancelable countdown dialog and passes it with payType to the
 * presenter's payment check.
 */
package com.oblafen.change.voice.ui.activity

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.SupportAppBean
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.UserCommentBean
import com.oblafen.change.voice.network.bean.VipPriceFeeInfo
import com.oblafen.change.voice.network.bean.VoucherBean
import com.oblafen.change.voice.network.net.Api
import com.oblafen.change.voice.network.net.RetrofitManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

import com.oblafen.change.voice.presenter.VipPresenter
import com.oblafen.change.voice.presenter.impl.VipPresenterImpl
import changer.voice.app.core.ui.listener.BackClickListener
import changer.voice.app.core.ui.listener.CouponClickListener
import changer.voice.app.core.ui.listener.DismissListener
import changer.voice.app.core.ui.listener.OpenVipClickListener
import changer.voice.app.core.ui.listener.VideoClickListener
import changer.voice.app.core.ui.listener.VideoCompletionListener
import changer.voice.app.core.ui.listener.VoucherCallback
import com.oblafen.change.voice.ui.adapter.UserCommentAdapter
import com.oblafen.change.voice.ui.adapter.TopAppAdapter
import com.oblafen.change.voice.ui.adapter.SupportAppAdapter
import com.oblafen.change.voice.ui.adapter.VipPriceAdapter
import com.oblafen.change.voice.ui.view.VipView
import app.ui.wave.dialog.CountdownTask
import app.ui.wave.dialog.PaymentState
import app.audio.AudioLog
import com.oblafen.change.voice.util.PayResultEvent

import java.math.BigDecimal
import java.util.LinkedHashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActivesActivity : BaseActivity(), VipView {

    val logTag = "ActivesActivity"

    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it stays -1
     * until the first onPause runs.
     */
    var videoPosition = -1
    var wxApi: IWXAPI? = null

    var presenter: VipPresenter? = null
    var moreAppsRecycler: RecyclerView? = null
    var appsRecycler: RecyclerView? = null
    var priceRecycler: RecyclerView? = null
    var commentRecycler: RecyclerView? = null
    var dialog: Dialog? = null
    /**
     * Price used by the voucher saving label. It holds this built-in value until the user taps an
     * item in the price grid.
     */
    var selectedPrice =
        VipPriceFeeInfo(2, 138.0, 199.0, "")

    val videoUris = mutableListOf<Uri>()
    /**
     * Index into videoUris of the video that initView loads first; it must stay below
     * videoUris.size or the list lookup throws.
     */
    var videoIndex = DEFAULT_INDEX

    var isVip = false
    /**
     * Sent unchanged to presenter.isPaySuccess from both the event path and the resume path;
     * nothing in this class changes it.
     */
    var payType = 1

    /**
     * Set from the intent extra in onCreate and read both by the price adapter and by the saving
     * calculation. While it is null, or its discount is 0, tapping a price only logs a warning.
     */
    var voucher: VoucherBean? = null

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Shows a text bubble anchored below the tapped icon. Both the app grid and the top-app
         * grid use it.
         */
        fun showDescPopup(act: ActivesActivity, desc: String?, ivView: View) {
            val popupView = LayoutInflater.from(act).inflate(
                R.layout.manmeng_popup_app_desc,
                null
            )
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val descTv = popupView.findViewById<TextView>(R.id.desc_word)
            descTv.text = desc

            // Lets a tap outside the bubble close it, which then runs the DismissListener set
            // below.
            popupWindow.isOutsideTouchable = true

            // Offsets are converted from dp to pixels so the bubble lands in the same place at any
            // density. At a density of 3.0, -20dp becomes -60px to the left and -1dp becomes -3px
            // upward.
            val x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20F, act.resources.displayMetrics)
            val y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1F, act.resources.displayMetrics)
            popupWindow.showAsDropDown(ivView, x.toInt(), y.toInt())
            popupWindow.setOnDismissListener(DismissListener(ivView))
        }
    }

    /**
     * Passed to UserCommentAdapter because the adapter needs a callback, even though comment rows
     * do nothing on click.
     */
    class NoopCommentCallback : UserCommentAdapter.Callback {
        override fun onClick(bean: UserCommentBean) {
            // Comment items have no click action.
        }
    }

    /**
     * If the presenter delivers null, the adapter is set to null and the list shows empty rather
     * than keeping old rows.
     */
    override fun showUserComments(bean: MutableList<UserCommentBean>?) {
        commentRecycler?.layoutManager = LinearLayoutManager(this)
        commentRecycler?.adapter = bean?.let { UserCommentAdapter(this, it, NoopCommentCallback()) }
    }

    override fun showAppList(list: MutableList<SupportAppBean>?) {
        // Four columns; as with the comments, a null list clears the adapter.
        appsRecycler?.layoutManager = GridLayoutManager(this, 4)
        appsRecycler?.adapter = list?.let {
            SupportAppAdapter(this, it, object : SupportAppAdapter.OnItemClickListener {
                override fun onItemClick(bean: SupportAppBean, ivView: View) {
                    showDescPopup(this@ActivesActivity, bean.desc, ivView)
                }
            })
        }
    }

    /**
     * Unlike the other show methods, a null list returns early and leaves any current price
     * adapter in place.
     */
    override fun showPriceList(list: MutableList<VipPriceFeeInfo>?) {
        if (list == null) {
            return
        }
        // Three price cards per row.
        val layoutManager = GridLayoutManager(this, 3)
        priceRecycler?.layoutManager = layoutManager
        priceRecycler?.adapter = VipPriceAdapter(
            this,
            list,
            voucher,
            object : VipPriceAdapter.OnItemClickListener {
                override fun onItemClick(bean: VipPriceFeeInfo, tvView: TextView) {
                    // The saving is worked out from ori_fee of the tapped price, not from its
                    // other fee values.
                    selectedPrice = bean
                    val currentVoucher = voucher
                    if (currentVoucher != null && currentVoucher.discount != 0) {
                        val discountD = BigDecimal("10")
                        // Discount 8 gives a rate of 0.8. With ori_fee 199.0 the new fee is 159.2,
                        // so the label shows "-￥39.8". Dividing by 10 always ends, so divide()
                        // without a scale cannot throw.
                        val discountRate = BigDecimal(currentVoucher.discount.toString()).divide(discountD)
                        val feeD = BigDecimal(selectedPrice.ori_fee.toString())
                        val newFeeD = feeD.multiply(discountRate)
                        val saving = feeD.subtract(newFeeD)
                        // The label is looked up in the activity layout, not in the tapped tvView,
                        // so one shared label shows the saving of the last tapped price.
                        val couponPriceTv = findViewById<TextView>(R.id.coupon_price_tv)
                        // setScale with ROUND_HALF_UP keeps one decimal place, so a raw saving of
                        // 39.80 prints as 39.8.
                        couponPriceTv.text = "-￥${saving.setScale(1, BigDecimal.ROUND_HALF_UP)}"
                    } else {
                        AudioLog.warn(logTag, "countCouponPrice price invalid")
                    }
                }
            }
        )
    }

    override fun showTopApps(list: MutableList<SupportAppBean>?) {
        moreAppsRecycler?.layoutManager = GridLayoutManager(this, 4)
        moreAppsRecycler?.adapter = list?.let {
            TopAppAdapter(this, it, object : TopAppAdapter.OnItemClickListener {
                override fun onItemClick(bean: SupportAppBean, ivView: View) {
                    // Only the item named "more" reacts to a tap, and it shows a fixed description
                    // instead of bean.desc.
                    if (bean.name == "more") {
                        showDescPopup(
                            this@ActivesActivity,
                            "原则上支持所有的聊天软件、手机游戏、电脑游戏变声，如果不支持请联系我们。",
                            ivView
                        )
                    }
                }
            })
        }
    }

    /**
     * Run once the voucher state is known: straight from onCreate when a voucher came in the
     * intent, otherwise from outside this class. It has to run after setContentView, because every
     * findViewById here needs actual_layout views.
     */
    fun initView() {
        // 向微信注册
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        val app = BaseApplication.Companion
        // The VIP flag is read once here. Later dialogs use this copy, so a status change after
        // initView is not seen until the activity is created again.
        isVip = app.isVip()

        // The presenter must exist before the four requests below; their results come back through
        // the show methods above.
        presenter = VipPresenterImpl(this)

        // The order of these adds is the order videoIndex selects. Index 0 plays first. They are
        // VIP page B's four guide videos.
        videoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_fugu))
        videoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_jiqiren))
        videoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_nvsheng))
        videoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_nansheng))

        val noviceDiscountLayout = findViewById<LinearLayout>(R.id.novice_discount)
        // The novice discount block is always hidden on this screen.
        noviceDiscountLayout.visibility = View.GONE

        // The recycler fields are bound before the presenter requests, so replies have views to
        // fill; the show methods use safe calls in case a field is still null.
        moreAppsRecycler = findViewById(R.id.more_apps_recycler)
        appsRecycler = findViewById(R.id.apps_recycler)
        priceRecycler = findViewById(R.id.price_recycler)
        commentRecycler = findViewById(R.id.comment_recycler)

        presenter?.userComments()
        presenter?.appList()
        presenter?.vipPriceList()
        // The argument 1 is passed to the presenter as is.
        presenter?.topSupportApp(1)

        // Starts the video chosen by videoIndex. Moving to the next video and handling taps belong
        // to the two listeners that receive this activity.
        findViewById<VideoView>(R.id.vv_video).setVideoURI(videoUris[videoIndex])
        findViewById<VideoView>(R.id.vv_video).start()
        findViewById<VideoView>(R.id.vv_video).setOnCompletionListener(
            VideoCompletionListener(
                this@ActivesActivity
            )
        )
        findViewById<VideoView>(R.id.vv_video).setOnClickListener(
            VideoClickListener(
                this@ActivesActivity
            )
        )

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            BackClickListener(
                this@ActivesActivity
            )
        )
        findViewById<Button>(R.id.btn_open_vip).setOnClickListener(
            OpenVipClickListener(
                this@ActivesActivity
            )
        )
        findViewById<ConstraintLayout>(R.id.coupon_layout).setOnClickListener(
            CouponClickListener(
                this@ActivesActivity
            )
        )
        // 注册
        EventBus.getDefault().register(this@ActivesActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.white)
        setContentView(R.layout.actives_layout)

        // 是否携带优惠券，未携带则需要请求优惠券列表
        val voucherBean = intent.getStringExtra("voucherBean")
        // An empty or missing extra takes the network path, so initView is then not called from
        // onCreate.
        if (!TextUtils.isEmpty(voucherBean)) {
            AudioLog.info(logTag, "voucherBean is null")
            voucher = Gson().fromJson(
                voucherBean,
                VoucherBean::class.java
            )
            initView()
        } else {
            val parameters = LinkedHashMap<String, String>()
            // Uses the cid of the stored user JSON if the key exists, otherwise the cid of a new,
            // blank UserBean.
            val cid: String = if (MMKV.defaultMMKV().containsKey("USER_INFO_KEY")) {
                Gson().fromJson(
                    MMKV.defaultMMKV().decodeString("USER_INFO_KEY"),
                    UserBean::class.java
                ).cid
            } else {
                UserBean().cid
            }
            parameters["cid"] = cid
            val service: Api = RetrofitManager.service
            if (parameters.size == 0) {
                AudioLog.error("AppConstants", "request parameter fail")
            } else {
                AudioLog.debugWithTag("AppConstants", parameters.toString())
            }
            // The body is the map as JSON, for example {"cid":"abc"} for a cid of abc.
            val jsonStr = Gson().toJson(parameters)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
            val couponCall = service.voucherList(requestBody)
            // The request runs asynchronously, and VoucherCallback gets this activity to handle
            // the reply.
            couponCall.enqueue(VoucherCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed and cleared so the finished activity does not keep a window
        // reference.
        if (dialog != null) {
            dialog!!.cancel()
            dialog!!.onBackPressed()
            dialog = null
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(payEvent: PayResultEvent) {
        AudioLog.debugWithTag(logTag, "onEvent")
        // Both checks are substring matches, so any type containing aliPay and any result
        // containing success pass.
        if (payEvent.type.contains("aliPay") && payEvent.result.contains("success")) {
            // The dialog is built only once; later success events reuse the existing one and only
            // repeat the presenter check.
            if (dialog == null) {
                // Non-VIP users get true, and CountdownTask receives it together with the text
                // view and the dialog.
                val showDialog = !isVip
                val view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_pay_countdown,
                    null
                )
                val countdownText = view.findViewById<TextView>(R.id.count_down_tv)
                // With elapsedSeconds = 5 the first text is "25s".
                countdownText.text = "${30 - PaymentState.elapsedSeconds}s"
                dialog = Dialog(this, 0)
                dialog!!.setCancelable(false)
                dialog!!.setContentView(
                    view,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // The first countdown update runs one second after the dialog is built, on the
                // main thread, so it can change the TextView.
                Handler(Looper.getMainLooper()).postDelayed(
                    CountdownTask(
                        countdownText,
                        this,
                        dialog!!,
                        showDialog
                    ),
                    1000
                )

                view.setBackgroundColor(ContextCompat.getColor(this, R.color.half_transparent))
                dialog!!.setCanceledOnTouchOutside(false)
                // Showing a dialog for a finishing or destroyed activity would throw, so in that
                // case it is created but not shown.
                if (!isFinishing && !isDestroyed) {
                    dialog?.show()
                }
            }
            // By this point dialog was either just assigned or already set, so the non-null
            // assertion holds.
            presenter?.isPaySuccess(payType, dialog!!)
        }
    }

    override fun onPause() {
        super.onPause()

        // Saves the position before pausing so onResume can continue from the same frame.
        videoPosition = findViewById<VideoView>(R.id.vv_video).currentPosition
        findViewById<VideoView>(R.id.vv_video).pause()
    }

    override fun onResume() {
        super.onResume()

        // The play icon is hidden because playback starts again straight away.
        findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        findViewById<VideoView>(R.id.vv_video)
            .seekTo(videoPosition)
        findViewById<VideoView>(R.id.vv_video)
            .start()
        // decodeInt returns 0 when the key is missing, so the dialog opens only when ORDER_STATUS
        // was stored as 1.
        val status = MMKV.defaultMMKV().decodeInt("ORDER_STATUS")
        AudioLog.debugWithTag("onResume", status.toString())
        if (status == 1) {
            // Same dialog setup as the Alipay event; the null check stops a second dialog when
            // both paths fire.
            if (dialog == null) {
                val showDialog = !isVip
                val view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_pay_countdown,
                    null
                )
                val countdownText = view.findViewById<TextView>(R.id.count_down_tv)
                countdownText.text = "${30 - PaymentState.elapsedSeconds}s"
                dialog = Dialog(this, 0)
                dialog!!.setCancelable(false)
                dialog!!.setContentView(
                    view,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    CountdownTask(
                        countdownText,
                        this,
                        dialog!!,
                        showDialog
                    ),
                    1000
                )
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.half_transparent))
                dialog!!.setCanceledOnTouchOutside(false)
                if (!isFinishing && !isDestroyed) {
                    dialog?.show()
                }
            }
            // Runs on every resume while the status stays 1, sending the same dialog and payType
            // each time.
            presenter?.isPaySuccess(payType, dialog!!)
        }
    }
}
