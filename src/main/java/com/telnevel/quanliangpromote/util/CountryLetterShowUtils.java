/*
 * Shows a dialog whose layout holds one letter text, sized to 30% of the screen width. showLoading
 * inflates the view and creates the dialog. show, isShowing and cancelLoading reuse the view and
 * dialog it stored, so showLoading must be called first. setCancelable only affects dialogs built
 * after it is called.
 */
package com.telnevel.quanliangpromote.util;

import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;

public class CountryLetterShowUtils {

    private AlertDialog alertDialog;
    private boolean cancelable = false;
    private BaseActivity context;
    private View view;



    public CountryLetterShowUtils(BaseActivity context) {
        this.context = context;
    }



    public CountryLetterShowUtils showLoading(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.LoadingDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_country_letter,null);
        TextView letterText = view.findViewById(R.id.letter_text);
        letterText.setText(text);
        autoSize(builder.setView(view).setCancelable(cancelable).show());
        return this;
    }

    /**
     * Replaces the text in the view from the last showLoading, but does not reopen a dismissed
     * dialog.
     */
    public CountryLetterShowUtils show(String text) {
        TextView letterText = view.findViewById(R.id.letter_text);
        letterText.setText(text);
        return this;
    }


    public CountryLetterShowUtils setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    private void autoSize(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
        Display d = alertDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        Point outSize = new Point();
        d.getSize(outSize);
        // On a 1080-pixel-wide display the dialog becomes 324 pixels wide, and the height is left
        // unchanged.
        p.width = (int) (outSize.x * 0.3); // 宽度设置为屏幕的0.3
        alertDialog.getWindow().setAttributes(p);
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    /**
     * 取消对话框显示
     */
    public void cancelLoading() {
        // The check skips both calls when the dialog is already hidden, so repeated calls do
        // nothing further.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
    }



}
