/*
 * Drives BindPlusLiveActivity, which shows either a two-step bind flow or the bound account,
 * depending on the user info reply. Helpers build on one another: openLoaded waits for the screen
 * to load, toStepTwo enters an id and moves on, and toPayPassword sends and verifies a code until
 * the pay-password dialog is up. payPassword then types six digits into that dialog. Tests also
 * cover network failures, a refused unbind, and the transfer path, where a bound account is posted
 * on EventBus and the activity finishes.
 */
package com.dalrevex.cn.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.dalrevex.cn.Model.BindPlusliveModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.BindPlusLiveActivity;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindPlusLiveTest extends StoreTestBase {

    /**
     * User info replies: a pluslive_id of 5531 makes the screen show the bound account, and 0
     * brings back the bind flow.
     */
    static final String BOUND = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"pluslive_id\":5531,\"emall_id\":1001}}";
    static final String UNBOUND = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"pluslive_id\":0,\"emall_id\":1001}}";

    static BindPlusLiveActivity openLoaded(Intent intent) {
        BindPlusLiveActivity a = open(BindPlusLiveActivity.class, intent);
        // Waits for the content or for the activity to finish, as it does on the transfer path.
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.all_show_view_ly) || a.isFinishing()));
        return a;
    }

    /** Types Pluslive id 5531 and taps Next: step two opens on the first way to verify. */
    static BindPlusLiveActivity toStepTwo() {
        BindPlusLiveActivity a = openLoaded(null);
        assertTrue(shown(a, R.id.bind_pluslive_one_ly));
        type(a, R.id.bind_pluslive_one_pluslive_id_et, "5531");
        click(a, R.id.bind_pluslive_one_next_bt);
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.bind_pluslive_two_ly)));
        return a;
    }

    @Test
    public void lookupShowsTheMaskedPhone() {
        BindPlusLiveActivity a = toStepTwo();
        assertFalse(shown(a, R.id.bind_pluslive_one_ly));
        assertEquals(a.getString(R.string.bindpluslive_sjyzs), text(a, R.id.bind_choose_type_two_tv));
        // Step two shows the phone masked, with the middle digits replaced by asterisks.
        assertEquals("138****5678", text(a, R.id.bind_num_two_tv));
        TestSupport.screenshot(a, "store_pluslive_step_two");
    }

    @Test
    public void choosingEmailSendsTheCodeThere() {
        BindPlusLiveActivity a = toStepTwo();
        click(a, R.id.bind_choose_type_two_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.pluslive_choose_ly);
        // The chooser dialog lists two ways to verify; the second row switches to email.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.show_text).performClick();
        assertEquals(a.getString(R.string.bindpluslive_yxyz), text(a, R.id.bind_choose_type_two_tv));
        assertEquals("har****s@example.com", text(a, R.id.bind_num_two_tv));

        click(a, R.id.bind_send_code_two_tv);
        // Sending starts a countdown from 60s and disables the send button until it runs out.
        assertTrue(TestSupport.waitFor(() -> "60s".equals(text(a, R.id.bind_send_code_two_tv))));
        assertFalse(a.findViewById(R.id.bind_send_code_two_tv).isEnabled());
        assertEquals(a.getString(R.string.fogget_password_sdsuccess), TestSupport.lastToast());
        awaitRequest("api/user/get_verify_code");
    }

    /** From step two: asks for a code, types it and verifies; the pay password dialog opens. */
    static BindPlusLiveActivity toPayPassword() {
        BindPlusLiveActivity a = toStepTwo();
        click(a, R.id.bind_send_code_two_tv);
        awaitRequest("api/user/get_verify_code");
        type(a, R.id.bind_pluslive_two_victory_et, "246810");
        click(a, R.id.bind_pluslive_two_bt);
        awaitRequest("api/pluslive/bind_verify");
        // The pay-password dialog is recognized by its sixth digit view, since other dialogs were
        // shown before it.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sixth_num) != null));
        return a;
    }

    @Test
    public void verifiedCodeAndPayPasswordBindTheAccount() {
        BindPlusLiveActivity a = toPayPassword();
        // Set before typing the password, so the user info reload after binding shows the bound
        // account.
        BackendStandIn.reply("api/user/info", BOUND);
        payPassword("123456");
        awaitRequest("api/pluslive/bind");
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.bind_pluslive_ly)));
        assertEquals(a.getString(R.string.bindpluslive_ybd) + "5531", text(a, R.id.bind_pluslive_tv));
        assertEquals("绑定成功", TestSupport.lastToast());
    }

    @Test
    public void bindFailingOnTheNetworkSaysSoAndClearsThePassword() {
        toPayPassword();
        // The connection drops before the password is typed, so the bind request fails.
        TestSupport.connectionLost();
        payPassword("123456");
        assertTrue(TestSupport.waitFor(() -> str(R.string.networkError).equals(TestSupport.lastToast())));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog stays open with its digits cleared, ready for another attempt.
        assertEquals("", text(ShadowDialog.getLatestDialog(), R.id.tv_first_num));
    }

    @Test
    public void accountFailingToLoadSaysSo() {
        TestSupport.connectionLost();
        // Opened without an intent, so the failure is on the first user info load.
        open(BindPlusLiveActivity.class);
        assertTrue(TestSupport.waitFor(() -> str(R.string.networkError).equals(TestSupport.lastToast())));
    }

    @Test
    public void verifyingNeedsASentCode() {
        BindPlusLiveActivity a = toStepTwo();
        type(a, R.id.bind_pluslive_two_victory_et, "246810");
        click(a, R.id.bind_pluslive_two_bt);
        assertEquals(a.getString(R.string.bindpluslive_xfsyzm), TestSupport.lastToast());
        // Verifying before any code was sent shows a toast and sends no verify request.
        assertNull(BackendStandIn.last("api/pluslive/bind_verify"));
    }

    @Test
    public void boundAccountIsUnboundWithThePayPassword() {
        BackendStandIn.reply("api/user/info", BOUND);
        BindPlusLiveActivity a = openLoaded(null);
        assertTrue(shown(a, R.id.bind_pluslive_ly));
        assertEquals(a.getString(R.string.bindpluslive_ybd) + "5531", text(a, R.id.bind_pluslive_tv));
        TestSupport.screenshot(a, "store_pluslive_bound");

        // A status 0 reply makes the screen show its msg as the toast.
        BackendStandIn.reply("api/pluslive/unbind", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        click(a, R.id.no_bind_pluslive_bt);
        payPassword("111111");
        assertTrue(TestSupport.waitFor(() -> "支付密码错误".equals(TestSupport.lastToast())));
        // After the refused attempt, the same dialog stays up with its digits cleared, so the
        // second password is typed into it.
        assertEquals("", text(ShadowDialog.getLatestDialog(), R.id.tv_first_num));

        BackendStandIn.reply("api/pluslive/unbind", "{\"status\":1,\"msg\":\"解绑成功\"}");
        // After unbinding, the screen reloads user info; UNBOUND sends it back to step one.
        BackendStandIn.reply("api/user/info", UNBOUND);
        payPassword("123456");
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.bind_pluslive_one_ly) && !shown(a, R.id.bind_pluslive_ly)));
        assertEquals("解绑成功", TestSupport.lastToast());
    }

    @Test
    public void fromTransferABoundAccountIsHandedBack() {
        BackendStandIn.reply("api/user/info", BOUND);
        // Registered before opening, because the activity posts the model and finishes while
        // loading.
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            BindPlusLiveActivity a = openLoaded(new Intent().putExtra("transfer", "transfer"));
            assertTrue(a.isFinishing());
            assertEquals("5531", catcher.got.getPluslive_ID());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * Dialog version of text, used to read the pay-password digit views.
     */
    static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    public static class Catcher {
        BindPlusliveModel got;

        @Subscribe
        public void on(BindPlusliveModel model) {
            got = model;
        }
    }
}
