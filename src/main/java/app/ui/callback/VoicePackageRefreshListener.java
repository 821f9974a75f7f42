package app.ui.callback;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more handler for the voice package detail screen.
 */
public final class VoicePackageRefreshListener implements OnLoadMoreListener {

    public final VoicePackageDetailActivity packageActivity;

    public VoicePackageRefreshListener(VoicePackageDetailActivity packageActivity) {
        this.packageActivity = packageActivity;
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page. The layout call below runs immediately in the same callback,
        // not when a response arrives.
        packageActivity.loadVoiceList();
        ((SmartRefreshLayout) packageActivity.findCachedViewById(R.id.refreshLayout)).finishLoadMore();
    }
}
