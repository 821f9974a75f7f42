package app.ui.callback;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh handler for the voice package detail screen.
 */
public final class VoicePackageRefreshListener implements OnRefreshListener {

    public final VoicePackageDetailActivity packageActivity;

    public VoicePackageRefreshListener(VoicePackageDetailActivity packageActivity) {
        this.packageActivity = packageActivity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        VoicePackageDetailActivity voicePackageDetailActivity = this.packageActivity;
        // Re-requests the package detail. The layout call below runs immediately in the same
        // callback, not when a response arrives.
        voicePackageDetailActivity.requestDetail();
        ((SmartRefreshLayout) voicePackageDetailActivity.findCachedViewById(R.id.refreshLayout)).h();
    }
}
