package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.SpriteFactory, which no registry
 * serves. Every style gives the same spinning arc.
 */
public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }
}
