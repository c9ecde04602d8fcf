/*
 * Displays the activity_user_feedback_null_progress_fragment layout and adds no views, listeners
 * or state of its own.
 */
package com.telnevel.quanliangpromote.view.fragment;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;

public class UserFeedbackNullProgressFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback_null_progress_fragment;
    }

    @Override
    protected void initView() {
    }
}
