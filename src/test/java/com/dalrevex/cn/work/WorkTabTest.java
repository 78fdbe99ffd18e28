/*
 * Tests the Work tab of the main screen, which loads the merchant's figures from
 * api/merchant/woke. From the reply it shows either the dashboard or, for a store that is not
 * open, the open-store and contact links. Before MainActivity is opened, the tests set the
 * signed-in user's is_open flag with storeOpen and change the woke reply. They then read the
 * views, the launched Intents and the recorded requests. Further tests cover pull-to-refresh and
 * the frozen-store banner, an ended session, and the update dialog. The last test holds the
 * download on a paused executor until the activity is destroyed.
 */
package com.dalrevex.cn.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TabHost.WokeFragement;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.CashReceivablesActivity;
import com.dalrevex.cn.Ui.ContactUsActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.OderManagerActivity;
import com.dalrevex.cn.Ui.OpenStoryActivity;
import com.dalrevex.cn.Ui.ScanBillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import backend.BackendStandIn;

/** Job 1: the Work tab (WokeFragement), the default tab of MainActivity. */
public class WorkTabTest extends WorkTestBase {

    static final String WOKE = "api/merchant/woke";

    /**
     * Writes the changed user back through setUser, so the next screen opened sees it. The tests
     * pass 0 for a store that is not open.
     */
    static void storeOpen(int open) {
        UserModel user = UserManage.getUser();
        user.setIs_open(open);
        UserManage.setUser(user);
    }

    static MainActivity openMain() {
        return open(MainActivity.class);
    }

    @Test
    public void merchantDashboardShowsTodaysFiguresAndOpensItsShortcuts() {
        MainActivity main = openMain();
        // The order count is the first figure polled. Once it shows 12, the reply has been applied
        // and the other views can be read at once.
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("12")));
        // The woke request sends the merchant id under emall_id.
        assertEquals("1001", sent(WOKE).get("emall_id"));
        assertTrue(shown(main, R.id.woke_show_bc_ly));
        assertFalse(shown(main, R.id.woke_show_no_bc_ly));
        assertFalse(shown(main, R.id.show_dongjie_rl));
        assertEquals("UID: 1001", text(main, R.id.woke_title_tv));
        assertEquals("Harbour Goods", text(main, R.id.woke_name_tv));
        assertEquals("1286.50", text(main, R.id.woke_tody_deal_tv));
        assertEquals("3", text(main, R.id.woke_no_payment_tv));
        assertEquals("5", text(main, R.id.pending_delivery_tv));
        assertEquals("4", text(main, R.id.woke_daishouhuo_tv));
        assertEquals("36", text(main, R.id.woke_tody_shangjia_tv));
        // The unit label is a resource string with the reply's currency name added in full-width
        // brackets.
        assertEquals(main.getString(R.string.woke_jrcj) + "（CNY）", text(main, R.id.woke_danwei_tv));
        // The wallet reply picks the coin server and keeps cash receipts on.
        assertTrue(TestSupport.waitFor(() -> "VBC".equals(UserManage.getCoinSystemName())));
        assertTrue(shown(main, R.id.woke_pay_cash_rl));
        TestSupport.screenshot(main, "work_dashboard");

        click(main, R.id.pending_delivery_rl);
        Intent orders = next(main, OderManagerActivity.class);
        assertEquals("2001", orders.getStringExtra("merchant_id"));
        // Pending delivery opens the order manager on tab index 2. The index is sent under the key
        // "postion", spelled as the activity reads it.
        assertEquals(2, orders.getIntExtra("postion", 0));
        click(main, R.id.order_icon_iv);
        // The order icon opens the records screen. The merchant id comes from the woke reply, not
        // the 1001 sent as emall_id.
        assertEquals("2001", next(main, ScanBillActivity.class).getStringExtra("merchant_id"));
        click(main, R.id.woke_pay_cash_rl);
        next(main, CashReceivablesActivity.class);
    }

    @Test
    public void pullToRefreshAsksAgainAndAFrozenStoreShowsItsBanner() {
        MainActivity main = openMain();
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("12")));
        settle();
        // The baseline is taken after settle, so the refresh should be the only new woke request.
        int before = count(WOKE);
        // The refresh reply sets shop_status to 0 and raises todayOrder to 13, so the new count
        // shows the reply was applied.
        BackendStandIn.reply(WOKE, "{\"status\":1,\"msg\":\"success\",\"data\":{\"merchant_id\":2001,\"shop_status\":0,"
                + "\"currencyName\":\"CNY\",\"todayOrder\":13}}");
        // The fragment is found by its tag and refreshed directly, rather than by a swipe gesture.
        WokeFragement tab = (WokeFragement) main.getFragmentManager().findFragmentByTag("WokeFragement");
        tab.onRefresh();
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("13")));
        assertEquals(before + 1, count(WOKE));
        // shop_status 0 is what brings up the frozen-store banner.
        assertTrue(shown(main, R.id.show_dongjie_rl));
    }

    @Test
    public void storeNotOpenShowsOpenAndContactLinks() {
        storeOpen(0);
        // A status 1 reply whose msg is "not sign" keeps the not-open layout and the open-store
        // button.
        BackendStandIn.reply(WOKE, "{\"status\":1,\"msg\":\"not sign\"}");
        MainActivity main = openMain();
        // The wait is on the request rather than a view, because in this case no figure appears to
        // poll.
        assertTrue(TestSupport.waitFor(() -> BackendStandIn.last(WOKE) != null));
        settle();
        assertTrue(shown(main, R.id.woke_show_no_bc_ly));
        assertFalse(shown(main, R.id.woke_show_bc_ly));
        assertEquals("1001", text(main, R.id.woke_nobc_uid_tv));
        assertEquals(main.getString(R.string.woke_open_story), text(main, R.id.open_story_bt));
        // Only the merchant's figures are asked for when the store is open.
        assertEquals(0, count("api/wallet/info"));
        TestSupport.screenshot(main, "work_no_store");
        click(main, R.id.open_story_bt);
        next(main, OpenStoryActivity.class);
        click(main, R.id.woke_nobc_contact_tv);
        next(main, ContactUsActivity.class);
    }

    @Test
    public void storeUnderReviewDisablesTheOpenButton() {
        storeOpen(0);
        // A "checking" msg means the store is under review. The button must show the review text,
        // lose its click listener and be dimmed to alpha 0.6.
        BackendStandIn.reply(WOKE, "{\"status\":1,\"msg\":\"checking\"}");
        MainActivity main = openMain();
        View button = main.findViewById(R.id.open_story_bt);
        assertTrue(TestSupport.waitFor(() -> text(button).equals(main.getString(R.string.open_story_story_shz))));
        assertFalse(button.hasOnClickListeners());
        assertEquals(0.6f, button.getAlpha(), 0.01f);
    }

    @Test
    public void approvedStoreSwitchesToTheDashboardAndIsRemembered() {
        // The default woke reply is left in place, so a store marked 0 must switch to the
        // dashboard. The flag must also be saved as 1 in the stored user.
        storeOpen(0);
        MainActivity main = openMain();
        assertTrue(TestSupport.waitFor(() -> shown(main, R.id.woke_show_bc_ly)));
        assertFalse(shown(main, R.id.woke_show_no_bc_ly));
        assertEquals(1, UserManage.getUser().getIs_open());
        assertTrue(TestSupport.waitFor(() -> text(main, R.id.woke_tody_oder_tv).equals("12")));
    }

    @Test
    public void endedSessionGoesToLogin() {
        // Status -1 must launch the login screen and finish the main activity.
        BackendStandIn.reply(WOKE, "{\"status\":-1,\"msg\":\"token expired\"}");
        MainActivity main = openMain();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** The update check answers 1.1 against the installed 1.0.0; returns the update dialog. */
    static Dialog offerUpdate(MainActivity main) {
        // mandatory_update "1" is what hides the cancel button, as checked in the next test.
        BackendStandIn.reply("api/app/latest_version", "{\"status\":1,\"data\":{\"version\":\"1.1\",\"mandatory_update\":\"1\","
                + "\"content\":\"修复已知问题\",\"file_size\":2,\"download_url\":\"http://127.0.0.1:18631/apk/merchant.apk\"}}");
        ((WokeFragement) main.getFragmentManager().findFragmentByTag("WokeFragement")).UpdateLatestVersion();
        // The dialog is shown after the reply arrives, so the test polls until the latest dialog
        // exists and is showing.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionWithFewerDigitsIsOffered() {
        Dialog dialog = offerUpdate(openMain());
        assertEquals("修复已知问题", text(dialog.findViewById(R.id.update_content)));
        // A mandatory update offers no way to cancel.
        assertFalse(shown(dialog.findViewById(R.id.tv_cancel)));
    }

    @Test
    public void leavingDuringTheUpdateDownloadStillFinishesIt() {
        // The activity is built with a controller rather than open(), so the test can drive its
        // lifecycle down to destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = offerUpdate(screen.get());
        // The apk path is given a short body to download.
        BackendStandIn.reply("apk/merchant.apk", "PK");
        // Robolectric reports external storage as mounted and gives its directory StatFs figures,
        // so the download finds storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        PausedExecutorService downloads = new PausedExecutorService();
        // AsyncTasks now go to a paused executor. The download started by the dialog cannot run
        // until runAll.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        dialog.findViewById(R.id.tv_sure).performClick();
        // The activity is destroyed before the download runs, which is the case under test.
        screen.pause().stop().destroy();
        downloads.runAll();
        assertTrue(TestSupport.waitFor(() -> str(R.string.woke_xzwc).equals(TestSupport.lastToast())));
        // The install Intent is started from the destroyed activity. It must carry the apk MIME
        // type and a content Uri under the app's file provider authority.
        Intent install = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dalrevex.cn.fileProvider", install.getData().getAuthority());
    }
}
