/*
 * Shows a feedback screen with two tabs, one for a problem form and one for progress, plus a back
 * button and a user-agreement link. initView creates the view holder and colors, shows the problem
 * fragment, then binds the clicks. Each tab click recolors both tab layouts and calls
 * switchFragment. In one transaction, switchFragment hides the other fragments and shows or adds
 * the chosen one in a single shared container. The three fragment fields are created lazily and
 * kept, so switching back shows the same instance rather than a new one.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.view.fragment.UserFeedbackFragment;
import com.telnevel.quanliangpromote.view.fragment.UserFeedbackNullProgressFragment;
import com.telnevel.quanliangpromote.view.fragment.UserFeedbackProgressFragment;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

public class UserFeedbackActivity extends BaseActivity {
    private UserFeedbackFragment userFeedbackFragment;
    private UserFeedbackProgressFragment userFeedbackProgressFragment;
    private UserFeedbackNullProgressFragment userFeedbackNullProgressFragment;
    /**
     * Must exist before switchFragment, which reads the container id from it.
     */
    private UserFeedbackActivityField userFeedbackActivityField;
    private UserFeedbackActivityColor userFeedbackActivityColor;

    @Override
    protected void initView() {
        userFeedbackActivityField = new UserFeedbackActivityField();
        userFeedbackActivityColor = new UserFeedbackActivityColor();
        // Opens on the problem fragment; tab colors are not set here, so the layout's initial
        // backgrounds stay until the first tab click.
        switchFragment(0);
        listenLayoutClick();
        privacyAgreementWebView();
    }

    // 0: problem, 1: empty progress, 2: progress
    private void switchFragment(final int value) {
        // All hides and the show or add go into this one transaction, so the swap is applied
        // together.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any other value adds no operations, and the empty transaction is still committed.
        switch (value) {
            case 0:
                if (userFeedbackFragment == null) {
                    userFeedbackFragment = new UserFeedbackFragment();
                }
                // hideFragment skips null, so fragments never created are left alone.
                hideFragment(userFeedbackProgressFragment, fragmentTransaction);
                hideFragment(userFeedbackNullProgressFragment, fragmentTransaction);
                showFragment(userFeedbackFragment, fragmentTransaction);

                break;
            case 1:
                if (userFeedbackNullProgressFragment == null) {
                    userFeedbackNullProgressFragment = new UserFeedbackNullProgressFragment();
                }
                hideFragment(userFeedbackProgressFragment, fragmentTransaction);
                hideFragment(userFeedbackFragment, fragmentTransaction);
                showFragment(userFeedbackNullProgressFragment, fragmentTransaction);
                break;
            case 2:
                if (userFeedbackProgressFragment == null) {
                    userFeedbackProgressFragment = new UserFeedbackProgressFragment();
                }
                hideFragment(userFeedbackFragment, fragmentTransaction);
                hideFragment(userFeedbackNullProgressFragment, fragmentTransaction);
                showFragment(userFeedbackProgressFragment, fragmentTransaction);
                break;
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost that this change may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(BaseFragment baseFragment, FragmentTransaction fragmentTransaction) {
        if (baseFragment != null) {
            fragmentTransaction.hide(baseFragment);
        }
    }

    /**
     * Opens the agreement page in WebViewAgreementActivity, passing its address under the "url"
     * extra.
     */
    void privacyAgreementWebView() {
        userFeedbackActivityField.getPrivacyAgreement().setOnClickListener(view -> startActivity(new Intent(UserFeedbackActivity.this, WebViewAgreementActivity.class)
                .putExtra("url", "https://www.app-host.example/app_user_agreement.html")));
    }

    private void showFragment(BaseFragment baseFragment, FragmentTransaction fragmentTransaction) {
        // On first display a fragment is added to the shared container; once attached, later
        // displays only un-hide it.
        if (baseFragment.isAdded()) {
            fragmentTransaction.show(baseFragment);
        } else {
            fragmentTransaction.add(userFeedbackActivityField.getActivityUserFeedbackFragment(), baseFragment);
        }
    }

    private void listenLayoutClick() {
        userFeedbackActivityField.getHandlerLayout().setOnClickListener(view -> {
            // Closes the keyboard through the problem fragment before that fragment gets hidden.
            hideKeyBoard();
            switchLayoutColor(2);
            switchFragment(2);
        });
        userFeedbackActivityField.getProblemLayout().setOnClickListener(view -> {
            switchLayoutColor(0);
            switchFragment(0);
        });
        // Back simply finishes the activity.
        userFeedbackActivityField.getBackImg().setOnClickListener(view -> finish());
    }

    /**
     * A value of 0 highlights the problem tab; any other value, e.g. 2, highlights the handler
     * tab, and the other tab always gets the unchecked color.
     */
    private void switchLayoutColor(final int value) {
        if (value == 0) {
            userFeedbackActivityField.getProblemLayout().setBackgroundColor(userFeedbackActivityColor.getLayoutCheckedColor());
            userFeedbackActivityField.getHandlerLayout().setBackgroundColor(userFeedbackActivityColor.getLayoutUnCheckedColor());
        } else {
            userFeedbackActivityField.getHandlerLayout().setBackgroundColor(userFeedbackActivityColor.getLayoutCheckedColor());
            userFeedbackActivityField.getProblemLayout().setBackgroundColor(userFeedbackActivityColor.getLayoutUnCheckedColor());
        }
    }

    void hideKeyBoard() {
        if (userFeedbackFragment != null) {
            userFeedbackFragment.hideKeyboard();
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_user_feedback;
    }

    /**
     * Resolves the two tab colors once through ColorUtils, so every click reuses the same ints.
     */
    private class UserFeedbackActivityColor {
        public UserFeedbackActivityColor() {
            layoutCheckedColor = ColorUtils.colorToHEX(UserFeedbackActivity.this, R.color.shadowCyan);
            layoutUnCheckedColor = ColorUtils.colorToHEX(UserFeedbackActivity.this, R.color.shadowTransParent);
        }

        public int getLayoutCheckedColor() {
            return layoutCheckedColor;
        }

        public int getLayoutUnCheckedColor() {
            return layoutUnCheckedColor;
        }

        private final int layoutCheckedColor;
        private final int layoutUnCheckedColor;
    }

    /**
     * Looks up the tab layouts, back image and agreement link once; the fragment container is kept
     * as a resource id for FragmentTransaction.add.
     */
    private class UserFeedbackActivityField {
        public UserFeedbackActivityField() {
            activityUserFeedbackFragment = R.id.activity_user_feedback_fragment;
            problemLayout = findView(R.id.problem_layout);
            handlerLayout = findView(R.id.handler_layout);
            backImg = findView(R.id.back_img);
            privacyAgreement = findView(R.id.privacy_agreement);
        }

        public TextView getPrivacyAgreement() {
            return privacyAgreement;
        }

        public ImageView getBackImg() {
            return backImg;
        }

        public LinearLayout getProblemLayout() {
            return problemLayout;
        }

        public LinearLayout getHandlerLayout() {
            return handlerLayout;
        }

        public int getActivityUserFeedbackFragment() {
            return activityUserFeedbackFragment;
        }

        private final int activityUserFeedbackFragment;
        private final LinearLayout problemLayout;
        private final LinearLayout handlerLayout;
        private final ImageView backImg;
        private final TextView privacyAgreement;

    }
}
