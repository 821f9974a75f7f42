/*
 * Makes the bound VoiceDetailAdapter2 row's detail layout visible and never hides it; unlike
 * VoiceDetailSelectClickListener, it does not record the layout in the adapter's selectedLayout.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

public final class HolderVisibilityClickListener implements View.OnClickListener {
    public final VoiceDetailAdapter2.VoiceDetailViewHolder holder;

    public HolderVisibilityClickListener(VoiceDetailAdapter2.VoiceDetailViewHolder voiceDetailViewHolder) {
        this.holder = voiceDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LinearLayout detailLayout = this.holder.detailLayout;
        if (detailLayout != null) {
            detailLayout.setVisibility(View.VISIBLE);
        }
    }
}
