/*
 * Exercises the order manager screen: opening it from the Work tab rows, the list request each tab
 * makes, paging through the list footer, pull-to-refresh, the empty placeholder and an expired
 * login. fromWork builds the launch intent, while page and list reach each tab's ListView through
 * the private mViewList field. rows counts orders without the footer, and openLoaded waits until
 * the chosen tab has its rows and eight list requests are recorded. These helpers and orders are
 * reused by the detail and shipping tests.
 */
package com.dalrevex.cn.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.EvaluateManagerActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.OderManageActivity;
import com.dalrevex.cn.Ui.OderManagerActivity;
import com.dalrevex.cn.shopping.ShoppingListTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListTest extends OrdersTestBase {

    /** The intent a Work tab order row sends (postion -1: the "all orders" row, which sends none). */
    static Intent fromWork(int postion) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OderManagerActivity.class);
        i.putExtra("merchant_id", "88");
        if (postion >= 0) {
            i.putExtra("postion", postion);
        }
        // Every intent carries merchant "88" and from_type "121", whatever the position.
        i.putExtra("from_type", "121");
        return i;
    }

    static View page(OderManagerActivity a, int tab) {
        // mViewList is private and indexed by tab. Any reflection failure is rethrown unchecked so
        // the test stops right there.
        try {
            Field f = OderManagerActivity.class.getDeclaredField("mViewList");
            f.setAccessible(true);
            return ((List<View>) f.get(a)).get(tab);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static ListView list(OderManagerActivity a, int tab) {
        return page(a, tab).findViewById(R.id.activity_allshopping_nolv);
    }

    static int rows(ListView lv) {
        // The cast requires the ListView to have a header or footer, which makes the adapter a
        // HeaderViewListAdapter. The wrapped adapter's count is the number of orders, with the
        // load-more footer left out.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    static OderManagerActivity openLoaded(int postion, int rows) {
        // postion -1 opens the all-orders screen without a position extra, and Math.max(-1, 0)
        // makes the wait count rows on tab 0.
        return openLoaded(fromWork(postion), Math.max(postion, 0), rows);
    }

    static OderManagerActivity openLoaded(Intent intent, int postion, int rows) {
        OderManagerActivity a = open(OderManagerActivity.class, intent);
        // Both conditions must hold, so later request counts start from a screen whose start-up
        // requests are all done.
        assertTrue(TestSupport.waitFor(() -> rows(list(a, postion)) == rows && sentAll(LIST).size() == 8));
        settle();
        return a;
    }

    /**
     * Builds a list reply with the given has_next flag and one order per id, each numbered "SN"+id
     * with one 9.90 goods line. For example, orders(1, 1, 2) gives two orders with a further page,
     * and orders(0) gives an empty list.
     */
    static String orders(int hasNext, int... ids) {
        StringBuilder s = new StringBuilder("{\"status\":1,\"msg\":\"ok\",\"data\":{\"has_next\":" + hasNext + ",\"list\":[");
        for (int i = 0; i < ids.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"order_id\":").append(ids[i]).append(",\"order_sn\":\"SN").append(ids[i])
                    .append("\",\"order_status_desc\":\"待发货\",\"delivery_btn\":1,\"country\":\"中国\",\"currency_name\":\"USD\",")
                    .append("\"count_goods_num\":\"1\",\"total_amount\":\"9.90\",\"shipping_price\":\"0.00\",\"merchant_name\":\"Harbour Goods\",")
                    .append("\"goods_list\":[{\"goods_name\":\"手机支架\",\"global_purchase_storage_id\":\"0\",")
                    .append("\"consumption_integral\":\"0.00000000\",\"goods_price\":\"9.90\",\"goods_num\":\"1\"}]}");
        }
        return s.append("]}}").toString();
    }

    @Test
    public void workRowOpensItsTabAndEachTabAsksForItsType() {
        MainActivity main = open(MainActivity.class, null);
        // The Work screen's own request must be back before its rows are clicked.
        assertTrue(TestSupport.waitFor(() -> BackendStandIn.last("api/merchant/woke") != null));
        settle();
        click(main.findViewById(R.id.pending_delivery_rl));
        Intent intent = next(main, OderManagerActivity.class);
        // The pending-delivery row opens the manager on tab 2.
        OderManagerActivity a = openLoaded(intent, 2, 5);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_view)).getCurrentItem());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(a.getString(R.string.mall_oder_dfk), tabs.getTabAt(1).getText().toString());
        assertEquals(a.getString(R.string.mall_oder_dfh), tabs.getTabAt(2).getText().toString());
        Set<String> types = new HashSet<>();
        for (Map<String, String> f : sentAll(LIST)) {
            // Every tab's request carries merchant_id 2001, not the "88" the screens are launched
            // with, and asks for page 1 of 20.
            assertEquals("2001", f.get("merchant_id"));
            assertEquals("1", f.get("page"));
            assertEquals("20", f.get("page_size"));
            types.add(f.get("type"));
        }
        // The all-orders tab sends an empty type; the other three tabs send one status code each.
        assertEquals(new HashSet<>(java.util.Arrays.asList("", "WAITPAY", "WAITSEND", "WAITRECEIVE")), types);
        TestSupport.screenshot(a, "orders_list_to_ship");

        String[] want = {"", "WAITPAY", "WAITSEND", "WAITRECEIVE"};
        for (int tab : new int[]{1, 3, 0}) {
            BackendStandIn.reset();
            tabs.getTabAt(tab).select();
            assertEquals(want[tab], sent(LIST).get("type"));
        }
    }

    @Test
    public void nextPageAppendsAndPullingDownReloadsPageOne() {
        BackendStandIn.reply(LIST, orders(1, 1, 2));
        OderManagerActivity a = openLoaded(-1, 2);
        ListView lv = list(a, 0);
        // The last adapter position is the load-more footer; clicking it asks for page 2 with the
        // same empty type.
        View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        BackendStandIn.reset();
        BackendStandIn.reply(LIST, orders(0, 3, 4));
        click(footer);
        assertTrue(TestSupport.waitFor(() -> rows(lv) == 4));
        assertEquals("2", sent(LIST).get("page"));
        assertEquals("", sent(LIST).get("type"));
        // Page 2 answered has_next 0, so a further footer click must leave the count at the single
        // page-2 request made since the reset.
        footer.performClick();
        TestSupport.waitFor(() -> true);
        assertEquals("no more pages once has_next is 0", 1, sentAll(LIST).size());

        BackendStandIn.reply(LIST, orders(0, 9));
        long t = SystemClock.uptimeMillis();
        // The drag goes down from y 100 through moves at 150 to 400 and is released at 400, a 300
        // px pull. It reloads page 1, so the four rows become the one row of the new reply.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(TestSupport.waitFor(() -> rows(lv) == 1));
        assertEquals("1", sent(LIST).get("page"));
    }

    @Test
    public void aLoadMoreOfflineOrFailedAsksForTheSamePageNextTime() {
        BackendStandIn.reply(LIST, orders(1, 1, 2));
        OderManagerActivity a = openLoaded(-1, 2);
        // The load-more retry check is shared with the shopping list and driven through the
        // private mFooterView.
        ShoppingListTest.loadMoreIsRetried(field(list(a, 0), "mFooterView"), LIST);
        assertEquals("", sent(LIST).get("type"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOlderOrderScreenAsksForTheSamePageAfterAnOfflineOrFailedLoadMore() {
        // The older screen reads a different path and reply shape, with id and goods in place of
        // order_id and goods_list.
        BackendStandIn.reply("api/order/list", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"has_next\":1,\"currencyName\":\"USD\","
                + "\"list\":[{\"id\":2101,\"order_sn\":\"A1\",\"goods\":[{\"goods_name\":\"保温杯\",\"original_img\":\"\"}]}]}}");
        OderManageActivity a = open(OderManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OderManageActivity.class).putExtra("merchant_id", "88"));
        ListView lv = ((List<View>) field(a, "mViewList")).get(0).findViewById(R.id.activity_allshopping_nolv);
        // This screen sends four list requests on opening; the wait covers them all before the
        // retry check counts.
        assertTrue(TestSupport.waitFor(() -> rows(lv) == 1 && sentAll("api/order/list").size() == 4));
        settle();
        ShoppingListTest.loadMoreIsRetried(field(lv, "mFooterView"), "api/order/list");
        // The retried request keeps the first tab's status value "0".
        assertEquals("0", sent("api/order/list").get("status"));
    }

    @Test
    public void theEvaluationScreenShowsItsFourTabs() {
        TabLayout tabs = open(EvaluateManagerActivity.class).findViewById(R.id.tabs);
        // There are four tabs, and the last one carries the negative-review label.
        assertEquals(4, tabs.getTabCount());
        assertEquals("差评", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void emptyTabShowsThePlaceholder() {
        BackendStandIn.reply(LIST, orders(0));
        OderManagerActivity a = open(OderManagerActivity.class, fromWork(3));
        View page = page(a, 3);
        // With an empty reply, the tab shows its placeholder layout and hides the ListView.
        assertTrue(TestSupport.waitFor(() -> page.findViewById(R.id.allshopping_nolv_ly).getVisibility() == View.VISIBLE));
        assertFalse(list(a, 3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredLoginGoesToTheLoginScreen() {
        // A status of -1 sends the user to the login screen and closes the order screen.
        BackendStandIn.reply(LIST, "{\"status\":-1,\"msg\":\"请重新登录\"}");
        OderManagerActivity a = open(OderManagerActivity.class, fromWork(0));
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }
}
