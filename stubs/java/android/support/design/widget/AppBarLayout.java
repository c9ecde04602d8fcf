package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the old support design library's android.support.design.widget.AppBarLayout
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The kernel's DesignUtil tests views with instanceof and has a listener class implementing
 * OnOffsetChangedListener, which the JVM resolves when it checks DesignUtil; the app has no
 * support AppBarLayout, so this is just the type and its listener interface.
 */
public abstract class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
