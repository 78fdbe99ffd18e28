/*
 * Covers the wallet screens reached from the My tab: the bank card list with unbinding, the
 * two-step BindBankActivity form and the BC profile. Binding and unbinding go through the
 * six-digit PasswordDialog, whose digits are sent to api/user/check_paypwd. When that check fails,
 * no bind request follows. When is_set_paypwd reports 0, the screens send the user to
 * SetPayPasswordActivity first.
 */
package com.dalrevex.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.BindBankActivity;
import com.dalrevex.cn.Ui.MyBackCardActivity;
import com.dalrevex.cn.Ui.MyBcInfoActivity;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Util.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;

/** Jobs 6-8: bank card, binding one, the BC profile; and six-digit pay-password entry. */
public class BankCardTest extends WalletTestBase {

    /**
     * Reply for api/user/is_set_paypwd that reports no pay password; it sends the screens down
     * their set-password path.
     */
    static final String NO_PAYPWD = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"is_set_paypwd\":0}}";

    /** My tab > the row `rowId`, following the screen it opens. */
    static <T extends android.app.Activity> T fromMyTab(int rowId, Class<T> cls) {
        MainActivity main = mainOnTab(R.id.main_mypage_ly);
        // Drains the intents MainActivity started earlier, so follow finds only the screen this
        // row click opens. The empty loop body is enough because each call removes one intent.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(rowId).performClick();
        return follow(main, cls);
    }

    static MyBackCardActivity openCards() {
        MyBackCardActivity a = fromMyTab(R.id.mypage_bankcard_rl, MyBackCardActivity.class);
        // Waits for either the card layout or the no-card layout, whichever the my_list reply
        // leads to.
        TestSupport.waitFor(() -> shown(a, R.id.bank_bank_ly) || shown(a, R.id.bank_no_bank_ly));
        settle();
        return a;
    }

    static BindBankActivity openBind() {
        BindBankActivity a = open(BindBankActivity.class, null);
        // The form counts as ready once the country spinner holds its 4 regions and the
        // is_password field reads 1.
        TestSupport.waitFor(() -> ((Spinner) a.findViewById(R.id.tv_country)).getAdapter().getCount() == 4
                && (int) field(a, "is_password") == 1);
        return a;
    }

    /**
     * setText runs the field's text watchers, so the length limits and the bind button's listener
     * react as they do to typing.
     */
    static void fill(BindBankActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void showsTheCardAndUnbindsItWithThePayPassword() {
        MyBackCardActivity a = openCards();
        assertEquals("招商银行", text(a, R.id.bank_bank_name_tv));
        assertEquals("6823", text(a, R.id.bank_bank_number_tv));
        assertFalse(shown(a, R.id.bank_no_bank_ly));
        TestSupport.screenshot(a, "wallet_bankcard");

        // The empty my_list reply is set before unbinding because the list is fetched again
        // afterwards and should then show the no-card layout.
        BackendStandIn.reply("api/bank/my_list", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":[]}}");
        a.findViewById(R.id.bank_delete_bank_rl).performClick();
        // Six digits complete the entry and lead to the unbind request.
        pin("112233");
        awaitRequest("api/bank/unbind");
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.bank_no_bank_ly)));
        assertEquals("解绑成功", TestSupport.lastToast());
    }

    @Test
    public void withoutCardAddOpensBindOrAsksForAPayPasswordFirst() {
        BackendStandIn.reply("api/bank/my_list", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":[]}}");
        MyBackCardActivity a = openCards();
        assertTrue(shown(a, R.id.bank_no_bank_ly));
        a.findViewById(R.id.bank_add_bank_rl).performClick();
        assertEquals(BindBankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        BackendStandIn.reply("api/user/is_set_paypwd", NO_PAYPWD);
        MyBackCardActivity b = openCards();
        b.findViewById(R.id.bank_add_bank_rl).performClick();
        // With no pay password, the add row shows a popup window, held in the popupWindow field,
        // instead of starting BindBankActivity.
        android.widget.PopupWindow popup = field(b, "popupWindow");
        assertEquals(b.getString(R.string.bindcard_szzfmm), text(popup.getContentView(), R.id.tv_save));
        popup.getContentView().findViewById(R.id.ok).performClick();
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsACardInTwoStepsCheckedByThePayPassword() {
        BindBankActivity a = openBind();
        TestSupport.screenshot(a, "wallet_bind_step1");
        ((Spinner) a.findViewById(R.id.tv_type)).setSelection(1);
        a.findViewById(R.id.tv_next).performClick();
        assertTrue(shown(a, R.id.ly_two));
        assertTrue(shown(a, R.id.ly_user_bank));
        View bind = a.findViewById(R.id.tv_bind_bank);
        fill(a, R.id.edt_bank_name, "中国银行");
        fill(a, R.id.edt_user_name, "陈明");
        fill(a, R.id.edt_user_account, "6217000010001234");
        // With country position 0 the branch field is shown and required, so the bind button gets
        // its listener only once that field is filled too.
        assertFalse(bind.hasOnClickListeners());
        fill(a, R.id.edt_user_bank_name, "深圳分行");
        assertTrue(bind.hasOnClickListeners());
        TestSupport.screenshot(a, "wallet_bind_step2");

        bind.performClick();
        TestSupport.screenshot(a, "wallet_password_dialog");
        pin("654321");
        // The check sends the typed digits as pay_pwd. The bind request that follows carries a
        // verify_token along with the form values.
        assertEquals("654321", sent("api/user/check_paypwd").get("pay_pwd"));
        java.util.Map<String, String> bound = sent("api/bank/bind");
        assertEquals("vt-8f3a21", bound.get("verify_token"));
        assertEquals("2", bound.get("bank_type"));
        // Country position 0 is sent as bank_rg_code 86; position 1 gives 60, as the last binding
        // test checks.
        assertEquals("86", bound.get("bank_rg_code"));
        assertEquals("深圳分行", bound.get("open_bank_name"));
        assertEquals("6217000010001234", bound.get("bank_card"));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("绑定成功", TestSupport.lastToast());
    }

    @Test
    public void wrongPayPasswordShowsTheServerMessageAndBindsNothing() {
        BackendStandIn.reply("api/user/check_paypwd", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        BindBankActivity a = openBind();
        ((Spinner) a.findViewById(R.id.tv_country)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so idling it applies region 1
        // before Next is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_next).performClick();
        // For region 1 the branch row is hidden, so three fields are enough to enable binding.
        assertFalse(shown(a, R.id.ly_user_bank));
        fill(a, R.id.edt_bank_name, "Maybank");
        fill(a, R.id.edt_user_name, "Tan");
        fill(a, R.id.edt_user_account, "1234567890");
        a.findViewById(R.id.tv_bind_bank).performClick();
        pin("111111");
        // A status 0 check shows its message, no bind request is made and the form stays open.
        assertTrue(TestSupport.waitFor(() -> "支付密码错误".equals(TestSupport.lastToast())));
        assertNull(BackendStandIn.last("api/bank/bind"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void overlongInputIsCutAndBackReturnsToStepOne() {
        BindBankActivity a = openBind();
        a.findViewById(R.id.tv_next).performClick();
        // The account holder name stops at 20 characters with the bindcard_zh_xz toast, and the
        // account number stops at 30.
        fill(a, R.id.edt_user_name, "123456789012345678901");
        assertEquals(20, text(a, R.id.edt_user_name).length());
        assertEquals(a.getString(R.string.bindcard_zh_xz), TestSupport.lastToast());
        fill(a, R.id.edt_user_account, "1234567890123456789012345678901");
        assertEquals(30, text(a, R.id.edt_user_account).length());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(shown(a, R.id.ly_one));
        // Going back to step one clears the step-two fields.
        assertEquals("", text(a, R.id.edt_user_name));
    }

    @Test
    public void withoutPayPasswordItIsSetFirstAndTheChosenRegionIsStillSent() {
        BackendStandIn.reply("api/user/is_set_paypwd", NO_PAYPWD);
        // Built with its own controller so the test can later run the pause-to-resume cycle that
        // returning from another screen causes.
        ActivityController<BindBankActivity> c = Robolectric.buildActivity(BindBankActivity.class).setup();
        BindBankActivity a = c.get();
        // By the time the form is ready, region_list has been requested twice.
        TestSupport.waitFor(() -> ((Spinner) a.findViewById(R.id.tv_country)).getAdapter().getCount() == 4 && count("api/common/region_list") == 2);
        settle();
        ((Spinner) a.findViewById(R.id.tv_country)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_next).performClick();
        fill(a, R.id.edt_bank_name, "Maybank");
        fill(a, R.id.edt_user_name, "Tan");
        fill(a, R.id.edt_user_account, "1234567890");
        a.findViewById(R.id.tv_bind_bank).performClick();
        next(a, SetPayPasswordActivity.class);

        // Back from setting it: the region list comes again and the spinner still shows region 60,
        // also when the user steps back to it and on again.
        BackendStandIn.reset();
        // Returning from SetPayPasswordActivity runs pause, stop, restart, start and resume. The
        // activity then fetches region_list once more and reads is_password again.
        c.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> count("api/common/region_list") == 1 && (int) field(a, "is_password") == 1);
        settle();
        // After the reload the spinner keeps the chosen position 1 instead of going back to 0.
        assertEquals(1, ((Spinner) a.findViewById(R.id.tv_country)).getSelectedItemPosition());
        a.findViewById(R.id.iv_back).performClick();
        a.findViewById(R.id.tv_next).performClick();
        assertFalse(shown(a, R.id.ly_user_bank));
        fill(a, R.id.edt_bank_name, "Maybank");
        fill(a, R.id.edt_user_name, "Tan");
        fill(a, R.id.edt_user_account, "1234567890");
        a.findViewById(R.id.tv_bind_bank).performClick();
        pin("654321");
        // Region position 1 still reaches the bind request as 60 after the reload and the
        // back-and-next step.
        assertEquals("60", sent("api/bank/bind").get("bank_rg_code"));
    }

    @Test
    public void showsTheBcProfileAndOpensItsBlockBrowser() {
        MyBcInfoActivity a = fromMyTab(R.id.mypage_bcinfo_rl, MyBcInfoActivity.class);
        awaitText(a, R.id.bcinfo_name_tv, "Harbour Goods BC");
        assertEquals("VBC", text(a, R.id.bcinfo_coin_tv));
        assertEquals("+86 13800138000", text(a, R.id.bcinfo_phone_tv));
        assertEquals("42", text(a, R.id.bcinfo_merchant_tv));
        assertEquals("7", text(a, R.id.bcinfo_podcast_tv));
        TestSupport.screenshot(a, "wallet_mybcinfo");
        a.findViewById(R.id.bcinfo_browser_rl).performClick();
        // The browser row starts an ACTION_VIEW intent whose address ends in the coin code shown
        // on the screen.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://explorer.example.com/coin/VBC", view.getDataString());
    }

    @Test
    public void payPasswordIsSentOnlyAtTheSixthDigitAndDeleteWorks() {
        MyBackCardActivity a = openCards();
        a.findViewById(R.id.bank_delete_bank_rl).performClick();
        // Five digits leave the dialog open and send nothing.
        PasswordDialog d = pin("12345");
        assertTrue(d.isShowing());
        // The assertions expect each < to remove the last digit: 12345 becomes 123, then 9 fills
        // the fourth cell and the fifth stays empty.
        pin("<<9");
        assertEquals("9", text(d.findViewById(R.id.tv_fourth_num), R.id.tv_fourth_num));
        assertEquals("", text(d.findViewById(R.id.tv_fifth_num), R.id.tv_fifth_num));
        assertNull(BackendStandIn.last("api/user/check_paypwd"));
        // 87 brings the entry to six digits, 123987, which closes the dialog and only then sends
        // check_paypwd.
        pin("87");
        assertFalse(d.isShowing());
        awaitRequest("api/user/check_paypwd");
    }
}
