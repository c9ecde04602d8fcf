package android.support.v4.view;

/**
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingParent
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The v2 SmartRefreshLayout implements it (and implements the nested-scroll callbacks itself) and
 * tests views with instanceof; nothing calls through this type, so it declares no members.
 */
public interface NestedScrollingParent {
}
