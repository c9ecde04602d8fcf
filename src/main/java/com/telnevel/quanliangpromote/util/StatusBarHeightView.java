/*
 * A LinearLayout that uses the system status bar height in one of two ways, chosen by the use_type
 * attribute. In bar mode, the default, it measures itself exactly that tall and as wide as its
 * spec allows. In view mode it keeps normal measuring and adds the height as top padding, so its
 * children sit below the status bar.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telnevel.quanliangpromote.R;

/**
 * 获取statusbar高度的view
 */
public class StatusBarHeightView extends LinearLayout {

    /**
     * Values matched against the use_type attribute read in init.
     */
    private static final int BAR_TYPE = 0;
    private static final int VIEW_TYPE = 1;

    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //根据资源ID获取响应的尺寸值
            // getIdentifier returns 0 when the dimension is missing, leaving the height at 0.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Without attrs, type stays BAR_TYPE.
            type = a.getInt(R.styleable.StatusBarHeightView_use_type, BAR_TYPE);
            a.recycle();
        }

        if (type == VIEW_TYPE) {    //view type
            // Replaces any top padding from XML; left, right and bottom padding are kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == BAR_TYPE) {
            // Children are not measured in this mode, so the view only reserves a strip of status
            // bar height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
