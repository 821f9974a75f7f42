/*
 * Handles a tap on one AliVoiceAdapter row. It records the tapped position in the adapter and
 * moves the selected flag from the previously selected view to this row's title view. It then
 * passes the row's AliVoiceBean to the adapter's callback, if one is set. The adapter's
 * selectedPosition and selectedView are shared by every row's listener, so each tap overwrites
 * them.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.oblafen.change.voice.network.bean.AliVoiceBean;

import java.util.List;

/**
 * Single-choice handler for AliVoiceAdapter rows. The selection moves through View.setSelected on
 * holder.getTitleView().
 */
public final class AliVoiceClickListener implements View.OnClickListener {
    public final AliVoiceAdapter adapter;
    public final int position;
    public final AliVoiceAdapter.AliVoiceViewHolder holder;

    public AliVoiceClickListener(AliVoiceAdapter aliVoiceAdapter, int position, AliVoiceAdapter.AliVoiceViewHolder aliVoiceViewHolder) {
        this.adapter = aliVoiceAdapter;
        this.position = position;
        this.holder = aliVoiceViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Set before the view swap, so selectedPosition changes even when the holder has no title
        // view.
        this.adapter.selectedPosition = this.position;
        // Move the selected state from the previous item to the tapped one
        View previousView = this.adapter.selectedView;
        if (previousView != null) {
            previousView.setSelected(false);
        }
        View itemLayout = this.holder.getTitleView();
        this.adapter.selectedView = itemLayout;
        if (itemLayout != null) {
            itemLayout.setSelected(true);
        }
        List<AliVoiceBean> list = this.adapter.data;
        if (list != null) {
            // position is fixed when the listener is created, so get throws
            // IndexOutOfBoundsException if the list has since shrunk; a null entry skips the
            // callback without error.
            AliVoiceBean aliVoiceBean = list.get(this.position);
            if (aliVoiceBean != null) {
                AliVoiceAdapter.AliVoiceClickListener onAliVoiceClickListener = this.adapter.clickListener;
                if (onAliVoiceClickListener != null) {
                    onAliVoiceClickListener.onAliVoiceClick(aliVoiceBean);
                }
            }
        }
        // Logs the tapped position on every click, including clicks where no callback ran.
        Log.d(">>>", String.valueOf(this.position));
    }
}
