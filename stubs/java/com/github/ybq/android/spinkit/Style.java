package com.github.ybq.android.spinkit;

/**
 * Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.Style, which no registry serves.
 * LoadingUtils picks a style by position (Style.values()[2] by default); these are the library's
 * first three styles, and every one draws the same spinning arc here (see SpriteFactory).
 */
public enum Style {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE
}
