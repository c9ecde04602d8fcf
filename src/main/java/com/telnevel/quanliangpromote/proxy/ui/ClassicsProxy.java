/*
 * Applies the app's own arrow and loading drawables to a pull-to-refresh header or footer view
 * from the SmartRefresh library. The constructor checks the view's type. A header gets both
 * drawables and a footer only the loading one. Any other view is left untouched, with both fields
 * null.
 */
package com.telnevel.quanliangpromote.proxy.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsProxy {

    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private BaseActivity baseActivity;

    public ClassicsProxy(View classics, BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        if (classics instanceof ClassicsHeader) {
            classicsHeader = (ClassicsHeader) classics;
            classicsHeader.setArrowDrawable(getArrowDrawable());
            classicsHeader.setProgressDrawable(getLoadingDrawable());
        } else if (classics instanceof ClassicsFooter) {
            classicsFooter = (ClassicsFooter) classics;
            classicsFooter.setProgressDrawable(getLoadingDrawable());
        }
    }

    public Drawable getLoadingDrawable() {
        // Loads a fresh drawable from the activity's resources on each call, with no theme
        // applied.
        return baseActivity.getResources().getDrawable(R.drawable.loading, null);
    }

    public Drawable getArrowDrawable() {
        return baseActivity.getResources().getDrawable(R.drawable.up_refresh, null);
    }
}
