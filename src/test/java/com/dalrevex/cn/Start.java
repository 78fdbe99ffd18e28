package com.dalrevex.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendStandIn;

/**
 * The start (README): Robolectric is the host. Starts the backend stand-in, launches the app as a
 * phone does (the manifest's application, then its launcher activity), lets the splash run and
 * writes a PNG of the screen it reaches to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Launches the launcher activity, runs its 2 s splash and returns the screen it opens. */
    public static Activity launch() throws ClassNotFoundException {
        BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity; null if there is none, and the next line then throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Advances the paused main looper 2000 ms so the splash's delayed start fires; a shorter
        // idle leaves next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Opens the next screen the same way, so its own create-to-resume steps run too.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("The app shows " + screen.getClass().getSimpleName() + ": "
                + TestSupport.screenshot(screen, "start").getAbsolutePath());
    }
}
