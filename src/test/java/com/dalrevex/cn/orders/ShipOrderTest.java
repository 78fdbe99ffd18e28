/*
 * Covers shipping an order: going from the detail screen or a list row to the shipping screen,
 * choosing a courier, scanning a tracking number, checking input, and marking an order as needing
 * no shipment. openShipping opens the shipping screen for order 3103. startedForResult checks
 * which screen was started for a result and with which request code. pickCourier plays the picker
 * round trip by hand, and the delivery request's fields are then read from BackendStandIn.
 */
package com.dalrevex.cn.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Model.OderDetailModel;
import com.dalrevex.cn.Qrcode.MipcaActivityCapture;
import com.dalrevex.cn.Ui.ChooseExpressCompanyActivity;
import com.dalrevex.cn.Ui.DetailShippingInformationActivity;
import com.dalrevex.cn.Ui.OderDetailActivity;
import com.dalrevex.cn.Ui.OderManagerActivity;
import com.dalrevex.cn.Ui.ShippingInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShipOrderTest extends OrdersTestBase {

    static final String DELIVERY = "api/order/delivery";

    /**
     * Waits until the consignee name is filled in, so the order reply is applied before any input.
     */
    static ShippingInformationActivity openShipping() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShippingInformationActivity.class);
        i.putExtra("info", "3103");
        i.putExtra("merchant_id", "88");
        ShippingInformationActivity a = open(ShippingInformationActivity.class, i);
        assertTrue(TestSupport.waitFor(() -> !text(a, R.id.shopping_name_tv).isEmpty()));
        return a;
    }

    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls, int code) {
        // Takes the next intent started for a result and checks its target class and request code.
        // The courier picker uses 2 and the scanner uses 1.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(code, next.requestCode);
        return next;
    }

    /** Opens the courier picker from the shipping screen, taps row `row` and hands the pick back. */
    static void pickCourier(Activity a, int row) {
        // The picker's list has six rows. In these tests row 1 is a listed courier and row 5 is
        // the "other" entry.
        click(a.findViewById(R.id.choose_logistices_rl));
        ShadowActivity.IntentForResult next = startedForResult(a, ChooseExpressCompanyActivity.class, 2);
        ChooseExpressCompanyActivity picker = open(ChooseExpressCompanyActivity.class, next.intent);
        ListView lv = picker.findViewById(R.id.orders_company_lv);
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 6));
        TestSupport.screenshot(picker, "orders_choose_courier");
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the caller through receiveResult,
        // which runs the caller's onActivityResult as a real return would.
        shadowOf(a).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void shipFromTheDetailWithAListedCourierAndAScannedNumber() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OderDetailActivity.class);
        i.putExtra("info", "3103");
        i.putExtra("merchant_id", "88");
        OderDetailActivity detail = open(OderDetailActivity.class, i);
        // The ship button only appears once the detail reply is applied, so it is awaited before
        // the click.
        assertTrue(TestSupport.waitFor(() -> shown(detail, R.id.fahuo_tv)));
        click(detail.findViewById(R.id.fahuo_tv));
        Intent toShip = next(detail, ShippingInformationActivity.class);
        assertEquals("3103", toShip.getStringExtra("info"));

        ShippingInformationActivity a = open(ShippingInformationActivity.class, toShip);
        assertTrue(TestSupport.waitFor(() -> "陈小明".equals(text(a, R.id.shopping_name_tv))));
        assertEquals("马来西亚 吉隆坡 武吉免登路 88号\n12楼 3室", text(a, R.id.shopping_address_tv));
        assertEquals("请用纸箱包装，谢谢", text(a, R.id.shopping_remake_tv));
        // Row 1 fills in a listed courier and keeps the typed-name block hidden. Later it sends
        // shipping_id "2" with that courier's name.
        pickCourier(a, 1);
        assertEquals("顺丰速运", text(a, R.id.shoppingv));
        assertFalse(shown(a, R.id.shopping_loginstic_other_ly));

        click(a.findViewById(R.id.qr_code_iv));
        ShadowActivity.IntentForResult scan = startedForResult(a, MipcaActivityCapture.class, 1);
        // A scan that returns RESULT_OK with a "result" extra writes that extra into the
        // tracking-number field.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "SF998877"));
        assertEquals("SF998877", text(a, R.id.shopping_loginstic_id_et));
        TestSupport.screenshot(a, "orders_ship");

        // login_bt submits the form. emall_id is the signed-in user id 1001, not a launch extra.
        click(a.findViewById(R.id.login_bt));
        Map<String, String> f = sent(DELIVERY);
        assertEquals("2", f.get("shipping_id"));
        assertEquals("顺丰速运", f.get("shipping_name"));
        assertEquals("3103", f.get("order_id"));
        assertEquals("SF998877", f.get("invoice_no"));
        assertEquals("1001", f.get("emall_id"));
        // The screen finishes once the delivery reply arrives.
        assertTrue(TestSupport.waitFor(a::isFinishing));
    }

    @Test
    public void otherCourierSendsTheTypedName() {
        ShippingInformationActivity a = openShipping();
        pickCourier(a, 5);
        assertEquals(a.getString(R.string.orders_company_other), text(a, R.id.shoppingv));
        assertTrue(shown(a, R.id.shopping_loginstic_other_ly));
        type(a, R.id.shopping_loginstic_company_et, "极兔速递");
        type(a, R.id.shopping_loginstic_id_et, "JT0001");
        click(a.findViewById(R.id.login_bt));
        // The "other" row sends shipping_id "-1" and uses the typed name as shipping_name.
        assertEquals("-1", sent(DELIVERY).get("shipping_id"));
        assertEquals("极兔速递", sent(DELIVERY).get("shipping_name"));
    }

    @Test
    public void trackingNumberAndCourierAreCheckedBeforeSending() {
        ShippingInformationActivity a = openShipping();
        // The checks run in a fixed order: no number gives oder_kddh, and a number without a
        // courier gives oder_kdgs. Neither sends a delivery request.
        click(a.findViewById(R.id.login_bt));
        assertEquals(a.getString(R.string.oder_kddh), TestSupport.lastToast());
        type(a, R.id.shopping_loginstic_id_et, "SF1");
        click(a.findViewById(R.id.login_bt));
        assertEquals(a.getString(R.string.oder_kdgs), TestSupport.lastToast());
        assertNull(BackendStandIn.last(DELIVERY));

        // A 35-character number, 30 digits then five letters, is cut to its first 30 characters
        // and toasts oder_bz.
        type(a, R.id.shopping_loginstic_id_et, "123456789012345678901234567890ABCDE");
        assertEquals("123456789012345678901234567890", text(a, R.id.shopping_loginstic_id_et));
        assertEquals(a.getString(R.string.oder_bz), TestSupport.lastToast());
        pickCourier(a, 5);
        click(a.findViewById(R.id.login_bt));
        // With "other" picked but no name typed, the courier check still fails with oder_kdgs.
        assertEquals(a.getString(R.string.oder_kdgs), TestSupport.lastToast());
        assertNull(BackendStandIn.last(DELIVERY));
        // A 32-character company name is cut to 30 and toasts oder_bzgs.
        type(a, R.id.shopping_loginstic_company_et, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十超出");
        assertEquals(30, text(a, R.id.shopping_loginstic_company_et).length());
        assertEquals(a.getString(R.string.oder_bzgs), TestSupport.lastToast());
    }

    @Test
    public void theDetailShippingScreenAlsoWantsTheOtherCourierTyped() {
        // The detail shipping screen takes the order as an InfoBean under "other"; only order id
        // 3103 is set.
        OderDetailModel.DataBean.InfoBean info = new OderDetailModel.DataBean.InfoBean();
        info.setOrder_id(3103);
        DetailShippingInformationActivity a = open(DetailShippingInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailShippingInformationActivity.class).putExtra("other", info));
        pickCourier(a, 5);
        type(a, R.id.shopping_loginstic_id_et, "JT0001");
        click(a.findViewById(R.id.login_bt));
        assertEquals(a.getString(R.string.oder_kdgs), TestSupport.lastToast());
        type(a, R.id.shopping_loginstic_company_et, "极兔速递");
        click(a.findViewById(R.id.login_bt));
        assertEquals("极兔速递", sent(DELIVERY).get("shipping_name"));
    }

    @Test
    public void theOtherCourierRowShowsNoLogoLeftFromARecycledRow() {
        ChooseExpressCompanyActivity picker = open(ChooseExpressCompanyActivity.class);
        ListView lv = picker.findViewById(R.id.orders_company_lv);
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 6));
        // Row 0 gets a logo. Reusing that same view for row 5 must clear the drawable rather than
        // keep row 0's image.
        View row = lv.getAdapter().getView(0, null, lv);
        ImageView logo = row.findViewById(R.id.company_url_iv);
        assertNotNull(logo.getDrawable());
        lv.getAdapter().getView(5, row, lv);
        assertNull(logo.getDrawable());
    }

    @Test
    public void noShipmentNeededFromARowAfterConfirming() {
        OderManagerActivity list = OrderListTest.openLoaded(2, 5);
        ListView lv = OrderListTest.list(list, 2);
        // Tab 2 is loaded with five rows, and row index 2's ship button opens the shipping screen
        // for order 3102.
        click(lv.getAdapter().getView(2, null, lv).findViewById(R.id.fahuo_tv));
        Intent toShip = next(list, ShippingInformationActivity.class);
        assertEquals("3102", toShip.getStringExtra("info"));
        assertEquals("88", toShip.getStringExtra("merchant_id"));
        ShippingInformationActivity a = open(ShippingInformationActivity.class, toShip);
        assertTrue(TestSupport.waitFor(() -> !text(a, R.id.shopping_name_tv).isEmpty()));
        click(a.findViewById(R.id.public_nowuliu_tv));
        // The no-shipment link opens a confirmation popup, found as the latest PopupWindow the
        // application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming sends no_need_ship with the order id and the signed-in user id. The screen
        // then finishes and shows its toast.
        click(popup.getContentView().findViewById(R.id.ok));
        Map<String, String> f = sent("api/order/no_need_ship");
        assertEquals("3102", f.get("order_id"));
        assertEquals("1001", f.get("emall_id"));
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertEquals("已设为无需物流", TestSupport.lastToast());
    }
}
