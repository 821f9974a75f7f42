/*
 * Runs a keyword search screen that shows past searches, opens two result tabs and keeps tab
 * titles and visibility in step with result counts. onCreate loads the history from MMKV into
 * historySet, wires listener objects to the cancel, search and clear controls, and opens the
 * keyboard after a short delay. setupTabs builds a fresh pager of two fragments for the current
 * keyword. SearchEvent posts received on EventBus carry counts that onMessageEvent uses to retitle
 * tabs, show or hide the results and save the keyword to history. Registration in onCreate and
 * unregistration in onDestroy bracket event delivery.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioLog
import app.audio.SearchEvent
import app.ui.base.TabPagerAdapter
import app.ui.callback.SearchActionListener
import app.ui.callback.SearchClearListener
import app.ui.callback.SearchCloseListener
import app.ui.callback.SearchFocusRunnable
import app.ui.callback.SearchListener
import app.ui.callback.SearchTabConfigurator
import app.ui.callback.TabSelectedListener
import app.ui.listeners.SearchHistoryAdapter
import app.ui.me.VoicePackageFragment
import app.ui.me.VoiceSearchFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : BaseActivity() {

    val logTag: String = "SearchActivity"

    @JvmField
    val historyKey: String = "searchHistory"

    @JvmField
    var kvStore: MMKV? = null

    private var pagerAdapter: TabPagerAdapter? = null
    private var tabMediator: TabLayoutMediator? = null
    @JvmField
    val titles = mutableListOf<String>()

    @JvmField
    var historyAdapter: SearchHistoryAdapter? = null
    @JvmField
    var historySet: MutableSet<String>? = mutableSetOf()

    /**
     * Latest result counts, index 0 for the voice package tab and 1 for the voice tab; any value
     * above zero makes the results area visible.
     */
    private var voiceCounts = intArrayOf(0, 0) //语音包 语音次数

    /**
     * On a press, hides the keyboard when the search field holds focus and the touch lands outside
     * the field's window position. Example: a field at left 40, top 100, 300 wide and 80 high
     * counts as inside only for 40 < x < 340 and 100 < y < 180. A touch at y 200 hides the
     * keyboard, and touches on the edges count as outside.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var hideInput = true
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            val v = currentFocus
            //焦点在该输入框上且点击位置在其范围之外时收起键盘
            if (v != null && v.id == R.id.et_search) {
                val location = intArrayOf(0, 0)
                v.getLocationInWindow(location)
                val left = location[0]
                val top = location[1]
                val bottom = top + v.height
                val right = left + v.width
                if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                    hideInput = false
                }
            } else {
                hideInput = false
            }
            if (hideInput) {
                //收起键盘
                val inputMethodManager: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // v is not null here, because hideInput stays true only in the branch that checked
                // it.
                inputMethodManager.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
            //必不可少，否则所有的组件都不会有TouchEvent了
        }
        // Other actions follow the platform's usual Activity path: the window's views get the
        // event first, then onTouchEvent if none consumed it.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        EventBus.getDefault().register(this)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()

        kvStore = MMKV.defaultMMKV()

        // This is null when the key has never been written, and the empty set is then stored so
        // the key exists from the first launch.
        val mmkvHistory = kvStore?.decodeStringSet(historyKey)
        if (mmkvHistory == null) {
            kvStore?.encode(historyKey, historySet)
        } else {
            // Appends the stored entries in the reverse of the order in which the returned set
            // iterates them.
            historySet?.addAll(mmkvHistory.reversed())
        }
        AudioLog.debugWithTag(logTag, "dev mmkv:$historySet")

        tv_cancel.setOnClickListener(SearchCloseListener(this))

        //监听搜索
        et_search.setOnEditorActionListener(SearchActionListener(this))

        //清空历史搜索
        tv_clear.setOnClickListener(SearchClearListener(this))

        //历史搜索adapter
        historySet?.let {
            // The adapter is given historySet itself; onMessageEvent adds to that set and then
            // calls notifyDataSetChanged.
            historyAdapter = SearchHistoryAdapter(this, it, SearchListener(this))
            rv_search_history.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            rv_search_history.adapter = historyAdapter
        }

        //延迟弹出键盘
        Handler().postDelayed(SearchFocusRunnable(this), 200)

        // The order matters, because onMessageEvent retitles indices 0 and 1 and setupTabs adds
        // its fragments in this same order.
        titles.add("语音包")
        titles.add("语音")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Base for the type numbers: plus 1 is voice packages and plus 2 is voices.
         */
        private const val INITIAL_FLAG = 0
    }

    /**
     * Delivered on the main thread, since the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onMessageEvent(messageEvent: SearchEvent) {
        // 处理消息事件
       AudioLog.info(logTag, "onMessageEvent")
        // Type 3 zeroes both counts, and types 1 and 2 set one tab's count and title; any other
        // type changes no count but still reruns the visibility check below.
        when (messageEvent.type) {
            3 -> {
                //初始 全部清零
                voiceCounts[0] = 0
                voiceCounts[1] = 0

            }
            SearchActivity.INITIAL_FLAG+ 1 -> {
                //第一项 语音包 +次数
                if (messageEvent.count == 0) {
                    pagerAdapter?.updateTitle(0,"语音包")
                } else {
                    // Example: a count of 5 gives the title 语音包(5), and zero restores the bare
                    // title. Before setupTabs pagerAdapter is null, so the title stays unchanged
                    // while the count is still stored.
                    pagerAdapter?.updateTitle(0, "语音包(${messageEvent.count})")
                }
                voiceCounts[0] = messageEvent.count
            }
            SearchActivity.INITIAL_FLAG + 2 -> {
                //第二项 语音
                if (messageEvent.count == 0) {
                    pagerAdapter?.updateTitle(1, "语音")
                } else {
                    pagerAdapter?.updateTitle(1, "语音(${messageEvent.count})")
                }
                voiceCounts[1] = messageEvent.count
            }
        }
        // Any positive count shows the results and records the trimmed keyword. When both counts
        // are zero, including right after a type 3 reset, the results area is hidden.
        if (voiceCounts.any { it > 0 }) {
            //有数据 展示列表
            search_content_cl.visibility = View.VISIBLE
            //添加到历史搜索
            historySet?.add(et_search.text.toString().trim())
            AudioLog.debugWithTag(logTag, "dev2  mmkv:$historySet")
            // Writes the whole set back under historyKey on each positive event, so the history
            // survives restarts.
            kvStore?.encode(historyKey, historySet)
            historyAdapter?.notifyDataSetChanged()
        } else {
            //没有数据 无结果
            search_content_cl.visibility = View.GONE
        }
    }

    /**
     * Builds a fresh pager for the keyword currently in the field, replacing the previous search's
     * tabs.
     */
    fun setupTabs() {
        // A new search starts from no results, and its pages must be shown to load at all
        voiceCounts.fill(0)
        search_content_cl.visibility = View.VISIBLE
        pagerAdapter = null
        pagerAdapter = TabPagerAdapter(this).apply {
            this.titles = this@SearchActivity.titles
        }

        val voicePackageFragment = VoicePackageFragment()
        val packageBundle = Bundle()
        val keyword: String = et_search.text.toString().trim()
        AudioLog.info(logTag, keyword)
        packageBundle.putString("keyword", keyword)
        // These type numbers match the cases that onMessageEvent handles for tabs 0 and 1.
        packageBundle.putInt("type", INITIAL_FLAG+ 1)
        voicePackageFragment.arguments = packageBundle
        pagerAdapter?.addFragment(voicePackageFragment)

        val voiceSearchFragment = VoiceSearchFragment()
        val searchBundle = Bundle()
        searchBundle.putString("keyword", keyword)
        searchBundle.putInt("type", INITIAL_FLAG+ 2)
        voiceSearchFragment.arguments = searchBundle
        pagerAdapter?.addFragment(voiceSearchFragment)


        voice_package_viewpager.adapter = pagerAdapter
        // Keeps both pages created next to the one on screen.
        voice_package_viewpager.offscreenPageLimit = 2

        voice_package_tab.tabMode = TabLayout.MODE_SCROLLABLE
        // The first color is for unselected tabs and the second for the selected one.
        voice_package_tab.setTabTextColors(ContextCompat.getColor(this, R.color.color_666666), ContextCompat.getColor(this, R.color.color_999999))
        // A search run again replaces the earlier search's tab listener and mediator.
        tabMediator?.detach()
        voice_package_tab.clearOnTabSelectedListeners()
        voice_package_tab.addOnTabSelectedListener(TabSelectedListener(this))
        tabMediator = TabLayoutMediator(voice_package_tab, voice_package_viewpager, SearchTabConfigurator(this))
        tabMediator!!.attach()
    }
}
