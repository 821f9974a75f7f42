/*
 * Shows the VIP purchase screen. It wires the back icon and the open button to listener objects
 * and builds a fixed list of three plans in code. It then lays the plans out in a horizontal
 * RecyclerView through VipPriceAdapter with a VipPriceCallback. The list is rebuilt on every
 * onCreate, and nothing is loaded from the network.
 */
package com.oblafen.change.voice.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseActivity
import com.oblafen.change.voice.network.bean.VipPriceBean
import app.ui.callback.NewVipCloseListener
import app.ui.callback.NewVipHomeListener
import app.ui.callback.VipPriceCallback
import app.ui.listeners.VipPriceAdapter

/**
 * VIP开通页面
 */
class NewVipActivity : BaseActivity() {

    /**
     * Null until onCreate fills it with the three plans.
     */
    private var priceList:ArrayList<VipPriceBean> ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_vip)

        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        findViewById<ImageView>(R.id.vip_back_iv).setOnClickListener(NewVipCloseListener(this))
        findViewById<Button>(R.id.btn_open_vip).setOnClickListener(NewVipHomeListener(this))


        priceList = ArrayList()
        // Each entry carries its price both as display text and as a float, along with an
        // original-price line and a two-line tag split by \n. The plans are shown in the order
        // they are added.
        val item1 = VipPriceBean("(365天)年会员", "¥29.9", 29.9f, "原会员价¥199", "19%用户首选\n欢购畅享乐玩")
        val item2 = VipPriceBean("(180天)季会员", "¥29.9", 29.9f, "原会员价¥129", "12%用户首选\n充一季送一季")
        val item3 = VipPriceBean("终身会员", "¥39.9", 39.9f, "原会员价¥399", "62%用户首选\n新春一折购")
        priceList?.add(item1)
        priceList?.add(item2)
        priceList?.add(item3)

        val linearLayoutManager = LinearLayoutManager(this)
        // Horizontal orientation lays the plans side by side and lets them scroll sideways when
        // they do not fit.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_price_list).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_price_list).adapter =
            VipPriceAdapter(this, priceList!!, VipPriceCallback())

    }

    companion object {
        const val defaultCode: Int = 0
    }

}
