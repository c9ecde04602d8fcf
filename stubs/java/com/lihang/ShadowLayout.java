package com.lihang;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for com.lihang:ShadowLayout (com.lihang.ShadowLayout), which no registry serves.
 * A FrameLayout that draws a soft shadow around its rounded outline, behind its children;
 * setShadowColor changes the shadow's colour.
 */
public class ShadowLayout extends FrameLayout {

    // 默认阴影颜色：半透明黑
    private static final int DEFAULT_SHADOW_COLOR = 0x2a000000;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    // 阴影扩散半径，也用作圆角半径
    private final float shadowRadius;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = 6 * context.getResources().getDisplayMetrics().density;
        shadowPaint.setColor(DEFAULT_SHADOW_COLOR);
        // OUTER 只画轮廓外的模糊部分，不盖住内容
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
        // 模糊遮罩需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置阴影颜色并重绘
     */
    public void setShadowColor(int shadowColor) {
        shadowPaint.setColor(shadowColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        shadowRect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);
        super.dispatchDraw(canvas);
    }
}
