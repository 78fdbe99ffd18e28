/*
 * Drives the account screens under Robolectric: the login screen leads to registration and to
 * password reset, and the change-password screen also leads to reset. Each test opens an activity,
 * types into and clicks its views, then checks three things: the fields BackendStandIn recorded
 * for each API path, the toast last shown, and the session stored in UserManage. The helpers open,
 * next, sent, shown and text come from the base class and are used the same way in every test.
 */
package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ChangePasswordActivity;
import com.dalrevex.cn.Ui.ForrgetPasswordActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

/** Register and reset a forgotten login password (jobs 1 and 2), both reached from the login screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest extends AccountTestBase {

    /**
     * Overrides the base setUpUser so only TestSupport.setUp runs and no login happens here. Any
     * sign-in is left to the test itself, as the change-password case does.
     */
    @Override
    @Before
    public void setUpUser() {
        TestSupport.setUp();
    }

    /**
     * The zh-rCN qualifier makes resources resolve in Chinese for this run, so the screenshots
     * show that locale.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerSendsCodeChecksItThenSignsInToMain() {
        LoginActivity login = open(LoginActivity.class);
        TestSupport.screenshot(login, "account_login");
        click(login, R.id.login_register_tv);
        // next takes the intent the click started, and open launches it, so any extras the login
        // screen put in reach the register screen.
        RegisterActivity a = open(RegisterActivity.class, next(login, RegisterActivity.class));

        type(a, R.id.regist_email_tv, "new@shop.com");
        click(a, R.id.register_send_code_tv);
        assertEquals("new@shop.com", sent("api/user/verify_code").get("email"));
        assertEquals("1", sent("api/user/verify_code").get("type"));
        // After the code request is sent, the send button turns into a countdown starting at
        // "60s". waitFor polls until the text matches.
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.register_send_code_tv).equals("60s")));

        type(a, R.id.register_code_tv, "482913");
        click(a, R.id.register_next_bt);
        assertEquals("482913", sent("api/user/check_code").get("verify_code"));
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.show_other_ly)));
        assertFalse(shown(a, R.id.show_email_ly));
        TestSupport.screenshot(a, "account_register_password");

        type(a, R.id.register_password_tv, "secret88");
        click(a, R.id.register_register_bt);
        // The test types only the email, the code and the password, so the verify_token sent with
        // register can only come from an earlier backend reply.
        assertEquals("vt-email-5c21", sent("api/user/register").get("verify_token"));
        assertEquals("secret88", sent("api/user/login").get("password"));
        next(a, MainActivity.class);
        finished(a);
        // Registering signs straight in, so both screens must be closing: the register screen and
        // the login screen beneath it.
        assertTrue(login.isFinishing());
        assertEquals(1001, UserManage.getUserId());
        assertEquals("tk-merchant-1001", UserManage.getToken());
        assertEquals("new@shop.com", UserManage.getLoginUserName());
    }

    @Test
    public void aRefusedLogInShowsTheServerMessageAndOffersTheLastEmail() {
        UserManage.setLoginUserName("merchant@example.com");
        // A status of 0 marks the login as refused, and the msg field is the text the screen has
        // to toast unchanged.
        BackendStandIn.reply("api/user/login", "{\"status\":0,\"msg\":\"密码错误\"}");
        LoginActivity a = open(LoginActivity.class);
        assertEquals("merchant@example.com", text(a, R.id.login_email_et));
        type(a, R.id.login_password_et, "wrong88");
        click(a, R.id.login_bt);
        assertEquals("wrong88", sent("api/user/login").get("password"));
        assertTrue(TestSupport.waitFor(() -> "密码错误".equals(TestSupport.lastToast())));
        assertFalse(a.isFinishing());
        assertFalse(UserManage.isLogin());
    }

    @Test
    public void registerRulesEmptyFieldsAndShortPassword() {
        RegisterActivity a = open(RegisterActivity.class);
        // Send is clicked with no email, then next is clicked with an email but no code. After
        // settling, neither click may have produced any request.
        click(a, R.id.register_send_code_tv);
        type(a, R.id.regist_email_tv, "new@shop.com");
        click(a, R.id.register_next_bt);
        settle();
        assertTrue(BackendStandIn.requests().isEmpty());

        // The password block is made visible by hand to skip the code step. A 5-character password
        // must be refused with the fogget_password_xz toast and no register request.
        a.findViewById(R.id.show_other_ly).setVisibility(android.view.View.VISIBLE);
        type(a, R.id.register_password_tv, "12345");
        click(a, R.id.register_register_bt);
        settle();
        assertEquals(str(R.string.fogget_password_xz), TestSupport.lastToast());
        assertNull(BackendStandIn.last("api/user/register"));
    }

    @Test
    public void forgottenPasswordFromLoginKeepsEmailEditableAndRefusesMismatch() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_forget_tv);
        ForrgetPasswordActivity a = open(ForrgetPasswordActivity.class, next(login, ForrgetPasswordActivity.class));
        assertTrue(a.findViewById(R.id.regist_email_tv).isFocusable());

        type(a, R.id.regist_email_tv, "lost@shop.com");
        click(a, R.id.register_send_code_tv);
        // A reset uses type "2" for both verify_code and check_code, where registration uses "1".
        assertEquals("2", sent("api/user/verify_code").get("type"));
        type(a, R.id.register_code_tv, "111222");
        click(a, R.id.register_next_bt);
        assertEquals("2", sent("api/user/check_code").get("type"));
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.show_other_ly)));

        // Here regist_username_tv takes the first password entry and register_password_tv the
        // repeat. Different values must toast fogget_password_mima and send nothing.
        type(a, R.id.regist_username_tv, "newpass1");
        type(a, R.id.register_password_tv, "newpass2");
        click(a, R.id.register_register_bt);
        assertEquals(str(R.string.fogget_password_mima), TestSupport.lastToast());
        assertNull(BackendStandIn.last("api/user/reset_password"));

        // Once the repeat matches, reset_password carries the email, the new password and the
        // token from the code check. After that the screen finishes with its toast.
        type(a, R.id.register_password_tv, "newpass1");
        click(a, R.id.register_register_bt);
        assertEquals("lost@shop.com", sent("api/user/reset_password").get("email"));
        assertEquals("newpass1", sent("api/user/reset_password").get("password"));
        assertEquals("vt-email-5c21", sent("api/user/reset_password").get("verify_token"));
        finished(a);
        assertEquals("密码已重置，请重新登录", TestSupport.lastToast());
    }

    @Test
    public void forgottenPasswordFromChangePasswordHasTheAccountEmailLocked() {
        TestSupport.login();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        click(change, R.id.change_fogget_psw_tv);
        // Coming from the change-password screen, the signed-in account's email is filled in and
        // the field cannot take focus.
        Intent intent = next(change, ForrgetPasswordActivity.class);
        ForrgetPasswordActivity a = open(ForrgetPasswordActivity.class, intent);
        assertEquals("merchant@example.com", text(a, R.id.regist_email_tv));
        assertFalse(a.findViewById(R.id.regist_email_tv).isFocusable());
    }
}
