package android.support.v4.view;

/**
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingChild
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The kernel only tests views with instanceof (the app's androidx views are not of this type, so
 * it falls back to the framework scroll checks); it declares no members.
 */
public interface NestedScrollingChild {
}
