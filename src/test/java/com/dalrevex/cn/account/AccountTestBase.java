package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-in merchant. The RSA wrapping of "data" is switched off (the stand-in has no private
 * key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class AccountTestBase extends TestSupport {

    /**
     * Runs before every test in the subclasses, so each test starts with a merchant already logged
     * in.
     */
    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
    }

    /** The screen `from` started (checked to be the class named). */
    static Intent next(Activity from, String className) {
        // Screens are often started only after a reply comes back, so wait for it. Peek leaves the
        // intent queued; get then removes it, so the next call sees the following start.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the screen has finished (after its reply came in). */
    static void finished(Activity a) {
        // The close follows a reply, so poll isFinishing instead of checking it once; the assert
        // fails the test if the wait gives up.
        assertTrue("screen still open", TestSupport.waitFor(a::isFinishing));
    }
}
