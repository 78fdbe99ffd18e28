/*
 * Checks the order detail screen and the logistics screen. It covers how an order picked from the
 * list opens, how a detail reply's fields land in the views, the unpaid countdown, and copying a
 * tracking number. openDetail and unpaid build the inputs, icon reports which drawable resource
 * backs the status image, and OrderListTest supplies already-loaded list screens. Each check first
 * waits for oder_id_tv to fill, which shows the detail reply has been applied.
 */
package com.dalrevex.cn.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.LogisticsInformationActivity;
import com.dalrevex.cn.Ui.OderDetailActivity;
import com.dalrevex.cn.Ui.OderManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest extends OrdersTestBase {

    /**
     * Opens the detail screen the way a list row does, with the order id under "info" and merchant
     * "88". It returns only once the order number is displayed, so callers can read the views at
     * once.
     */
    static OderDetailActivity openDetail(String orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OderDetailActivity.class);
        i.putExtra("info", orderId);
        i.putExtra("merchant_id", "88");
        OderDetailActivity a = open(OderDetailActivity.class, i);
        assertTrue(TestSupport.waitFor(() -> !text(a, R.id.oder_id_tv).isEmpty()));
        return a;
    }

    static int icon(OderDetailActivity a) {
        // Robolectric records which resource a drawable was created from, so the status image can
        // be compared directly with R.drawable ids.
        return shadowOf(a.findViewById(R.id.oder_status_iv).getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowOpensTheOrderWithAddressGoodsTotalsAndTimes() {
        // Tab 0 is loaded with five rows; row index 2 is order 3102, as the intent check below
        // confirms.
        OderManagerActivity list = OrderListTest.openLoaded(0, 5);
        ListView lv = OrderListTest.list(list, 0);
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        Intent intent = next(list, OderDetailActivity.class);
        assertEquals("3102", intent.getStringExtra("info"));
        assertEquals("88", intent.getStringExtra("merchant_id"));

        OderDetailActivity a = open(OderDetailActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> !text(a, R.id.oder_id_tv).isEmpty()));
        // The detail request sends the id received under "info" as order_id.
        assertEquals("3102", sent(DETAIL).get("order_id"));
        assertEquals("部分发货", text(a, R.id.oder_status_tv));
        assertEquals(R.drawable.oder_reciver, icon(a));
        assertEquals("陈小明", text(a, R.id.detail_reciver_name_tv));
        assertEquals("+60123456789", text(a, R.id.detail_reciver_phone_tv));
        assertEquals("马来西亚 吉隆坡 武吉免登路 88号\n12楼 3室", text(a, R.id.detail_reciver_mr_address_tv));
        // One goods row is laid out while the count line reads 2, so that line does not count
        // rows.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.shoppinp_ly)).getChildCount());
        assertEquals(a.getString(R.string.mall_oder_g) + "2" + a.getString(R.string.mall_oder_jsp), text(a, R.id.shopping_number_tv));
        // Amounts are printed as the value followed directly by the currency or integral unit,
        // with no space between, as in "76.00USD".
        assertEquals("76.00USD", text(a, R.id.oder_money_tv));
        assertEquals("0.00USD", text(a, R.id.free_tv));
        assertEquals("3.80PPT", text(a, R.id.feedback_tv));
        assertEquals("202612100003", text(a, R.id.oder_id_tv));
        assertEquals("2026-12-10 10:15:40", text(a, R.id.oder_time_tv));
        assertEquals("2026-12-11 09:00:12", text(a, R.id.send_time_tv));
        // For this status the close-time row is hidden, and the ship and logistics buttons are
        // both shown.
        assertFalse(shown(a, R.id.close_time_rl));
        assertTrue(shown(a, R.id.fahuo_tv) && shown(a, R.id.logictic_tv));
        TestSupport.screenshot(a, "orders_detail");
    }

    /**
     * Builds a detail reply for unpaid order 3101 with dead_line as a parameter. The countdown
     * reads dead_line as seconds left: 125 is 2 min 5 s, which shows as "02:05".
     */
    static String unpaid(int deadLine) {
        return "{\"status\":1,\"msg\":\"ok\",\"data\":{\"info\":{\"order_id\":3101,\"order_sn\":\"202612120001\","
                + "\"order_status_code\":\"WAITPAY\",\"order_status_desc\":\"待付款\",\"dead_line\":" + deadLine + ",\"consignee\":\"Lily\","
                + "\"mobile_rg_code\":\"+86\",\"mobile\":\"13800000000\",\"country_name\":\"中国 \",\"info\":\"广州\","
                + "\"count_consumption_integral\":\"0.00000000\",\"count_feedback_integral\":\"0\",\"currency_name\":\"USD\","
                + "\"total_amount\":\"64.90\",\"shipping_price\":\"5.00\",\"add_time\":\"2026-12-12 08:00:00\",\"goods_list\":[]}}}";
    }

    @Test
    public void unpaidOrderCountsDownToItsDeadline() {
        BackendStandIn.reply(DETAIL, unpaid(125));
        OderDetailActivity a = openDetail("3101");
        // The reload on resuming restarts the countdown; it is let in first.
        assertTrue(TestSupport.waitFor(() -> count(DETAIL) == 2));
        // The view is only read after both requests are in and the looper has settled, so the
        // countdown shown is the one the resume reload started.
        settle();
        assertEquals(R.drawable.unpaid, icon(a));
        assertEquals("02:05", text(a, R.id.time_show_tv));
        // Advancing the main looper by one second ticks the display once, from 02:05 to 02:04.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("02:04", text(a, R.id.time_show_tv));
        // An unpaid order shows no action buttons, no pay-time row and no feedback row.
        assertFalse(shown(a, R.id.show_bt_rl));
        assertFalse(shown(a, R.id.pay_time_rl));
        assertFalse(shown(a, R.id.feedback_rl));
    }

    @Test
    public void anUnpaidOrderAtItsDeadlineShowsZeroAndIsNotReloadedOverAndOver() {
        BackendStandIn.reply(DETAIL, unpaid(0));
        OderDetailActivity a = openDetail("3101");
        settle();
        // A dead_line of 0 shows "00:00", and the detail path is hit exactly twice. Reaching zero
        // must therefore not trigger further reloads.
        assertEquals("00:00", text(a, R.id.time_show_tv));
        assertEquals("once on opening, once on resuming", 2, count(DETAIL));
    }

    @Test
    public void logisticsShowCourierAndTrackingNumberToCopy() {
        // Tab 3 is loaded with five rows; row index 4 is order 3104.
        OderManagerActivity list = OrderListTest.openLoaded(3, 5);
        ListView lv = OrderListTest.list(list, 3);
        View row = lv.getAdapter().getView(4, null, lv);
        click(row.findViewById(R.id.logictic_tv));
        Intent intent = next(list, LogisticsInformationActivity.class);
        assertEquals("3104", intent.getStringExtra("info"));
        // The logistics button passes order 3104 under "info", and the "goolde" extra is "0".
        assertEquals("0", intent.getStringExtra("goolde"));

        LogisticsInformationActivity a = open(LogisticsInformationActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> !text(a, R.id.company_id_tv).isEmpty()));
        assertEquals("3104", sent("api/order/logistics").get("order_id"));
        assertEquals("88", sent("api/order/logistics").get("merchant_id"));
        assertEquals("顺丰速运", text(a, R.id.company_name_tv));
        assertEquals("SF1234567890123", text(a, R.id.company_id_tv));
        TestSupport.screenshot(a, "orders_logistics");

        // The copy button puts the tracking number on the system clipboard and toasts
        // mall_oder_fzcg.
        click(a.findViewById(R.id.logistices_coppy_tv));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890123", cm.getText().toString());
        assertEquals(a.getString(R.string.mall_oder_fzcg), TestSupport.lastToast());
        // The track link starts an ACTION_VIEW intent for the courier's web address.
        click(a.findViewById(R.id.orders_logistics_track_tv));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://www.sf-express.com/"), web.getData());
    }
}
