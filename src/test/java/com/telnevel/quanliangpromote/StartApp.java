/*
 * Walks the launch path as one test. HelloActivity shows the privacy dialog, and clicking its
 * button lets HelloActivity start the next screen. That started intent is replayed to build
 * MainActivity, whose texts are printed once the main looper has run.
 */
package com.telnevel.quanliangpromote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telnevel.quanliangpromote.view.activity.HelloActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): launches HelloActivity against the backend stand-in, as a user's
 * first launch, and prints what each screen shows. Not part of the test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        ActivityController<HelloActivity> hello = Robolectric.buildActivity(HelloActivity.class).setup();
        System.out.println("HelloActivity: " + texts(hello.get().getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog: " + texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Advances the main looper clock by 1.4 s so that delayed work posted by HelloActivity
        // runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        Intent next = shadowOf(hello.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The condition holds at once, so this only idles the main looper a single time, flushing
        // pending main-thread work before the texts are printed.
        waitFor(() -> true);
        System.out.println("MainActivity: " + texts(main.get().getWindow().getDecorView()));
    }
}
