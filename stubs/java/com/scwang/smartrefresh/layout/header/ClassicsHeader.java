package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.header.ClassicsHeader, which
 * no registry serves: the v2 classic header (io.github.scwang90 2.1.0) under the v1 name, for use
 * as a layout tag. setArrowDrawable and setProgressDrawable come from v2.
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
