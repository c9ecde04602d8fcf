package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
 * which no registry serves. The v1 SmartRefreshLayout stand-in adapts it to the v2 listener.
 */
public interface OnRefreshLoadMoreListener {

    /**
     * 下拉刷新（由下拉或 autoRefresh 触发）
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    /**
     * 上拉加载
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
