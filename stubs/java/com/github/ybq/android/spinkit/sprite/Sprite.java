/*
 * Draws one concrete arc for every style, unlike SpinKit's own Sprite, which is an abstract base
 * whose style subclasses each draw their own shapes and build their own animation.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.sprite.Sprite, which no registry
 * serves: a three-quarter arc that turns once a second. It is Animatable, so a ProgressBar given it
 * as the indeterminate drawable starts and stops it; SpinKitView sets its colour.
 */
public class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float rotation;
    private ValueAnimator animator;

    public Sprite() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        arcRect.set(bounds);
        arcRect.inset(stroke / 2, stroke / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotation, arcRect.centerX(), arcRect.centerY());
        canvas.drawArc(arcRect, 0, 270, false, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        rotation = (float) animation.getAnimatedValue();
        invalidateSelf();
    }
}
