/*
 * Shows one voice package taken from the JSON in the "data" extra: its title, a blurred cover
 * background and an icon, plus a paged list of audio clips loaded from the server. onCreate parses
 * the package and starts and binds AudioRecorderService. It then calls initViews, which wires the
 * views and requests the first page. Every load-more repeats loadVoiceList using the shared page
 * counter and mp3List. Tapping play either plays a cached clip or downloads it through the shared
 * fetch in DownloadHolder, with PlayFileCallback playing the file once it has the path; playFile
 * also starts recording through the service. The two other item actions either show an instruction
 * dialog or launch an external app, depending on a flag kept in MMKV.
 */
package com.oblafen.change.voice.ui.activity

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.CommonConfig
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.bean.VoiceDetail
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.service.AudioRecorderService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import app.ui.callback.VoicePackageRefreshListener
import app.ui.callback.VoiceDetailPopupListener
import app.ui.callback.VoicePackageServiceConnection
import app.ui.callback.VoicePackageRecordListener
import app.ui.callback.VoicePackageConfirmListener
import app.ui.listeners.VoiceDetailAdapter2
import app.ui.listeners.VoiceDetailAdapter2.VoiceDetailClickListener
import app.ui.wave.BlurTransformation
import app.ui.wave.dialog.InstructionDialog
import app.audio.AudioPlayer
import app.audio.AudioLog
import app.audio.DownloadHolder
import app.audio.DownloadHolder.DownloadCallback
import app.audio.DownloadListener
import app.audio.OnDownloadSuccessAction
import app.audio.OnDownloadErrorAction
import app.util.text.StringHelper
import java.io.File
import java.io.InputStream
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds the paging state and service references for one screen; onNewIntent reuses the same
 * instance for a different package by resetting that state.
 */
class VoicePackageDetailActivity : BaseActivity() {
    /**
     * Set to the data of the latest page that returned clips; an empty or failed page leaves the
     * previous value in place.
     */
    var voiceDetail: VoiceDetail? = null

    //定义MMKV
    var mmkv: MMKV? = null
    /**
     * Created in onCreate and used again in onDestroy to unbind and stop the same service.
     */
    var serviceIntent: Intent? = null
    var serviceConnection: ServiceConnection? = null
    /**
     * Parsed from the "data" extra. Its id selects the clips, its name fills the title, and
     * cover_imgs is appended to the file base URL for both images.
     */
    var homeBean: HomeBean? = null
    /**
     * Replaced by a new adapter on every initViews call, and each new adapter is given the same
     * mp3List.
     */
    var voiceAdapter: VoiceDetailAdapter2? = null

    // 定义录音服务
    var recorderService: AudioRecorderService? = null
    val logTag: String = VoicePackageDetailActivity::class.java.simpleName
    /**
     * Grows with every non-empty page and is cleared only in onNewIntent; the adapter holds this
     * same list.
     */
    val mp3List = ArrayList<VoiceDetailMp3Bean>()

    /**
     * Serves both as the requested page size and as the end-of-list test: a page with fewer clips
     * than this turns load-more off.
     */
    val pageSize = 10

    /**
     * Next page to request, starting at 1. It advances only after a page that returned clips, so
     * an empty or failed request leaves the same number for the next attempt.
     */
    var page = 1

    // 定义一个变量，表示是否展示
    val showInstructionFlagKey = "flag_show_instruction"
    /**
     * The "data" extra is required, since it is force-unwrapped before parsing. The service is
     * both started and bound, so it outlives the binding until onDestroy stops it. initViews comes
     * last because it reads homeBean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_package_detail)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.navigation)
            .init()

        //初始化MMKV
        mmkv = MMKV.defaultMMKV();

        AudioLog.debugWithTag(logTag, "dev flag:${mmkv?.decodeBool(showInstructionFlagKey)}")

        val data = intent.getStringExtra("data")

        AudioLog.debugWithTag(logTag, "VoicePackageDetailActivity data dev: $data")
        homeBean = CommonConfig.Companion.fromJson(data!!, HomeBean::class.java)
        AudioPlayer.instance.initWakeLock()
        serviceIntent = Intent(this, AudioRecorderService::class.java)

        serviceIntent?.let { startService(it) }
        serviceConnection = VoicePackageServiceConnection(this)

        serviceConnection?.let { bindService(serviceIntent, it, BIND_AUTO_CREATE) }

        initViews()
    }

    /**
     * Undoes onCreate in reverse: it unbinds first, then stops the started service.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(serviceConnection!!)
        stopService(serviceIntent)
        // A download still running must not call back into this closed screen.
        DownloadHolder.listener?.let { DownloadHolder.fetch?.removeListener(it) }
    }

    /**
     * Lets a running screen switch packages. The new extra replaces homeBean and the list is
     * emptied before initViews builds a fresh adapter and loads the first page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AudioLog.debugWithTag(logTag, "dev:onNewIntent!!!")
        val data = intent?.getStringExtra("data")
        AudioLog.debugWithTag(logTag, "VoicePackageDetailActivity data dev: $data")
        homeBean = CommonConfig.Companion.fromJson(data!!, HomeBean::class.java)
        // The new package's clips start from its first page.
        page = 1
        mp3List.clear()
        // Load-more may have been switched off by the previous package's last page, so it is
        // turned back on here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        initViews()
    }

    /**
     * Posts page, page_size and pkg_id as a JSON body and handles the reply in the callback. For
     * example, with pageSize 10, a page 1 reply of 10 clips moves page to 2 and keeps load-more
     * on. A page 2 reply of 4 clips then moves page to 3, brings the list to 14 and turns
     * load-more off.
     */
    fun loadVoiceList() {
        // A LinkedHashMap keeps the keys in insertion order in the JSON.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["page"] = page
        params["page_size"] = pageSize
        // homeBean and its id must both be set; a null at either point throws here.
        params["pkg_id"] = homeBean?.id!!
        val service = RetrofitManager.service
        if (params.isEmpty()) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", params.toString())
        }
        val jsonString = StringHelper.toJson(params)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonString!!
        )
        service.getVoiceDetailList(requestBody)!!
            .enqueue(object : Callback<BaseResultData<VoiceDetail>> {
                override fun onResponse(
                    call: Call<BaseResultData<VoiceDetail>>,
                    response: Response<BaseResultData<VoiceDetail>>
                ) {
                    AudioLog.debugWithTag(logTag, "dev:${response.body()?.data}")

                    // A page counts only when its mp3 list is non-empty. A null body, a null list
                    // or zero clips all take the else branch.
                    if (response.body()?.data?.list != null && (response.body()
                                ?.data?.list?.mp3?.isNotEmpty() == true)
                    ) {
                        page++
                        voiceDetail = response.body()?.data
                        findViewById<TextView>(R.id.tv_user_name).text =
                            response.body()?.data?.detail?.source
                        if (response.body()?.data != null) {
                            // New clips are appended, and then the whole accumulated list is
                            // passed to the adapter.
                            mp3List.addAll(
                                response.body()?.data?.list?.mp3?.toMutableList()!!
                            )
                            voiceAdapter?.setData(mp3List)

                            if (response.body()?.data?.list?.mp3?.size!! < pageSize) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    false
                                )
                            }
                        }
                    } else {
                        AudioLog.warn(logTag, "empty data")
                        // An empty first page leaves load-more enabled; only an empty later page
                        // ends paging.
                        if (page > 1) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                        }
                    }


                }

                // A failure is only logged: page, the list and load-more all keep their current
                // state.
                override fun onFailure(call: Call<BaseResultData<VoiceDetail>>, t: Throwable) {
                    AudioLog.error(logTag, "fail")
                }
            })
    }

    /**
     * Called from both onCreate and onNewIntent, so each call re-binds the listeners, reloads both
     * images, builds a new adapter over mp3List and requests the current page.
     */
    fun initViews() {

        // 初始化返回
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            finish()
            // 返回键逻辑
        }
        findViewById<TextView>(R.id.tv_title).text = homeBean?.name
        // 初始化点击评论按钮
        findViewById<TextView>(R.id.tv_comment).setOnClickListener(VoiceDetailPopupListener(this))
        // 初始化播放背景
        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        // cover_imgs must be non-null; the same URL feeds both the blurred background and the
        // icon.
        val url = "https://api.voiceapp.example/v2/voice/file/" + homeBean?.cover_imgs!!

        // 添加高斯模糊效果

        val blurTransform = BlurTransformation(this)
        val glide = Glide.get(this)
        val registry = glide.registry
        // Replacing the GlideUrl loader makes Glide fetch images through
        // RetrofitManager.okHttpClient. The registry belongs to the process-wide Glide instance,
        // so the change applies to every later load.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(
                RetrofitManager.okHttpClient
            )
        )
        // BlurTransformation is applied to the decoded bitmap before it is shown as the
        // background.
        Glide.with(this).load(url).apply(
            RequestOptions.bitmapTransform(
                blurTransform
            )
        ).into(ivBg)
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        val url2 = "https://api.voiceapp.example/v2/voice/file/" + homeBean?.cover_imgs!!
        val glide2 = Glide.get(this)
        val registry2 = glide2.registry
        registry2.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(RetrofitManager.okHttpClient)
        )
        // The icon shows the default logo while the image loads and again if loading fails.
        Glide.with(this).load(url2).error(R.drawable.icon_default_voice_logo)
            .placeholder(R.drawable.icon_default_voice_logo).fallback(R.drawable.icon_default_voice_logo)
            .into(ivIcon)

        // 初始化RecyclerView

        val manager = LinearLayoutManager(this)

        // 初始化适配器
        voiceAdapter = VoiceDetailAdapter2(
            this, mp3List,
            object : VoiceDetailClickListener {

                // A clip is cached at the external files dir plus "/voice/" plus its url, and is
                // downloaded from the file base URL plus the same url. So a clip with url "a.mp3"
                // is fetched on the first tap, and after that it plays straight from
                // .../voice/a.mp3.
                override fun onPlay(mp3Bean: VoiceDetailMp3Bean) {
                    // 首先获取本地的文件路径
                    val localFilePath =
                        getExternalFilesDir("")?.absolutePath + "/voice/" + mp3Bean.url
                    // 判断本地是否存在，存在则直接播放

                    // 检查文件是否存在
                    val file = File(localFilePath)
                    if (file.exists()) {
                        playFile(this@VoicePackageDetailActivity, localFilePath);
                    } else {
                        // 需要下载
                        val fileDownloadName = "https://api.voiceapp.example/v2/voice/file/" + mp3Bean.url
                        // 开始下载文件
                        val playFileCallback = PlayFileCallback(this@VoicePackageDetailActivity)
                        AudioLog.debugWithTag("FileDownloadManager", "url:$fileDownloadName")
                        AudioLog.debugWithTag("FileDownloadManager", "filePath:$localFilePath")
                        // The download targets the same path that was checked above, so a later
                        // tap finds the file there.
                        val request = Request(fileDownloadName, localFilePath)
                        request.priority = Priority.HIGH
                        request.networkType = NetworkType.ALL
                        // fetch must already be set in DownloadHolder. The success and error
                        // actions passed here are shared single instances.
                        DownloadHolder.fetch!!.enqueue(request, OnDownloadSuccessAction.instance, OnDownloadErrorAction.instance)
                        // The listener is kept in DownloadHolder so that playFile can hand it back
                        // to fetch after playback starts; an earlier tap's listener goes first.
                        DownloadHolder.listener?.let { DownloadHolder.fetch?.removeListener(it) }
                        DownloadHolder.listener = DownloadListener(playFileCallback, localFilePath)
                        DownloadHolder.fetch?.addListener(DownloadHolder.listener!!)
                    }
                }

                // Until the MMKV flag under showInstructionFlagKey decodes to true (an unset key
                // decodes to false), the instruction dialog is shown with choice 2 in place of
                // launchApp(2).
                override fun onDownload(mp3Bean: VoiceDetailMp3Bean) {
                    // 首先判断第一次使用APP，显示说明
                    val show = mmkv!!.decodeBool(showInstructionFlagKey)
                    if (show != true) {
                        showInstructionDialog(this@VoicePackageDetailActivity, 2)
                    } else {
                        launchApp(2)
                    }
                }

                // Follows the same flag check as onDownload, but with choice 1 for both the dialog
                // and launchApp.
                override fun onDelete(mp3Bean: VoiceDetailMp3Bean) {
                    // 判断是否展示提示框,首次启动展示提示框，第二次使用时，直接启动应用
                    AudioLog.debugWithTag(logTag, "dev flag:${mmkv?.decodeBool(showInstructionFlagKey)}")
                    val show = mmkv!!.decodeBool(showInstructionFlagKey)

                    if (show != true) {
                        AudioLog.debugWithTag(
                            logTag,
                            "dev flag:${mmkv?.decodeBool(showInstructionFlagKey)}"
                        )
                        showInstructionDialog(this@VoicePackageDetailActivity, 1)
                    } else {
                        launchApp(1)
                    }
                }


            })


        // 初始化Adapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list).adapter = voiceAdapter


        // 初始化refreshLayout
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout);
        // Pull-to-refresh is off, so the list grows only through load-more, whose listener is
        // given this activity.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(VoicePackageRefreshListener(this));

        // 请求接口，加载数据

        loadVoiceList()
    }

    /**
     * Only 1 and 2 launch anything; any other value does nothing. Each choice starts a fixed
     * external launcher component; if that package is not installed the user is told.
     */
    fun launchApp(choice: Int) {
        // Each branch builds the same launcher-style intent: the main action, the launcher
        // category and an explicit component. NEW_TASK opens the other app in its own task.
        if (choice == 1) {
            // 启动微信APP
            val intent = Intent()
            // 包名 + 要启动的activity类
            val cm = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cm
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "打开微信失败！", Toast.LENGTH_SHORT).show()
            }
        } else if (choice == 2) {
            // 启动QQ
            val intent = Intent()
            // 包名 + 要启动的activity类
            val cm = ComponentName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.SplashActivity"
            )
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cm
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "打开QQ失败！", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Given to DownloadListener together with the cache path. Any path it receives is played
     * through the same playFile that serves cached clips.
     */
    class PlayFileCallback(private val activity: VoicePackageDetailActivity) :
        DownloadCallback {
        override fun onFilePath(filePath: String) {
            playFile(activity, filePath)
        }
    }

    companion object {
        const val INITIAL_PAGE_INDEX: Int = 0

        // 定义播放文件函数
        fun playFile(activity: VoicePackageDetailActivity, filePath: String) {
            // Releasing first stops any clip that is already playing before the new one starts.
            AudioPlayer.instance.release()
            AudioPlayer.instance.play(filePath)
            // 启动录音
            activity.recorderService?.startRecording(
                VoicePackageRecordListener(filePath, activity)
            )

            // Detaches the stored download listener from fetch once playback has begun, so later
            // fetch events no longer reach it. The DownloadHolder field itself keeps its value.
            if (DownloadHolder.listener != null) {
                DownloadHolder.fetch?.removeListener(DownloadHolder.listener!!)
            }
        }


        // 定义一个方法，展示提示框
        fun showInstructionDialog(activity: VoicePackageDetailActivity, choice: Int) {
            // 展示提示框
            val businessContentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_dialog_guide, null)
            // The checkbox, the dialog, the activity and the choice are all passed to the confirm
            // listener attached below.
            val dontShowAgainBox = businessContentView.findViewById<CheckBox>(R.id.cb_show)
            val businessTipDialog = InstructionDialog(activity, businessContentView)
            businessTipDialog.dialogWidth = 400f
            businessTipDialog.setContentView(businessContentView)
            // Showing is skipped when the activity is finishing, but the confirm listener is still
            // attached afterwards.
            if (!activity.isFinishing) {
                businessTipDialog.show()
            }

            val btnConfirm = businessContentView.findViewById<Button>(R.id.btn_confirm)
            btnConfirm.setOnClickListener(VoicePackageConfirmListener(dontShowAgainBox, activity, businessTipDialog, choice))

        }
    }
}
