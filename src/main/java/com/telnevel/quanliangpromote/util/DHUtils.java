package com.telnevel.quanliangpromote.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public abstract class DHUtils {

    /**
     * dip转px. Adding 0.5 rounds to the nearest pixel: 90 dp at density 2.75 is 247.5, which
     * becomes 248.
     */
    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
