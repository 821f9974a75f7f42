/*
 * Gives the HomeBean at the bound position of a VoiceGridAdapter to the adapter's grid callback on
 * a tap, without throttling or selection state.
 */
package app.ui.listeners;

import android.view.View;

import com.oblafen.change.voice.network.bean.HomeBean;

import java.util.List;
import java.util.Objects;

public final class VoiceGridClickListener implements View.OnClickListener {
    public final VoiceGridAdapter adapter;
    public final int position;

    public VoiceGridClickListener(VoiceGridAdapter voiceGridAdapter, int position) {
        this.adapter = voiceGridAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VoiceGridAdapter.OnGridItemClickListener onGridItemClickListener = this.adapter.clickListener;
        if (onGridItemClickListener != null) {
            List<HomeBean> list = this.adapter.items;
            HomeBean homeBean = list == null ? null : list.get(this.position);
            // With a callback set, a null items list makes requireNonNull throw
            // NullPointerException, and a stale position past the end throws from get.
            onGridItemClickListener.onGridItemClick(Objects.requireNonNull(homeBean));
        }
    }
}
