/*
 * Handles a tap on a HomeVoiceAdapter name row. After a throttle check, it moves a background
 * highlight from the adapter's previously selected view to this row's name view and records the
 * position. It then hands the row's HomeBean to the adapter's item callback. The adapter's
 * selectedView and selectedPosition hold the one current highlight that all rows share.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.audio.ClickThrottle;

import com.oblafen.change.voice.network.bean.HomeBean;

import java.util.List;
import java.util.Objects;

public final class HomeItemClickListener implements View.OnClickListener {
    public final HomeVoiceAdapter adapter;
    public final int position;
    public final HomeVoiceAdapter.NameHolder holder;

    public HomeItemClickListener(HomeVoiceAdapter homeVoiceAdapter, int position, HomeVoiceAdapter.NameHolder nameHolder) {
        this.adapter = homeVoiceAdapter;
        this.position = position;
        this.holder = nameHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A tap that ClickThrottle reports as a double click returns before any state or highlight
        // changes.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // Clear the previous highlight and highlight the tapped item
        View previousView = this.adapter.selectedView;
        if (previousView != null) {
            // #00FFFFFF is white with alpha 0, so it is fully transparent and clears the
            // highlight.
            previousView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
        this.adapter.selectedPosition = this.position;
        TextView textView = this.holder.nameView;
        // selectedView is replaced even when nameView is null, so the next tap has no old
        // highlight to clear.
        this.adapter.selectedView = textView;
        if (textView != null) {
            // #44FFFFFF is white at alpha 0x44, which is 68 of 255 or about 27 percent opacity.
            textView.setBackgroundColor(Color.parseColor("#44FFFFFF"));
        }
        HomeVoiceAdapter.OnHomeItemClickListener onHomeItemClickListener = this.adapter.clickListener;
        if (onHomeItemClickListener != null) {
            List<HomeBean> list = this.adapter.items;
            HomeBean homeBean = list == null ? null : list.get(this.position);
            // The highlight has already moved by this point; a null list makes requireNonNull
            // throw NullPointerException, and a stale index throws from get.
            onHomeItemClickListener.onHomeItemClick(Objects.requireNonNull(homeBean));
        }
    }
}
