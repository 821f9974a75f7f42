/*
 * Forwards a delete tap on a VoiceDetailAdapter2 row to the adapter callback's onDelete with the
 * VoiceDetailMp3Bean at the bound position; no selection or view state changes.
 */
package app.ui.listeners;

import android.view.View;

import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean;

import java.util.List;
import java.util.Objects;

public final class VoiceDetailDeleteClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter2 adapter;
    public final int position;

    public VoiceDetailDeleteClickListener(VoiceDetailAdapter2 voiceDetailAdapter2, int position) {
        this.adapter = voiceDetailAdapter2;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VoiceDetailAdapter2.VoiceDetailClickListener voiceDetailClickListener = this.adapter.clickListener;
        if (voiceDetailClickListener != null) {
            List<VoiceDetailMp3Bean> list = this.adapter.data;
            // position was captured at bind time; a null data list makes requireNonNull throw
            // NullPointerException, and an index past the end of the list throws from get.
            VoiceDetailMp3Bean voiceDetailMp3Bean = list == null ? null : list.get(this.position);
            voiceDetailClickListener.onDelete(Objects.requireNonNull(voiceDetailMp3Bean));
        }
    }
}
