/*
 * Turns a SwipeRefreshLayout refresh into a RefreshCallback call with a position fixed at
 * construction, so one callback can handle refreshes from several indexed layouts.
 */
package biz.i20.campuzcore.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PositionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public interface RefreshCallback {
        void onRefreshAt(int index);
    }

    final RefreshCallback callback;
    final int position;

    public PositionRefreshListener(RefreshCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        callback.onRefreshAt(position);
    }

}
