package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the old support library's android.support.v4.view.ViewPager
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The kernel only tests views with instanceof, and the app has no support ViewPager, so this is
 * just the type.
 */
public abstract class ViewPager extends ViewGroup {

    public ViewPager(Context context) {
        super(context);
    }
}
