/*
 * Gives VoiceDetailAdapter2 rows single-expand selection. After a throttle check, it records the
 * tapped position, hides the layout stored in the adapter's selectedLayout and asks the callback
 * to play the row's VoiceDetailMp3Bean. It then shows this row's detail layout and stores it as
 * the new selectedLayout. Each tap collapses the stored layout, so among rows opened through this
 * listener, only the latest stays expanded.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import app.audio.ClickThrottle;

import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean;

import java.util.List;
import java.util.Objects;

public final class VoiceDetailSelectClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter2 adapter;
    public final int position;
    public final VoiceDetailAdapter2.VoiceDetailViewHolder holder;

    public VoiceDetailSelectClickListener(VoiceDetailAdapter2 voiceDetailAdapter2, int position, VoiceDetailAdapter2.VoiceDetailViewHolder voiceDetailViewHolder) {
        this.adapter = voiceDetailAdapter2;
        this.position = position;
        this.holder = voiceDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        this.adapter.selectedPosition = this.position;
        // Collapse the previously expanded detail layout
        View previousLayout = this.adapter.selectedLayout;
        if (previousLayout != null) {
            // GONE also removes the old layout from the layout pass, so the previous row shrinks
            // back.
            previousLayout.setVisibility(View.GONE);
        }
        VoiceDetailAdapter2.VoiceDetailClickListener voiceDetailClickListener = this.adapter.clickListener;
        if (voiceDetailClickListener != null) {
            List<VoiceDetailMp3Bean> list = this.adapter.data;
            VoiceDetailMp3Bean voiceDetailMp3Bean = list == null ? null : list.get(this.position);
            voiceDetailClickListener.onPlay(Objects.requireNonNull(voiceDetailMp3Bean));
        }
        LinearLayout detailLayout = this.holder.detailLayout;
        if (detailLayout != null) {
            detailLayout.setVisibility(View.VISIBLE);
        }
        // Stored last and even when null; if onPlay throws, the old layout stays hidden and
        // selectedLayout still points at it. Tapping the same row twice hides and then reshows its
        // layout, so it stays open.
        this.adapter.selectedLayout = this.holder.detailLayout;
    }
}
