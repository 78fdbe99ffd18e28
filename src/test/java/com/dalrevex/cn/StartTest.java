/*
 * Checks where the app takes the user on launch, with and without a stored login, and what the
 * login screen does with filled and empty fields. Each test starts from cleared preferences and a
 * reset BackendStandIn.
 */
package com.dalrevex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void newUserIsRoutedToLogin() throws Exception {
        // No user is stored after set-up, so the splash routes to the login screen.
        assertTrue(Start.launch() instanceof LoginActivity);
    }

    @Test
    public void loggedInUserIsRoutedToMain() throws Exception {
        // With a user stored first, the same launch ends on MainActivity.
        TestSupport.login();
        assertTrue(Start.launch() instanceof MainActivity);
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("merchant@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("secret88");

        login.findViewById(R.id.login_bt).performClick();

        // The screen finishes once the login reply has been handled, and waitFor keeps the main
        // looper running so that reply can be processed.
        assertTrue(TestSupport.waitFor(login::isFinishing));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This only checks that a data field was sent; its content is not compared.
        assertNotNull(BackendStandIn.last("api/user/login").fields.get("data"));
        assertEquals("tk-merchant-1001", UserManage.getToken());
        assertEquals(1001, UserManage.getUserId());
        assertEquals("merchant@example.com", UserManage.getLoginUserName());
    }

    @Test
    public void emptyPasswordSendsNothing() throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("merchant@example.com");

        login.findViewById(R.id.login_bt).performClick();

        // Lets real time pass so that any request would have reached the server, since the absence
        // of a request cannot be polled for.
        Thread.sleep(500);
        assertNull(BackendStandIn.last("api/user/login"));
    }
}
