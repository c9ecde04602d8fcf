package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old support library's android.support.v4.view.ViewCompat
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The v2 SmartRefreshLayout calls only isNestedScrollingEnabled (from
 * requestDisallowInterceptTouchEvent); it hands on to androidx.
 */
public class ViewCompat {

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
