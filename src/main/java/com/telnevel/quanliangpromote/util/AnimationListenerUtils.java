package com.telnevel.quanliangpromote.util;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener whose callbacks all do nothing, so a caller overrides only the ones
 * it needs.
 */
public interface AnimationListenerUtils extends Animation.AnimationListener {

    @Override
    default void onAnimationStart(Animation animation) {
    }

    @Override
    default void onAnimationEnd(Animation animation) {
    }

    @Override
    default void onAnimationRepeat(Animation animation) {
    }
}
