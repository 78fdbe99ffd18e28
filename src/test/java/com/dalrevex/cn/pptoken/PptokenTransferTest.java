/*
 * Exercises the transfer screen. The receiving id is prefilled from the account bound in the user
 * info, and Next first checks locally, then looks up the receiver's coin id. A confirm panel
 * follows, and the pay-password keypad sends the payment. A transfer to the bound account from the
 * user info ends in ppt/transfer/interior; a transfer to the second target, once bound, ends in
 * ppt/transfer/other_platform. Replies are scripted per path before each action, and several tests
 * replay the lifecycle so the screen reloads the pay-password flag or the binding list. Failures
 * are checked as toasts, with the screen left open.
 */
package com.dalrevex.cn.pptoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.BindPlusliveModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Util.ProgressDialogUtil;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptokenTransferTest extends PptokenTestBase {

    /**
     * Runs after the base setup: every test starts with the bound account 880123 and a pay
     * password set, and tests that need otherwise script their own reply after this.
     */
    @Before
    public void boundPlusliveAndPayPassword() {
        BackendStandIn.reply("api/user/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"pluslive_id\":880123,\"emall_id\":1001}}");
        BackendStandIn.reply("api/user/is_set_paypwd", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"is_set_paypwd\":1}}");
    }

    private static ActivityController<TransferActivity> transfer() {
        // The balance extra is in grouped form, the same text the description line later shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class).putExtra("balance", "12,580.12345678");
        // setup() runs the screen to resumed; the controller is returned so tests can replay
        // lifecycle steps.
        return Robolectric.buildActivity(TransferActivity.class, intent).setup();
    }

    private static void type(TransferActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the 6-digit pay password "111111" on the password dialog's keypad. */
    private static void enterPassword() {
        // The latest dialog is the keypad that the Sure button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView keys = dialog.findViewById(R.id.gv_keybord);
        for (int i = 0; i < 6; i++) {
            // Key 0 is pressed six times, and the sent password is checked as 111111; the sixth
            // press is what sends the transfer.
            keys.getAdapter().getView(0, null, keys).findViewById(R.id.tv_number).performClick();
        }
    }

    private static void chooseTarget(TransferActivity a, int row) {
        a.findViewById(R.id.transfer_type_tv).performClick();
        // The target sheet is the screen's private chooseCatagaryDialog; clicking a row's name
        // picks that target, and row 1 is the second target.
        Dialog sheet = field(a, "chooseCatagaryDialog");
        assertTrue(sheet.isShowing());
        ViewGroup rows = sheet.findViewById(R.id.pptoken_tansfer_choose_ly);
        rows.getChildAt(row).findViewById(R.id.pptoken_tansfer_name_tv).performClick();
    }

    /** Job 5: transfer to the bound Pluslive account: looked up on the coin host, confirmed, paid with the pay password. */
    @Test
    public void transferToPluslive() {
        PptokenMainActivity wallet = open(PptokenMainActivity.class, null);
        // Waits for the wallet balance to load before tapping the transfer entry.
        assertTrue(TestSupport.waitFor(() -> !text(wallet, R.id.wallet_pptkye_tv).isEmpty()));
        wallet.findViewById(R.id.wallet_tv).performClick();
        TransferActivity a = follow(wallet, TransferActivity.class);
        // The receiving id is filled from the bound account id in the user info reply.
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.transfer_id_et).equals("880123")));
        assertEquals(a.getString(R.string.etw_enexchange) + "12,580.12345678 PPtoken", text(a, R.id.descr));
        type(a, R.id.transfer_number_et, "150");
        TestSupport.screenshot(a, "pptoken_transfer");

        a.findViewById(R.id.transfer_next_tv).performClick();
        // Next first looks up the receiver's coin id by the typed id.
        assertEquals("880123", sent("ppt/user/ppt_id_by_pluslive").get("pluslive_id"));
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.config_transfer_ly)));
        // The user info is then requested with uid 20086, the coin id the default look-up returns,
        // and the confirm panel appears.
        assertEquals("20086", sent("ppt/user/info").get("uid"));
        // The target label is the platform name followed by the account string.
        assertEquals("Pluslive" + a.getString(R.string.bindcard_zh), text(a, R.id.transfer_name_tv));
        assertEquals("880123", text(a, R.id.transfer_id_tv));
        assertEquals("150", text(a, R.id.transfer_number_tv));
        type(a, R.id.transfer_remake_et, "货款");
        TestSupport.screenshot(a, "pptoken_transfer_confirm");

        a.findViewById(R.id.transfer_sure_tv).performClick();
        enterPassword();
        // The transfer goes out with the looked-up coin id 20086 as transferUid, not the typed id,
        // along with the amount, the remark, platform emall and the password.
        Map<String, String> sent = sent("ppt/transfer/interior");
        assertEquals("20086", sent.get("transferUid"));
        assertEquals("150", sent.get("amount"));
        assertEquals("货款", sent.get("remark"));
        assertEquals("emall", sent.get("platform"));
        assertEquals("111111", sent.get("password"));
        // Success finishes the screen and toasts the transfer-success string.
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertEquals(a.getString(R.string.my_tab_zzcg), TestSupport.lastToast());
    }

    /** Next is inert until both fields are filled; under 100 coins, or a balance under 100, is refused before any look-up. */
    @Test
    public void amountUnderTheMinimumOrLowBalanceIsRefused() {
        TransferActivity a = transfer().get();
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.transfer_id_et).equals("880123")));
        a.findViewById(R.id.transfer_next_tv).performClick();
        // With the amount empty, Next does nothing, not even a toast.
        assertNull(TestSupport.lastToast());
        type(a, R.id.transfer_number_et, "99.9");
        a.findViewById(R.id.transfer_next_tv).performClick();
        // 99.9 is under the 100 minimum, so the screen refuses it with the minimum-amount toast
        // followed by the coin system name.
        assertEquals(a.getString(R.string.my_tab_dcjysl) + "PPtoken", TestSupport.lastToast());

        // The balance is read from UserManage at click time, so after lowering it to 80, an amount
        // of 100 is refused, even though the launch extra said 12,580.12345678.
        UserManage.setBlance("80");
        type(a, R.id.transfer_number_et, "100");
        a.findViewById(R.id.transfer_next_tv).performClick();
        assertEquals(a.getString(R.string.my_tab_zhyegd), TestSupport.lastToast());
        // Neither refusal sent a look-up.
        assertNull(BackendStandIn.last("ppt/user/ppt_id_by_pluslive"));
        assertFalse(shown(a, R.id.config_transfer_ly));
    }

    /** A transfer to one's own coin account stops at the look-up; an amount over the balance is refused by the server with its message; no pay password leads to setting one. */
    @Test
    public void selfTransferOverBalanceAndMissingPayPassword() {
        // Making the own coin id 20086, the uid the look-up returns, turns the receiver into
        // oneself.
        UserManage.setUserPPTId("20086");
        ActivityController<TransferActivity> c = transfer();
        TransferActivity a = c.get();
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.transfer_id_et).equals("880123")));
        type(a, R.id.transfer_number_et, "20000");
        a.findViewById(R.id.transfer_next_tv).performClick();
        // The self-transfer check comes after the look-up reply, so the test has to wait for the
        // toast.
        assertTrue(TestSupport.waitFor(() -> a.getString(R.string.my_tab_bnzjzz).equals(TestSupport.lastToast())));
        assertFalse(shown(a, R.id.config_transfer_ly));

        UserManage.setUserPPTId("10086");
        // With the own id back to 10086, 20000 passes Next even though it is above the 12,580
        // balance; only the server refuses it.
        a.findViewById(R.id.transfer_next_tv).performClick();
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.config_transfer_ly)));
        BackendStandIn.reply("ppt/transfer/interior", "{\"sign\":0,\"msg\":\"余额不足\"}");
        a.findViewById(R.id.transfer_sure_tv).performClick();
        enterPassword();
        assertTrue(TestSupport.waitFor(() -> "余额不足".equals(TestSupport.lastToast())));
        assertFalse(a.isFinishing());
        // is_password is still 1 after the refusal, so the flag loaded at start is unchanged.
        assertEquals(1, (int) field(a, "is_password"));

        BackendStandIn.reply("api/user/is_set_paypwd", "{\"status\":1,\"data\":{\"is_set_paypwd\":0}}");
        // Replaying pause through resume makes the screen ask for the pay-password flag again, now
        // scripted as 0.
        c.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> (int) field(a, "is_password") == 0));
        type(a, R.id.transfer_id_et, "880123");
        type(a, R.id.transfer_number_et, "150");
        a.findViewById(R.id.transfer_next_tv).performClick();
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.config_transfer_ly)));
        a.findViewById(R.id.transfer_sure_tv).performClick();
        // With no pay password set, Sure opens the set-password screen instead of the keypad.
        follow(a, SetPayPasswordActivity.class);
    }

    /** Job 6: WBC needs a bound account first: the target sheet opens the binding, then the bound id is filled and the transfer goes cross-platform. */
    @Test
    public void transferToWbcAfterBinding() {
        // The user info has no bound account here (id 0).
        BackendStandIn.reply("api/user/info", "{\"status\":1,\"data\":{\"pluslive_id\":0}}");
        ActivityController<TransferActivity> c = transfer();
        TransferActivity a = c.get();
        // Waits for the binding list request, sent on start, before the sheet is opened.
        assertTrue(TestSupport.waitFor(() -> BackendStandIn.last("ppt/bind/list") != null));
        chooseTarget(a, 1);
        // With no binding for the second target, its row opens the binding screen.
        BindWbcActivity bind = follow(a, BindWbcActivity.class);
        ((EditText) bind.findViewById(R.id.pptoken_bindwbc_id_et)).setText("WBC778899");
        TestSupport.screenshot(bind, "pptoken_bind_wbc");
        bind.findViewById(R.id.pptoken_bindwbc_sure_tv).performClick();
        // Binding sends the typed id as wbc_id and closes the binding screen on success.
        assertEquals("WBC778899", sent("ppt/bind/wbc").get("wbc_id"));
        assertTrue(TestSupport.waitFor(bind::isFinishing));

        // The binding list now holds an entry with status 1, and the lifecycle replay loads its id
        // into the private wbcId.
        BackendStandIn.reply("ppt/bind/list", "{\"sign\":1,\"data\":{\"list\":[{\"platform\":\"WBC\",\"status\":\"1\",\"id\":\"WBC778899\"}]}}");
        c.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> "WBC778899".equals(field(a, "wbcId"))));
        chooseTarget(a, 1);
        // With a binding present, the same row fills the id field with the bound id instead of
        // opening the binding screen.
        assertEquals("WBC778899", text(a, R.id.transfer_id_et));
        type(a, R.id.transfer_number_et, "200");
        a.findViewById(R.id.transfer_next_tv).performClick();
        // The confirm panel is checked without waiting, since no look-up runs for this target.
        assertTrue(shown(a, R.id.config_transfer_ly));
        assertEquals("WBC" + a.getString(R.string.bindcard_zh), text(a, R.id.transfer_name_tv));

        a.findViewById(R.id.transfer_sure_tv).performClick();
        enterPassword();
        Map<String, String> sent = sent("ppt/transfer/other_platform");
        assertEquals("WBC778899", sent.get("transferUid"));
        assertEquals("200", sent.get("amount"));
        // The cross-platform path sends the bound id itself as transferUid, with targetType 1.
        assertEquals("1", sent.get("targetType"));
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertEquals(a.getString(R.string.my_tab_zzcg), TestSupport.lastToast());
    }

    /** Next with a Pluslive id that has no coin account: the server's refusal is shown and the loading closes. */
    @Test
    public void unknownPlusliveIdShowsTheServerMessage() {
        // A look-up reply with sign 0 has its msg toasted, the progress dialog closed and the
        // confirm panel not shown.
        BackendStandIn.reply("ppt/user/ppt_id_by_pluslive", "{\"sign\":0,\"msg\":\"账户不存在\"}");
        TransferActivity a = transfer().get();
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.transfer_id_et).equals("880123")));
        type(a, R.id.transfer_number_et, "150");
        a.findViewById(R.id.transfer_next_tv).performClick();
        assertTrue(TestSupport.waitFor(() -> "账户不存在".equals(TestSupport.lastToast())));
        assertFalse(ProgressDialogUtil.isProgresDialogShow());
        assertFalse(shown(a, R.id.config_transfer_ly));
    }

    /** Next while the server cannot be reached: the loading closes and the network error is shown. */
    @Test
    public void unreachableServerOnTheLookupClosesTheLoadingAndSaysSo() {
        TransferActivity a = transfer().get();
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.transfer_id_et).equals("880123")));
        // Lets the start-up requests finish before the connection drops, so only the look-up meets
        // the failure.
        settle();
        type(a, R.id.transfer_number_et, "150");
        TestSupport.connectionLost();
        a.findViewById(R.id.transfer_next_tv).performClick();
        // The progress dialog appears as soon as Next is tapped, before the look-up answers.
        assertTrue(ProgressDialogUtil.isProgresDialogShow());
        assertTrue(TestSupport.waitFor(() -> !ProgressDialogUtil.isProgresDialogShow()));
        assertEquals(a.getString(R.string.networkError), TestSupport.lastToast());
    }

    /** A transfer screen left with back no longer answers a later Pluslive binding: it opens nothing. */
    @Test
    public void aClosedTransferScreenIgnoresLaterBindings() {
        BackendStandIn.reply("api/user/info", "{\"status\":1,\"data\":{\"pluslive_id\":0}}");
        ActivityController<TransferActivity> c = transfer();
        TransferActivity a = c.get();
        a.findViewById(R.id.public_back_iv).performClick();
        // Back, then pause, stop and destroy end the screen before the binding event is posted.
        c.pause().stop().destroy();
        settle();
        // The binding event is posted with settling on both sides, so any handler would already
        // have run by the check.
        EventBus.getDefault().post(new BindPlusliveModel("880123", "1001"));
        settle();
        // No activity was started, so the ended screen did not act on the event.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
