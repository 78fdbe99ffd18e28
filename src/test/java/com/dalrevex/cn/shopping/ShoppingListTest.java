/*
 * Drives the Shopping tab of MainActivity, whose fragment keeps three pages in a ViewPager. Each
 * page has its own QLXListView, loaded from the LIST endpoint with a different is_on_sale filter.
 * Helpers read private fields by name through field (the fragment's mViewList, the list's
 * mFooterView and mEnablePullLoad). Rows are counted through the HeaderViewListAdapter's wrapped
 * adapter, so header and footer views are left out. Tests cover the first load of all three tabs,
 * footer paging, retrying after an offline or failed load, pull-down refresh, the empty view, and
 * the screens opened from the tab. ShoppingSearchTest reuses products and loadMoreIsRetried.
 */
package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TabHost.ShoppingFragement;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ProductReleaseActivity;
import com.dalrevex.cn.Ui.ShoppingDetailActivity;
import com.dalrevex.cn.Ui.ShoppingSerchActivity;
import com.dalrevex.cn.Util.QLXListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/** The Shopping tab: three filtered lists, paging, the empty view, and the screens it opens (jobs 1-3). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingListTest extends ShoppingTestBase {

    /**
     * Builds a LIST reply in which each id becomes goods_id and part of the name, with all other
     * fields fixed; products(0) gives an empty shopList, and products(0, 2001, 2002) gives two
     * rows marked as the last page.
     */
    static String products(int hasNext, int... ids) {
        StringBuilder s = new StringBuilder("{\"status\":1,\"msg\":\"ok\",\"data\":{\"hasNext\":" + hasNext + ",\"shopList\":[");
        for (int i = 0; i < ids.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"goods_id\":\"").append(ids[i]).append("\",\"goods_name\":\"商品").append(ids[i])
                    .append("\",\"currency_name\":\"MYR\",\"original_img\":\"\",\"sales_sum\":\"1\",\"shop_price\":\"10.00\",")
                    .append("\"coin_name\":\"PPT\",\"consumption_integral\":\"0.00000000\",\"global_purchase_storage_id\":\"0\",\"merchant_income\":\"2.00\"}");
        }
        return s.append("]}}").toString();
    }

    static ShoppingFragement fragment(MainActivity a) {
        // Returns null until the fragment has been added under this tag, which is why the work tab
        // test checks for null before using it.
        return (ShoppingFragement) a.getFragmentManager().findFragmentByTag("ShoppingFragement");
    }

    @SuppressWarnings("unchecked")
    static View page(MainActivity a, int tab) {
        // Unchecked cast of the fragment's page list; indexes 0 to 2 follow the pager's page
        // order.
        return ((List<View>) field(fragment(a), "mViewList")).get(tab);
    }

    static QLXListView list(MainActivity a, int tab) {
        return page(a, tab).findViewById(R.id.activity_allshopping_nolv);
    }

    static int rows(ListView lv) {
        // getWrappedAdapter counts only data rows; the list's own adapter count would also include
        // the header and footer views.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Taps load-more offline, then with the server unreachable (each shows its message and stops
     * the footer), then once more: page 2 is asked for.
     */
    public static void loadMoreIsRetried(View footer, String path) {
        // First attempt: with the network reported off, the toast shows and the page-2 check at
        // the end proves the page was not advanced.
        TestSupport.network(false);
        click(footer);
        assertEquals(str(R.string.fogget_password_wlwt), TestSupport.lastToast());
        TestSupport.network(true);
        // Second attempt: the network is on but the connection drops, so the request fails and the
        // networkError toast appears asynchronously.
        TestSupport.connectionLost();
        click(footer);
        assertTrue(TestSupport.waitFor(() -> str(R.string.networkError).equals(TestSupport.lastToast())));
        // The server is started again and its recorded requests are cleared, so sent(path) below
        // reads only the third attempt; page 2 proves that neither failed attempt moved the page
        // forward.
        BackendStandIn.start();
        BackendStandIn.reset();
        click(footer);
        assertEquals("2", sent(path).get("page"));
    }

    static ViewPager pager(MainActivity a) {
        return fragment(a).getView().findViewById(R.id.vp_view);
    }

    static MainActivity openShoppingTab(int rows) {
        MainActivity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.main_shopping_ly));
        // Each page loads on its own, so the wait needs all three requests and the expected row
        // count in every list.
        assertTrue(TestSupport.waitFor(() -> sentAll(LIST).size() == 3 && rows(list(a, 0)) == rows
                && rows(list(a, 1)) == rows && rows(list(a, 2)) == rows));
        settle();
        return a;
    }

    @Test
    public void theTabListsProductsFilteredPerTabAndOpensADetail() {
        MainActivity a = openShoppingTab(6);
        // Values go in as strings, so a missing is_on_sale becomes "null"; the set proves one tab
        // sends no filter and the others send 1 and 0.
        HashSet<String> filters = new HashSet<>();
        for (Map<String, String> f : sentAll(LIST)) {
            assertEquals("1", f.get("page"));
            filters.add(String.valueOf(f.get("is_on_sale")));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("null", "1", "0")), filters);
        TestSupport.screenshot(a, "shopping_list");

        ListView lv = list(a, 0);
        // Positions include the header row, so position 1 is the first product, 1001.
        lv.performItemClick(null, 1, 0);
        Intent detail = next(a, ShoppingDetailActivity.class);
        assertEquals("1001", detail.getStringExtra(ShoppingDetailActivity.GOOD_ID));
        assertEquals("http://127.0.0.1:18631/pic/goods/1001-1.jpg", detail.getStringExtra(ShoppingDetailActivity.ORIGINAL_IMG));

        click(fragment(a).getView().findViewById(R.id.iv_add_product));
        // Adding a new product starts the release screen with no extras, unlike the edit path from
        // the detail.
        assertNull(next(a, ProductReleaseActivity.class).getExtras());

        pager(a).setCurrentItem(2);
        click(fragment(a).getView().findViewById(R.id.shopping_serch_iv));
        // After switching to page 2, the search screen gets SERCHTYPE "2", the page index as a
        // string.
        assertEquals("2", next(a, ShoppingSerchActivity.class).getStringExtra(ShoppingSerchActivity.SERCHTYPE));
    }

    @Test
    public void loadMoreAppendsPagesAndStopsAtTheLast() {
        MainActivity a = openShoppingTab(6);
        QLXListView lv = list(a, 0);
        View footer = field(lv, "mFooterView");
        BackendStandIn.reply(LIST, products(0, 2001, 2002));
        click(footer);
        // 6 rows plus 2 appended gives 8, so the new page is added to the list rather than
        // replacing it.
        assertTrue(TestSupport.waitFor(() -> rows(lv) == 8));
        assertEquals("2", sentAll(LIST).get(3).get("page"));
        // Load-more on tab 0 still sends no is_on_sale, keeping the tab's own filter.
        assertNull(sentAll(LIST).get(3).get("is_on_sale"));

        // hasNext 0: the footer no longer loads.
        settle();
        // With hasNext 0 the footer click sends nothing, so the count stays at 3 first loads plus
        // 1.
        footer.performClick();
        settle();
        assertEquals(4, sentAll(LIST).size());
    }

    @Test
    public void aLoadMoreOfflineOrFailedAsksForTheSamePageNextTime() {
        MainActivity a = openShoppingTab(6);
        // loadMoreIsRetried clears recorded requests, so each page-2 check reads only that tab's
        // own retry.
        for (int tab = 0; tab < 3; tab++) {
            loadMoreIsRetried(field(list(a, tab), "mFooterView"), LIST);
        }
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        MainActivity a = openShoppingTab(6);
        QLXListView lv = list(a, 0);
        BackendStandIn.reply(LIST, products(0, 3001));
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to y 400 in 20-pixel moves, ending with ACTION_UP at 400, pulls
        // the list down by hand.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // Refresh replaces the rows: 6 become the single row of the new reply.
        assertTrue(TestSupport.waitFor(() -> rows(lv) == 1));
        assertEquals(4, count(LIST));
        // The fourth request asks for page 1 again, so a refresh restarts paging.
        assertEquals("1", sentAll(LIST).get(3).get("page"));
    }

    @Test
    public void aTabWithNoProductsShowsTheEmptyView() {
        // This one reply is returned to all three tabs, so openShoppingTab waits for 0 rows in
        // each.
        BackendStandIn.reply(LIST, products(0));
        MainActivity a = openShoppingTab(0);
        assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.allshopping_nolv_ly).getVisibility());
        // With no rows, pulling up to load more is switched off.
        assertFalse((Boolean) field(list(a, 0), "mEnablePullLoad"));
    }

    @Test
    public void theWorkTabRowsOpenTheOnSaleAndOffSaleTabs() {
        // Opens the app without tapping the Shopping tab; the work tab's rows are the way in.
        MainActivity a = open(MainActivity.class, null);
        settle();
        click(a.findViewById(R.id.woke_tody_xiajia_rl));
        // The fragment and its view may not exist yet, so both null checks come before the request
        // count.
        assertTrue(TestSupport.waitFor(() -> fragment(a) != null && fragment(a).getView() != null && sentAll(LIST).size() >= 3));
        // The off-sale row selects page 2; the on-sale row below selects page 1.
        assertEquals(2, pager(a).getCurrentItem());

        click(a.findViewById(R.id.main_woke_ly));
        click(a.findViewById(R.id.woke_tody_shangjia_rl));
        assertEquals(1, pager(a).getCurrentItem());
    }
}
