/*
 * Sets up the saved-nodes screen. It binds to the hosting activity, configures a pull-to-refresh
 * layout, then loads the saved node records and installs either the node list adapter or a
 * placeholder adapter with a message. Only initAction does work, and the two other interface
 * methods return null. The refresh handler only ends the refresh animation, as a success when the
 * network is up and as a failure with a toast otherwise; it does not reload the records.
 */
package com.telnevel.quanliangpromote.service.nodecollection;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.rx.NodeCollectionPresenter;
import com.telnevel.quanliangpromote.proxy.ui.ClassicsProxy;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.view.activity.NodeCollectionActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class NodeCollectionServiceImpl implements HomeRecyclerService {

    private static final String NULL_COLLECTION_NODE = "您还没有收藏的节点哦!";

    private NodeCollectionActivity nodeCollectionActivity;
    private NodeCollectionPresenter nodeCollectionPresenter;
    private NodeCollectionServiceFiled nodeCollectionServiceFiled;

    /**
     * Not used by this screen; it returns null.
     */
    @Override
    public RecyclerView findViewIdByRecyclerView(int viewId) {
        return null;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        // The RecyclerView must sit inside NodeCollectionActivity or this cast throws
        // ClassCastException. The activity field must be set before NodeCollectionServiceFiled is
        // created, because that class looks up views through it in its field initializers.
        nodeCollectionActivity = (NodeCollectionActivity) context;
        nodeCollectionPresenter = new NodeCollectionPresenter(nodeCollectionActivity);
        nodeCollectionServiceFiled = new NodeCollectionServiceFiled();

        initSmartRefreshLayout(recyclerView, context);
    }

    /**
     * Description：初始化智能下拉刷新
     * param: recyclerView
     * param: context
     */
    @SuppressLint("CheckResult")
    private void initSmartRefreshLayout(final RecyclerView recyclerView, final Context context) {
        // Both views come from the holder built in initAction, so initAction must run first.
        final SmartRefreshLayout nodeCollectionRecyclerClassicsHeader = nodeCollectionServiceFiled.getNodeCollectionRecyclerClassicsHeader();
        new ClassicsProxy(nodeCollectionServiceFiled.getClassicsHeader(), nodeCollectionActivity);
        // Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
        nodeCollectionRecyclerClassicsHeader.setEnableLoadMore(false);
        nodeCollectionRecyclerClassicsHeader.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                if (InternetUtils.isNetworkAvailable(nodeCollectionActivity)) {
                    // SmartRefreshLayout's finishRefresh(2000) ends the refresh as a success after
                    // a 2000 ms delay; no data is fetched here.
                    refreshLayout.finishRefresh(2000);
                    return;
                }
                // finishRefresh(false) ends the refresh at once and marks it as failed.
                refreshLayout.finishRefresh(false);
                ToastUtils.toastShowMsg(nodeCollectionActivity, "请检查网络");
            }
        });
        // The records load once per initAction call; later pulls to refresh do not call this
        // again.
        initAdapter(recyclerView, context);

    }

    /**
     * Description：设置布局管理器和adapter
     * param: recyclerView
     * param: context
     */
    private void setRecyclerViewAdapter(RecyclerView.Adapter adapter,
                                        RecyclerView recyclerView,
                                        Context context) {
        // Each call makes a new vertical LinearLayoutManager, so every adapter set here starts
        // with a fresh layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Description：初始化adapter
     * param: recyclerView
     */
    private void initAdapter(final RecyclerView recyclerView, final Context context) {
        // Records arrive in a presenter callback and the adapter is chosen inside it, so the
        // RecyclerView has no adapter until that callback runs.
        nodeCollectionPresenter.getNodeCollectionRecords(nodeCollectionEntities -> {
            RecyclerView.Adapter adapter = null;
            //如果实体集为空,进行动态显示类控制
            if (ObjectUtils.isEmpty(nodeCollectionEntities) || nodeCollectionEntities.size() <= 0) {
                adapter = new DefaultNullAdapterService(NULL_COLLECTION_NODE);
            } else {
                adapter = new NodeCollectionAdapterService(nodeCollectionEntities);
            }
            setRecyclerViewAdapter(adapter, recyclerView, context);
        });
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

    /**
     * Field initializers run when an instance is created and find both views in the activity at
     * that moment, so nodeCollectionActivity must already be non-null.
     */
    private class NodeCollectionServiceFiled {
        private final SmartRefreshLayout nodeCollectionRecyclerClassicsHeader = nodeCollectionActivity.findViewById(R.id.node_collection_recycler_classics_header);
        private final ClassicsHeader classicsHeader = nodeCollectionActivity.findViewById(R.id.classics_header);

        public ClassicsHeader getClassicsHeader() {
            return classicsHeader;
        }

        public SmartRefreshLayout getNodeCollectionRecyclerClassicsHeader() {
            return nodeCollectionRecyclerClassicsHeader;
        }
    }
}
