/*
 * Draws one stroked circle centred in the padded content area, its outer edge touching the shorter
 * side. Each constructor prepares the single paint before any draw, and onDraw works out the
 * radius from the current size on every pass.
 */
package com.telnevel.quanliangpromote.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telnevel.quanliangpromote.R;

/**
 * 圆环: a ring centred in the view, as large as the smaller side allows.
 */
public class DoughnutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoughnutProgress(Context context) {
        super(context);
        initPaint();
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        ringPaint.setStyle(Paint.Style.STROKE);
        // Six density-independent pixels, so at density 2.0 the stroke is 12 px wide.
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.dodgerblue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the circle, so half of it is kept inside the view.
        float radius = (Math.min(width, height) - ringPaint.getStrokeWidth()) / 2;
        // A content area no larger than the stroke gives a radius of zero or less, and then
        // nothing is drawn.
        if (radius <= 0) {
            return;
        }
        // Example: a 100 by 60 content area and a 12 px stroke give radius (60 − 12) / 2 = 24, so
        // the ring's outer edge spans exactly 60 px vertically.
        canvas.drawCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, radius, ringPaint);
    }
}
