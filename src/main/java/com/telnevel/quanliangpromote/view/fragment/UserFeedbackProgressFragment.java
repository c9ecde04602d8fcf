/*
 * Hands the progress list's RecyclerView to UserFeedbackProgressImpl, which is created with this
 * fragment and drives the list. The fragment closes that helper when it is destroyed.
 */
package com.telnevel.quanliangpromote.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.service.userfeedbackprogress.UserFeedbackProgressImpl;

public class UserFeedbackProgressFragment extends BaseFragment {

    private UserFeedbackProgressImpl userFeedbackProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback_progress_fragment;
    }

    @Override
    protected void initView() {
        userFeedbackProgress = new UserFeedbackProgressImpl(this);
        RecyclerView recycleUserFeedbackProgress = find(R.id.recycler_user_feedback_progress_fragment);
        userFeedbackProgress.initAction(recycleUserFeedbackProgress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if initView never ran, so close is called only on a helper that was
        // actually created.
        if (!ObjectUtils.isEmpty(userFeedbackProgress)) {
            userFeedbackProgress.close();
        }
    }
}
