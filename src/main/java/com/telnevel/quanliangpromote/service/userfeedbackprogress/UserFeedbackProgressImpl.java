/*
 * Runs the feedback-progress screen's pull-to-refresh list. initAction must come first: it takes
 * the hosting activity from the recycler view and wires the fragment's refresh layout, whose auto
 * refresh then fires onRefresh. Each refresh asks the server for responses using a date cursor
 * kept in shared preferences, converts any returned records into entities and saves them through
 * the presenter, then advances the cursor. It then reloads every stored response and shows them
 * with UserFeedbackProgressAdapterService, or a placeholder row when there are none. close
 * releases the presenter once one exists.
 */
package com.telnevel.quanliangpromote.service.userfeedbackprogress;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;
import com.telnevel.quanliangpromote.database.room.rx.UserFeedbackResponsePresenter;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.userfeedback.impl.UserFeedbackImpl;
import com.telnevel.quanliangpromote.model.dao.UserFeedbackResponseDao;
import com.telnevel.quanliangpromote.proxy.ui.ClassicsProxy;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.DateUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.fragment.UserFeedbackProgressFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedList;
import java.util.List;

public class UserFeedbackProgressImpl implements HomeRecyclerService {

    private final UserFeedbackProgressFragment userFeedbackProgressFragment;
    private BaseActivity baseActivity;
    private UserFeedbackResponsePresenter userFeedbackResponsePresenter;
    /**
     * Placeholder text shown when there is nothing to list or the request fails.
     */
    final String NULL_COLLECTION_NODE = "暂时没有更多消息啦!";



    public UserFeedbackProgressImpl(UserFeedbackProgressFragment userFeedbackProgressFragment) {
        this.userFeedbackProgressFragment = userFeedbackProgressFragment;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        // The recycler view must be hosted in a BaseActivity; any other context makes this cast
        // throw ClassCastException.
        this.baseActivity = (BaseActivity) recyclerView.getContext();
        initClassicsProxy(recyclerView);
    }

    private void initClassicsProxy(RecyclerView recyclerView) {
        UserFeedbackImpl userFeedback = new UserFeedbackImpl(baseActivity);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(manager);
        // Its fields look up views in the fragment when it is constructed, so the fragment's views
        // must already exist at this point.
        UserFeedbackProgressImplField field = new UserFeedbackProgressImplField();
        SmartRefreshLayout classicsLayout = field.getClassicsLayout();
        //为下拉刷新头创建代理
        new ClassicsProxy(field.getClassicsHeader(), baseActivity);
        // Only pull-down refresh is used; onLoadMore stays empty because load-more is switched
        // off.
        classicsLayout.setEnableLoadMore(false);
        classicsLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The cursor is read from the "USER_PF" preferences; until a successful save has
                // stored one, the given default is used.
                String feedback_date = SpUtils.getString(baseActivity, "USER_PF", "feedback_date", "");
                userFeedback.findUserFeedbackResponse(feedback_date, new HttpResponse() {
                    @Override
                    public void error(Throwable e) {
                        // On failure the placeholder replaces whatever the list showed, and the
                        // header reports a failed refresh.
                        recyclerView.setAdapter(new DefaultNullAdapterService(NULL_COLLECTION_NODE));
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void success(ResultBean resultBean) {
                        // A new presenter is created on each successful response and replaces the
                        // field, which close later uses.
                        userFeedbackResponsePresenter = new UserFeedbackResponsePresenter(baseActivity);
                        if (resultBean.isStatus()) {
                            if (resultBean.getDataArray().size() > 0) {
                                // Records are parsed into DAO objects, then copied into entities;
                                // only the create time, type and body are carried over.
                                List<UserFeedbackResponseDao> list = resultBean.getDataArray().toJavaList(UserFeedbackResponseDao.class);
                                String fDate = list.get(0).getCreateTime();
                                // The first record's create time, formatted by
                                // DateUtils.dateFormatS, becomes the cursor written to preferences
                                // after saving, so the next refresh sends it.
                                String nextDate = DateUtils.dateFormatS(fDate);
                                List<UserFeedbackResponseEntity> userFeedbackResponseEntityList = new LinkedList<>();
                                list.forEach(userFeedbackResponseDao -> {
                                    UserFeedbackResponseEntity userFeedbackResponseEntity = new UserFeedbackResponseEntity();
                                    userFeedbackResponseEntity.setCreateTime(DateUtils.dateFormatS(userFeedbackResponseDao.getCreateTime()));
                                    userFeedbackResponseEntity.setFeedbackType(userFeedbackResponseDao.getFeedbackType());
                                    userFeedbackResponseEntity.setResponseBody(userFeedbackResponseDao.getResponseBody());
                                    userFeedbackResponseEntityList.add(userFeedbackResponseEntity);
                                });
                                // The save callback is empty; the cursor is written right after
                                // the save call is made.
                                userFeedbackResponsePresenter.saveUserFeedback(userFeedbackResponseEntityList, ()->{});
                                SpUtils.putString(baseActivity, "USER_PF", "feedback_date", nextDate);
                            }
                        }
                        // This runs whatever the status or record count, so previously stored
                        // responses still show when nothing new arrives.
                        userFeedbackResponsePresenter.userFeedbackList(userFeedbackResponses -> {
                            if (userFeedbackResponses.size() > 0) {
                                recyclerView.setAdapter(new UserFeedbackProgressAdapterService(userFeedbackResponses));
                            } else {
                                recyclerView.setAdapter(new DefaultNullAdapterService(NULL_COLLECTION_NODE));
                            }
                        });
                        // Marks the refresh as finished after a 2000 ms delay.
                        refreshLayout.finishRefresh(2000);
                    }
                });
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        classicsLayout.autoRefresh();
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int id) {
        return null;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

    /**
     * Groups the refresh header and refresh layout, found in the fragment by id.
     */
    private class UserFeedbackProgressImplField {
        private final ClassicsHeader classicsHeader = userFeedbackProgressFragment.find(R.id.classics_header);
        private final SmartRefreshLayout classicsLayout = userFeedbackProgressFragment.find(R.id.classics_layout);

        public UserFeedbackProgressImplField() {
        }

        public ClassicsHeader getClassicsHeader() {
            return classicsHeader;
        }

        public SmartRefreshLayout getClassicsLayout() {
            return classicsLayout;
        }
    }

    /**
     * Does nothing before the first successful response, because the presenter is only created
     * there.
     */
    public void close() {
        if (!ObjectUtils.isEmpty(this.userFeedbackResponsePresenter)) {
            this.userFeedbackResponsePresenter.close();
        }
    }
}
