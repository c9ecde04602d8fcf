/*
 * Shows a modal loading dialog with a SpinKit animation and optional description text, and closes
 * it on demand or after a timeout. Constructors and the chained setters fill fields that a
 * showLoading variant reads once while building the dialog, so they must be set before showing.
 * Each variant inflates the layout, applies nonzero colors and non-null text, picks a Style (WAVE
 * or one chosen by index), shows the dialog and passes it to autoSize, which stores it and sets
 * its width. Timed variants post message 0 to the handler. When that message is handled and
 * timeOutFlag is false, the listener is told and cancelLoading dismisses the stored dialog.
 */
package com.telnevel.quanliangpromote.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;

public class LoadingUtils {

    /**
     * Used both as the dialog's context and to reach the input method service in hideKeyboard.
     */
    private BaseActivity context;
    /**
     * Null is allowed and skips the callback; the overloads of showLoading that take a listener
     * overwrite it.
     */
    private LoadingListenUtils loadingListenUtils;  //loading超时结果回调接口
    private AlertDialog alertDialog;
    /**
     * Color fields hold 0 when unset, and the show methods then keep the layout's own colors; any
     * nonzero value goes through ColorUtils.colorToHEX first.
     */
    private int backGroundColor;
    private int loadingColor;
    private int textColor;
    /**
     * Null keeps the layout's default description text.
     */
    private String text;
    private boolean cancelable = false;     //not allow interrupt
    private boolean timeOutFlag = false;    //为true时超时不自动关闭
    /**
     * Bound to the looper of the thread that creates this object, so timeout handling runs on that
     * thread. Every message uses what = 0. timeOutFlag is checked when a message is handled, not
     * when it was posted, so changing the flag in between still counts.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // closeLoading sends this same message, so an explicit close also calls loadingTimeout
            // on the listener and is blocked by timeOutFlag just as a timeout is.
            if (!timeOutFlag) {
                if (loadingListenUtils != null) {
                    loadingListenUtils.loadingTimeout();
                }
                cancelLoading();
            }
        }
    };

    /**
     * Leaves text null and every color 0, so the dialog uses the layout's defaults.
     */
    public LoadingUtils(BaseActivity context) {
        this.context = context;
    }

    public LoadingUtils(BaseActivity context, String text, LoadingListenUtils loadingListenUtils) {
        this.context = context;
        this.text = text;
        this.loadingListenUtils = loadingListenUtils;
    }

    public LoadingUtils(BaseActivity context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * backGroundColor stays 0 here, leaving the layout background unchanged.
     */
    public LoadingUtils(BaseActivity context, int loadingColor, int textColor, String text) {
        this.context = context;
        this.loadingColor = loadingColor;
        this.textColor = textColor;
        this.text = text;
    }

    public LoadingUtils(BaseActivity context, int backGroundColor, int loadingColor, int textColor, String text) {
        this.context = context;
        this.backGroundColor = backGroundColor;
        this.loadingColor = loadingColor;
        this.textColor = textColor;
        this.text = text;
    }

    /**
     * create view
     */
    public LoadingUtils showLoading() {
        // Untimed: the dialog stays until cancelLoading runs, or until closeLoading runs while
        // timeOutFlag is false.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.WAVE;
        // cancelable is read here, so setCancelable must be called before showing to take effect;
        // with false the back key does not close the dialog.
        builder.setCancelable(cancelable);
        // Overloads that take a position throw ArrayIndexOutOfBoundsException before any dialog
        // is shown if it is outside Style.values().
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        // show() returns the displayed dialog, which autoSize stores for cancelLoading and narrows
        // to a quarter of the screen width.
        autoSize(builder.setView(view).show());
        return this;
    }

    /**
     * Same dialog as showLoading(), plus a timeout that notifies whatever listener is already
     * stored, possibly none.
     */
    public LoadingUtils showLoading(int timeOut) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.WAVE;
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        // timeOut is a delay in milliseconds: 3000 fires message 0 about three seconds after the
        // dialog appears, unless closeHandler or closeLoading removes it first.
        handler.sendEmptyMessageDelayed(0, timeOut);
        return this;
    }

    /**
     * position indexes Style.values(), so 0 selects the first declared style; timeOut works as in
     * showLoading(int).
     */
    public LoadingUtils showLoading(int timeOut,int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.values()[position];
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        handler.sendEmptyMessageDelayed(0, timeOut);
        return this;
    }

    /**
     * Untimed like showLoading(), but with the animation chosen by its position in Style.values().
     */
    public LoadingUtils showLoadingByType(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.values()[position];
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        return this;
    }

    /**
     * The dialog closes on a later turn of the handler's looper, not during this call.
     */
    public void closeLoading() {
        // Without removing the pending timeout first, it would still fire later and call the
        // listener a second time.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }


    /**
     * The listener is stored after the message is posted, but the message is only handled on a
     * later looper turn, so when this runs on the handler's thread the new listener is the one
     * notified.
     */
    public LoadingUtils showLoading(int timeOut, LoadingListenUtils loadingListenUtils) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.WAVE;
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        handler.sendEmptyMessageDelayed(0, timeOut);
        this.loadingListenUtils = loadingListenUtils;
        return this;
    }

    /**
     * Combines a listener, a timeout and a style index; position must lie within Style.values().
     */
    public LoadingUtils showLoading(int timeOut, LoadingListenUtils loadingListenUtils, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.values()[position];
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        handler.sendEmptyMessageDelayed(0, timeOut);
        this.loadingListenUtils = loadingListenUtils;
        return this;
    }

    /**
     * dialogStyle replaces R.style.LoadingDialog as the builder's theme resource; every other step
     * matches the previous overload.
     */
    public LoadingUtils showLoading(int timeOut, LoadingListenUtils loadingListenUtils, int position, int dialogStyle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        //init view
        SpinKitView spinKitView = view.findViewById(R.id.spin_kit_loading_view);
        //set view color
        if (backGroundColor != 0)
            view.setBackgroundColor(ColorUtils.colorToHEX(context, backGroundColor));
        if (loadingColor != 0)
            spinKitView.setColor(ColorUtils.colorToHEX(context, loadingColor));
        //set text view text
        if (textColor != 0)
            ((TextView) view.findViewById(R.id.loading_description_text)).setTextColor(ColorUtils.colorToHEX(context, textColor));
        if (text != null)
            ((TextView) view.findViewById(R.id.loading_description_text)).setText(text);
        //init loading style
        Style style = Style.values()[position];
        builder.setCancelable(cancelable);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(style));
        //create view
        autoSize(builder.setView(view).show());
        handler.sendEmptyMessageDelayed(0, timeOut);
        this.loadingListenUtils = loadingListenUtils;
        return this;
    }

    /**
     * Only affects dialogs shown after this call; the text of an open dialog is not updated.
     */
    public void setText(String text) {
        this.text = text;
    }

    //when true, the timeout message no longer closes the dialog
    public LoadingUtils setTimeOutFlag(boolean timeOutFlag) {
        // Returns this so it can be chained before a showLoading call.
        this.timeOutFlag = timeOutFlag;
        return this;
    }

    //allow interrupt
    public LoadingUtils setCancelable(boolean cancelable) {
        // Must be set before a showLoading call, which reads it once when building the dialog.
        this.cancelable = cancelable;
        return this;
    }

    //set dialog width to a quarter of the screen width
    private void autoSize(AlertDialog alertDialog) {
        // Each call replaces the stored dialog, so cancelLoading only reaches the most recently
        // shown one.
        this.alertDialog = alertDialog;
        Display display = this.alertDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.alertDialog.getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // A display 1080 px wide gives lp.width = 270; the height is not changed here.
        lp.width = (int) (point.x * 0.25);
        this.alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Needs an earlier showLoading to have stored a dialog. Does nothing once the dialog is
     * hidden, so a timeout arriving after an earlier close changes nothing.
     */
    public void cancelLoading() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();    //dismiss
            alertDialog.cancel();
        }
    }

    /**
     * Drops every pending message, so a scheduled timeout never fires and the dialog stays open
     * until cancelLoading is called.
     */
    public void closeHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public LoadingUtils hideKeyboard(EditText editText) {
        // hide away keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED; the token of
        // editText's window selects which window's input is hidden.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return this;
    }

}
