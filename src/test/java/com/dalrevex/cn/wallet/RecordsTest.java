/*
 * Tests the withdrawal-record and profit-record list screens, their detail screens and the income
 * breakdown, against BackendStandIn, whose reply for a path a test can replace before opening a
 * screen. openList starts a list screen with a "type" extra ("0" for the main currency, "1" for
 * the coin) and waits until it shows rows, shows its empty view or closes. row binds a row and
 * also clicks it, so a later follow() finds the detail screen that click started. rows builds list
 * replies of any length for the paging tests. fullList, spinning and loadMore reach the list's
 * private header and footer views to start and watch refresh and load-more.
 */
package com.dalrevex.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.FowordRecodeActivity;
import com.dalrevex.cn.Ui.FowordRecodeDetailActivity;
import com.dalrevex.cn.Ui.WalletProfitActivity;
import com.dalrevex.cn.Ui.WalletProfitDetailActivity;
import com.dalrevex.cn.Ui.WalletProfitDetailListActivity;
import com.dalrevex.cn.Util.QLXListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** Jobs 4 and 5: withdrawal records and profit records, their details and the income breakdown. */
public class RecordsTest extends WalletTestBase {

    static <T extends Activity> T openList(Class<T> cls, String type) {
        T a = open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", type));
        ListView list = a.findViewById(R.id.activity_member_nolv);
        // The wait ends on any of three outcomes: more than two adapter entries (headers and
        // footers count too), the empty layout shown, or the screen finishing, as it does on an
        // expired login.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 2 || shown(a, R.id.member_nolv_ly) || a.isFinishing());
        return a;
    }

    /** The row at data position i (after the list's header), laid out and bound. */
    static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.activity_member_nolv);
        // Adapter positions count the header views first; with one header, data row 0 is adapter
        // position 1.
        int p = i + list.getHeaderViewsCount();
        View v = list.getAdapter().getView(p, null, list);
        // Clicking the row is part of the helper: tests that call follow() or
        // peekNextStartedActivity after row() depend on this click having started the detail
        // screen.
        list.performItemClick(v, p, 0);
        return v;
    }

    /**
     * Builds a success reply whose "lists" array holds n identical withdrawal rows with ids 0 to
     * n-1 and the given create_time; n = 0 gives an empty array, which the empty-view check uses.
     */
    static String rows(int n, String time) {
        StringBuilder b = new StringBuilder("{\"status\":1,\"msg\":\"ok\",\"data\":{\"lists\":[");
        for (int i = 0; i < n; i++) {
            // Only the first row gets no leading comma, so n = 2 gives "[{...},{...}]".
            b.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"type\":\"提现\",\"amount\":\"1.00\",\"currency_name\":\"CNY\",\"status\":\"s\",\"create_time\":\"")
                    .append(time).append("\",\"balance\":\"1\"}");
        }
        return b.append("]}}").toString();
    }

    @Test
    public void withdrawalRecordsOpenTheirDetail() {
        FowordRecodeActivity a = openList(FowordRecodeActivity.class, "0");
        // The row check waits for the list request, so the row is bound from the reply and not
        // from an empty adapter.
        awaitRequest("api/withdraw/list");
        View r = row(a, 0);
        assertEquals("提现到银行卡", text(r, R.id.item_bill_type_tv));
        assertEquals("500.00CNY", text(r, R.id.item_bill_type_for_tv));
        assertEquals("审核中", text(r, R.id.item_bill_time_tv));
        // On this screen the status goes in the time view and the time in the balance view, so the
        // expected values follow those view ids.
        assertEquals("2026-12-10 14:22:05", text(r, R.id.item_bill_balance_tv));
        TestSupport.screenshot(a, "wallet_fowordrecode");

        // Opens the detail screen started by the click inside row(a, 0).
        FowordRecodeDetailActivity d = follow(a, FowordRecodeDetailActivity.class);
        awaitText(d, R.id.foword_detail_amount_tv, "500.00CNY");
        assertEquals("招商银行", text(d, R.id.foword_detail_bank_tv));
        assertEquals("6225880137706823", text(d, R.id.foword_detail_account_tv));
        assertEquals("审核中", text(d, R.id.foword_detail_status_tv));
        assertEquals("预计1-3个工作日到账", text(d, R.id.foword_detail_remark_tv));
        TestSupport.screenshot(d, "wallet_fowordrecode_detail");
    }

    @Test
    public void coinRecordsUseTheCoinEndpointsAndName() {
        FowordRecodeActivity a = openList(FowordRecodeActivity.class, "1");
        assertEquals("100VBC", text(row(a, 0), R.id.item_bill_type_for_tv));
        // The coin row's click must pass the record id and type "1" on, so the detail screen can
        // pick the coin endpoint checked below.
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertEquals("7033", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("type"));
        FowordRecodeDetailActivity d = follow(a, FowordRecodeDetailActivity.class);
        awaitRequest("api/withdraw/bc_detail");
        awaitText(d, R.id.foword_detail_amount_tv, "100VBC");
    }

    @Test
    public void aFullPageLoadsMoreAndAnEmptyFirstPageShowsTheEmptyView() {
        // Twenty rows is taken as a full page, which turns load-more on.
        BackendStandIn.reply("api/withdraw/list", rows(20, "2026-12-01 10:00:00"));
        FowordRecodeActivity a = openList(FowordRecodeActivity.class, "0");
        ListView list = a.findViewById(R.id.activity_member_nolv);
        TestSupport.waitFor(() -> list.getAdapter().getCount() >= 20);
        // Requests counted here show that onLoadMore sent a new request, not just a rebind.
        int before = BackendStandIn.requests().size();
        a.onLoadMore();
        TestSupport.waitFor(() -> list.getAdapter().getCount() >= 40 + list.getHeaderViewsCount());
        // The count is exact: two pages of 20 plus the list's own header and footer entries, so
        // neither page was dropped or doubled.
        assertEquals(40 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertTrue(BackendStandIn.requests().size() > before);

        // An empty first page must hide the list and show the empty layout instead.
        BackendStandIn.reply("api/income/list", rows(0, ""));
        WalletProfitActivity p = openList(WalletProfitActivity.class, "0");
        assertTrue(shown(p, R.id.member_nolv_ly));
        assertFalse(shown(p, R.id.activity_member_nolv));
    }

    @Test
    public void profitRecordsOpenDetailAndIncomeBreakdown() {
        WalletProfitActivity a = openList(WalletProfitActivity.class, "0");
        // Row 1 is read before row 0, because each row() call also clicks its row and the detail
        // opened later is the one for row 0.
        View r = row(a, 1);
        assertEquals("商家收入", text(r, R.id.item_bill_type_tv));
        assertEquals("86.40CNY", text(r, R.id.item_bill_type_for_tv));
        assertEquals("2026-12-11 13:02:18", text(r, R.id.item_bill_time_tv));
        assertEquals(a.getString(R.string.wallet_ye) + "1122.00CNY", text(r, R.id.item_bill_balance_tv));
        // Profit amounts carry a leading "+", unlike withdrawal amounts.
        assertEquals("+128.50CNY", text(row(a, 0), R.id.item_bill_type_for_tv));
        TestSupport.screenshot(a, "wallet_profit");

        WalletProfitDetailActivity d = follow(a, WalletProfitDetailActivity.class);
        awaitText(d, R.id.billdetail_amout_tv, "+128.50CNY");
        assertEquals("2", text(d, R.id.billdetail_type_tv));
        assertEquals("手工陶瓷茶杯套装", text(d, R.id.billdetail_user_id_tv));
        assertEquals("E202612112015001", text(d, R.id.billdetail_oder_id_tv));
        assertTrue(shown(d, R.id.rl_product_name));
        assertFalse(shown(d, R.id.pluslive_ly));
        TestSupport.screenshot(d, "wallet_profit_detail");

        // Clicking the amount on a main-currency profit detail opens the breakdown screen rather
        // than a dialog.
        d.findViewById(R.id.billdetail_amout_tv).performClick();
        WalletProfitDetailListActivity l = follow(d, WalletProfitDetailListActivity.class);
        awaitText(l, R.id.profit_je_tv, "128.50CNY");
        assertEquals("150.00CNY", text(l, R.id.profit_ddje_tv));
        assertEquals("12.00CNY", text(l, R.id.profit_hzje_tv));
        assertEquals("5.00CNY", text(l, R.id.profit_zbyj_tv));
        assertEquals("4.50CNY", text(l, R.id.profit_zwcl_tv));
        TestSupport.screenshot(l, "wallet_profit_breakdown");
    }

    @Test
    public void coinProfitDetailShowsPlusliveAndTheBreakdownDialog() {
        // For coin profits the detail shows the pluslive block and hides the product row, the
        // reverse of the main-currency case.
        WalletProfitActivity a = openList(WalletProfitActivity.class, "1");
        assertEquals("+36.00VBC", text(row(a, 0), R.id.item_bill_type_for_tv));
        WalletProfitDetailActivity d = follow(a, WalletProfitDetailActivity.class);
        awaitText(d, R.id.billdetail_amout_tv, "36.00VBC");
        assertEquals("BC回馈", text(d, R.id.billdetail_type_tv));
        assertTrue(shown(d, R.id.pluslive_ly));
        assertEquals("PL880021", text(d, R.id.pluslive_billdetail_amout_tv));
        assertFalse(shown(d, R.id.rl_product_name));

        // On the coin detail the same click shows a dialog; its root view is found through one of
        // its text views so the other values can be read from it.
        d.findViewById(R.id.billdetail_amout_tv).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_price).getRootView();
        // The dialog's figures add up: 40.00 order price less 4.00 feedback gives the 36.00
        // profit.
        assertEquals("40.00VBC", text(dialog, R.id.tv_order_price));
        assertEquals("4.00VBC", text(dialog, R.id.tv_bc_feedback));
        assertEquals("36.00VBC", text(dialog, R.id.tv_profit));
        TestSupport.screenshot(d, "wallet_profit_dialog");
    }

    @Test
    public void profitListErrorKeepsTheMainScreenAndExpiredLoginClosesIt() {
        // MainActivity is opened first so the test can tell whether an error only toasts or also
        // closes the main screen.
        MainActivity main = open(MainActivity.class, null);
        BackendStandIn.reply("api/income/list", "{\"status\":0,\"msg\":\"服务繁忙\"}");
        openList(WalletProfitActivity.class, "0");
        TestSupport.waitFor(() -> "服务繁忙".equals(TestSupport.lastToast()));
        assertEquals("服务繁忙", TestSupport.lastToast());
        assertFalse(main.isFinishing());

        // Status -1 is treated as an expired login: the list screen and MainActivity are both
        // finishing.
        BackendStandIn.reply("api/income/list", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        WalletProfitActivity b = openList(WalletProfitActivity.class, "0");
        assertTrue(b.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** A list screen showing a full first page (so load-more is on), from the reply at path. */
    static QLXListView fullList(Class<? extends Activity> cls, String path) {
        // Seeds a 20-row reply before opening, so the first page is full and load-more is on.
        BackendStandIn.reply(path, rows(20, "2026-12-01 10:00:00"));
        return openList(cls, "0").findViewById(R.id.activity_member_nolv);
    }

    /** Whether the list still shows its pull-to-refresh or its load-more spinner. */
    static boolean spinning(QLXListView l) {
        // Reads the private mHeaderView and mFooterView by reflection; a visible progress bar in
        // either counts as spinning.
        return shown(((View) field(l, "mHeaderView")).findViewById(R.id.xlistview_header_progressbar))
                || shown(((View) field(l, "mFooterView")).findViewById(R.id.xlistview_footer_progressbar));
    }

    /**
     * Clicking the footer view is how a load-more is started here.
     */
    static void loadMore(QLXListView l) {
        ((View) field(l, "mFooterView")).performClick();
    }

    @Test
    public void offlineRefreshAndLoadMoreStopTheirSpinnersAndSkipNoPage() {
        // Both record lists run the same checks; the path picks the screen.
        for (String path : new String[] {"api/withdraw/list", "api/income/list"}) {
            QLXListView l = fullList(path.contains("income") ? WalletProfitActivity.class : FowordRecodeActivity.class, path);
            TestSupport.network(false);
            // With the network off, refresh and load-more must both end their spinners at once and
            // show the network-error toast.
            l.startRefresh();
            assertFalse(spinning(l));
            loadMore(l);
            assertFalse(spinning(l));
            assertEquals(str(R.string.fogget_password_wlwt), TestSupport.lastToast());
            TestSupport.network(true);
            // The reset comes before the retry, so the page read next comes from the request this
            // load-more sends.
            BackendStandIn.reset();
            loadMore(l);
            // Page "2" shows the offline attempt did not move the page counter on.
            assertEquals(path, "2", sent(path).get("page"));
        }
    }

    @Test
    public void aRefusedLoadMoreStopsItsSpinnerAndAsksForTheSamePageAgain() {
        for (String path : new String[] {"api/withdraw/list", "api/income/list"}) {
            QLXListView l = fullList(path.contains("income") ? WalletProfitActivity.class : FowordRecodeActivity.class, path);
            // A refusal for page 2 must stop the spinner, toast the server message and leave the
            // counter so the retry asks for page 2 again.
            BackendStandIn.reply(path, "{\"status\":0,\"msg\":\"服务繁忙\"}");
            loadMore(l);
            // The spinner stops only when the reply is handled, so this waits instead of checking
            // at once.
            assertTrue(TestSupport.waitFor(() -> !spinning(l)));
            assertEquals("服务繁忙", TestSupport.lastToast());
            BackendStandIn.reset();
            loadMore(l);
            assertEquals(path, "2", sent(path).get("page"));
        }
    }
}
