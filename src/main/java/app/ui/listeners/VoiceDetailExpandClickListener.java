/*
 * On a tap, starts playback for a VoiceDetailAdapter2 row through the callback's onPlay, then
 * makes that row's detail layout visible. Unlike VoiceDetailSelectClickListener, it has no
 * throttle check and leaves selectedPosition and selectedLayout unchanged. It also collapses no
 * other row, so several detail layouts opened this way can stay open at once.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean;

import java.util.List;
import java.util.Objects;

public final class VoiceDetailExpandClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter2 adapter;
    public final int position;
    public final VoiceDetailAdapter2.VoiceDetailViewHolder holder;

    public VoiceDetailExpandClickListener(VoiceDetailAdapter2 voiceDetailAdapter2, int position, VoiceDetailAdapter2.VoiceDetailViewHolder voiceDetailViewHolder) {
        this.adapter = voiceDetailAdapter2;
        this.position = position;
        this.holder = voiceDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VoiceDetailAdapter2.VoiceDetailClickListener voiceDetailClickListener = this.adapter.clickListener;
        if (voiceDetailClickListener != null) {
            List<VoiceDetailMp3Bean> list = this.adapter.data;
            VoiceDetailMp3Bean voiceDetailMp3Bean = list == null ? null : list.get(this.position);
            // onPlay receives the bean at the stored position; with no callback set, playback is
            // skipped but the layout is still shown.
            voiceDetailClickListener.onPlay(Objects.requireNonNull(voiceDetailMp3Bean));
        }
        // Runs after onPlay, so if the argument check above throws, the layout stays as it was.
        LinearLayout detailLayout = this.holder.detailLayout;
        if (detailLayout != null) {
            detailLayout.setVisibility(View.VISIBLE);
        }
    }
}
