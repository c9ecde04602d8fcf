package com.telnevel.quanliangpromote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a busy state. While loading it ignores taps and draws a turning arc at its right
 * end; the text stays as it is until upText changes it.
 */
public class LoadingButton extends AppCompatButton {

    private boolean loading;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcRect = new RectF();

    /**
     * Start angle of the arc, advanced on every frame drawn while loading.
     */
    private int arcStart;

    public LoadingButton(Context context) {
        super(context);
        initPaint();
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Enters the busy state: taps are ignored until finishLoading.
     */
    public void startLoading() {
        loading = true;
        setEnabled(false);
        invalidate();
    }

    /**
     * Leaves the busy state and takes taps again.
     */
    public void finishLoading() {
        loading = false;
        setEnabled(true);
        invalidate();
    }

    /**
     * 更新按钮文字
     */
    public void upText(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            // The arc fills half the button height and sits at the right end, inside the padding.
            float size = getHeight() / 2f;
            float right = getWidth() - getPaddingRight() - size / 2;
            float top = (getHeight() - size) / 2;
            arcRect.set(right - size, top, right, top + size);
            arcPaint.setColor(getCurrentTextColor());
            canvas.drawArc(arcRect, arcStart, 270, false, arcPaint);
            arcStart = (arcStart + 12) % 360;
            postInvalidateOnAnimation();
        }
    }
}
