/*
 * Shows the user's account header, a column of settings rows, and lists of voice packages and
 * their voices, and plays a chosen voice through a bound player service. The lifecycle order
 * matters. onAttach reads the stored float-window flag and seeds the package list. onViewCreated
 * fills the rows and sets swFloat. onActivityCreated starts and binds the player and attaches the
 * click listeners. onResume reconciles the float-window state with the window manager. Views are
 * fetched through a cache that is emptied when the view goes away, and asynchronous Retrofit
 * callbacks write into packages and voices and then refresh the adapters.
 */
package app.ui.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.core.FloatingWindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.lzf.easyfloat.permission.PermissionUtils
import com.lzf.easyfloat.utils.LifecycleUtils
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.VoiceDetail
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean
import com.oblafen.change.voice.network.net.RetrofitManager
import com.oblafen.change.voice.service.PlayAudioService
import com.oblafen.change.voice.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request

import app.audio.AudioLog
import app.audio.DownloadHolder
import app.audio.DownloadListener
import app.audio.OnDownloadErrorAction
import app.audio.OnDownloadSuccessAction
import app.service.audio.PlayAudioListener
import app.ui.base.BaseFragment
import app.ui.listeners.HomeVoiceAdapter
import app.ui.listeners.VoiceDetailAdapter
import app.util.text.StringHelper

import java.io.File
import java.text.SimpleDateFormat

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val ZERO = 0

        @JvmStatic
        fun playVoice(fragment: MeFragment, bean: VoiceDetailMp3Bean) {
            val playAudioService: PlayAudioService? =
                fragment.playService
            if (playAudioService != null) {
                AudioLog.debugWithTag(playAudioService.tag, "zhz:playAudioService playAudio!!!")
                val data: String? = bean.url
                // The local name is bean.url itself, so a url that was downloaded once maps to the
                // same file and later calls go straight to playAudio.
                val filePath =
                    "${playAudioService.getExternalFilesDir("")?.absolutePath}/voice/$data"
                if (!File(filePath).exists()) {
                    val url = "https://api.voiceapp.example/v2/voice/file/${bean.url}"
                    val listener = PlayAudioListener(playAudioService)
                    AudioLog.debugWithTag("FileDownloadManager", "url:$url")
                    AudioLog.debugWithTag("FileDownloadManager", "filePath:$filePath")
                    val request = Request(url, filePath)
                    request.priority = Priority.HIGH
                    request.networkType = NetworkType.ALL
                    // fetch!! throws if DownloadHolder has no fetch instance yet. The new listener
                    // is stored in DownloadHolder.listener, replacing whatever was held there
                    // before.
                    val fetch = DownloadHolder.fetch!!
                    fetch.enqueue(request, OnDownloadSuccessAction.instance, OnDownloadErrorAction.instance)
                    DownloadHolder.listener = DownloadListener(listener, filePath)
                    DownloadHolder.fetch?.addListener(DownloadHolder.listener!!)
                } else {
                    playAudioService.playAudio(filePath)
                }
            }
        }
    }

    /**
     * Maps view ids to views under the current layout. It is filled by getCachedView and emptied
     * in onDestroyView and onViewReleased, so views from a destroyed layout are not handed out
     * again.
     */
    val viewCache = mutableMapOf<Int, View>()

    val logTag = "MeFragment"
    /**
     * Row kinds understood by bindItem. Any other value, such as the 0 passed for the collection
     * row, matches no branch, so that row's views are only looked up.
     */
    val typeFloatWindow = 1
    val typeAgreement = 2
    val typePolicy = 3
    val typeFeedback = 4
    val typeAbout = 5
    val typeLogoff = 6

    /**
     * Assigned by bindItem for the float row during onViewCreated. onResume and toggleFloatWindow
     * write to it, so they must run after that.
     */
    lateinit var swFloat: Switch
    lateinit var collectionItem: View
    lateinit var itemAbout: View
    lateinit var floatItem: View
    lateinit var agreementItem: View
    lateinit var policyItem: View
    lateinit var feedbackItem: View
    lateinit var logoffItem: View
    /**
     * Both adapters are nullable. HomeListCallback and loadVoices skip the refresh while the
     * matching adapter is null.
     */
    var packageAdapter: HomeVoiceAdapter? = null
    var voiceAdapter: VoiceDetailAdapter? = null
    var selectedPackage: HomeBean? = null
    /**
     * Starts with the local entry added in onAttach. HomeListCallback clears and refills it
     * whenever a response carries data.
     */
    val packages: MutableList<HomeBean> = mutableListOf()
    val voices: MutableList<VoiceDetailMp3Bean> = mutableListOf()
    /**
     * Sent unchanged as page and page_size with every loadVoices request.
     */
    var page = 1
    var pageSize = 100
    /**
     * playVoice does nothing while this is null.
     */
    var playService: PlayAudioService? = null

    var inputText: EditText? = null
    var packageList: RecyclerView? = null
    var voiceList: RecyclerView? = null

    var storage: MMKV? = null
    /**
     * floatWindowFlag is the MMKV key for the stored switch state. floatWindowKey is the tag under
     * which the float window is created, looked up and dismissed.
     */
    val floatWindowFlag = "flag_float_window"
    val floatWindowKey = "floatWindow"
    var floatWindowEnabled = false
    /** The player service's binding, made with the view and let go with it. */
    private var playConnection: PlayServiceConnection? = null

    /**
     * Fills one settings row from its type with an icon and a label. For the float row it hides
     * the arrow, shows the switch and keeps it as swFloat. Each row must contain iv_icon,
     * tv_content and iv_more, because the lookups are typed non-null and fail otherwise.
     */
    fun bindItem(item: View, type: Int) {
        val iconImg: ImageView = item.findViewById(R.id.iv_icon)
        val text: TextView = item.findViewById(R.id.tv_content)
        val imgRight: ImageView = item.findViewById(R.id.iv_more)
        when (type) {
            typeFloatWindow -> {
                iconImg.setImageResource(R.mipmap.setting_float_icon)
                text.setText(R.string.setting_float)
                imgRight.visibility = View.GONE
                val switchView: Switch = item.findViewById(R.id.sw_float)
                swFloat = switchView
                switchView.visibility = View.VISIBLE
                // The checked state is set before the listener is attached, so this initial value
                // does not fire CheckedChangeListener.
                swFloat.isChecked = floatWindowEnabled
                swFloat.setOnCheckedChangeListener(CheckedChangeListener.INSTANCE)
            }

            typeAgreement -> {
                iconImg.setImageResource(R.mipmap.setting_agreement_icon)
                text.setText(R.string.setting_agreement)
            }

            typeFeedback -> {
                iconImg.setImageResource(R.mipmap.setting_more_icon)
                text.setText(R.string.setting_feedback)
            }

            typeAbout -> {
                iconImg.setImageResource(R.mipmap.setting_more_icon)
                text.setText(R.string.setting_about)
            }

            typeLogoff -> {
                iconImg.setImageResource(R.mipmap.setting_agreement_icon)
                text.setText(R.string.setting_logoff)
            }

            typePolicy -> {
                iconImg.setImageResource(R.mipmap.setting_policy_icon)
                text.setText(R.string.setting_policy)
            }
        }
    }

    /**
     * Chooses between the logged-in and logged-out header by whether USER_INFO_KEY exists in the
     * default MMKV store. The stored JSON is parsed into a UserBean, whose phone is shown as the
     * user name.
     */
    fun updateLoginStatus() {

        if (MMKV.defaultMMKV().containsKey("USER_INFO_KEY")) {
            val userBean: UserBean = if (!MMKV.defaultMMKV()
                    .containsKey("USER_INFO_KEY")
            ) UserBean() else Gson().fromJson(
                MMKV.defaultMMKV().decodeString("USER_INFO_KEY"),
                UserBean::class.java
            )
            AudioLog.debugWithTag(logTag, userBean.toString())
            (getCachedView(R.id.ll_vip_status) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.tv_user_name) as TextView).text = userBean.phone

            var vipExpireTime = "无"

            val expireAt = userBean.expireAt
            if (!expireAt.isNullOrEmpty()) {
                // expireAt is parsed in the yyyy-MM-dd'T'HH:mm:SS shape, moved eight hours
                // forward, and printed with a space in place of the T. A string of another shape
                // makes parse throw ParseException out of this method.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SS")
                val date = sdf.parse(expireAt)
                date.hours += 8
                val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:SS")
                vipExpireTime = sdf1.format(date)
            }
            (getCachedView(R.id.expiration_time) as TextView).text = "会员到期时间：$vipExpireTime"
            (getCachedView(R.id.iv_user_icon) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.me_login_status_btn) as Button).text = "退出"
        } else {
            (getCachedView(R.id.ll_vip_status) as LinearLayout).visibility = View.INVISIBLE
            (getCachedView(R.id.tv_user_name) as TextView).text = "未登录"
            (getCachedView(R.id.iv_user_icon) as ImageView).visibility = View.INVISIBLE
            (getCachedView(R.id.me_login_status_btn) as Button).text = "登录"
        }
    }

    /**
     * The service is started before it is bound, so it stays running after onDestroyView unbinds
     * it. The connection object is kept so that exact instance can be unbound later. The header is
     * then filled, and each clickable row gets its own listener that holds this fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intent = Intent(activity, PlayAudioService::class.java)
        activity?.startService(intent)
        playConnection = PlayServiceConnection(this)
        activity?.bindService(intent, playConnection!!, Context.BIND_AUTO_CREATE)

        updateLoginStatus()
        (getCachedView(R.id.me_login_status_btn) as Button).setOnClickListener(LoginClickListener(this))
        getCachedView(R.id.item_float)!!.setOnClickListener(PresenterClickListener(this))
        getCachedView(R.id.item_agreement)!!.setOnClickListener(UserServiceClickListener(this))
        getCachedView(R.id.item_policy)!!.setOnClickListener(PrivacyClickListener(this))
        (getCachedView(R.id.btn_open_vip) as Button).setOnClickListener(VipClickListener(this))
        (getCachedView(R.id.me_vip_open) as CardView).setOnClickListener(VipMenuClickListener(this))
        getCachedView(R.id.item_feedback)!!.setOnClickListener(ContactClickListener(this))
        getCachedView(R.id.item_about)!!.setOnClickListener(ContactMenuClickListener(this))
        getCachedView(R.id.item_logoff)!!.setOnClickListener(LogoffClickListener(this))
    }

    /**
     * The stored float flag is read here, before any view exists, so bindItem can show it on the
     * switch; saved!! throws if storage came back null. The local package entry with id 0 is
     * seeded so the package list has an item before any response arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        storage = MMKV.defaultMMKV()
        val saved = storage?.decodeBool(floatWindowFlag)
        floatWindowEnabled = saved!!
        packages.add(HomeBean(0, "本地变声语音", "", 0))
    }

    override fun onClick(v: View?) {
        // Setting the switch to the opposite of floatWindowEnabled fires CheckedChangeListener.
        if (v != null && v.id == R.id.item_float) {
            val switchView = v.findViewById<Switch>(R.id.sw_float)
            switchView.isChecked = !floatWindowEnabled
        } else if (v != null && v.id == R.id.item_policy) {
            // context!! throws when the fragment is not attached.
            LoginActivity.start(context!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        // The binding made with this view goes with it.
        playConnection?.let { activity?.unbindService(it) }
        playConnection = null
    }

    override fun onResume() {
        super.onResume()
        // The float-window state is re-read on each resume: it counts as enabled when the entry
        // found under floatWindowKey has a non-null config.layoutView.
        val entry =
            FloatingWindowManager.windowMap.get(FloatingWindowManager.getTag(floatWindowKey))
        floatWindowEnabled = (entry?.config?.layoutView != null)
        storage?.encode(floatWindowFlag, floatWindowEnabled)
        // CheckedChangeListener is already attached, so a changed value here fires it.
        swFloat.isChecked = floatWindowEnabled
        // Rebuilt on every resume, so the header follows whatever user record is stored at that
        // moment.
        updateLoginStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectionItem = view.findViewById(R.id.item_collection)
        bindItem(collectionItem, 0)

        itemAbout = view.findViewById(R.id.item_about)
        bindItem(itemAbout, typeAbout)

        floatItem = view.findViewById(R.id.item_float)
        bindItem(floatItem, typeFloatWindow)

        agreementItem = view.findViewById(R.id.item_agreement)
        bindItem(agreementItem, typeAgreement)

        policyItem = view.findViewById(R.id.item_policy)
        bindItem(policyItem, typePolicy)

        feedbackItem = view.findViewById(R.id.item_feedback)
        bindItem(feedbackItem, typeFeedback)

        logoffItem = view.findViewById(R.id.item_logoff)
        bindItem(logoffItem, typeLogoff)
    }

    override fun onViewReleased() {
        viewCache.clear()
    }

    /**
     * Flips the float window and the stored flag. Without overlay permission it requests
     * permission first. Only on a grant does it flip the flag, update the switch and show the
     * window, so a refusal leaves everything as it was. With permission, it acts on the old value
     * and then flips the flag, the stored value and the switch together.
     */
    fun toggleFloatWindow() {
        if (!PermissionUtils.checkPermission(context!!)) {
            PermissionUtils.requestPermission(activity!!, object : OnPermissionResult {
                override fun permissionResult(granted: Boolean) {
                    if (granted) {
                        floatWindowEnabled = !floatWindowEnabled
                        storage?.encode(floatWindowFlag, floatWindowEnabled)
                        swFloat.isChecked = floatWindowEnabled
                        showFloatWindow()
                    }
                }
            })
        } else {
            // The action is chosen from the value before the flip: enabled dismisses the window
            // under floatWindowKey, disabled shows the window.
            when (floatWindowEnabled) {
                true -> {
                    FloatingWindowManager.dismiss(
                        floatWindowKey,
                        false
                    )
                }
                false -> {
                    showFloatWindow()
                }
            }

            floatWindowEnabled = !floatWindowEnabled
            storage?.encode(floatWindowFlag, floatWindowEnabled)
            swFloat.isChecked = floatWindowEnabled
        }
    }

    fun showFloatWindow() {
        // context!! throws when the fragment is not attached.
        val context = context!!
        // Without an activity context, fall back to the tracked top activity if there is one
        val builder = when (context) {
            is Activity -> EasyFloat.Builder(context)
            else -> EasyFloat.Builder(LifecycleUtils.topActivity?.get() ?: context)
        }
        // The window is created under the floatWindowKey tag from the popup layout. It can be
        // dragged, starts at x 0 and y 500, uses the BACKGROUND show pattern and the RESULT_SIDE
        // side pattern, and hands its view to ChangeViewInitializer through invokeView.
        builder.config.showPattern = ShowPattern.BACKGROUND
        builder.config.sidePattern = SidePattern.RESULT_SIDE
        builder.config.locationPair = Pair(0, 500)
        val config = builder.config
        config.dragEnable = true
        config.floatTag = floatWindowKey
        val initializer = ChangeViewInitializer(this)
        config.layoutId = R.layout.change_voice_layout_popup
        builder.config.invokeView = initializer
        builder.config.hasEditText = true
        // With showPattern set to BACKGROUND above, the outcome rests on
        // PermissionUtils.checkPermission(builder.context). If it passes, createFloat() runs. If
        // not, the permission is requested for an Activity context, and any other context gets an
        // error via callbackCreateFailed.
        if (builder.config.layoutId == null && builder.config.layoutView == null) {
            builder.callbackCreateFailed("No layout exception. You need to set up the layout file.")
        } else if (builder.config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
            builder.createFloat()
        } else if (PermissionUtils.checkPermission(builder.context)) {
            builder.createFloat()
        } else {
            val builderContext = builder.context
            if (builderContext is Activity) {
                PermissionUtils.requestPermission(builderContext, builder)
            } else {
                builder.callbackCreateFailed("Context exception. Request Permission need to pass in a activity context.")
            }
        }
    }

    override fun onContextReady(context: Context) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Returns the cached view for resId, or else finds it under the current view and caches it. A
     * miss, or a fragment with no view, returns null and caches nothing, so the next call searches
     * again.
     */
    fun getCachedView(resId: Int): View? {
        return (viewCache[resId] ?: view?.findViewById<View>(resId))?.also {
            viewCache[resId] = it
        }
    }

    /**
     * Remembers the package, then posts page, page_size and pkg_id as a JSON body to the voice
     * detail list call. A null bean or id throws before any request is made.
     */
    fun loadVoices(bean: HomeBean?) {
        selectedPackage = bean
        val params = linkedMapOf<String, Any>(
            "page" to page,
            "page_size" to pageSize,
            "pkg_id" to bean?.id!!
        )
        val service = RetrofitManager.service
        if (params.size == 0) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", params.toString())
        }
        val json = StringHelper.toJson(params)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val result: Call<BaseResultData<VoiceDetail>> =
            service.getVoiceDetailList(body)
        result.enqueue(object : Callback<BaseResultData<VoiceDetail>> {
            override fun onResponse(
                call: Call<BaseResultData<VoiceDetail>>,
                response: Response<BaseResultData<VoiceDetail>>
            ) {
                AudioLog.debugWithTag(logTag, "zhz:${response.body()?.data}")
                // The voices list is emptied on every response. It is refilled from data.list.mp3,
                // and voiceAdapter is given the new list only when the body carries data.
                voices.clear()
                if (response.body()?.data != null) {
                    voices.addAll(response.body()?.data!!.list.mp3.asIterable())
                    voiceAdapter?.updateData(voices)
                }
            }

            override fun onFailure(call: Call<BaseResultData<VoiceDetail>>, t: Throwable) {
                AudioLog.error(logTag, "fail")
            }
        })
    }
}
