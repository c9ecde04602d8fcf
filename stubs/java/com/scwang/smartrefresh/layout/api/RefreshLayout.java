package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.api.RefreshLayout, which no
 * registry serves. It hands on to the v2 interface (io.github.scwang90 2.1.0), which already has
 * autoRefresh, finishRefresh(int) / (boolean) and finishLoadMore(int); only the v1 listener needs
 * its own setter.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    /**
     * Sets the v1 listener; it receives this layout in both callbacks.
     */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
