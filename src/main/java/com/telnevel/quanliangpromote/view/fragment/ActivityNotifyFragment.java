/*
 * Shows the activity-notification list. On view setup it looks up the RecyclerView and hands it to
 * a NotifyRecyclerServiceImpl built with this fragment, which then drives the list. The service is
 * closed when the fragment is destroyed.
 */
package com.telnevel.quanliangpromote.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.service.notify.NotifyRecyclerServiceImpl;

public class ActivityNotifyFragment extends BaseFragment{

    private NotifyRecyclerServiceImpl notifyRecyclerService;


    @Override
    protected void initView() {
        ActivityNotifyFragmentFiled filed = new ActivityNotifyFragmentFiled();
        notifyRecyclerService = new NotifyRecyclerServiceImpl(this);
        notifyRecyclerService.initAction(filed.getActivityNotifyFragmentRecyclerView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service exists only once initView has run, so this check skips close when the
        // fragment is destroyed before its view was set up.
        if(!ObjectUtils.isEmpty(notifyRecyclerService)){
            notifyRecyclerService.close();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_fragment;
    }

    private class ActivityNotifyFragmentFiled{
        private final RecyclerView activityNotifyFragmentRecyclerView = find(R.id.activity_notify_fragment_recycler_view);



        public RecyclerView getActivityNotifyFragmentRecyclerView() {
            return activityNotifyFragmentRecyclerView;
        }
    }
}
