/*
 * Static factories that build preconfigured view animations or start value-driven ones. The first
 * group returns android.view.animation objects (alpha, rotate, translate, scale) with duration,
 * interpolator, repeat and fill settings applied, and the caller must start them on a view. The
 * autoIncrement family instead creates a ValueAnimator, attaches a listener that writes each
 * frame's interpolated value into a TextView's text or a view's layout params, and starts it at
 * once. dip2px converts density-independent pixels to pixels. No state is kept between calls.
 */
package com.telnevel.quanliangpromote.util;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AnimationUtils {

    //渐变动画
    public static Animation getAlphaAnimationIn(float a, float b, float time) {
        // Fades alpha from a to b with deceleration. REVERSE with INFINITE repeat makes the view
        // keep fading back and forth until the animation is cancelled or cleared, so it never
        // reaches a natural end.
        Animation mAnimation = new AlphaAnimation(a, b);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        // Fractions of a second count: 1.5f gives 1500 ms.
        mAnimation.setDuration((long) (time * 1000));

        /*
         * fillAfter为是否在动画执行完毕后保持 是否回到原位置
         * fillAfter设为false:在动画执行完毕后,将保持原位置
         */
        mAnimation.setFillAfter(true);
        /*
         * fillBefore为是否在动画执行完毕后等待下一动画执行时 是否回到原位置
         * fillBefore设为false:在动画执行完毕后.,等待下一动画执行时保持原位置
         */
        mAnimation.setFillBefore(true);
        /*
         * 重复次数
         */
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        return mAnimation;
    }

    //渐变动画-可制定次数
    public static Animation getAlphaAnimationIn(float a, float b, float time, int count) {
        // Same fade, but it repeats count extra times and each repeat runs the opposite way. With
        // count 1 it plays a to b, then b to a, and fillAfter holds alpha a; with count 2 it ends
        // holding b.
        Animation mAnimation = new AlphaAnimation(a, b);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration((long) (time * 1000));

        /*
         * fillAfter为是否在动画执行完毕后保持 是否回到原位置
         * fillAfter设为false:在动画执行完毕后,将保持原位置
         */
        mAnimation.setFillAfter(true);
        /*
         * fillBefore为是否在动画执行完毕后等待下一动画执行时 是否回到原位置
         * fillBefore设为false:在动画执行完毕后.,等待下一动画执行时保持原位置
         */
        mAnimation.setFillBefore(true);
        /*
         * 重复次数
         */
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(count);
        return mAnimation;
    }


    //旋转动画
    public static RotateAnimation getRotateAnimation(float a, float b) {
        // Pivot 0.5, 0.5 relative to self turns the view around its center. With repeat count 1
        // and the default RESTART mode, the turn from a to b plays twice at one second each, and
        // fillAfter keeps angle b afterwards.
        RotateAnimation rotateAnimation = new RotateAnimation(a, b,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(1);
        /*
         * fillAfter为是否在动画执行完毕后保持 是否回到原位置
         * fillAfter设为false:在动画执行完毕后,将保持原位置
         */
        rotateAnimation.setFillAfter(true);
        /*
         * fillBefore为是否在动画执行完毕后等待下一动画执行时 是否回到原位置
         * fillBefore设为false:在动画执行完毕后.,等待下一动画执行时保持原位置
         */
        rotateAnimation.setFillBefore(true);
        return rotateAnimation;
    }

    //自定义旋转动画
    public static RotateAnimation getRotateAnimation(float a, float b, float time, int count, boolean stay) {
        // stay picks one fill, and the two flags are always opposite. true holds the final angle
        // b; false returns the view to its unrotated state after the end. time is in seconds, so
        // 0.25f gives 250 ms per pass.
        RotateAnimation rotateAnimation = new RotateAnimation(a, b,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration((long) (time * 1000));
        rotateAnimation.setRepeatCount(count);
        rotateAnimation.setFillAfter(stay);
        rotateAnimation.setFillBefore(!stay);
        return rotateAnimation;
    }


    //自定义旋转动画，结束后回到原位置
    public static RotateAnimation getRotateAnimation(float a, float b, float time, int count) {
        // fillAfter is fixed to false here, so once all count repeats finish the view is drawn
        // without the rotation again.
        RotateAnimation rotateAnimation = new RotateAnimation(a, b,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration((long) (time * 1000));
        rotateAnimation.setRepeatCount(count);
        /*
         * fillAfter为是否在动画执行完毕后保持 是否回到原位置
         * fillAfter设为false:在动画执行完毕后,将保持原位置
         */
        rotateAnimation.setFillAfter(false);
        /*
         * fillBefore为是否在动画执行完毕后等待下一动画执行时 是否回到原位置
         * fillBefore设为false:在动画执行完毕后.,等待下一动画执行时保持原位置
         */
        rotateAnimation.setFillBefore(true);
        return rotateAnimation;
    }

    /**
     * 横向移动动画
     */
    public static Animation getHorseRaceLamp(float a, float b, float time, int count) {
        // The four-float constructor takes absolute pixel offsets, so the view slides horizontally
        // from a to b pixels off its layout position and does not move vertically. REVERSE makes
        // each repeat slide back the other way.
        TranslateAnimation animation = new TranslateAnimation(a, b, 0, 0);
        animation.setRepeatCount(count);
        animation.setDuration((long) (time * 1000));
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }


    /**
     * 横向移动动画 可设置 移动结束后是否保留 属性
     */
    public static Animation getHorseRaceLamp(float a, float b, float time, int count, boolean isFillBefore) {
        TranslateAnimation animation = new TranslateAnimation(a, b, 0f, 0f);
        animation.setRepeatCount(count);
        // As in the other overloads, the fraction survives: 1.5f gives 1500 ms.
        animation.setDuration((int) (time * 1000));
        // RESTART makes every repeat jump back to offset a and slide to b again. true returns the
        // view to its layout position after the end; false keeps it at offset b.
        animation.setFillBefore(isFillBefore);
        animation.setFillAfter(!isFillBefore);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }

    public static Animation getHorseRaceLampC(float a, float b, float time, int count) {
        // With both fills off, the view is drawn at its layout position again once the last
        // RESTART pass ends, instead of staying at b.
        TranslateAnimation animation = new TranslateAnimation(a, b, 0f, 0f);
        animation.setRepeatCount(count);
        animation.setDuration((long) (time * 1000));
        animation.setFillBefore(false);
        animation.setFillAfter(false);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }


    /**
     * 向上的平移动画
     */
    public static Animation toUpMoveAnimation() {
        // Moves the view up 500 pixels over three seconds. fillAfter keeps its default of false,
        // so the view jumps back to its place when the move ends.
        TranslateAnimation animation = new TranslateAnimation(0,
                0, 0, -500);
        animation.setDuration(3000);
        animation.setFillBefore(true);
        return animation;
    }

    /**
     * dip转px
     *
     * @param dpValue
     * @param context
     * @return
     */
    public static int dip2px(float dpValue, Context context) {
        // density is pixels per dp, and adding 0.5 before the cast rounds to the nearest pixel: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. The cast truncates toward zero, so
        // -10 dp gives -27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 数字自增
     *
     * @param textView
     * @param start
     * @param end
     * @param during
     * @param unit     单位
     */
    public static void autoIncrement(final TextView textView, final float start,
                                     final float end, long during, final String unit) {
        // Each frame recomputes start + fraction * (end - start) from the interpolated fraction,
        // which runs from 0 to 1 over during milliseconds.
        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator evalutor = new FloatEvaluator();
            // The pattern ####0 prints no decimals and no grouping separators, and rounds half to
            // even. For 0 to 250 at fraction 0.5 it prints 125 and the unit is appended, e.g.
            // 125%; a value of 12.5 prints 12.
            private DecimalFormat format = new DecimalFormat("####0");

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = evalutor.evaluate(fraction, start, end);
                textView.setText(format.format(value) + unit);
            }
        });
        animation.setDuration(during);
        // start() must run on a thread with a Looper, in practice the UI thread, because the
        // listener writes to the TextView. Nothing is returned, so the caller cannot cancel this
        // count-up.
        animation.start();
    }


    /**
     * 视图高 自增
     *
     * @param v      视图
     * @param start  开始增高
     * @param end    出口增高
     * @param during 持续时间
     */
    public static ValueAnimator autoIncrementHeight(final View v, final float start,
                                                    final float end, long during) {
        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator evalutor = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = evalutor.evaluate(fraction, start, end);
                // The view must already have layout params, which it gets once added to a parent.
                // They are edited in place and passed back through setLayoutParams, which requests
                // a layout on every frame. The int cast drops the fraction, so 120.9 becomes a
                // height of 120.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = (int) value;
                v.setLayoutParams(layoutParams);
            }
        });
        animation.setDuration(during);
        animation.start();
        // Returning the running animator lets the caller cancel it or add listeners.
        return animation;
    }

    /**
     * 视图top 自增
     *
     * @param v      视图
     * @param start  开始增高
     * @param end    出口增高
     * @param during 持续时间
     */
    public static ValueAnimator autoIncrementTop(final View v, final float start,
                                                 final float end, long during) {
        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator evalutor = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = evalutor.evaluate(fraction, start, end);
                // The cast requires the parent to supply margin layout params, as LinearLayout and
                // FrameLayout do; otherwise the first frame throws ClassCastException. Only
                // topMargin changes, so a growing value pushes the view down.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                layoutParams.topMargin = (int) value;
                v.setLayoutParams(layoutParams);
            }
        });
        animation.setDuration(during);
        animation.start();
        return animation;
    }


    /**
     * 视图宽 自增
     *
     * @param v      视图
     * @param start  开始增高
     * @param end    出口增高
     * @param during 持续时间
     */

    public static ValueAnimator autoIncrementWidth(final View v, final float start,
                                                   final float end, long during) {
        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator evalutor = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = evalutor.evaluate(fraction, start, end);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // This uses the same margin-params cast even though only width is written. A fixed
                // pixel width replaces any MATCH_PARENT or WRAP_CONTENT setting for as long as the
                // animator runs.
                layoutParams.width = (int) value;
                v.setLayoutParams(layoutParams);
            }
        });
        animation.setDuration(during);
        animation.start();
        return animation;
    }

    /**
     * 数字自增
     *
     * @param textView
     * @param start
     * @param end
     * @param during
     */
    public static void autoIncrement(final TextView textView, final float start,
                                     final float end, long during) {
        ValueAnimator animation = ValueAnimator.ofFloat(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator evalutor = new FloatEvaluator();
            private DecimalFormat format = new DecimalFormat("####0");

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float value = evalutor.evaluate(fraction, start, end);
                // Same as the count-up with a unit, but the text holds only the rounded whole
                // number.
                textView.setText(format.format(value));
            }
        });
        animation.setDuration(during);
        animation.start();
    }


    // seconds: 动画时长（秒）
    public static Animation scaleAnimation(float fromX, float toX,
                                           float fromY, float toY,
                                           int pivotXType, float pivotXValue,
                                           int pivotYType, float pivotYValue,
                                           int repeatMode, int seconds) {
        // repeatMode takes effect only if the caller also sets a repeat count, since it stays at
        // zero here. Pivot RELATIVE_TO_SELF with 0.5f scales around the view's center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setRepeatMode(repeatMode);
        // Multiplying by a long literal makes the product long: 3 gives 3000 ms, and large values
        // cannot wrap as int arithmetic would.
        scaleAnimation.setDuration(seconds * 1000L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(false);
        return scaleAnimation;
    }


    // seconds: 动画时长（秒）
    public static Animation scaleAnimationFillBefore(float fromX, float toX,
                                                     float fromY, float toY,
                                                     int pivotXType, float pivotXValue,
                                                     int pivotYType, float pivotYValue,
                                                     int repeatMode, int seconds) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setRepeatMode(repeatMode);
        scaleAnimation.setDuration(seconds * 1000L);
        scaleAnimation.setFillAfter(true);
        // The only difference from scaleAnimation is fillBefore true; both keep the to-scale after
        // the end.
        scaleAnimation.setFillBefore(true);
        return scaleAnimation;
    }



}
