package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingParentHelper
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The v2 SmartRefreshLayout builds one and calls getNestedScrollAxes, onNestedScrollAccepted and
 * onStopNestedScroll; all of them are the androidx helper's, which this extends.
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
