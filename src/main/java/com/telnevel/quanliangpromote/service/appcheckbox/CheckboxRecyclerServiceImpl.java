/*
 * Sets up the promote-mode switch list for a PromoteModelActivity. findViewIdByRecyclerView looks
 * up the RecyclerView in the activity, and initAction gives it a vertical layout and a
 * CheckboxRecyclerAdapterService. getSwitchRecyclerView returns the view stored by initAction, and
 * null before it runs.
 */
package com.telnevel.quanliangpromote.service.appcheckbox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.view.activity.PromoteModelActivity;

/**
 * @Description: vip模式 服务层
 */
public class CheckboxRecyclerServiceImpl implements HomeRecyclerService {

    private final PromoteModelActivity activity;

    public CheckboxRecyclerServiceImpl(PromoteModelActivity activity) {
        this.activity = activity;
    }

    private RecyclerView recyclerView;

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return activity.findViewById(resId);
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        PromoteModelActivity context = this.activity;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CheckboxRecyclerAdapterService checkboxRecyclerAdapterService = new CheckboxRecyclerAdapterService(context);
        // With no view cache, rows scrolled out of view always go through onBindViewHolder again
        // when they return, so their switch state is read from preferences again.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(checkboxRecyclerAdapterService);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return recyclerView;
    }
}
