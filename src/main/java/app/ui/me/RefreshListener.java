package app.ui.me;

import com.oblafen.change.voice.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more callback. It requests the fragment's next page, then calls finishLoadMore() on the
 * same refresh layout.
 */
public final class RefreshListener implements OnLoadMoreListener {
    public final IndexContentFragment fragment;

    public RefreshListener(IndexContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(RefreshLayout it) {
        fragment.requestContent();
        ((SmartRefreshLayout) fragment.findCachedView(R.id.refreshLayout)).finishLoadMore();
    }
}
