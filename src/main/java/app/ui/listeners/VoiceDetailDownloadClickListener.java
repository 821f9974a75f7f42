/*
 * Sends the VoiceDetailMp3Bean at the bound position of a VoiceDetailAdapter2 to the callback's
 * onDownload when tapped; when clickListener is null, the tap is ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean;

import java.util.List;
import java.util.Objects;

public final class VoiceDetailDownloadClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter2 adapter;
    public final int position;

    public VoiceDetailDownloadClickListener(VoiceDetailAdapter2 voiceDetailAdapter2, int position) {
        this.adapter = voiceDetailAdapter2;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VoiceDetailAdapter2.VoiceDetailClickListener voiceDetailClickListener = this.adapter.clickListener;
        if (voiceDetailClickListener != null) {
            List<VoiceDetailMp3Bean> list = this.adapter.data;
            // The bean is looked up at click time, so it is whatever entry sits at the stored
            // position now; a null list makes requireNonNull throw NullPointerException.
            VoiceDetailMp3Bean voiceDetailMp3Bean = list == null ? null : list.get(this.position);
            voiceDetailClickListener.onDownload(Objects.requireNonNull(voiceDetailMp3Bean));
        }
    }
}
