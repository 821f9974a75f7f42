package com.oblafen.change.voice.ui.adapter

import android.content.Context
import com.oblafen.change.voice.network.bean.SupportAppBean

/**
 * The most used apps, shown as SupportAppAdapter shows apps; the page reacts only to the "more"
 * entry.
 */
class TopAppAdapter(context: Context, apps: List<SupportAppBean>, listener: OnItemClickListener) :
    SupportAppAdapter(context, apps, listener) {

    interface OnItemClickListener : SupportAppAdapter.OnItemClickListener
}
