package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's android.support.v4.app.FragmentActivity
 * (the app builds on androidx and has no support library).
 * The io.github.scwang90 2.1.0 AARs (behind the SmartRefreshLayout stand-ins) are compiled against
 * the old support library; Gradle's Jetifier would rewrite them to androidx, Maven does not, so
 * the kernel loads these names itself.
 * The v2 ClassicsHeader constructor tests its context with instanceof (to read the last update
 * time only inside a support FragmentActivity); the app's activities are androidx ones, so this is
 * just the type.
 */
public abstract class FragmentActivity extends Activity {
}
