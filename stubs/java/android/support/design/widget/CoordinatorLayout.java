package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the old support design library's android.support.design.widget.CoordinatorLayout
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The kernel's DesignUtil only tests the refresh content with instanceof, and the app has no
 * support CoordinatorLayout, so this is just the type.
 */
public abstract class CoordinatorLayout extends ViewGroup {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
