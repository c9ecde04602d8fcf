/*
 * Shows a status list and a back button. The list setup is delegated to StatusRecyclerServiceImpl,
 * used through the HomeRecyclerService type; the activity only supplies the layout, the list's
 * view id and the finish action.
 */
package com.telnevel.quanliangpromote.view.activity;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.service.status.StatusRecyclerServiceImpl;

public class UserStatusActivity extends BaseActivity {
    @Override
    protected void initView() {
        HomeRecyclerService homeRecyclerService = new StatusRecyclerServiceImpl(this);
        homeRecyclerService.initAction(
                homeRecyclerService.findViewIdByRecyclerView(R.id.status_recycler_view)
        );

        // 绑定后退按钮
        findView(R.id.promote_model_activity_back).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_user_status;
    }

}
