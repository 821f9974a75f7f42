/*
 * Treats a tap on a VipPriceAdapter price row as a single choice. It stores the position, clears
 * the selected flag on the adapter's previous selectedView and marks this holder's item view as
 * selected. It then gives the row's VipPriceBean to the adapter's price callback. The row's look
 * depends on each view's selected state; no colours are set here.
 */
package app.ui.listeners;

import android.view.View;

import com.oblafen.change.voice.network.bean.VipPriceBean;

import java.util.List;
import java.util.Objects;

public final class VipPriceClickListener implements View.OnClickListener {
    public final VipPriceAdapter adapter;
    public final int position;
    public final VipPriceAdapter.PriceHolder holder;

    public VipPriceClickListener(VipPriceAdapter vipPriceAdapter, int position, VipPriceAdapter.PriceHolder priceHolder) {
        this.adapter = vipPriceAdapter;
        this.position = position;
        this.holder = priceHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Updated before any view work, so selectedPosition reflects this tap even if the callback
        // step later throws.
        this.adapter.selectedPosition = this.position;
        // Move the selected state from the previous item to the tapped one
        View previousView = this.adapter.selectedView;
        if (previousView != null) {
            previousView.setSelected(false);
        }
        View itemView = this.holder.itemView;
        this.adapter.selectedView = itemView;
        if (itemView != null) {
            itemView.setSelected(true);
        }
        VipPriceAdapter.OnVipPriceClickListener onVipPriceClickListener = this.adapter.clickListener;
        if (onVipPriceClickListener != null) {
            List<VipPriceBean> list = this.adapter.items;
            VipPriceBean vipPriceBean = list == null ? null : list.get(this.position);
            // When a callback is set, a null item list makes requireNonNull throw
            // NullPointerException after the selection has already moved.
            onVipPriceClickListener.onVipPriceClick(Objects.requireNonNull(vipPriceBean));
        }
    }
}
