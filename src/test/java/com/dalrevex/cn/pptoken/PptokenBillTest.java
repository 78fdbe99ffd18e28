/*
 * Drives the points and coin bill screens: opening them from the wallet, filtering by type and
 * time range in the popup, paging with load-more and refresh, and opening a bill's detail. Each
 * test acts through real views and fields read by reflection. It then checks two things: the form
 * fields the screen sent for a bill-list or detail path, and the rows its adapter ends up holding.
 * Requests are read back per path, so BackendStandIn.reset() is called just before the action
 * whose request is checked, so that sent() reads that request and not the earlier list load. Time
 * bounds come from the device clock, so they are compared within a 60-second window.
 */
package com.dalrevex.cn.pptoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Util.QLXListView;
import com.dalrevex.cn.pptoken.adpter.ScanBillAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/**
 * Native graphics mode has Robolectric draw views with real rendering, which the screenshot calls
 * capture; the runner and the signed-in user come from PptokenTestBase.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptokenBillTest extends PptokenTestBase {

    /**
     * Launch intent for a bill screen with its title under PublicBillActivity.NAME; the offline
     * test uses the same key for the coin screen too.
     */
    private static Intent titled(Class<?> cls, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(PublicBillActivity.NAME, name);
    }

    private static int rows(android.app.Activity a) {
        // Counts loaded bills through the private memberAdapter, not list children, so the list's
        // header and footer views are not counted.
        return ((ScanBillAdapter) field(a, "memberAdapter")).getCount();
    }

    private static void tapRow(android.app.Activity a, int row) {
        QLXListView list = a.findViewById(R.id.public_qlv);
        // The list carries header views, so the bill index is shifted by their count; with one
        // header, row 1 becomes position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
    }

    /** Opens the filter popup once the bill types have arrived and returns its content. */
    private static View openFilter(android.app.Activity a) {
        // Waits until the bill types have loaded, so the popup's type grid has items to click.
        assertTrue(TestSupport.waitFor(() -> ((List<?>) field(a, "billTypeModelList")).size() > 0));
        a.findViewById(R.id.public_selsect_tv).performClick();
        PopupWindow popup = field(a, "popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void pickDate(View filter, int id, int year, int month, int day) {
        filter.findViewById(id).performClick();
        // Takes the newest dialog, which is the date picker the click just opened; the month is
        // zero-based as in DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date listener's update before the caller reads the field
        // or searches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long seconds(String date) throws Exception {
        // Parses in the default time zone and divides by 1000, giving the local epoch seconds the
        // screen sends as startTime and endTime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
    }

    /** Job 2: the points bills list, filtered by a type and the last 30 days, and a bill's detail. */
    @Test
    public void pointsBillsFilterAndDetail() {
        PptokenMainActivity wallet = open(PptokenMainActivity.class, null);
        // The points entry on the wallet opens the list titled with the points string; 5 is the
        // number of bills in the list reply used when none is scripted.
        wallet.findViewById(R.id.wallet_fyd_ly).performClick();
        PublicBillActivity bills = follow(wallet, PublicBillActivity.class);
        assertEquals(str(R.string.my_tab_frdmx), text(bills, R.id.public_title_tv));
        assertTrue(TestSupport.waitFor(() -> rows(bills) == 5));
        Map<String, String> first = sent("ppt/integral/bill_list");
        assertEquals("1", first.get("page"));
        assertEquals("20", first.get("page_size"));
        // With no filter chosen, startTime goes out as an empty string rather than being left out.
        assertEquals("", first.get("startTime"));
        assertEquals("10086", first.get("uid"));
        TestSupport.screenshot(bills, "pptoken_points_bills");

        View filter = openFilter(bills);
        GridView grid = filter.findViewById(R.id.gv_more_items);
        // performItemClick needs a view for the position, so the adapter builds one; grid position
        // 2 is expected to send type 3.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        // The first time button is the 30-day range: startTime should be near now minus 30 × 86400
        // = 2,592,000 seconds.
        filter.findViewById(R.id.time_one_all_tv).performClick();
        TestSupport.screenshot(bills, "pptoken_points_filter");
        // Clears earlier requests so the sent() below reads the search, not the first page load.
        BackendStandIn.reset();
        filter.findViewById(R.id.all_find_tv).performClick();
        Map<String, String> filtered = sent("ppt/integral/bill_list");
        long now = System.currentTimeMillis() / 1000;
        assertEquals("3", filtered.get("type"));
        assertEquals("1", filtered.get("page"));
        // Both bounds are taken from the clock when the search runs, so each is allowed to differ
        // by under 60 seconds.
        assertTrue(Math.abs(Long.parseLong(filtered.get("startTime")) - (now - 30 * 86400)) < 60);
        assertTrue(Math.abs(Long.parseLong(filtered.get("endTime")) - now) < 60);

        assertTrue(TestSupport.waitFor(() -> rows(bills) == 5));
        // Tapping the first bill opens its detail, which asks bill_detail for that bill's id,
        // 3101.
        tapRow(bills, 0);
        PublicBillDeatilActivity detail = follow(bills, PublicBillDeatilActivity.class);
        assertEquals("3101", sent("ppt/integral/bill_detail").get("id"));
        // The detail fills in only after its reply, so the test waits on the order number before
        // reading the other fields.
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.billdetail_user_id_tv).equals("IB20261210143101")));
        assertEquals("推荐返佣", text(detail, R.id.public_title_tv));
        assertEquals("+12.50000000", text(detail, R.id.billdetail_amout_tv));
        // This bill type shows the referral feedback block and hides the consumption one; the coin
        // detail test checks the other block.
        assertTrue(shown(detail, R.id.tjxf_feedback_ly));
        assertEquals("880123", text(detail, R.id.tjxf_feedback_id_tv));
        assertFalse(shown(detail, R.id.xf_feedback_ly));
        TestSupport.screenshot(detail, "pptoken_points_detail");
    }

    /** Picked dates go out as epoch seconds: the start day from its first second, the end day to its last; an unpicked one stays empty. */
    @Test
    public void pickedDatesAreSentAsWholeDays() throws Exception {
        // Opened directly with a title, without going through the wallet.
        PublicBillActivity bills = open(PublicBillActivity.class, titled(PublicBillActivity.class, "返佣积分明细"));
        View filter = openFilter(bills);
        pickDate(filter, R.id.time_start_tv, 2026, 10, 5);
        // Month index 10 is the eleventh month, and the day is shown without zero padding.
        assertEquals("2026-11-5", ((android.widget.TextView) filter.findViewById(R.id.time_start_tv)).getText().toString());
        TestSupport.screenshot(bills, "pptoken_points_dates");
        BackendStandIn.reset();
        filter.findViewById(R.id.all_find_tv).performClick();
        Map<String, String> startOnly = sent("ppt/integral/bill_list");
        // The start day is sent from its first second; the end field was never picked, so it stays
        // empty.
        assertEquals(String.valueOf(seconds("2026-11-05 00:00:00")), startOnly.get("startTime"));
        assertEquals("", startOnly.get("endTime"));

        // Reopening the popup and picking only the end still sends the earlier start, so the start
        // pick lasts across searches.
        filter = openFilter(bills);
        // Month index 11 is the twelfth month, so this end day falls one month after the start.
        pickDate(filter, R.id.time_end_tv, 2026, 11, 5);
        BackendStandIn.reset();
        filter.findViewById(R.id.all_find_tv).performClick();
        Map<String, String> both = sent("ppt/integral/bill_list");
        assertEquals(String.valueOf(seconds("2026-11-05 00:00:00")), both.get("startTime"));
        // The end day is sent at 23:59:59, so bills from the whole day fall inside the range.
        assertEquals(String.valueOf(seconds("2026-12-05 23:59:59")), both.get("endTime"));
    }

    /** A full page of 20 bills. */
    private static String fullPage() {
        // Twenty bills with ids 4000 to 4019: as many as the page_size of 20 that the screen asks
        // for, so the page counts as full.
        StringBuilder page = new StringBuilder("{\"sign\":1,\"data\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":").append(4000 + i)
                    .append(",\"type\":\"消费返佣\",\"amount\":\"+1\",\"create_time\":\"2026-12-01 10:00:00\",\"after_balance\":\"1\"}");
        }
        return page.append("]}").toString();
    }

    /** A full page of 20 turns on load-more, which asks for page 2 and appends; an empty first page shows the empty view. */
    @Test
    public void fullPageLoadsMoreAndEmptyPageShowsEmptyView() {
        String full = fullPage();
        BackendStandIn.reply("ppt/integral/bill_list", full);
        PublicBillActivity bills = open(PublicBillActivity.class, titled(PublicBillActivity.class, "返佣积分明细"));
        QLXListView list = bills.findViewById(R.id.public_qlv);
        assertTrue(TestSupport.waitFor(() -> rows(bills) == 20));
        // The header time view is visible while the list holds bills; the empty case at the end
        // hides it.
        assertEquals(View.VISIBLE, list.getmHeaderTimeView().getVisibility());

        BackendStandIn.reset();
        BackendStandIn.reply("ppt/integral/bill_list", full);
        // Called directly, load-more asks for page 2, and its 20 bills are appended to the first
        // 20, giving 40.
        bills.onLoadMore();
        assertEquals("2", sent("ppt/integral/bill_list").get("page"));
        assertTrue(TestSupport.waitFor(() -> rows(bills) == 40));

        BackendStandIn.reply("ppt/integral/bill_list", "{\"sign\":1,\"data\":[]}");
        // A refresh that gets an empty data array hides the list and shows the empty layout in its
        // place.
        bills.onRefresh();
        assertTrue(TestSupport.waitFor(() -> shown(bills, R.id.have_nolv_ly)));
        assertFalse(shown(bills, R.id.public_qlv));
        assertEquals(View.GONE, list.getmHeaderTimeView().getVisibility());
    }

    /** Job 3: the coin bills list from the coin host, and a coin bill's detail. */
    @Test
    public void coinBillsAndDetail() {
        PptokenMainActivity wallet = open(PptokenMainActivity.class, null);
        wallet.findViewById(R.id.wallet_pptk_ly).performClick();
        CoinPublicBillActivity bills = follow(wallet, CoinPublicBillActivity.class);
        // The coin list is titled with the coin system name set in PptokenTestBase.
        assertEquals("PPtoken", text(bills, R.id.public_title_tv));
        assertTrue(TestSupport.waitFor(() -> rows(bills) == 4));
        // The bill types for the coin filter are fetched with the account uid 10086 from the base
        // setup.
        assertEquals("10086", sent("ppt/coin/types").get("uid"));
        assertEquals("1", sent("ppt/coin/bill_list").get("page"));

        View filter = openFilter(bills);
        GridView grid = filter.findViewById(R.id.gv_more_items);
        // Grid position 1 is expected to send type 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        filter.findViewById(R.id.time_three_all_tv).performClick();
        BackendStandIn.reset();
        filter.findViewById(R.id.all_find_tv).performClick();
        Map<String, String> filtered = sent("ppt/coin/bill_list");
        assertEquals("1", filtered.get("type"));
        long now = System.currentTimeMillis() / 1000;
        // The third time button is checked as a 180-day range: startTime near now minus 180 ×
        // 86400 = 15,552,000 seconds.
        assertTrue(Math.abs(Long.parseLong(filtered.get("startTime")) - (now - 180 * 86400)) < 60);

        assertTrue(TestSupport.waitFor(() -> rows(bills) == 4));
        // Row 1 is the second bill, whose id, 5205, goes to the detail request.
        tapRow(bills, 1);
        CoinBillDetailActivity detail = follow(bills, CoinBillDetailActivity.class);
        assertEquals("5205", sent("ppt/coin/bill_detail").get("id"));
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.billdetail_user_id_tv).equals("CB20261205185205")));
        assertEquals("兑换积分", text(detail, R.id.public_title_tv));
        // A coin bill of this type shows the consumption feedback block with its order id.
        assertTrue(shown(detail, R.id.xf_feedback_ly));
        assertEquals("EM202612050033", text(detail, R.id.xf_feedback_id_tv));
        TestSupport.screenshot(detail, "pptoken_coin_detail");
    }

    /** Load-more while offline stops its spinner, and once the network is back it asks for page 2, not 3. */
    @Test
    public void offlineLoadMoreStopsItsSpinnerAndSkipsNoPage() {
        // The same steps run on both list screens; the path picks which activity opens and is also
        // the failure message in the final assertEquals.
        for (String path : new String[] {"ppt/integral/bill_list", "ppt/coin/bill_list"}) {
            BackendStandIn.reply(path, fullPage());
            Class<? extends android.app.Activity> cls = path.contains("coin") ? CoinPublicBillActivity.class : PublicBillActivity.class;
            android.app.Activity bills = open(cls, titled(cls, "PPtoken"));
            assertTrue(TestSupport.waitFor(() -> rows(bills) == 20));
            // The footer is the list's private load-more view, read by reflection, and tapping it
            // triggers load-more.
            View footer = field(bills.findViewById(R.id.public_qlv), "mFooterView");
            TestSupport.network(false);
            footer.performClick();
            // With the network off, the tap toasts the network-problem string and the footer's
            // progress bar ends hidden, not left spinning.
            assertEquals(str(R.string.fogget_password_wlwt), TestSupport.lastToast());
            assertFalse(shown(footer.findViewById(R.id.xlistview_footer_progressbar)));
            TestSupport.network(true);
            BackendStandIn.reset();
            footer.performClick();
            // After reconnecting, the request asks for page 2, so the failed offline attempt did
            // not advance the page counter.
            assertEquals(path, "2", sent(path).get("page"));
        }
    }
}
