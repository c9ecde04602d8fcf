/*
 * Resolves a color resource id to its packed ARGB int through ContextCompat.getColor. Four
 * overloads differ only in which Context is used or in argument order.
 */
package com.telnevel.quanliangpromote.util.loading;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;

public abstract class ColorUtils {

    public static int colorToHEX(BaseActivity baseActivity, int colorRes){
        return ContextCompat.getColor(baseActivity,colorRes);
    }

    public static int colorToHEX(Context context, int colorRes){
        return ContextCompat.getColor(context,colorRes);
    }

    /**
     * Uses MainActivity.getMainActivity(), so that method must return a live activity when this is
     * called.
     */
    public static int colorToHEX(int colorRes){
        return ContextCompat.getColor(MainActivity.getMainActivity(),colorRes);
    }

    public static int colorToHEX(int colorRes, Context context){
        return ContextCompat.getColor(context,colorRes);
    }
}
