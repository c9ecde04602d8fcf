/*
 * Hides the soft keyboard from the window holding the given EditText, using the input method
 * service of the supplied Context.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class UiUtils {

    public static void hideKeyboard(EditText editText, Context actContext) {
        InputMethodManager imm = (InputMethodManager) actContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //活动窗口一隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
