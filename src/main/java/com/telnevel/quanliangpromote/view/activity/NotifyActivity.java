/*
 * Shows a notification screen with a header and a content area that switches between two fragments
 * when the user taps one of two tab rows. initView builds the color and view holders, binds a
 * FragmentUtils to the content container, shows the notification fragment first, then wires the
 * tab clicks and loads the header. Both content fragments are created lazily on first use and
 * reused after that. Each switch passes the other fragment as the second argument to
 * beginTransaction. switchLayoutColor keeps the tab highlight in step with the fragment on show.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.view.fragment.ActivityNotifyFragment;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.telnevel.quanliangpromote.view.fragment.UserFeedbackNullProgressFragment;

public class NotifyActivity extends BaseActivity {

    private static final String DEFAULT_HEADER_TITLE = "通知";

    /**
     * Built in initView and used by every later step, so it must exist before any switch or header
     * call.
     */
    private ActivityNotifyField activityNotifyField;

    /**
     * Stays null until the first switchToActivityNotifyFragment call, which initView makes right
     * away.
     */
    private ActivityNotifyFragment activityNotifyFragment;

    /**
     * Stays null until the handler row is first tapped, so it may be null when passed to a
     * transaction.
     */
    private UserFeedbackNullProgressFragment userFeedbackNullProgressFragment;

    private ActivityNotifyColor activityNotifyColor;

    private HeaderFragment headerFragment;

    private FragmentUtils fragmentUtils;

    @Override
    protected void initView() {
        activityNotifyColor = new ActivityNotifyColor();
        // The field holder is created before FragmentUtils because its content container id is
        // handed to the FragmentUtils constructor.
        activityNotifyField = new ActivityNotifyField();
        fragmentUtils = new FragmentUtils(this, activityNotifyField.getActivityNotifyFragment());
        // On this first call the empty-state fragment has not been created yet, so null goes in as
        // the second argument.
        switchToActivityNotifyFragment();
        initFragment();
        initHeaderFragment();
    }

    private void initHeaderFragment() {
        //初始化标题栏
        if (ObjectUtils.isEmpty(headerFragment)) {
            // Created only when still empty, so repeated calls reuse one header instance.
            headerFragment = new HeaderFragment(
                    DEFAULT_HEADER_TITLE,
                    R.drawable.user_status_background,
                    R.color.white
            );
        }
        // The header gets its own container id here, apart from the content container given to the
        // FragmentUtils constructor.
        fragmentUtils.beginTransaction(headerFragment, activityNotifyField.getActivityNotifyHeaderFragment());
    }

    private void initFragment() {
        //问题反馈
        activityNotifyField.getProblemLayout().setOnClickListener(
                view -> {
                    switchToActivityNotifyFragment();
                    // Index 0 highlights the problem row and clears the handler row.
                    switchLayoutColor(0);
                }
        );

        //切换至空碎片
        activityNotifyField.getHandlerLayout().setOnClickListener(
                view -> {
                    switchToUserFeedbackNullProgressFragment();
                    // Index 1 highlights the handler row and clears the problem row.
                    switchLayoutColor(1);
                }
        );
    }

    private void switchToActivityNotifyFragment() {
        //初始化
        if (ObjectUtils.isEmpty(activityNotifyFragment)) {
            activityNotifyFragment = new ActivityNotifyFragment();
        }
        //通知碎片
        fragmentUtils.beginTransaction(activityNotifyFragment, userFeedbackNullProgressFragment);
    }

    private void switchToUserFeedbackNullProgressFragment() {
        //空碎片
        if (ObjectUtils.isEmpty(userFeedbackNullProgressFragment)) {
            userFeedbackNullProgressFragment = new UserFeedbackNullProgressFragment();
        }
        //切换至空碎片
        fragmentUtils.beginTransaction(userFeedbackNullProgressFragment, activityNotifyFragment);
    }

    /**
     * Has just two states: 0 marks the problem row checked, and any other value, such as 1, marks
     * the handler row checked, with the other row set to the unchecked color.
     */
    private void switchLayoutColor(int index) {
        if (index == 0) {
            activityNotifyField.getProblemLayout().setBackgroundColor(activityNotifyColor.getLayoutCheckedColor());
            activityNotifyField.getHandlerLayout().setBackgroundColor(activityNotifyColor.getLayoutUnCheckedColor());
        } else {
            activityNotifyField.getHandlerLayout().setBackgroundColor(activityNotifyColor.getLayoutCheckedColor());
            activityNotifyField.getProblemLayout().setBackgroundColor(activityNotifyColor.getLayoutUnCheckedColor());
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_notify;
    }

    /**
     * Looks up the two tab rows once and keeps the ids of the content and header containers, so
     * the rest of the activity reads them through getters.
     */
    private class ActivityNotifyField {

        private final LinearLayout problemLayout;

        private final LinearLayout handlerLayout;

        private final int activityNotifyFragment;

        private final int activityNotifyHeaderFragment;

        public ActivityNotifyField() {
            problemLayout = findView(R.id.problem_layout);
            handlerLayout = findView(R.id.handler_layout);
            activityNotifyFragment = R.id.activity_notify_fragment;
            activityNotifyHeaderFragment = R.id.activity_notify_header_fragment;
        }

        public int getActivityNotifyHeaderFragment() {
            return activityNotifyHeaderFragment;
        }

        public int getActivityNotifyFragment() {
            return activityNotifyFragment;
        }

        public LinearLayout getProblemLayout() {
            return problemLayout;
        }

        public LinearLayout getHandlerLayout() {
            return handlerLayout;
        }

    }

    /**
     * Resolves the checked and unchecked colors once from color resources through ColorUtils, so a
     * click only reads the stored ints.
     */
    private class ActivityNotifyColor {

        private final int layoutCheckedColor;

        private final int layoutUnCheckedColor;

        public ActivityNotifyColor() {
            layoutCheckedColor = ColorUtils.colorToHEX(NotifyActivity.this, R.color.shadowCyan);
            layoutUnCheckedColor = ColorUtils.colorToHEX(NotifyActivity.this, R.color.shadowTransParent);
        }

        public int getLayoutCheckedColor() {
            return layoutCheckedColor;
        }

        public int getLayoutUnCheckedColor() {
            return layoutUnCheckedColor;
        }

    }
}
