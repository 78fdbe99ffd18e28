/*
 * Tests cover the login password change, the security screen, and setting, changing and recovering
 * the pay password, each reached while signed in. Every test fills fields, clicks, then checks the
 * toast, the fields each request carried through sent, and which screen started or finished. Where
 * no reply is set, the backend answers with success data such as verify tokens, which the tests
 * expect to see passed into the next request. Rejected input is proven by the toast together with
 * BackendStandIn having recorded no request after settle.
 */
package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ChangePasswordActivity;
import com.dalrevex.cn.Ui.ChangePayPasswordActivity;
import com.dalrevex.cn.Ui.ForrgetPayPasswordActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.SafeActivity;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Ui.SettingActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStandIn;

/** Login password, security overview, pay password set/change/forgot (jobs 3 to 6). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurityTest extends AccountTestBase {

    /**
     * These backend paths are shared by several tests: the pay-password-set check and the pay
     * password write.
     */
    static final String IS_SET = "api/user/is_set_paypwd";
    static final String SET_PAY = "api/user/set_paypwd";

    @Test
    public void changeLoginPasswordFromMyTabThroughSettingsAndSecurity() {
        // The walk goes from the My tab through Settings and Security. Each intent taken with next
        // is used to open the following screen, so any extras it carries reach that screen.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_mypage_ly);
        click(main, R.id.mypage_setting_rl);
        SettingActivity setting = open(SettingActivity.class, next(main, SettingActivity.class));
        click(setting, R.id.setting_safe_setting_rl);
        SafeActivity safe = open(SafeActivity.class, next(setting, SafeActivity.class));
        click(safe, R.id.safe_login_password_rl);
        ChangePasswordActivity a = open(ChangePasswordActivity.class, next(safe, ChangePasswordActivity.class));

        type(a, R.id.change_old_psw_et, "oldpass1");
        type(a, R.id.change_new_psw_et, "newpass1");
        type(a, R.id.change_new_psw_age_et, "newpass1");
        TestSupport.screenshot(a, "account_change_password");
        click(a, R.id.change_conmint_bt);
        // The request carries the old password, the repeated new one and the login token under the
        // field names checked here.
        assertEquals("oldpass1", sent("api/user/set_password").get("old_password"));
        assertEquals("newpass1", sent("api/user/set_password").get("new_password_again"));
        assertEquals("tk-merchant-1001", sent("api/user/set_password").get("token"));
        finished(a);
        assertEquals("登录密码修改成功", TestSupport.lastToast());
    }

    @Test
    public void changeLoginPasswordRefusesShortOrEmptyAndFollowsAnEndedSession() {
        MainActivity main = open(MainActivity.class);
        // Main is opened first so the test can later check that an ended session closes it too.
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        type(a, R.id.change_old_psw_et, "oldpass1");
        type(a, R.id.change_new_psw_et, "newpass1");
        click(a, R.id.change_conmint_bt);
        // The first click has an empty confirmation and the second has the five-character "short";
        // after the second, the toast must be the length message. settle then lets pending work
        // run, so an empty record shows that neither click sent anything.
        type(a, R.id.change_new_psw_age_et, "short");
        click(a, R.id.change_conmint_bt);
        assertEquals(str(R.string.setting_safe_czdlmm_dmlm), TestSupport.lastToast());
        settle();
        assertNull(BackendStandIn.last("api/user/set_password"));

        // With status -1, the next submit must open LoginActivity and finish both this screen and
        // the main screen.
        BackendStandIn.reply("api/user/set_password", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        type(a, R.id.change_new_psw_age_et, "newpass1");
        click(a, R.id.change_conmint_bt);
        next(a, LoginActivity.class);
        finished(a);
        assertTrue(main.isFinishing());
    }

    @Test
    public void securityShowsEmailAndOpensChangeWhenAPayPasswordIsSet() {
        SafeActivity a = open(SafeActivity.class);
        assertEquals("merchant@example.com", text(a, R.id.safe_email_tv));
        // Security asks is_set_paypwd with role_type "1". With no reply set the missing marker
        // stays hidden, and the row opens the change screen.
        assertEquals("1", sent(IS_SET).get("role_type"));
        settle();
        assertFalse(shown(a, R.id.safe_ispassword_tv));
        click(a, R.id.safe_pay_password_rl);
        next(a, ChangePayPasswordActivity.class);
    }

    @Test
    public void securityMarksAMissingPayPasswordAndOpensSetPayPassword() {
        // An is_set_paypwd of 0 must show the marker, which is polled because it depends on the
        // reply. The row then opens the set screen instead.
        BackendStandIn.reply(IS_SET, "{\"status\":1,\"msg\":\"ok\",\"data\":{\"is_set_paypwd\":0}}");
        SafeActivity a = open(SafeActivity.class);
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.safe_ispassword_tv)));
        TestSupport.screenshot(a, "account_safe");
        click(a, R.id.safe_pay_password_rl);
        next(a, SetPayPasswordActivity.class);
    }

    @Test
    public void setPayPasswordWithEmailCodeThenSixDigitsTwice() {
        SetPayPasswordActivity a = open(SetPayPasswordActivity.class);
        // Setting runs in three steps. First the code is sent to the stored email with type "3",
        // then it is checked through paypwd_check_code, then six digits are entered twice. Each
        // step's layout is shown only after the previous request succeeds.
        assertEquals("Send a verification code to merchant@example.com?", text(a, R.id.set_paypassword_emial_tv));
        click(a, R.id.set_paypassword_send_code_bt);
        assertEquals("3", sent("api/user/paypwd_code").get("type"));
        assertEquals("merchant@example.com", sent("api/user/paypwd_code").get("email"));
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.set_paypassword_next_ly)));
        assertFalse(shown(a, R.id.set_paypassword_ly));
        assertEquals("merchant@example.com", text(a, R.id.set_paypassword_showemail_tv));

        type(a, R.id.set_paypassword_code_et, "665544");
        click(a, R.id.set_paypassword_next_bt);
        assertEquals("665544", sent("api/user/paypwd_check_code").get("verify_code"));
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.set_paypassword_conmmint_ly)));

        type(a, R.id.change_old_psw_et, "135790");
        type(a, R.id.change_new_psw_et, "135790");
        TestSupport.screenshot(a, "account_set_pay_password");
        click(a, R.id.change_conmint_bt);
        assertEquals("135790", sent(SET_PAY).get("paypwd"));
        // The verify_token must be the one returned by the code check, tying the new password to
        // the email step.
        assertEquals("vt-pay-7d4e", sent(SET_PAY).get("verify_token"));
        assertEquals("1", sent(SET_PAY).get("role_type"));
        finished(a);
        assertEquals(str(R.string.setting_safe_szzfmm_success), TestSupport.lastToast());
        // Without a "tab" extra, success only finishes the screen and starts nothing else.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither the email code nor the verify token may appear in any logged message.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("665544") || line.msg.contains("vt-pay-7d4e"));
        }
    }

    @Test
    public void setPayPasswordRulesAndTheTabFollowUp() {
        SetPayPasswordActivity a = open(SetPayPasswordActivity.class, new Intent().putExtra("type", "tab"));
        // The final step's layout is forced visible so the input rules can be checked without
        // going through the email steps.
        a.findViewById(R.id.set_paypassword_conmmint_ly).setVisibility(android.view.View.VISIBLE);
        // The field keeps at most six characters: typing 1234567 leaves 123456 and shows the
        // length toast.
        type(a, R.id.change_old_psw_et, "1234567");
        assertEquals("123456", text(a, R.id.change_old_psw_et));
        assertEquals(str(R.string.setting_safe_czzfmm_pss), TestSupport.lastToast());
        // 123456 against 123450 fails with the mismatch toast. 12345 twice matches but is five
        // digits long, so it fails on length, and no set request is recorded.
        type(a, R.id.change_new_psw_et, "123450");
        click(a, R.id.change_conmint_bt);
        assertEquals(str(R.string.setting_safe_szzfmm_mmbyz), TestSupport.lastToast());
        type(a, R.id.change_old_psw_et, "12345");
        type(a, R.id.change_new_psw_et, "12345");
        click(a, R.id.change_conmint_bt);
        assertEquals(str(R.string.setting_safe_czzfmm_pss), TestSupport.lastToast());
        settle();
        assertNull(BackendStandIn.last(SET_PAY));

        type(a, R.id.change_old_psw_et, "123456");
        type(a, R.id.change_new_psw_et, "123456");
        // With type "tab", a valid pair must open BindPlusLiveActivity and close this screen.
        click(a, R.id.change_conmint_bt);
        next(a, "com.dalrevex.cn.Ui.BindPlusLiveActivity");
        finished(a);
    }

    @Test
    public void changePayPasswordChecksTheOldOneThenSetsTheNew() {
        ChangePayPasswordActivity a = open(ChangePayPasswordActivity.class);
        type(a, R.id.change_pay_old_et, "111111");
        type(a, R.id.change_pay_new_et, "222222");
        // A confirmation that differs from the new password is refused before any request, so
        // BackendStandIn must have recorded nothing at all.
        type(a, R.id.change_pay_again_et, "222223");
        click(a, R.id.change_pay_conmint_bt);
        assertEquals(str(R.string.setting_safe_szzfmm_mmbyz), TestSupport.lastToast());
        settle();
        assertTrue(BackendStandIn.requests().isEmpty());

        type(a, R.id.change_pay_again_et, "222222");
        TestSupport.screenshot(a, "account_change_pay_password");
        // The old password goes to check_paypwd as pay_pwd, and the token from that check is sent
        // with the new password to set_paypwd.
        click(a, R.id.change_pay_conmint_bt);
        assertEquals("111111", sent("api/user/check_paypwd").get("pay_pwd"));
        assertEquals("222222", sent(SET_PAY).get("paypwd"));
        assertEquals("vt-8f3a21", sent(SET_PAY).get("verify_token"));
        finished(a);
        assertEquals("支付密码设置成功", TestSupport.lastToast());
    }

    @Test
    public void forgottenPayPasswordFromChangePayPassword() {
        ChangePayPasswordActivity change = open(ChangePayPasswordActivity.class);
        // The forgot link leads to a code flow: the code is sent through verify_code with type
        // "3", then the two password fields appear under show_other_ly. set_paypwd must carry the
        // email and the token from the code step.
        click(change, R.id.change_pay_forget_tv);
        ForrgetPayPasswordActivity a = open(ForrgetPayPasswordActivity.class, next(change, ForrgetPayPasswordActivity.class));
        assertEquals("merchant@example.com", text(a, R.id.regist_email_tv));
        click(a, R.id.register_send_code_tv);
        assertEquals("3", sent("api/user/verify_code").get("type"));
        type(a, R.id.register_code_tv, "908172");
        click(a, R.id.register_next_bt);
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.show_other_ly)));
        type(a, R.id.regist_username_tv, "246810");
        type(a, R.id.register_password_tv, "246810");
        click(a, R.id.register_register_bt);
        assertEquals("246810", sent(SET_PAY).get("paypwd"));
        assertEquals("merchant@example.com", sent(SET_PAY).get("email"));
        assertEquals("vt-email-5c21", sent(SET_PAY).get("verify_token"));
        finished(a);
    }
}
