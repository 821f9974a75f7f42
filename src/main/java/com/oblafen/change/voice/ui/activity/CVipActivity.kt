/*
 * Runs the membership purchase screen. onCreate asks the presenter for comments, top apps,
 * supported apps and prices. The presenter answers through the VipView callbacks, and each
 * callback installs a list or grid adapter on its RecyclerView. A tapped price is kept in
 * selectedPrice, which feeds both the pay JSON sent by the open-member button and the prices shown
 * in the back-press retention dialog. Payment is followed two ways, by a PayResultEvent on
 * EventBus and by the ORDER_STATUS value read from MMKV in onResume; both build the same countdown
 * dialog at most once and then ask the presenter to check the result. A main-looper Handler shared
 * with CountdownUtil drives the discount countdowns and is cleared in onDestroy.
 */
package com.oblafen.change.voice.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.SupportAppBean
import com.oblafen.change.voice.network.bean.UserCommentBean
import com.oblafen.change.voice.network.bean.VipPriceFeeInfo
import com.oblafen.change.voice.presenter.VipPresenter
import com.oblafen.change.voice.presenter.impl.VipPresenterImpl
import com.oblafen.change.voice.ui.adapter.SupportAppAdapter
import com.oblafen.change.voice.ui.adapter.TopAppAdapter
import com.oblafen.change.voice.ui.adapter.UserCommentAdapter
import com.oblafen.change.voice.ui.adapter.VipPriceAdapter
import com.oblafen.change.voice.ui.view.VipView
import com.oblafen.change.voice.ui.view.dialog.CustomViewDialog
import app.ui.wave.dialog.PaymentState
import app.ui.wave.dialog.CountdownTask as PayCountdownTask
import com.oblafen.change.voice.util.CountdownTask
import com.oblafen.change.voice.util.CountdownUtil
import app.audio.AudioLog
import com.oblafen.change.voice.util.PayResultEvent
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CVipActivity : BaseActivity(), VipView {

    /**
     * Created in onCreate before any request; every use goes through ?. so nothing is sent before
     * that.
     */
    private var presenter: VipPresenter? = null

    /**
     * The four recyclers are looked up in onCreate before the presenter requests, and each show*
     * callback skips its recycler while it is still null.
     */
    private var topAppRecycler: RecyclerView? = null

    private var appListRecycler: RecyclerView? = null

    private var priceRecycler: RecyclerView? = null

    private var commentRecycler: RecyclerView? = null
    // IWXAPI
    private var wxApi: IWXAPI? = null
    // 支付倒计时 Dialog
    private var countdownDialog: Dialog? = null

    // 返回时是否跳转主页
    private var intoMain: Boolean = false
    // 挽留弹窗
    private var detainDialog: CustomViewDialog? = null
    // 倒计时 handler
    private var handler: Handler? = null

    private val tag = "CVipActivity"

    /**
     * Starts at -1 and is overwritten by onPause with the playback position; onResume seeks to
     * whatever value is here, including -1 on the first resume.
     */
    private var videoPosition = -1

    /**
     * Default choice with id 2, used until a price item is tapped; id 2 is sent as pay_type and
     * labelled "/年" in the retention dialog.
     */
    private var selectedPrice: VipPriceFeeInfo = VipPriceFeeInfo(2, 138.0, 199.0, "")

    /**
     * Index into guideVideoUris, advanced modulo the list size on each completion, so with four
     * clips it runs 0, 1, 2, 3, 0.
     */
    private var currentVideoIndex = INITIAL_INDEX

    private val guideVideoUris: MutableList<Uri> = mutableListOf()

    /**
     * Not reassigned in this file, so every payment sends pay_method 1 and passes 1 to the
     * presenter.
     */
    private var payType = 1

    companion object {
        private const val INITIAL_INDEX = 0

        /**
         * Extension on the activity so the inflater and display metrics come from it; both the
         * supported-app grid and the top-app "more" item open their text through here.
         */
        private fun CVipActivity.showDescPopup(desc: String, view: View) {
            // 应用描述弹窗布局
            val popupView = LayoutInflater.from(this).inflate(R.layout.manmeng_popup_app_desc, null)

            val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // 获取视图中的文本框并将字符串设置为其内容
            val appDesTv = popupView.findViewById<TextView>(R.id.desc_word)
            appDesTv.text = desc

            // 设置弹窗外部可点击
            popupWindow.isOutsideTouchable = true

            // 显示弹窗
            val offsetXDp = -20f
            val offsetYDp = -1f
            // Both offsets are dp values turned into pixels. Each result is truncated to Int for
            // showAsDropDown.
            val offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetXDp, resources.displayMetrics)
            val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetYDp, resources.displayMetrics)
            // The popup hangs below the tapped item; when it closes, the dismiss listener clears
            // the anchor's selected state if it is still set.
            popupWindow.showAsDropDown(view, offsetX.toInt(), offsetY.toInt())

            // 设置当弹窗被关闭时的事件监听器
            popupWindow.setOnDismissListener {
                // 如果已经选中了顶部应用，则取消选中
                if (view.isSelected) {
                    // 取消选中
                    view.isSelected = !view.isSelected
                }
            }
        }
    }

    /**
     * Declares no members, so it relies on whatever defaults UserCommentAdapter.Callback provides.
     */
    class NoopCommentCallback : UserCommentAdapter.Callback

    /**
     * A null list leaves the adapter null, which clears any earlier comments instead of keeping
     * them.
     */
    override fun showUserComments(userCommentList: MutableList<UserCommentBean>?) {
        // 创建线性布局管理器并设置给 RecyclerView
        commentRecycler?.layoutManager = LinearLayoutManager(this)

        var commentListAdapter: UserCommentAdapter? = null
        if (userCommentList != null) {
            commentListAdapter = UserCommentAdapter(this, userCommentList, NoopCommentCallback())
        }

        // 将 RecyclerView 的适配器设置为 commentListAdapter
        commentRecycler?.adapter = commentListAdapter
    }

    /**
     * Four columns; tapping an item shows that app's desc in a popup anchored to the item.
     */
    override fun showAppList(appList: MutableList<SupportAppBean>?) {
        // 创建网格布局管理器并设置给 RecyclerView
        appListRecycler?.layoutManager = GridLayoutManager(this, 4)

        var appListAdapter: SupportAppAdapter? = null
        if (appList != null) {
            appListAdapter = SupportAppAdapter(
                this,
                appList,
                object : SupportAppAdapter.OnItemClickListener {
                    override fun onItemClick(
                        appItem: SupportAppBean,
                        view: View
                    ) {
                        showDescPopup(appItem.desc, view)
                    }
                },
            )
        }
        // 将 RecyclerView 的适配器设置为 appListAdapter
        appListRecycler?.adapter = appListAdapter
    }

    /**
     * Three columns; a null list clears the adapter, as in the other show* callbacks.
     */
    override fun showPriceList(
        priceList: MutableList<VipPriceFeeInfo>?,
    ) {
        val layoutManager = GridLayoutManager(this, 3)
        priceRecycler?.layoutManager = layoutManager

        var priceListAdapter: VipPriceAdapter? = null
        if (priceList != null) {
            priceListAdapter = VipPriceAdapter(
                this,
                priceList,
                null,
                object : VipPriceAdapter.OnItemClickListener {
                    override fun onItemClick(
                        priceItem: VipPriceFeeInfo,
                        view: TextView,
                    ) {
                        // Only stored here: the pay button and the retention dialog read it when
                        // they run, so the most recent tap wins.
                        selectedPrice = priceItem
                    }
                },
            )
        }

        priceRecycler?.adapter = priceListAdapter
    }

    override fun showTopApps(appList: MutableList<SupportAppBean>?) {
        topAppRecycler?.layoutManager =
            GridLayoutManager(this, 4)

        var appListAdapter: TopAppAdapter? = null
        if (appList != null) {
            appListAdapter = TopAppAdapter(
                this,
                appList,
                object : TopAppAdapter.OnItemClickListener {
                    override fun onItemClick(appItem: SupportAppBean, view: View) {
                        // Only the item named "more" reacts to a tap; every other top app ignores
                        // clicks.
                        if (appItem.name == "more") {
                            showDescPopup(
                                "原则上支持所有的聊天软件、手机游戏、电脑游戏变声，如果不支持请联系我们。",
                                view,
                            )
                        }
                    }
                }
            )
        }
        topAppRecycler?.adapter = appListAdapter
    }

    /**
     * The "into" extra picks the path: true goes straight to MainActivity, false shows a
     * non-cancelable retention dialog priced from selectedPrice.
     */
    override fun onBackPressed() {
        if (intoMain) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            super.onBackPressed()
        } else {
            // 获取自定义布局的视图
            val detainView = LayoutInflater.from(this).inflate(R.layout.manmeng_dialog_detain_cvip, null)
            val detainTitleLl = detainView.findViewById<LinearLayout>(R.id.ll_detain_title)
            val detainTimeTxt = detainView.findViewById<TextView>(R.id.txt_detain_countdown)
            val detainTime2Txt = detainView.findViewById<TextView>(R.id.txt_detain_countdown2)
            val detainTime3Txt = detainView.findViewById<TextView>(R.id.txt_detain_countdown3)
            // 优惠打折价
            val detainOriPriceTxt = detainView.findViewById<TextView>(R.id.txt_detain_ori_fee)
            val detainCurrPriceTxt = detainView.findViewById<TextView>(R.id.txt_detain_curr_fee)
            val detainExitTxt = detainView.findViewById<TextView>(R.id.txt_exit)
            // 关闭
            val detainCloseIv = detainView.findViewById<ImageView>(R.id.iv_close)

            val countdownTexts = mutableListOf<TextView>()
            countdownTexts.add(detainTimeTxt)
            countdownTexts.add(detainTime2Txt)
            countdownTexts.add(detainTime3Txt)

            // 主 Dialog 时间类型
            var timeType = when (selectedPrice.id) {
                1 -> "/月"
                2 -> "/年"
                3 -> "/定制"
                else -> "/月"
            }
            detainOriPriceTxt.text = "${selectedPrice.ori_fee}$timeType"
            // Assigns the flag set outright, so strike-through becomes the only paint flag on this
            // text.
            detainOriPriceTxt.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            detainCurrPriceTxt.text = "¥${selectedPrice.curr_fee}$timeType"

            // Points CountdownUtil at this activity's handler again before posting, because the
            // task below is posted on CountdownUtil.handler.
            handler?.let { CountdownUtil.setHandler(it) }

            // 开始倒计时
            val currentTimeMillis = System.currentTimeMillis()
            // The retention countdown starts 20 ms later from the current time and updates the
            // three time texts and the title row.
            CountdownUtil.handler?.postDelayed(
                CountdownTask(currentTimeMillis, countdownTexts, detainTitleLl),
                20L,
            )

            // 关闭会员挽留弹窗
            detainCloseIv.setOnClickListener {
                detainDialog?.dismiss()
            }

            // Leaves without opening MainActivity, unlike the intoMain path.
            detainExitTxt.setOnClickListener {
                finish()
                super.onBackPressed()
            }

            // 显示自定义弹窗视图
            detainDialog = CustomViewDialog(this, detainView, Gravity.CENTER)
            // Not cancelable, so only the close icon or the exit text ends the dialog.
            detainDialog?.isCancelable = false
            // Each back press builds a new dialog and replaces the reference held in detainDialog.
            detainDialog?.show(supportFragmentManager, "detainDialog")
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = resources.getColor(R.color.color_white)

        setContentView(R.layout.manmeng_activity_cvip)

        // The WeChat SDK API is created with no listener and registered under the given app id
        // string.
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("WECHAT_APP_ID_PLACEHOLDER")

        intoMain = intent.getBooleanExtra("into", false)

        presenter = VipPresenterImpl(this)

        // 介绍视频
        // 复古经典
        guideVideoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_fugu))
        // 机器人
        guideVideoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_jiqiren))
        // 变女生
        guideVideoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_nvsheng))
        // 变男生
        guideVideoUris.add(GuideActivity.getResourceUri(this, R.mipmap.manmeng_video_guide_nansheng))

        topAppRecycler = findViewById(R.id.rv_top_app)
        appListRecycler = findViewById(R.id.rv_app_list)
        priceRecycler = findViewById(R.id.rv_price)
        commentRecycler = findViewById(R.id.rv_comment)

        // The four requests run after the recyclers are assigned, so their callbacks have views to
        // fill.
        presenter?.userComments()
        presenter?.topSupportApp(1)
        presenter?.appList()
        presenter?.vipPriceList()

        // 设置初始视频源
        findViewById<VideoView>(R.id.vv_video).setVideoURI(guideVideoUris[currentVideoIndex])
        // 开始播放视频
        findViewById<VideoView>(R.id.vv_video).start()

        // 设置视频播放完成的监听器
        findViewById<VideoView>(R.id.vv_video).setOnCompletionListener {
            // 更新索引以循环视频
            currentVideoIndex = (currentVideoIndex + 1) % guideVideoUris.size
            // 切换到下一个视频源
            findViewById<VideoView>(R.id.vv_video).setVideoURI(guideVideoUris[currentVideoIndex])
            // 开始播放下一个视频源
            findViewById<VideoView>(R.id.vv_video).start()
        }

        // Tapping the video toggles playback, and the iv_play overlay is visible only while
        // paused.
        findViewById<VideoView>(R.id.vv_video).setOnClickListener {
            if (findViewById<VideoView>(R.id.vv_video).isPlaying) {
                // 如果正在播放则暂停视频
                findViewById<VideoView>(R.id.vv_video).pause()
                findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            } else {
                // 如果正在暂停则开始播放视频
                findViewById<VideoView>(R.id.vv_video).start()
                findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            }
        }

        // The back icon goes through onBackPressed, so it shows the same retention dialog as the
        // system back key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        // The JSON body is built by string concatenation; with the default price and payType it
        // carries order_type 2, pay_type 2 and pay_method 1.
        findViewById<Button>(R.id.btn_open_vip).setOnClickListener {
            val json = "{\n" +
                    "  \"action\": \"pay\",\n" +
                    "  \"order_type\": 2,\n" +
                    "  \"pay_type\": ${selectedPrice.id},\n" +
                    "  \"pay_method\": ${payType}\n" +
                    "}"
            presenter?.cVipPayment(json, payType)
        }

        // 处理会员优惠时间
        handler = Handler(Looper.getMainLooper())
        // The handler created just above is shared with CountdownUtil, which counts down in
        // tv_countdown and novice_discount.
        CountdownUtil.setHandler(handler!!)
        // 开启时间刷新
        CountdownUtil.startCountdown(
            findViewById<TextView>(R.id.tv_countdown),
            findViewById<LinearLayout>(R.id.novice_discount),
        )

        // Registered last in onCreate and unregistered in onDestroy; onEvent is the subscriber.
        EventBus.getDefault().register(this)
    }

    /**
     * Cancels and backs out of any payment countdown dialog and clears the reference. Only
     * messages posted through handler are then removed; the payment countdown tasks were posted
     * through their own Handler objects.
     */
    public override fun onDestroy() {
        super.onDestroy()

        countdownDialog?.apply {
            cancel()
            onBackPressed()
        }
        countdownDialog = null

        EventBus.getDefault().unregister(this)

        // 移除所有的callback和消息
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Acts only when the type contains "aliPay" and the result contains "success". The countdown
     * dialog is built only if none exists yet, while isPaySuccess runs on every matching event.
     */
    @Subscribe
    fun onEvent(event: PayResultEvent) {
        AudioLog.debugWithTag(tag, "onEvent")
        if (event.type.contains("aliPay")) {
            if (event.result.contains("success")) {
                if (countdownDialog == null) {
                    val isShowDetain = !intoMain
                    // 支付倒计时弹窗布局
                    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_countdown, null)
                    // 倒计时
                    val countdown = dialogView.findViewById<TextView>(R.id.count_down_tv).apply {
                        // Shows the seconds left of 30; for example, 5 elapsed seconds shows
                        // "25s".
                        text = "${30 - PaymentState.elapsedSeconds}s"
                    }

                    // Theme id 0 gives the default dialog theme; the dialog ignores back and
                    // outside taps.
                    val dialog = Dialog(this, 0)
                    dialog.setCancelable(false)
                    dialog.setContentView(
                        dialogView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )

                    // The first payment countdown tick runs one second later; isShowDetain is true
                    // only when the screen was not opened with intoMain.
                    Handler(Looper.getMainLooper()).postDelayed(PayCountdownTask(countdown, this, dialog, isShowDetain), 1000)

                    dialogView.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.lv_dialog_bg,
                        ),
                    )
                    dialog.setCanceledOnTouchOutside(false)

                    countdownDialog = dialog

                    // The dialog is stored even if the activity is finishing, and in that case it
                    // stays unshown but is still passed to isPaySuccess.
                    if (!isFinishing && !isDestroyed) {
                        countdownDialog?.show()
                    }
                }

                presenter?.isPaySuccess(payType, countdownDialog)
            }
        }
    }

    /**
     * On pause.
     */
    public override fun onPause() {
        super.onPause()
        videoPosition = findViewById<VideoView>(R.id.vv_video).currentPosition
        findViewById<VideoView>(R.id.vv_video).pause()
    }

    /**
     * On resume.
     */
    public override fun onResume() {
        // Hides the play overlay because playback restarts right away at the saved position.
        super.onResume()
        findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        findViewById<VideoView>(R.id.vv_video).apply {
            seekTo(videoPosition)
            start()
        }

        // decodeInt returns 0 for a missing key, and only the value 1 (order awaiting payment)
        // triggers any work.
        val payFlag = MMKV.defaultMMKV().decodeInt("ORDER_STATUS")
        AudioLog.debugWithTag("onResume", payFlag.toString())
        when (payFlag) {
            // Repeats the onEvent dialog setup, so whichever path runs first creates
            // countdownDialog and the other reuses it.
            1 -> {
                // 订单待支付，需要监测
                if (countdownDialog == null) {
                    val isShowDetain = !intoMain
                    // 支付倒计时弹窗布局
                    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_countdown, null)
                    // 倒计时
                    val countdown = dialogView.findViewById<TextView>(R.id.count_down_tv).apply {
                        text = "${30 - PaymentState.elapsedSeconds}s"
                    }

                    val dialog = Dialog(this, 0)
                    dialog.setCancelable(false)
                    dialog.setContentView(
                        dialogView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )

                    Handler(Looper.getMainLooper()).postDelayed(PayCountdownTask(countdown, this, dialog, isShowDetain), 1000)

                    dialogView.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.lv_dialog_bg,
                        ),
                    )
                    dialog.setCanceledOnTouchOutside(false)

                    countdownDialog = dialog

                    if (!isFinishing && !isDestroyed) {
                        countdownDialog?.show()
                    }
                }
                // Runs on every resume while ORDER_STATUS is 1, even when the dialog already
                // exists.
                presenter?.isPaySuccess(payType, countdownDialog)

            }
            else -> {}
        }
    }
}
