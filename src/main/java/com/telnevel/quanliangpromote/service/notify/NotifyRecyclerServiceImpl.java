/*
 * Runs the notification list screen of ActivityNotifyFragment. initAction must be called first,
 * since it builds the view holder, recycler wrapper and presenter that initAdapter and the refresh
 * listener use. Each refresh, including the automatic one at setup, checks login. A logged-out
 * user sees the built-in login reminder. A logged-in user triggers a storage permission request,
 * then the stored notifications of group 0 (not vip) or 1 (vip) are loaded into
 * NotifyRecyclerAdapterService, or an empty message is shown. Both paths send a local NOTIFY_FLAG
 * broadcast with notify=true; close releases the presenter.
 */
package com.telnevel.quanliangpromote.service.notify;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.database.room.rx.SystemNotifyPresenter;
import com.telnevel.quanliangpromote.model.dao.SystemNotifyDao;
import com.telnevel.quanliangpromote.proxy.ui.ClassicsProxy;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.RecyclerManagerUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sd.StoragePermissions;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.fragment.ActivityNotifyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 设置通知
 */
public class NotifyRecyclerServiceImpl implements HomeRecyclerService {

    /**
     * Broadcast receiver notification tag.
     **/
    public static final String NOTIFY_FLAG = "notify_flag";

    /**
     * Shown through DefaultNullAdapterService when the query for the user's group returns no rows.
     */
    private static final String NULL_COLLECTION_NODE = "暂时没有更多消息啦!";
    /**
     * Filled once when the class loads and shared by every instance; it holds the single login
     * reminder row shown to logged-out users.
     */
    private static final List<SystemNotifyEntity> DEFAULT_NOTIFY_LIST = new ArrayList<>();
    private static final String[] NOTIFY_ARRAY = {
            "登录提醒",
            "您还没有登录,登录后即刻开始",
            "com.qlbd.quanliangpromote.view.activity.LoginActivity"
    };

    static {
        // Builds the entity with the title, message and target class name at indexes 0, 1 and 2 of
        // NOTIFY_ARRAY, in group 0.
        Collections.addAll(DEFAULT_NOTIFY_LIST, new SystemNotifyEntity() {{
            setNotifyTitle(NOTIFY_ARRAY[0]);
            setNotifyMsg(NOTIFY_ARRAY[1]);
            setNotifyOf(0);
            setNotifyPointTarget(NOTIFY_ARRAY[2]);
        }});
    }

    /**
     * Supplies the refresh views through find, and the context that is cast to BaseActivity.
     */
    private final ActivityNotifyFragment activityNotifyFragment;

    private RecyclerManagerUtils recyclerManagerUtils;

    private SystemNotifyPresenter systemNotifyPresenter;

    private NotifyRecyclerServiceImplFiled notifyRecyclerServiceImplFiled;

    public NotifyRecyclerServiceImpl(ActivityNotifyFragment activityNotifyFragment) {
        this.activityNotifyFragment = activityNotifyFragment;
    }

    @Override
    public void initAction(RecyclerView defaultRecyclerView) {

        // Created before initAdapter, which reads both refresh views from it.
        notifyRecyclerServiceImplFiled = new NotifyRecyclerServiceImplFiled();

        /* init RecyclerView. */
        recyclerManagerUtils = new RecyclerManagerUtils(defaultRecyclerView);

        /* create data infrastructure. */
        systemNotifyPresenter = new SystemNotifyPresenter(defaultRecyclerView.getContext());

        /* init service adapter. */
        initAdapter(defaultRecyclerView.getContext());

    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int recyclerId) {
        return null;
    }


    /**
     * 初始化刷新布局和 adapter.
     */
    private void initAdapter(Context context) {

        final SmartRefreshLayout smartRefreshLayout = notifyRecyclerServiceImplFiled.getActivityNotifyFragmentRecyclerClassicsHeader();

        // The fragment's context must be a BaseActivity for this cast to succeed.
        new ClassicsProxy(notifyRecyclerServiceImplFiled.getClassicsHeader(), ((BaseActivity) activityNotifyFragment.getContext()));

        // Pull-up loading is off, so only onRefresh changes the list.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                /* check user login status. */
                if (!UserUtils.checkUserSignINStatus(context)) {
                    /* user is not logged in, show the default page. */
                    recyclerManagerUtils.builderLinearLayoutManager(new NotifyRecyclerUnLoginAdapterService(DEFAULT_NOTIFY_LIST));

                    /* notify not logged in. */
                    SpUtils.putBoolean(context, "USER_PF", "notify_usr", false);
                    // Sent even when logged out, so listeners hear of every refresh.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NOTIFY_FLAG).putExtra("notify", true));

                    // Ends the refresh animation after a 2000 ms delay.
                    refreshLayout.finishRefresh(2000);

                    // Returns early, so a logged-out user gets no permission request and no
                    // database query.
                    return;
                }

                /* get storage permissions. */
                StoragePermissions.getStoragePermissions(((BaseActivity) context));

                /* check user vip status. */
                if (!UserUtils.checkUserVipStatus(context)) {
                    /* user is not a vip member. */
                    showNotifyRecyclerAdapterServiceView(refreshLayout, context, 0);
                    /* update notification status. */
                    systemNotifyPresenter.updateSystemNotifyStatus(0, success -> {
                    });
                } else {
                    /* user is a vip member. */
                    showNotifyRecyclerAdapterServiceView(refreshLayout, context, 1);
                    /* update notification status. */
                    systemNotifyPresenter.updateSystemNotifyStatus(1, success -> {
                    });
                }
            }
        });

        // Fires onRefresh once at setup, so the list fills without the user pulling.
        smartRefreshLayout.autoRefresh();

    }

    /**
     * notifyWill picks the notifyOf group. The adapter swap and broadcast run in the query
     * callback, while finishRefresh is called right after the query is issued.
     */
    private void showNotifyRecyclerAdapterServiceView(RefreshLayout refreshLayout, Context context,
                                                      int notifyWill) {

        systemNotifyPresenter
                .findSystemNotifyItemByNotifyOf(notifyWill, list -> {
                    // An empty result falls back to the message adapter instead of an empty list.
                    if (list.size() <= 0) {
                        recyclerManagerUtils.builderLinearLayoutManager(new DefaultNullAdapterService(NULL_COLLECTION_NODE));
                    } else {
                        recyclerManagerUtils.builderLinearLayoutManager(new NotifyRecyclerAdapterService(list));
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NOTIFY_FLAG).putExtra("notify", true));
                });

        refreshLayout.finishRefresh(2000);
    }

    /**
     * Data can be destroyed.
     */
    public void close() {
        // Needs initAction to have run, since systemNotifyPresenter is only set there.
        systemNotifyPresenter.close();
    }

    /**
     * Filter out different notifications for ordinary members or vip members.
     */
    @NonNull
    private List<SystemNotifyDao> filterSystemNotifyList(List<SystemNotifyDao> systemNotifyList, Context context) {
        // For example, a vip user keeps entries with notifyType 1, and any other user keeps those
        // with 0.
        if (UserUtils.checkUserVipStatus(context)) {
            return systemNotifyList.stream()
                    .filter(systemNotifyDao -> systemNotifyDao.getNotifyType() == 1)
                    .collect(Collectors.toList());
        } else {
            return systemNotifyList.stream()
                    .filter(systemNotifyDao -> systemNotifyDao.getNotifyType() == 0)
                    .collect(Collectors.toList());
        }
    }

    /**
     * Looks up both refresh views from the fragment at construction, so the fragment's views must
     * already exist.
     */
    private class NotifyRecyclerServiceImplFiled {

        private final SmartRefreshLayout activityNotifyFragmentRecyclerClassicsHeader;

        private final ClassicsHeader classicsHeader;

        public NotifyRecyclerServiceImplFiled() {
            this.activityNotifyFragmentRecyclerClassicsHeader = activityNotifyFragment.find(R.id.activity_notify_fragment_recycler_classics_header);
            this.classicsHeader = activityNotifyFragment.find(R.id.classics_header);
        }

        public ClassicsHeader getClassicsHeader() {
            return classicsHeader;
        }

        public SmartRefreshLayout getActivityNotifyFragmentRecyclerClassicsHeader() {
            return activityNotifyFragmentRecyclerClassicsHeader;
        }

    }

}
