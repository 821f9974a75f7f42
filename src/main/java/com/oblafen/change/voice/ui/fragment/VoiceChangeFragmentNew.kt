/*
 * Runs a two-step voice changer screen: the user first picks a target app from a fixed list, then
 * a voice from a catalogue, and both lists share one four-column grid whose content is swapped per
 * step. After a voice is chosen, holding the record view starts speech recognition through
 * NapiManager on a worker thread, while a Timer ticks seconds back onto a handler; recognized text
 * collects in mVoiceText. When recognition finishes, playVoice replays the take through an FMOD
 * effect, as the plain recording, or as TTS speech of the recognized text, depending on the chosen
 * voice and VIP status. For non-VIP users, entries at or past a per-list index open a countdown
 * upsell dialog instead of being selected. The start button passes both selections as JSON to
 * ChangeVoiceActivity.
 */
package com.oblafen.change.voice.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.idst.nui.CommonUtils
import com.demon.fmodsound.FmodSound
import com.google.gson.Gson
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.AliVoiceBean
import com.oblafen.change.voice.network.bean.AliVoiceResult
import com.oblafen.change.voice.ui.activity.CVipActivity
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity
import com.oblafen.change.voice.ui.adapter.VoiceChangeAdapter
import com.oblafen.change.voice.ui.view.RecordAudioView
import com.oblafen.change.voice.util.FileUtils

import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.ClickThrottle
import app.audio.asr.NapiListener
import app.audio.asr.NapiManager
import app.audio.tts.TtsEngine
import app.permission.PermissionBuilder
import app.permission.PermissionCallback
import app.permission.PermissionHelper
import app.permission.Permissions
import app.ui.base.BaseFragment
import com.oblafen.change.voice.ui.view.dialog.CustomViewDialog
import com.oblafen.change.voice.util.CountdownTask
import com.oblafen.change.voice.util.CountdownUtil

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_voice_change_new.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements RecordAudioView.RecordAudioListener so the record view can call startRecording,
 * stopRecording and cancelRecording; the view receives this listener only in selectStepTwo, once a
 * voice has been picked.
 */
@Keep
class VoiceChangeFragmentNew : BaseFragment(), RecordAudioView.RecordAudioListener {

    /**
     * Grid adapter shared by both steps; it stays null if no activity was attached when
     * onActivityCreated ran, which is why every later use goes through ?. calls.
     */
    private var voiceChangeAdapter: VoiceChangeAdapter? = null
    val TAG: String = VoiceChangeFragmentNew::class.java.simpleName
    /**
     * Milliseconds shown by the recording counter; reset to 0 on each start and raised by 1000 per
     * tick, after that tick's display update.
     */
    var recordTotalTime: Long = 0

    /**
     * Worker thread and its handler, made in initVoice; startDialog and cancelRecording post the
     * recognizer's start and stop here, so the two run off the UI thread in the order they were
     * posted.
     */
    private var handlerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    /**
     * Created on the looper of the thread that first calls startRecording; timer ticks post back
     * through it so updateTimerUI touches views on that looper.
     */
    private var mainHandler: Handler? = null

    /**
     * Timer period in milliseconds, also the step added to recordTotalTime on each tick.
     */
    private val DEFAULT_MIN_TIME_UPDATE_TIME: Int = 1000
    /**
     * 1000 * 60 * 10 = 600000 ms, ten minutes; updateTimerUI ends the recording once
     * recordTotalTime reaches it.
     */
    private val DEFAULT_MAX_RECORD_TIME: Long = 1000 * 60 * 10
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Most recent upsell dialog; showDetainDialog replaces it on every call.
     */
    private var detainDialog: CustomViewDialog? = null
    /**
     * Main-looper handler handed to CountdownUtil for the dialog countdown; cleared in onDestroy.
     */
    private var handler: Handler? = null
    /**
     * Step-one choice (an app entry) and step-two choice (a voice); both must be set before the
     * start button acts, and the voice must be set before the record view is armed.
     */
    private var softSelectBean: AliVoiceBean? = null
    private var aliSelectBean: AliVoiceBean? = null
    /**
     * True while the grid shows aliVoiceList; vipFrom() reads it to pick the lock threshold.
     */
    private var isAliVoiceView: Boolean = false
    private val aliVoiceList: MutableList<AliVoiceBean> = ArrayList()
    private val softList: MutableList<AliVoiceBean> = ArrayList()

    private var isAllPermissionGranted: Boolean = false
    /**
     * Recognized text of the current take; emptied in startDialog and extended by appendText.
     */
    private var mVoiceText: String = ""
    /**
     * Created on the first TTS playback and reused for later ones.
     */
    private var ttsEngine: TtsEngine? = null

    override fun getLayoutId(): Int = R.layout.fragment_voice_change_new

    override fun onContextReady(context: Context) {
    }

    override fun onViewReleased() {
    }

    /**
     * Nothing on this screen is wired unless CommonUtils.copyAssetsData succeeds; on failure only
     * a log line is written, and the grid gets no adapter and the buttons get no listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val success = CommonUtils.copyAssetsData(context)
        if (success) {
            AudioLog.debugWithTag(TAG, "copy assets data done")
            initView()
            initVoice()
            // The adapter is built on aliVoiceList with -1 as its last argument, but the setList
            // call at the end of this block swaps in softList before the method returns.
            this@VoiceChangeFragmentNew.voiceChangeAdapter = activity?.let {
                VoiceChangeAdapter(it,
                        this@VoiceChangeFragmentNew.aliVoiceList, object : VoiceChangeAdapter.OnItemClickListener {
                    override fun onItemClick(voice: AliVoiceBean, position: Int) {
                        // App entries are told apart by type == "soft"; a free one is stored and
                        // moves the screen straight to step two through selectStepOne.
                        if (voice.type == "soft") {
                            // vipFrom() reads isAliVoiceView at click time, so the threshold
                            // follows the list currently shown.
                            if (position >= vipFrom() && !BaseApplication.isVip) {
                                showDetainDialog()
                                return
                            }
                            this@VoiceChangeFragmentNew.softSelectBean = voice
                            this@VoiceChangeFragmentNew.selectStepOne(
                                    this@VoiceChangeFragmentNew.softSelectBean!!.icon,
                                    this@VoiceChangeFragmentNew.softSelectBean!!.name)
                            return
                        }
                        // Voice entries: with the voice list showing the threshold is 3, so for a
                        // non-VIP user positions 0 to 2 are usable and position 3 onward opens the
                        // dialog.
                        if (position >= vipFrom() && !BaseApplication.isVip) {
                            showDetainDialog()
                            return
                        }
                        // The first pick only stores the voice and arms recording; every later
                        // pick also replays the last take with the new voice, which playVoice
                        // refuses with a toast while mVoiceText is empty.
                        if (this@VoiceChangeFragmentNew.aliSelectBean == null) {
                            this@VoiceChangeFragmentNew.aliSelectBean = voice
                            this@VoiceChangeFragmentNew.selectStepTwo(
                                    this@VoiceChangeFragmentNew.aliSelectBean!!.icon,
                                    this@VoiceChangeFragmentNew.aliSelectBean!!.name)
                        } else {
                            this@VoiceChangeFragmentNew.aliSelectBean = voice
                            this@VoiceChangeFragmentNew.selectStepTwo(
                                    this@VoiceChangeFragmentNew.aliSelectBean!!.icon,
                                    this@VoiceChangeFragmentNew.aliSelectBean!!.name)
                            playVoice()
                        }
                    }
                }, -1)
            }

            initAliVoiceList()
            initSoftData()

            // Four entries per row.
            voice_change_rv.layoutManager = GridLayoutManager(activity, 4)
            voice_change_rv.adapter = this@VoiceChangeFragmentNew.voiceChangeAdapter

            // Opens on step one: the app list with threshold 1, so only the entry at position 0 is
            // free for non-VIP users.
            this@VoiceChangeFragmentNew.isAliVoiceView = false
            this@VoiceChangeFragmentNew.voiceChangeAdapter?.setList(
                    this@VoiceChangeFragmentNew.softList,
                    vipFrom())
        } else {
            AudioLog.debugWithTag(TAG, "copy assets failed")
        }
    }

    /**
     * Catalogue in display order; order matters because lock checks compare adapter position with
     * vipFrom(), so the first three entries are the ones open to non-VIP users. The entry named
     * "原声" is matched by name in playVoice, and its "yuansheng" argument is matched in playAliText
     * to replay the raw take.
     */
    private fun initAliVoiceList() {
        aliVoiceList.add(AliVoiceBean("原声", "yuansheng", "标准", "通用场景", R.mipmap.yuansheng))
        // Some entries pass a trailing number as a sixth argument; playVoice sends a voice to FMOD
        // only when its fmodId is 1 or 2.
        aliVoiceList.add(AliVoiceBean("神秘人", "dashu", "", "免费场景",
                R.mipmap.dashu, 2))
        aliVoiceList.add(AliVoiceBean("papi酱", "gaoxiao", "", "通用场景",
                R.mipmap.gaoxiao, 1))
        aliVoiceList.add(AliVoiceBean("知米_多情感", "zhimi_emo", "多种情感女声", "免费场景",
                R.mipmap.zhimi, 3))
        aliVoiceList.add(AliVoiceBean("知燕_多情感", "zhiyan_emo", "多种情感女声", "免费场景",
                R.mipmap.zhiyan, 4))
        aliVoiceList.add(AliVoiceBean("知贝_多情感", "zhibei_emo", "多种情感童声", "免费场景",
                R.mipmap.zhibei, 5))
        aliVoiceList.add(AliVoiceBean("知甜_多情感", "zhitian_emo", "多种情感女声", "免费场景",
                R.mipmap.zhitian, 6))
        aliVoiceList.add(AliVoiceBean("小云", "xiaoyun", "标准女声", "通用场景", R.mipmap.xiaoyun))
        aliVoiceList.add(AliVoiceBean("小刚", "xiaogang", "标准男声", "通用场景", R.mipmap.xiaogang))
        aliVoiceList.add(AliVoiceBean("若兮", "ruoxi", "温柔女声", "通用场景", R.mipmap.ruoxi))
        aliVoiceList.add(AliVoiceBean("思琪", "siqi", "温柔女声", "通用场景", R.mipmap.siqi))
        aliVoiceList.add(AliVoiceBean("思佳", "sijia", "标准女声", "通用场景", R.mipmap.sijia))
        aliVoiceList.add(AliVoiceBean("思诚", "sicheng", "标准男声", "通用场景", R.mipmap.sicheng))
        aliVoiceList.add(AliVoiceBean("艾琪", "aiqi", "温柔女声", "通用场景", R.mipmap.aiqi))
        aliVoiceList.add(AliVoiceBean("艾佳", "aijia", "标准女声", "通用场景", R.mipmap.aijia))
        aliVoiceList.add(
                AliVoiceBean("艾诚", "aicheng", "标准男声", "通用场景", R.mipmap.aicheng))
        aliVoiceList.add(AliVoiceBean("艾达", "aida", "标准男声", "通用场景", R.mipmap.aida))
        aliVoiceList.add(AliVoiceBean("宁儿", "ninger", "标准女声", "通用场景", R.mipmap.ninger))
        aliVoiceList.add(AliVoiceBean("瑞琳", "ruilin", "标准女声", "通用场景", R.mipmap.ruilin))
        aliVoiceList.add(AliVoiceBean("思悦", "siyue", "温柔女声", "客服场景", R.mipmap.siyue))
        aliVoiceList.add(AliVoiceBean("艾雅", "aiya", "严厉女声", "客服场景", R.mipmap.aiya))
        aliVoiceList.add(AliVoiceBean("艾夏", "aixia", "亲和女声", "客服场景", R.mipmap.aixia))
        aliVoiceList.add(AliVoiceBean("艾美", "aimei", "甜美女声", "客服场景", R.mipmap.aimei))
        aliVoiceList.add(AliVoiceBean("艾雨", "aiyu", "自然女声", "客服场景", R.mipmap.aiyu))
        aliVoiceList.add(AliVoiceBean("艾悦", "aiyue", "温柔女声", "客服场景", R.mipmap.aiyue))
        aliVoiceList.add(AliVoiceBean("艾婧", "aijing", "严厉女声", "客服场景", R.mipmap.aijing))
        aliVoiceList.add(AliVoiceBean("小美", "xiaomei", "甜美女声", "客服场景", R.mipmap.xiaomei))
        aliVoiceList.add(AliVoiceBean("艾娜", "aina", "浙普女声", "客服场景", R.mipmap.aina))
        aliVoiceList.add(AliVoiceBean("伊娜", "yina", "浙普女声", "客服场景", R.mipmap.yina))
        aliVoiceList.add(AliVoiceBean("思婧", "sijing", "严厉女声", "客服场景", R.mipmap.sijing))
        aliVoiceList.add(AliVoiceBean("思彤", "sitong", "儿童音", "童声场景", R.mipmap.sitong))
        aliVoiceList.add(AliVoiceBean("小北", "xiaobei", "萝莉女声", "童声场景", R.mipmap.xiaobei))
        aliVoiceList.add(AliVoiceBean("艾彤", "aitong", "儿童音", "童声场景", R.mipmap.aitong))
        aliVoiceList.add(AliVoiceBean("艾薇", "aiwei", "萝莉女声", "童声场景", R.mipmap.aiwei))
        aliVoiceList.add(AliVoiceBean("艾宝", "aibao", "萝莉女声", "童声场景", R.mipmap.aibao))
        aliVoiceList.add(AliVoiceBean("姗姗", "shanshan", "粤语女声", "方言场景", R.mipmap.shanshan))
        aliVoiceList.add(AliVoiceBean("小玥", "chuangirl", "四川话女声", "方言场景", R.mipmap.chuangirl))
        aliVoiceList.add(AliVoiceBean("艾硕", "aishuo", "自然男声", "客服场景", R.mipmap.aishuo))
        aliVoiceList.add(AliVoiceBean("青青", "qingqing", "中国台湾话女声", "方言场景", R.mipmap.qingqing))
        aliVoiceList.add(AliVoiceBean("翠姐", "cuijie", "cuijie", "方言场景", R.mipmap.cuijie))
        aliVoiceList.add(AliVoiceBean("小泽", "xiaoze", "湖南重口音男声", "方言场景", R.mipmap.xiaoze))
        aliVoiceList.add(AliVoiceBean("佳佳", "jiajia", "粤语女声", "方言场景", R.mipmap.jiajia))
        aliVoiceList.add(AliVoiceBean("桃子", "taozi", "粤语女声", "方言场景", R.mipmap.taozi))
        aliVoiceList.add(AliVoiceBean("柜姐", "guijie", "亲切女声", "通用场景", R.mipmap.guijie))
        aliVoiceList.add(AliVoiceBean("Stella", "stella", "知性女声", "通用场景", R.mipmap.stella))
        aliVoiceList.add(AliVoiceBean("Stanley", "stanley", "沉稳男声", "通用场景", R.mipmap.stanley))
        aliVoiceList.add(AliVoiceBean("Kenny", "kenny", "沉稳男声", "通用场景", R.mipmap.kenny))
        aliVoiceList.add(AliVoiceBean("Rosa", "rosa", "自然女声", "通用场景", R.mipmap.rosa))
        aliVoiceList.add(AliVoiceBean("马树", "mashu", "儿童剧男声", "通用场景", R.mipmap.mashu))
        aliVoiceList.add(AliVoiceBean("小仙", "xiaoxian", "亲切女声", "直播场景", R.mipmap.xiaoxian))
        aliVoiceList.add(AliVoiceBean("悦儿", "yuer", "儿童剧女声", "通用场景", R.mipmap.ex))
        aliVoiceList.add(AliVoiceBean("猫小美", "maoxiaomei", "活力女声", "直播场景", R.mipmap.maoxiaomei))
        aliVoiceList.add(AliVoiceBean("艾飞", "aifei", "激昂解说", "直播场景", R.mipmap.aifei))
        aliVoiceList.add(AliVoiceBean("亚群", "yaqun", "卖场广播", "直播场景", R.mipmap.yaqun))
        aliVoiceList.add(AliVoiceBean("巧薇", "qiaowei", "卖场广播", "直播场景", R.mipmap.qiaowei))
        aliVoiceList.add(AliVoiceBean("大虎", "dahu", "东北话男声", "方言场景", R.mipmap.dahu))
        aliVoiceList.add(AliVoiceBean("艾伦", "ailun", "悬疑解说", "直播场景", R.mipmap.ailun))
        aliVoiceList.add(
                AliVoiceBean("杰力豆", "jielidou", "治愈童声", "治愈童声", R.mipmap.jielidou))
        aliVoiceList.add(AliVoiceBean("老铁", "laotie", "东北老铁", "直播场景", R.mipmap.laotie))
        aliVoiceList.add(AliVoiceBean("艾侃", "aikan", "天津话男声", "方言场景", R.mipmap.aikan))
    }

    /**
     * Each app entry passes "soft" as its third argument, where every voice entry passes a
     * description, and an empty second argument.
     */
    private fun initSoftData() {
        softList.add(AliVoiceBean("微信", "", "soft", "", R.mipmap.weixin))
        softList.add(AliVoiceBean("QQ", "", "soft", "", R.mipmap.qq))
        softList.add(
                AliVoiceBean("王者荣耀", "", "soft", "", R.mipmap.wzry))
        softList.add(
                AliVoiceBean("和平精英", "", "soft", "", R.mipmap.hpjy))
        softList.add(AliVoiceBean("原神", "", "soft", "", R.mipmap.ys))
        softList.add(AliVoiceBean("soul", "", "soft", "", R.mipmap.soul))
        softList.add(AliVoiceBean("最右", "", "soft", "", R.mipmap.zuiyou))
        softList.add(AliVoiceBean("陌陌", "", "soft", "", R.mipmap.momo))
        softList.add(AliVoiceBean("探探", "", "soft", "", R.mipmap.tantan))
        softList.add(AliVoiceBean("狼人杀", "", "soft", "", R.mipmap.wrs))
        softList.add(AliVoiceBean("LOL", "", "soft", "", R.mipmap.lol))
        softList.add(AliVoiceBean("通用", "", "soft", "", R.mipmap.support))
    }

    /**
     * Sets the VIP badge, the start button and the two step headers; apart from selectStepOne,
     * only these headers switch the grid's content.
     */
    private fun initView() {
        if (BaseApplication.isVip) {
            vip_iv.setImageResource(R.mipmap.vip)
        } else {
            vip_iv.setImageResource(R.mipmap.open_vip)
        }

        vip_iv.setOnClickListener { showDetainDialog() }

        // Both selections are required; they travel to ChangeVoiceActivity as Gson JSON strings
        // under the keys "changeVoiceData" and "voiceSoftData".
        start_change.setOnClickListener {
            if (this.softSelectBean == null) {
                Toast.makeText(attachedContext, "请选择软件", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (this.aliSelectBean == null) {
                Toast.makeText(attachedContext, "请选择声音", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(attachedContext, ChangeVoiceActivity::class.java)
            intent.putExtra("changeVoiceData", Gson().toJson(this.aliSelectBean))
            intent.putExtra("voiceSoftData", Gson().toJson(this.softSelectBean))
            startActivity(intent)
        }

        step_one_layout.setOnClickListener {
            selectStep(true)
            // Resetting the flag switches vipFrom() back to the step-one threshold of 1.
            this@VoiceChangeFragmentNew.isAliVoiceView = false
            voiceChangeAdapter?.setList(softList, vipFrom())
        }
        // Step two stays closed until an app is picked, the same gate the start button applies.
        step_two_layout.setOnClickListener {
            if (this.softSelectBean == null) {
                Toast.makeText(attachedContext, "请选择软件", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            selectStep(false)
            this@VoiceChangeFragmentNew.isAliVoiceView = true
            voiceChangeAdapter?.setList(aliVoiceList, vipFrom())
        }
    }

    private fun jumpToVipActivity() {
        startActivity(Intent(attachedContext, CVipActivity::class.java))
    }

    /**
     * Position from which entries are locked for non-VIP users: 3 in the voice list, 1 in the app
     * list.
     */
    private fun vipFrom(): Int = if (isAliVoiceView) 3 else 1

    /**
     * Gives the active step header the blue border and the other the plain one.
     */
    private fun selectStep(isStepOne: Boolean) {
        if (isStepOne) {
            step_one_layout.setBackgroundResource(R.drawable.item_blue_border)
            step_two_layout.setBackgroundResource(R.drawable.item_border)
        } else {
            step_two_layout.setBackgroundResource(R.drawable.item_blue_border)
            step_one_layout.setBackgroundResource(R.drawable.item_border)
        }
    }

    /**
     * After an app is picked, shows it in the step-one header, then switches the grid to voices
     * and highlights step two.
     */
    private fun selectStepOne(iconRes: Int, name: String) {
        step_one_iv.setImageResource(iconRes)
        step_one_tv.setText(name)
        this@VoiceChangeFragmentNew.isAliVoiceView = true
        selectStep(false)
        // The literal 3 equals vipFrom() now that isAliVoiceView is true.
        voiceChangeAdapter?.setList(aliVoiceList, 3)
    }

    /**
     * Replaces the toast-only click handler from initVoice with this fragment as record listener,
     * so the record view can now start recognition; it runs on every voice pick and simply sets
     * the same listener again.
     */
    private fun selectStepTwo(iconRes: Int, name: String) {
        voice_change_record.setOnClickListener(null)
        voice_change_record.setRecordAudioListener(this)
        step_two_tv.setText(name)
        step_two_iv.setImageResource(iconRes)
    }

    /**
     * Until a voice is picked, the record view has only a click handler that names the missing
     * selection and no record listener.
     */
    private fun initVoice() {
        voice_change_record.setOnClickListener {
            if (this@VoiceChangeFragmentNew.softSelectBean == null) {
                Toast.makeText(activity, "请选择软件~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (this@VoiceChangeFragmentNew.aliSelectBean == null) {
                Toast.makeText(activity, "请选择声音~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
        }
        voice_change_record.setRecordAudioListener(null)

        // Worker thread used by startDialog and cancelRecording for the ASR dialog calls.
        handlerThread = HandlerThread("process_thread")
        handlerThread!!.start()
        mHandler = Handler(handlerThread!!.looper)
    }

    @SuppressLint("SetTextI18n")
    private fun initDetainDialog(view: View) {
        // Created once and reused by every later dialog.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        val countdownLayout = view.findViewById<LinearLayout>(R.id.li_rootView)
        val hoursView = view.findViewById<TextView>(R.id.tv_1)
        val minutesView = view.findViewById<TextView>(R.id.tv_2)
        val secondsView = view.findViewById<TextView>(R.id.tv_3)
        val openVipTv = view.findViewById<TextView>(R.id.open_vip_now)
        val closeIv = view.findViewById<ImageView>(R.id.close_iv)

        val countdownViews: MutableList<TextView> = ArrayList()
        countdownViews.add(hoursView)
        countdownViews.add(minutesView)
        countdownViews.add(secondsView)
        // CountdownUtil keeps a single handler, pointed here at this fragment's main-looper
        // handler; the first countdown refresh runs after 20 ms.
        handler?.let { CountdownUtil.setHandler(it) }
        // 启动倒计时，20ms 后首次刷新
        CountdownUtil.handler?.postDelayed(CountdownTask(System.currentTimeMillis(), countdownViews, countdownLayout), 20L)

        closeIv.setOnClickListener {
            detainDialog?.dismiss()
        }
        openVipTv.setOnClickListener {
            detainDialog?.dismiss()
            jumpToVipActivity()
        }
    }

    /**
     * Inflates a fresh dialog view per call, so each opening posts its own countdown task to the
     * shared handler; with no activity attached, the dialog stays null and nothing is shown.
     */
    private fun showDetainDialog() {
        var dialog: CustomViewDialog? = null
        val view = LayoutInflater.from(attachedContext).inflate(R.layout.dialog_change_vip, null)
        initDetainDialog(view)
        activity?.let { dialog = CustomViewDialog(it, view, Gravity.CENTER) }
        detainDialog = dialog
        // Not cancelable, so only the close icon or the open-VIP text dismisses it.
        detainDialog?.isCancelable = false
        activity?.supportFragmentManager?.apply { detainDialog?.show(this, "changeVoiceVipDialog") }
    }

    /**
     * Pending posts are removed from all three handlers before they are dropped, then the timer is
     * stopped and the worker thread quit.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        mHandler?.removeCallbacksAndMessages(null)
        mainHandler?.removeCallbacksAndMessages(null)
        handler = null
        mHandler = null
        mainHandler = null
        timer?.cancel()
        handlerThread?.quitSafely()
    }

    override fun isRecordingEnabled(): Boolean = true

    override fun startRecording(): String? {
        // A false result from NapiManager init is treated as missing permissions; with no activity
        // attached, init is skipped and recording goes ahead.
        val needPermission = activity?.let { NapiManager.getInstance().init(it).not() } ?: false
        if (needPermission) {
            // The permission request starts no recording, so the user has to press again after
            // granting; this branch returns an empty string, the recording branch null.
            initPermission()
            return ""
        } else {
            // Order here: recognizer callbacks, shared recording flag, level display, counter
            // reset, timer, then the recognizer start on the worker thread.
            initNui()
            if (mainHandler == null) {
                mainHandler = Handler(Looper.myLooper()!!)
            }
            VoiceChangeFragment.isRecording = true
            horvoiceview.startRecord()
            recordTotalTime = 0
            // A new Timer and task are made per start because a cancelled Timer cannot schedule
            // again; a zero delay lets the first tick show 0s at once.
            initTimer()
            timer?.schedule(timerTask, 0, DEFAULT_MIN_TIME_UPDATE_TIME.toLong())
            startDialog()
            return null
        }
    }

    override fun stopRecording(): Boolean {
        AudioLog.debugWithTag(TAG, "onRecordStop")
        // No timer exists when the press only asked for permissions; the cancel is repeated in
        // cancelRecording, and a second Timer.cancel has no effect.
        timer?.cancel()
        cancelRecording()
        return false
    }

    /**
     * Clears the shared recording flag, stops the timer, posts the recognizer stop to the worker
     * thread behind any pending start, and resets the level display.
     */
    override fun cancelRecording(): Boolean {
        VoiceChangeFragment.isRecording = false
        AudioLog.debugWithTag(TAG, "onRecordCancel")
        // The stop is posted only when a timer exists, that is, after at least one startRecording
        // took the recording branch.
        if (timer != null) {
            timer!!.cancel()
            mHandler?.post {
                AudioLog.debugWithTag("VoiceChangeFragment",
                        "cancel dialog ${NapiManager.getInstance().nui.stopDialog()} end")
            }
        }
        updateCancelUi()
        return false
    }

    override fun onRecordEnd() {}

    override fun onRecordStart() {}

    /**
     * Refreshes the badge and rebinds the grid when the fragment returns, for instance from
     * CVipActivity, so a VIP change shows at once.
     */
    override fun onResume() {
        super.onResume()
        AudioLog.debugWithTag(TAG, "onResume")
        if (BaseApplication.isVip) {
            vip_iv.setImageResource(R.mipmap.vip)
        } else {
            vip_iv.setImageResource(R.mipmap.open_vip)
        }
        voiceChangeAdapter?.notifyDataSetChanged()
    }

    /**
     * Shared by stop and cancel: stops the level display and calls NapiManager cancel.
     */
    private fun updateCancelUi() {
        horvoiceview.stopRecord()
        NapiManager.getInstance().cancel()
    }

    /**
     * 每秒钟执行一次
     */
    private fun initTimer() {
        // Ticks run on the Timer's own thread and only post to mainHandler; the display is drawn
        // before the increment, so successive ticks show 0s, 1s, 2s and so on.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mainHandler?.post {
                    updateTimerUI()
                    recordTotalTime += DEFAULT_MIN_TIME_UPDATE_TIME
                }
            }
        }
    }

    /**
     * 更新录音计时状态
     */
    fun updateTimerUI() {
        // At the tick where recordTotalTime reaches 600000 the record view is told to stop instead
        // of showing time; below that, whole seconds are shown, e.g. 7000 ms gives " 计时  7s ".
        if (recordTotalTime >= DEFAULT_MAX_RECORD_TIME) {
            voice_change_record.stopRecording()
        } else {
            var timeStr = " 计时  "
            timeStr += "${recordTotalTime / 1000}s "
            horvoiceview.setText(timeStr)
        }
    }

    /**
     * Installs the recognizer callbacks before initInfo; startRecording and a full permission
     * grant both run this. onFinish resets the hint text and plays the take with the current
     * voice, and each onResult string goes to appendText.
     */
    private fun initNui() {
        NapiManager.getInstance().callback = object : NapiListener {
            override fun onFinish() {
                horvoiceview.setText("长按试音")
                playVoice()
            }

            override fun onResult(txt: String) {
                appendText(txt)
            }
        }
        NapiManager.getInstance().initInfo()
    }

    /**
     * Routing order: voices with fmodId 1 or 2 play through FMOD for anyone; the voice named "原声"
     * goes to playAliText for anyone; any other voice needs VIP, otherwise CVipActivity opens
     * instead. With no voice selected, neither of the first two tests matches.
     */
    private fun playVoice() {
        if (TextUtils.isEmpty(mVoiceText)) {
            Toast.makeText(activity, "未能正确识别录音，请先录音~", Toast.LENGTH_SHORT).show()
            return
        }

        if (aliSelectBean?.fmodId in 1..2) {
            aliSelectBean?.fmodId?.let { playFmodVoice(it) }
        } else if (aliSelectBean?.name == "原声") {
            aliSelectBean?.param?.let { playAliText(it, mVoiceText) }
        } else if (BaseApplication.isVip) {
            aliSelectBean?.param?.let { playAliText(it, mVoiceText) }
        } else {
            jumpToVipActivity()
        }
    }

    /**
     * mVoiceText is cleared on the calling thread before the start is posted, so this take's
     * results are not appended to the previous take's text.
     */
    private fun startDialog() {
        mVoiceText = ""
        mHandler?.post {
            AudioLog.debugWithTag("VoiceChangeFragment",
                    "start done with ${NapiManager.getInstance().startDialog()}")
        }
    }

    private fun initPermission() {
        // On API 23 and up, storage and record-audio permissions are requested; a full grant only
        // sets up the recognizer callbacks, a partial grant or denial only shows a toast, and a
        // permanent denial also opens the settings screen through startActivityForResult with code
        // 1025.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionRequest = PermissionBuilder(activity)
            permissionRequest.addPermissions(*Permissions.StoragePermissions.STORAGE)
            permissionRequest.addPermissions(Manifest.permission.RECORD_AUDIO)
            permissionRequest.addPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionRequest.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionRequest.request(object : PermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        this@VoiceChangeFragmentNew.isAllPermissionGranted = true
                        initNui()
                    } else {
                        Toast.makeText(this@VoiceChangeFragmentNew.activity, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        Toast.makeText(this@VoiceChangeFragmentNew.activity, "被永久拒绝授权，请手动授予录音和存储权限", Toast.LENGTH_SHORT).show()
                        this@VoiceChangeFragmentNew.activity?.startActivityForResult(
                                PermissionHelper.getSettingsIntent(this@VoiceChangeFragmentNew.activity, permissions), 1025)
                    } else {
                        Toast.makeText(this@VoiceChangeFragmentNew.activity, "获取录音和存储权限失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
        // Below API 23 permissions are granted at install time, so the flag is set directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.isAllPermissionGranted = true
        }
    }

    private fun playAliText(param: String, text: String) {
        // Nothing plays when ClickThrottle.isDoubleClick() reports true.
        if (ClickThrottle.isDoubleClick()) {
            return
        }
        // The "yuansheng" param replays the recording itself; any other param is passed with the
        // recognized text to TtsEngine.startTts, after ttsEngine.cancel().
        if (param == "yuansheng") {
            AudioLog.info(TAG, "vcx:播放原声")
            if (NapiManager.getInstance().recordFile != null && AudioPlayer.instance != null) {
                AudioPlayer.instance.release()
            }
            // The take is raw PCM, which the player cannot read: it plays a WAV copy of it.
            AudioPlayer.instance
                    .play(FileUtils.pcmToWav(NapiManager.getInstance().recordFile?.absolutePath,
                            FileUtils.createFile(attachedContext, 1).absolutePath, false))
        } else {
            Log.d("vcx", "play ali text!!!!!!")
            if (this.ttsEngine == null) {
                this.ttsEngine = TtsEngine(activity)
            }
            ttsEngine!!.cancel()
            ttsEngine!!.startTts(param, text)
        }
    }

    /**
     * Uses the same throttle as playAliText, but logs before the check. Any AudioPlayer and FMOD
     * playback is ended first, and the WAV target file is created before the launch.
     */
    private fun playFmodVoice(fmodId: Int) {
        AudioLog.debugWithTag(TAG, "play fmod voice change")
        if (ClickThrottle.isDoubleClick()) {
            return
        }
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.release()
        }
        if (FmodSound.isPlaying()) {
            FmodSound.stopPlay()
        }
        val wavFile = FileUtils.createFile(attachedContext, 1)
        // Conversion, playback with effect fmodId and the save of an effect copy all run in an IO
        // coroutine, keeping the file work off the caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            val path = FileUtils.pcmToWav(NapiManager.getInstance().recordFile?.absolutePath,
                    wavFile.absolutePath, false)
            FmodSound.playSound(path, fmodId)
            AudioLog.info(TAG, "FmodSound:$fmodId")
            val savePath = FileUtils.getSaveFile(attachedContext).absolutePath
            AudioLog.info(TAG, "mFmodFilePath:$savePath")
            FmodSound.saveSoundAsync(path, fmodId, savePath)
        }
    }

    /**
     * 解析识别结果并拼接到已有文本
     */
    private fun appendText(text: String) {
        // Each recognizer result is a JSON string parsed into AliVoiceResult, and its
        // payload.result is appended, so results within one take concatenate; for example "你好"
        // then "世界" give "你好世界". Empty input is logged and skipped.
        AudioLog.debugWithTag(TAG, "showText text=$text")
        if (TextUtils.isEmpty(text)) {
            AudioLog.error(TAG, "asr text is empty")
            return
        }
        val aliVoiceResult = Gson().fromJson(text, AliVoiceResult::class.java)
        AudioLog.info(TAG, "aliVoiceResult text=$aliVoiceResult")
        mVoiceText = mVoiceText + aliVoiceResult.payload.result
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
