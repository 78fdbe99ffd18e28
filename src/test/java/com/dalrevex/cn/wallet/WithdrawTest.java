/*
 * Tests the two withdrawal screens: the main-balance one (AppleCashActivity) and the coin one
 * (BcAppleCashActivity). Each test opens a screen with the extras the Wallet tab passes, types an
 * amount into the amount field, presses confirm, and either checks the refusal toast or types the
 * pay password with pin() and reads the sent form with sent(). The coin tests also check the rate,
 * fee and minimum shown from the coin config reply, and the amount conversions built on them. Two
 * tests seed an empty bank list to check the no-card message.
 */
package com.dalrevex.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.AppleCashActivity;
import com.dalrevex.cn.Ui.AppleResultActivity;
import com.dalrevex.cn.Ui.BcAppleCashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** Jobs 2 and 3: withdrawing the main and the coin balance, and the rules on the amount. */
public class WithdrawTest extends WalletTestBase {

    static AppleCashActivity openCash(String money) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppleCashActivity.class)
                .putExtra("currency_name", "CNY").putExtra("money", money).putExtra(" currency_id", "1");
        AppleCashActivity a = open(AppleCashActivity.class, i);
        // Waits for the bank label (bank name and last four digits of the account), showing the
        // card list has been handled before typing.
        awaitText(a, R.id.blank_card_id, "招商银行(6823)");
        return a;
    }

    static Intent bcIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), BcAppleCashActivity.class)
                .putExtra("currency_name", "VBC").putExtra("money", "860.00").putExtra("currency_id", "1")
                .putExtra("coin_name", "VBC").putExtra("coin_id", "2");
    }

    static BcAppleCashActivity openBc() {
        BcAppleCashActivity a = open(BcAppleCashActivity.class, bcIntent());
        // Waits until both the config note and the bank label are filled, so the rate, fee and
        // minimum are known before any amount is typed.
        TestSupport.waitFor(() -> !text(a, R.id.tps1_tv).isEmpty() && !text(a, R.id.blank_card_id).isEmpty());
        return a;
    }

    /**
     * Sets the amount field directly; the screens react to the change, trimming input and updating
     * previews.
     */
    static void type(android.app.Activity a, String amount) {
        ((EditText) a.findViewById(R.id.apple_cash_et)).setText(amount);
    }

    @Test
    public void withdrawsMainBalanceAndShowsTheResult() {
        AppleCashActivity a = openCash("1250.50");
        assertEquals("CNY", text(a, R.id.cmsu2));
        type(a, "500");
        a.findViewById(R.id.apple_config_bt).performClick();
        // Confirm opens the pay-password dialog, found as the latest dialog; the amount is only
        // sent once the six digits are typed.
        assertEquals(a.getString(R.string.mall_oder_srzfmmyzsf),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title), R.id.tv_title));
        TestSupport.screenshot(a, "wallet_applecash");
        pin("135790");
        // The form is read once the dialog has taken six digits, with the pay password sent as
        // typed.
        java.util.Map<String, String> sent = sent("api/withdraw/apply");
        assertEquals("1001", sent.get("merchant_id"));
        assertEquals("500", sent.get("amount"));
        assertEquals("1", sent.get("currency_id"));
        assertEquals("6225880137706823", sent.get("bank_account"));
        assertEquals("135790", sent.get("pay_password"));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("提现申请已提交", TestSupport.lastToast());
        AppleResultActivity r = follow(a, AppleResultActivity.class);
        // The result screen stamps a local time; only its format is checked.
        assertTrue(text(r, R.id.result_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        TestSupport.screenshot(r, "wallet_result");
    }

    @Test
    public void amountMustBePositiveAndWithinTheBalance() {
        // The balance is passed with a thousands separator, to check it is handled both in the
        // limit message and in "all".
        AppleCashActivity a = openCash("1,250.50");
        // With no amount yet the confirm button has no click listener at all.
        assertFalse(a.findViewById(R.id.apple_config_bt).hasOnClickListeners());
        type(a, ".");
        // A lone "." is cleared, and more than eight decimals are cut to eight.
        assertEquals("", text(a, R.id.apple_cash_et));
        type(a, "1.123456789");
        assertEquals("1.12345678", text(a, R.id.apple_cash_et));

        type(a, "1250.51");
        a.findViewById(R.id.apple_config_bt).performClick();
        // 1250.51 is over the balance; the message repeats the balance as it was passed, separator
        // included.
        assertEquals(a.getString(R.string.mymuber_zd_zdtx) + "1,250.50CNY", TestSupport.lastToast());
        type(a, "0");
        a.findViewById(R.id.apple_config_bt).performClick();
        assertEquals(a.getString(R.string.mymuber_zd_txje), TestSupport.lastToast());
        // Neither refusal opens the pay-password dialog.
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.apple_cash_all_tv).performClick();
        // "All" fills in the balance with the separator removed, and that amount passes the
        // checks.
        assertEquals("1250.50", text(a, R.id.apple_cash_et));
        a.findViewById(R.id.apple_config_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverRefusalShowsItsMessageAndStays() {
        BackendStandIn.reply("api/withdraw/apply", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        AppleCashActivity a = openCash("1250.50");
        type(a, "10");
        a.findViewById(R.id.apple_config_bt).performClick();
        pin("000000");
        awaitRequest("api/withdraw/apply");
        TestSupport.waitFor(() -> "支付密码错误".equals(TestSupport.lastToast()));
        assertEquals("支付密码错误", TestSupport.lastToast());
        // A refused withdrawal toasts the server message and keeps the screen open for another
        // try.
        assertFalse(a.isFinishing());
    }

    @Test
    public void coinWithdrawalShowsRateFeeAndMinimumThenSends() {
        BcAppleCashActivity a = openBc();
        // The notes come from the coin config: a rate of 7 CNY per VBC, a fee rate of 1 and a
        // minimum of 100.00 CNY.
        assertEquals(a.getString(R.string.withdrawal_notes_one) + " 1 VBC:7 CNY;", text(a, R.id.tps1_tv));
        assertEquals(a.getString(R.string.withdrawal_notes_two_1) + " 1" + a.getString(R.string.withdrawal_notes_two_2), text(a, R.id.tps2_tv));
        assertEquals(a.getString(R.string.withdrawal_notes_three) + " 100.00 CNY.", text(a, R.id.tps3_tv));
        assertEquals("招商银行(6823)", text(a, R.id.blank_card_id));

        type(a, "20");
        // The preview converts at the rate: 20 VBC × 7 = 140.00 CNY, and the fee is 1% of that,
        // 1.40 CNY.
        assertEquals("=140.00CNY", text(a, R.id.vdn_tv));
        assertEquals(a.getString(R.string.transfer_fee) + "：1.40 CNY", text(a, R.id.free_vdn_tv));
        TestSupport.screenshot(a, "wallet_bcapplecash");

        // The minimum is in CNY: 14 VBC is 98 CNY, under the 100 CNY minimum; 15 VBC is 105 CNY.
        type(a, "14");
        a.findViewById(R.id.apple_config_bt).performClick();
        assertEquals(a.getString(R.string.mymuber_zd_mintxje), TestSupport.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        // 861 VBC is over the 860.00 VBC balance, so the limit is checked in the coin, not in CNY.
        type(a, "861");
        a.findViewById(R.id.apple_config_bt).performClick();
        assertEquals(a.getString(R.string.mymuber_zd_zdtx) + "860.00VBC", TestSupport.lastToast());

        type(a, "15");
        a.findViewById(R.id.apple_config_bt).performClick();
        pin("246810");
        // 15 VBC passes both checks; the form carries the coin amount as typed and a bank region
        // code of "86".
        java.util.Map<String, String> sent = sent("api/withdraw/bc_apply");
        assertEquals("15", sent.get("amount"));
        assertEquals("2", sent.get("coin_id"));
        assertEquals("1001", sent.get("emall_id"));
        assertEquals("86", sent.get("bank_rg_code"));
        TestSupport.waitFor(a::isFinishing);
        // A successful coin withdrawal finishes the screen and starts the same result screen as
        // the main one.
        assertEquals(AppleResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A success reply whose bank list is empty.
     */
    static final String NO_CARD = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":[]}}";

    @Test
    public void withoutABoundCardTheWithdrawalSaysSoInsteadOfCrashing() {
        BackendStandIn.reply("api/bank/my_list", NO_CARD);
        AppleCashActivity a = open(AppleCashActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppleCashActivity.class)
                .putExtra("currency_name", "CNY").putExtra("money", "1250.50").putExtra(" currency_id", "1"));
        awaitRequest("api/bank/my_list");
        // settle() lets the empty bank reply be handled before confirm is pressed.
        settle();
        type(a, "10");
        a.findViewById(R.id.apple_config_bt).performClick();
        // With no card, confirm toasts wallet_no_card and opens no pay-password dialog.
        assertEquals(a.getString(R.string.wallet_no_card), TestSupport.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutABoundCardTheCoinWithdrawalSaysSoInsteadOfCrashing() {
        BackendStandIn.reply("api/bank/my_list", NO_CARD);
        BcAppleCashActivity a = open(BcAppleCashActivity.class, bcIntent());
        // The coin screen is opened directly, so it waits for the config note and the bank request
        // instead of a bank label.
        TestSupport.waitFor(() -> !text(a, R.id.tps1_tv).isEmpty() && BackendStandIn.last("api/bank/my_list") != null);
        settle();
        type(a, "15");
        a.findViewById(R.id.apple_config_bt).performClick();
        assertEquals(a.getString(R.string.wallet_no_card), TestSupport.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFractionalFeeRateIsShownWithItsDecimals() {
        BackendStandIn.reply("api/withdraw/bc_config", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"config\":{\"rate\":\"7\","
                + "\"fee_rate\":\"0.5\",\"min_currency_amount\":\"100\",\"coin_name\":\"VBC\",\"currency_name\":\"CNY\"}}}");
        BcAppleCashActivity a = openBc();
        // A fee rate of "0.5" must keep its decimal in the note rather than be shown as a whole
        // number.
        assertEquals(a.getString(R.string.withdrawal_notes_two_1) + " 0.5" + a.getString(R.string.withdrawal_notes_two_2), text(a, R.id.tps2_tv));
    }
}
