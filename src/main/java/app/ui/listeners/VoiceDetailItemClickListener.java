/*
 * Handles a tap on a VoiceDetailAdapter content row unless the throttle rejects it. It clears the
 * background of the adapter's previously highlighted view, records the position and highlights
 * this row's content view. It then passes the row's VoiceDetailMp3Bean to onVoiceDetailClick. The
 * adapter's selectedView and selectedPosition are the shared record of the one highlighted row.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.audio.ClickThrottle;

import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean;

import java.util.List;
import java.util.Objects;

/**
 * Same selection flow as the home list, but for VoiceDetailAdapter rows. holder.contentView is the
 * view that carries the highlight.
 */
public final class VoiceDetailItemClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter adapter;
    public final int position;
    public final VoiceDetailAdapter.ContentHolder holder;

    public VoiceDetailItemClickListener(VoiceDetailAdapter voiceDetailAdapter, int position, VoiceDetailAdapter.ContentHolder contentHolder) {
        this.adapter = voiceDetailAdapter;
        this.position = position;
        this.holder = contentHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Returning here leaves the highlight and the callback untouched for a tap judged to be a
        // double click.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // Clear the previous highlight and highlight the tapped item
        View previousView = this.adapter.selectedView;
        if (previousView != null) {
            // Alpha 00 makes the colour fully transparent, which removes the highlight.
            previousView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
        this.adapter.selectedPosition = this.position;
        TextView textView = this.holder.contentView;
        // Replaced even when contentView is null, so the next tap finds no stale view to clear.
        this.adapter.selectedView = textView;
        if (textView != null) {
            // Alpha 0x44 is 68 of 255, which lays roughly 27 percent white over the row.
            textView.setBackgroundColor(Color.parseColor("#44FFFFFF"));
        }
        VoiceDetailAdapter.OnVoiceDetailClickListener onVoiceDetailClickListener = this.adapter.clickListener;
        if (onVoiceDetailClickListener != null) {
            List<VoiceDetailMp3Bean> list = this.adapter.items;
            VoiceDetailMp3Bean voiceDetailMp3Bean = list == null ? null : list.get(this.position);
            // Reads adapter.items rather than a data field; a null list throws
            // NullPointerException after the highlight has already moved.
            onVoiceDetailClickListener.onVoiceDetailClick(Objects.requireNonNull(voiceDetailMp3Bean));
        }
    }
}
