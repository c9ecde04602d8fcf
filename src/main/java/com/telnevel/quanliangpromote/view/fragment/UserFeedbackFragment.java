/*
 * Collects feedback text, a phone number and a feedback type, and submits them as a
 * UserFeedbackDao through UserFeedbackImpl. onAttach stores the host activity. initView looks up
 * the views through the nested holder, builds the help dialog and wires the listeners. The body
 * field shows a live character count, and the help icon opens an explanation dialog. The submit
 * button validates the text, reads the checked radio button and sends the request. Both success
 * and failure show a tips dialog whose confirm button finishes the host activity.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.userfeedback.impl.UserFeedbackImpl;
import com.telnevel.quanliangpromote.model.dao.UserFeedbackDao;
import com.telnevel.quanliangpromote.ui.EditTextWithText;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.TipsDialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserFeedbackFragment extends BaseFragment {

    private ActivityUserFeedbackFragmentField activityUserFeedbackFragmentField;
    private static final String DEFAULT_COUNTRY_NAME = "中国: ";
    /**
     * Set in onAttach and used for dialogs, toasts, the HTTP client and closing the screen.
     */
    BaseActivity activity;
    private static final String FEEDBACK_ERROR_MSG = "请输入5字以上反馈内容";
    private static final String SUBMIT_SUCCESS = "提交成功";
    private static final String SUBMIT_FAIL = "提交失败";

    /**
     * Holds the help dialog's texts by position: index 0 is the title, 1 the confirm button label
     * and 2 the message. initView reads them by these indices, so their order matters.
     */
    private static final List<String> DEFAULT_DIALOG_MSG_LIST = new ArrayList<>();

    static {
        Collections.addAll(DEFAULT_DIALOG_MSG_LIST, "问题说明", "确定", "  请尽可能用最简短话语描述您的问题,当然你也可以选择您的问题所属类型,这样会加快您的问题处理速度");
    }

    DialogView dialogView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback_fragment;
    }

    @Override
    protected void initView() {
        activityUserFeedbackFragmentField = new ActivityUserFeedbackFragmentField();
        // Built once from DEFAULT_DIALOG_MSG_LIST and reused on every click of the help icon.
        dialogView = new DialogView(activity, DEFAULT_DIALOG_MSG_LIST.get(1)).setDialogMessage(DEFAULT_DIALOG_MSG_LIST.get(2)).setDialogTitle(DEFAULT_DIALOG_MSG_LIST.get(0));
        initListenEdit();
        initListenBtn();
    }

    /**
     * ********
     * 函数名称：initListenEdit
     * 函数功能：监听内容和手机号编辑框
     * ********
     */
    private void initListenEdit() {
        EditTextWithText userLoginPhoneEdit = activityUserFeedbackFragmentField.getUserLoginPhoneEdit();
        // Passes DEFAULT_DIALOG_MSG_LIST's sibling constant DEFAULT_COUNTRY_NAME as the phone
        // field's lead text.
        userLoginPhoneEdit.setLeadText(DEFAULT_COUNTRY_NAME);
        EditText userFeedbackBodyEdit = activityUserFeedbackFragmentField.getUserFeedbackBodyEdit();
        userFeedbackBodyEdit.requestFocus();
        TextView frontLength = activityUserFeedbackFragmentField.getFrontLength();
        userFeedbackBodyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the body's current length in frontLength after each edit; typing "hello"
                // shows 5, and clearing the field shows 0.
                String string = s.toString();
                if (!StringUtils.isEmpty(string)) {
                    frontLength.setText(string.length() + "");
                } else {
                    frontLength.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * ********
     * 函数名称：initListenBtn
     * 函数功能：监听提交反馈和提问按钮
     * ********
     */
    private void initListenBtn() {

        ImageView problemImg = activityUserFeedbackFragmentField.getProblemImg();
        Button submitProblemBtn = activityUserFeedbackFragmentField.getSubmitProblemBtn();
        problemImg.setOnClickListener(v -> {

            // The listener is set again on every click, replacing the previous one; both confirm
            // and cancel only dismiss the dialog.
            dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                @Override
                public void confirmClickListener(Dialog dialog) {
                    dialogView.dismiss();
                }

                @Override
                public void onCancelListener(Dialog dialog) {
                    dialogView.dismiss();
                }
            });
            dialogView.show();
        });
        submitProblemBtn.setOnClickListener(v -> {
            //获取输入框内容
            EditText userFeedbackBodyEdit = activityUserFeedbackFragmentField.getUserFeedbackBodyEdit();
            String feedbackText = userFeedbackBodyEdit.getText().toString();
            // Feedback shorter than 5 characters is rejected with a toast before anything is sent;
            // "abcd" fails and "abcde" passes.
            if (StringUtils.isEmpty(feedbackText) || feedbackText.length() < 5) {
                ToastUtils.toastShowMsg(activity, FEEDBACK_ERROR_MSG);
                return;
            }
            RadioGroup radioGroup = activityUserFeedbackFragmentField.getRadioGroup();
            int childCount = radioGroup.getChildCount();
            // Starts at 0, so when no button is checked the type sent is the same as when the
            // first button is checked.
            int selected = 0;
            for (int i = 0; i < childCount; i++) {
                // 获取子 View
                RadioButton childView = (RadioButton) radioGroup.getChildAt(i);
                // 记录选中的反馈类型下标
                if (childView.isChecked()) {
                    selected = i;
                    break;
                }
            }
            UserFeedbackImpl userFeedback = new UserFeedbackImpl(activity);
            // The phone text is sent exactly as entered; no check of its format or emptiness is
            // made here.
            String userPhone = activityUserFeedbackFragmentField.getUserLoginPhoneEdit().getText().toString();
            UserFeedbackDao userFeedbackDao = new UserFeedbackDao();
            userFeedbackDao.setPhone(userPhone);
            userFeedbackDao.setFeedbackBody(feedbackText);
            userFeedbackDao.setFeedbackType(selected);
            userFeedback.addFeedback(userFeedbackDao, new HttpResponse() {
                @Override
                public void error(Throwable throwable) {
                    // A failed request also shows a dialog, and confirming it closes the screen
                    // just as after a success, so retrying means reopening the screen.
                    TipsDialogView tipsDialogView = new TipsDialogView(activity, false, SUBMIT_FAIL);
                    tipsDialogView.showDialogView();
                    tipsDialogView.setConfirmClickListener(() -> {
                        UserFeedbackFragment.this.activity.finish();
                    });
                }

                @Override
                public void success(ResultBean resultBean) {
                    TipsDialogView tipsDialogView = new TipsDialogView(activity, true, SUBMIT_SUCCESS);
                    tipsDialogView.showDialogView();
                    tipsDialogView.setConfirmClickListener(() -> {
                        UserFeedbackFragment.this.activity.finish();
                    });
                }
            });
        });

    }

    /**
     * ********
     * 函数名称：hideKeyboard
     * 函数功能：隐藏键盘
     * ********
     */
    public void hideKeyboard() {
        // Requires initView to have run, because the view holder is created there.
        UiUtils.hideKeyboard(activityUserFeedbackFragmentField.getUserLoginPhoneEdit(), activity);
        UiUtils.hideKeyboard(activityUserFeedbackFragmentField.getUserFeedbackBodyEdit(), activity);
    }

    /**
     * Looks up every view this fragment uses once, in its constructor, so it must be created after
     * the layout exists.
     */
    private class ActivityUserFeedbackFragmentField {

        private final EditText userFeedbackBodyEdit;
        private final EditTextWithText userLoginPhoneEdit;

        private final TextView frontLength;
        private final ImageView problemImg;
        private final Button submitProblemBtn;
        private final RadioGroup radioGroup;

        public ActivityUserFeedbackFragmentField() {
            userFeedbackBodyEdit = find(R.id.user_feedback_body_edit);
            userLoginPhoneEdit = find(R.id.user_login_phone_edit);
            frontLength = find(R.id.front_length);
            problemImg = find(R.id.problem_img);
            submitProblemBtn = find(R.id.submit_problem_btn);
            radioGroup = find(R.id.radio_group);
        }

        public RadioGroup getRadioGroup() {
            return radioGroup;
        }

        public Button getSubmitProblemBtn() {
            return submitProblemBtn;
        }

        public ImageView getProblemImg() {
            return problemImg;
        }

        public TextView getFrontLength() {
            return frontLength;
        }

        public EditTextWithText getUserLoginPhoneEdit() {
            return userLoginPhoneEdit;
        }

        public EditText getUserFeedbackBodyEdit() {
            return userFeedbackBodyEdit;
        }
    }
}
