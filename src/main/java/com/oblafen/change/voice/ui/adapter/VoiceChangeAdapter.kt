package com.oblafen.change.voice.ui.adapter

import android.content.Context
import android.view.View
import app.ui.listeners.AliVoiceAdapter
import com.oblafen.change.voice.R
import com.oblafen.change.voice.base.BaseApplication
import com.oblafen.change.voice.network.bean.AliVoiceBean

/**
 * The voice-change screens' grid: AliVoiceAdapter's grid of voices, which hands a tap on with the tapped
 * position, starts with [selected] highlighted (-1: none), and marks the voices from a given position on as VIP
 * while the user isn't one.
 */
class VoiceChangeAdapter private constructor(
    context: Context, data: List<AliVoiceBean>, selected: Int, tap: Tap
) : AliVoiceAdapter(context, data, tap) {

    interface OnVoiceClickListener {
        fun onVoiceClick(voice: AliVoiceBean, index: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(voice: AliVoiceBean, position: Int)
    }

    /** Hands a tap on with the position tapped, which the grid has selected just before. */
    private class Tap(val onTap: (AliVoiceBean, Int) -> Unit) : AliVoiceClickListener {
        lateinit var adapter: AliVoiceAdapter

        override fun onAliVoiceClick(voice: AliVoiceBean) = onTap(voice, adapter.selectedPosition)
    }

    /** The first position whose voice needs VIP. */
    private var vipFrom = Int.MAX_VALUE

    constructor(context: Context, data: List<AliVoiceBean>, listener: OnVoiceClickListener, selected: Int) :
        this(context, data, selected, Tap(listener::onVoiceClick))

    constructor(context: Context, data: List<AliVoiceBean>, listener: OnItemClickListener, selected: Int) :
        this(context, data, selected, Tap(listener::onItemClick))

    init {
        tap.adapter = this
        selectedPosition = selected
    }

    /** Shows [list]; the voices from [vipFrom] on need VIP. */
    fun setList(list: List<AliVoiceBean>, vipFrom: Int) {
        data = list
        this.vipFrom = vipFrom
        notifyDataSetChanged()
    }

    fun setNewData(list: List<AliVoiceBean>, vipFrom: Int) = setList(list, vipFrom)

    override fun onBindViewHolder(holder: AliVoiceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val mark = if (position >= vipFrom && !BaseApplication.isVip) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.item_vip_iv).visibility = mark
        holder.itemView.findViewById<View>(R.id.item_vip_tv).visibility = mark
    }
}
