package com.telnevel.quanliangpromote.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class DrawableEditText extends AppCompatEditText {

    private OnDrawableListener onDrawableListener;


    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On ACTION_UP, reports a touch on the left or right compound drawable. The event still goes
     * to super, so normal editing keeps working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onDrawableListener != null) {
                Drawable drawableLeft = getCompoundDrawables()[0];
                // The left hit zone runs from the view's left edge through the left padding, which
                // includes the drawable width. x is in the view's own coordinates.
                if (drawableLeft != null && event.getX() <= getTotalPaddingLeft()) {
                    onDrawableListener.onDrawableLeftClick();
                }
            }
            if (onDrawableListener != null) {
                Drawable drawableRight = getCompoundDrawables()[2];
                // The right hit zone mirrors the left one: the right padding, drawable included,
                // measured in from the right edge.
                if (drawableRight != null && event.getX() >= getWidth() - getTotalPaddingRight()) {
                    onDrawableListener.onDrawableRightClick();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * This one listener receives both left and right clicks.
     */
    public void setOnDrawableListener(OnDrawableListener onDrawableListener) {
        this.onDrawableListener = onDrawableListener;
    }


    public interface OnDrawableListener {
        void onDrawableLeftClick();
        void onDrawableRightClick();
    }



}
