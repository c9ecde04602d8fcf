package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.footer.ClassicsFooter, which
 * no registry serves: the v2 classic footer (io.github.scwang90 2.1.0) under the v1 name, for use
 * as a layout tag. setProgressDrawable comes from v2.
 */
public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
