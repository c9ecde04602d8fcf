package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.SpinKitView, which no registry
 * serves: an indeterminate ProgressBar whose colour is applied to the Sprite it is given, whether
 * setColor comes before or after setIndeterminateDrawable.
 */
public class SpinKitView extends ProgressBar {

    private int color = Color.WHITE;

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        if (d instanceof Sprite) {
            ((Sprite) d).setColor(color);
        }
    }
}
