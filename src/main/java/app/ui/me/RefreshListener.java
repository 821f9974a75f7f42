package app.ui.me;

import com.oblafen.change.voice.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import d.h.a.b.b.a.f;
import d.h.a.b.b.c.e;

/**
 * Pull-to-refresh callback. It reloads the fragment's content, then calls h() on the same refresh
 * layout.
 */
public final class RefreshListener implements e {
    public final RefreshFragment fragment;

    public RefreshListener(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f it) {
        RefreshFragment this$0 = this.fragment;
        this$0.requestContent();
        ((SmartRefreshLayout) this$0.findCachedView(R.id.refreshLayout)).h();
    }
}
