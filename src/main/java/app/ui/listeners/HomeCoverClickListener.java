/*
 * Forwards a tap on a HomeCoverAdapter item to the adapter's cover callback with the HomeBean at
 * the bound position; nothing happens when the list, the entry or the callback is null.
 */
package app.ui.listeners;

import android.view.View;

import com.oblafen.change.voice.network.bean.HomeBean;

import java.util.List;

public final class HomeCoverClickListener implements View.OnClickListener {
    public final HomeCoverAdapter adapter;
    public final int position;

    public HomeCoverClickListener(HomeCoverAdapter homeCoverAdapter, int position) {
        this.adapter = homeCoverAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        List<HomeBean> list = this.adapter.items;
        if (list == null) {
            return;
        }
        // position is captured when the listener is created, so an index past the end of a list
        // that has since shrunk throws IndexOutOfBoundsException here.
        HomeBean homeBean = list.get(this.position);
        if (homeBean == null) {
            return;
        }
        HomeCoverAdapter.OnCoverItemClickListener onCoverItemClickListener = this.adapter.clickListener;
        if (onCoverItemClickListener != null) {
            onCoverItemClickListener.onCoverItemClick(homeBean);
        }
    }
}
