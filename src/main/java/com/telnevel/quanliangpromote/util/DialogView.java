package com.telnevel.quanliangpromote.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;

/**
 * 通用对话框: a title, a message and one or two buttons. The views are built in code, because no
 * layout holds a title, a message and a variable number of buttons.
 * <p>
 * With two buttons the left one runs confirmClickListener and the right one onCancelListener;
 * a single button runs onCancelListener. The ids follow the privacy dialog: the button that runs
 * onCancelListener is R.id.dialog_cancel and the other R.id.dialog_confirm. Title and message are
 * R.id.title_text and R.id.msg_text. The listener does not close the dialog; callers dismiss it.
 */
public class DialogView extends Dialog implements View.OnClickListener {

    private final Context context;

    /**
     * Text of the left button, or null for a single-button dialog.
     */
    private final String leftText;

    /**
     * Text of the right button, or of the only one.
     */
    private final String rightText;

    private String dialogTitle;

    private String dialogMessage;

    private ConfirmClickListener confirmClickListener;

    private TextView titleText;

    private TextView msgText;

    public DialogView(Context context, String buttonText) {
        super(context, R.style.customDialog);
        this.context = context;
        this.leftText = null;
        this.rightText = buttonText;
    }

    public DialogView(Context context, String leftText, String rightText) {
        super(context, R.style.customDialog);
        this.context = context;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * May be called before or after the dialog was first shown; a shown dialog updates at once.
     */
    public DialogView setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        if (titleText != null) {
            titleText.setText(dialogTitle);
        }
        return this;
    }

    /**
     * Same as setDialogTitle, for the message.
     */
    public DialogView setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
        if (msgText != null) {
            msgText.setText(dialogMessage);
        }
        return this;
    }

    /**
     * Read when a button is tapped, so a listener set later replaces the earlier one.
     */
    public DialogView setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // 80% of the display width, as the privacy dialog; the height follows the text.
        layoutParams.width = (int) (size.x * 0.8);
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_back);
    }

    private View createContentView() {
        int padding = DHUtils.dip2px(20, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, DHUtils.dip2px(10, context));

        titleText = new TextView(context);
        titleText.setId(R.id.title_text);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
        titleText.setText(dialogTitle);
        root.addView(titleText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        msgText = new TextView(context);
        msgText.setId(R.id.msg_text);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgText.setTextColor(ContextCompat.getColor(context, R.color.black));
        msgText.setLineSpacing(0, 1.2f);
        msgText.setText(dialogMessage);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = DHUtils.dip2px(12, context);
        root.addView(msgText, msgParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = DHUtils.dip2px(16, context);
        root.addView(buttons, buttonsParams);
        if (ObjectUtils.isNotEmpty(leftText)) {
            buttons.addView(createButton(R.id.dialog_confirm, leftText, R.color.gray));
        }
        buttons.addView(createButton(R.id.dialog_cancel, rightText, R.color.dodgerblue));
        return root;
    }

    private TextView createButton(int id, String text, int colorRes) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        int padding = DHUtils.dip2px(10, context);
        button.setPadding(padding, padding, padding, padding);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // A tap before any listener was set does nothing.
        if (ObjectUtils.isEmpty(confirmClickListener)) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_confirm:
                confirmClickListener.confirmClickListener(this);
                break;
            case R.id.dialog_cancel:
                confirmClickListener.onCancelListener(this);
                break;
        }
    }

    /**
     * Both callbacks do nothing unless overridden, so a caller overrides only what it needs.
     */
    public abstract static class ConfirmClickListener {

        /**
         * 左侧按钮
         */
        public void confirmClickListener(Dialog dialog) {
        }

        /**
         * 右侧按钮, or the only one
         */
        public void onCancelListener(Dialog dialog) {
        }
    }
}
