/*
 * Hosts the main three-tab screen and keeps process-wide values in its companion: the default MMKV
 * store, the cached voice-service token and its expiry. onCreate colours the bars white, attaches
 * one listener per tab, shows tab 0, and then calls refreshToken. refreshToken requests a new
 * token through RetrofitManager when none is stored or the stored one has expired, and
 * AliTokenCallback handles the reply. selectTab swaps the content area between three lazily
 * created fragments held in fields. onKeyDown turns the back key into a press-twice-to-exit
 * gesture.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.net.RetrofitManager
import com.tencent.mmkv.MMKV
import app.ui.callback.AliTokenCallback
import app.ui.callback.MainTabFirstListener
import app.ui.callback.MainTabSecondListener
import app.ui.callback.MainTabThirdListener
import app.ui.me.MeFragment
import app.ui.me.VoiceChangeFragment
import app.ui.me.VoicePackageTabFragment

open class MainActivity : BaseActivity() {

    companion object {
        @JvmStatic
        private val instance: MainActivity? = null

        @JvmStatic
        val mmkv: MMKV = MMKV.defaultMMKV()

        @JvmStatic
        val encryptionKey = "REPLACE_WITH_KEY"

        @JvmStatic
        val aliTokenKey = "ali_token"

        @JvmStatic
        var token :String ?= null

        // 阿里云语音服务的 AppKey，取自系统属性 voice.ali.appkey，默认为空
        @JvmStatic
        val appKey: String
            get() = System.getProperty("voice.ali.appkey", "")

        @JvmStatic
        val aliTokenExpireKey = "ali_token_expire_time"

        @JvmStatic
        var aliTokenExpireTime: Long ? = 0L

        // 本地没有 token 或 token 已过期时重新获取
        @JvmStatic
        fun refreshToken() {
            val currentTime = System.currentTimeMillis()
            token = mmkv.decodeString(aliTokenKey)
            // decodeLong gives 0 when the key is absent, so a stored token without a stored expiry
            // is treated as expired.
            aliTokenExpireTime = mmkv.decodeLong(aliTokenExpireKey)
            // Example: an expiry of 100 becomes 100000 ms; with the clock at 200000 ms the token
            // counts as expired and a new one is requested. Both branches queue the same
            // asynchronous call with enqueue, and this method returns before any reply arrives.
            if (token != null && aliTokenExpireTime!! * 1000 < currentTime) {
                RetrofitManager.service.getAliToken().enqueue(AliTokenCallback())
            } else if (token == null) {
                RetrofitManager.service.getAliToken().enqueue(AliTokenCallback())
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    var lastBackPressTime: Long = 0
    /**
     * Each fragment stays null until its tab is first opened and is then reused, so its state
     * survives tab switches.
     */
    var changeFragment: Fragment? = null
    var packageFragment: Fragment? = null
    var meFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        ImmersionBar.with(this).run {
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            statusBarDarkFont(true)
            init()
        }

        val meTab = findViewById<LinearLayout>(R.id.id_tab_me)
        val changeVoiceTab = findViewById<LinearLayout>(R.id.id_tab_camera)
        val packageTab = findViewById<LinearLayout>(R.id.id_tab_home)
        meTab.setOnClickListener(MainTabThirdListener(this))
        changeVoiceTab.setOnClickListener(MainTabSecondListener(this))
        packageTab.setOnClickListener(MainTabFirstListener(this))
        // Opens the VoicePackageTabFragment tab as the starting screen, before the token check
        // runs.
        selectTab(0)

        refreshToken()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the hint and records t. A second press at t+1500
            // finishes the activity, while one at t+2500 shows the hint again and restarts the
            // two-second window. Returning true consumes the key, so the default back handling
            // never runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this@MainActivity, "再按一次退出程序", Toast.LENGTH_LONG).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Highlights the chosen tab and either adds its fragment on first use or shows the existing
     * one, all in one transaction committed at the end. Index 0 is the package tab, 1 the change
     * tab and 2 the me tab; any other index leaves every tab unselected and every fragment hidden.
     */
    fun selectTab(index: Int) {
        // 先把所有标签恢复为未选中状态
        findViewById<ImageButton>(R.id.id_tab_package_img).setImageResource(R.mipmap.tab_voice_package_normal)
        findViewById<ImageButton>(R.id.id_tab_change_img).setImageResource(R.mipmap.tab_voice_change_normal)
        findViewById<ImageButton>(R.id.id_tab_me_img).setImageResource(R.mipmap.tab_me_normal)
        findViewById<TextView>(R.id.id_tab_me_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal))
        findViewById<TextView>(R.id.id_tab_change_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal))
        findViewById<TextView>(R.id.id_tab_home_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal))
        // Hiding every fragment already added means only the chosen one is visible after commit,
        // whichever tab was shown before.
        val transaction = supportFragmentManager.beginTransaction()
        changeFragment?.let { transaction.hide(it) }
        packageFragment?.let { transaction.hide(it) }
        meFragment?.let { transaction.hide(it) }
        when (index) {
            0 -> {
                findViewById<ImageButton>(R.id.id_tab_package_img).setImageResource(R.mipmap.tab_voice_package_select)
                // The package tab's label is the view id_tab_home_tv, belonging to the same
                // id_tab_home layout that onCreate wires to this tab.
                findViewById<TextView>(R.id.id_tab_home_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_select))
                if (packageFragment == null) {
                    packageFragment = VoicePackageTabFragment()
                    transaction.add(R.id.main_content, packageFragment!!)
                } else {
                    transaction.show(packageFragment!!)
                }
            }
            1 -> {
                findViewById<ImageButton>(R.id.id_tab_change_img).setImageResource(R.mipmap.tab_voice_change_select)
                findViewById<TextView>(R.id.id_tab_change_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_select))
                if (changeFragment == null) {
                    changeFragment = VoiceChangeFragment()
                    transaction.add(R.id.main_content, changeFragment!!)
                } else {
                    transaction.show(changeFragment!!)
                }
            }
            2 -> {
                findViewById<ImageButton>(R.id.id_tab_me_img).setImageResource(R.mipmap.tab_me_select)
                findViewById<TextView>(R.id.id_tab_me_tv).setTextColor(ContextCompat.getColor(this, R.color.tab_text_select))
                if (meFragment == null) {
                    meFragment = MeFragment()
                    transaction.add(R.id.main_content, meFragment!!)
                } else {
                    transaction.show(meFragment!!)
                }
            }
        }
        transaction.commit()
    }

}
