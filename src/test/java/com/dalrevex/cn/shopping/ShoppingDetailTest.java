/*
 * Exercises the product detail screen with Robolectric against BackendStandIn. Each test opens
 * goods 1001 through openDetail, then inspects views, clicks rows and reads the next started
 * intent or the latest dialog. The fields posted to the endpoints named in ShoppingTestBase are
 * checked with sent and sentAll. The on-sale toggle leads down one of two paths. On a product that
 * is on sale it posts to ON_SALE and starts SuccessActivity. On an off-sale product it starts
 * ProductReleaseActivity for a result, and that result code is fed back into the detail to send
 * the on-sale request.
 */
package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cn.Model.ProductModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.DialogUtil.MallDetailServiceDialog;
import com.dalrevex.cn.Ui.DialogUtil.ShoppingDetailServiceDialog;
import com.dalrevex.cn.Ui.ProductReleaseActivity;
import com.dalrevex.cn.Ui.ShoppingDetailActivity;
import com.dalrevex.cn.Ui.SuccessActivity;
import com.dalrevex.cn.Util.ViewFlow.ViewFlow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendStandIn;

/** The product detail: its data, the dialer, the two list dialogs, off sale and back on sale (jobs 3, 4, 6, 8). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingDetailTest extends ShoppingTestBase {

    /**
     * This value goes in as the original image extra and is expected back unchanged in the release
     * model and in the add request's original_img field, so three checks hang on it.
     */
    static final String IMG = "http://127.0.0.1:18631/pic/goods/1001-1.jpg";

    /**
     * Waits until the name TextView is non-empty, which happens only once the detail reply has
     * been bound to the views; settle() then lets pending UI work finish so later reads see the
     * final state. If waitFor gives up, the assertion fails the calling test.
     */
    static ShoppingDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class);
        intent.putExtra(ShoppingDetailActivity.GOOD_ID, "1001");
        intent.putExtra(ShoppingDetailActivity.ORIGINAL_IMG, IMG);
        ShoppingDetailActivity a = open(ShoppingDetailActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.shopping_detail_name_tv).length() > 0));
        settle();
        return a;
    }

    /**
     * Builds the row's view straight from the dialog list's adapter instead of reading laid-out
     * children, so any row can be read whether or not it is on screen; row is zero-based, so 1 is
     * the second row.
     */
    static String rowText(Dialog d, int row, int id) {
        ListView lv = d.findViewById(R.id.shopping_lv_dialog);
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void theDetailShowsTheProduct() {
        ShoppingDetailActivity a = openDetail();
        // The detail request carries the goods id taken from the GOOD_ID extra.
        assertEquals("1001", sent(DETAIL).get("goods_id"));
        assertEquals("纯棉圆领T恤", text(a, R.id.shopping_detail_name_tv));
        assertEquals("129.00MYR", text(a, R.id.shopping_detail_price_tv));
        // Labels are resource strings with the figure appended, so the expected text is built the
        // same way.
        assertEquals(a.getString(R.string.shopping_sjlr) + "25.80MYR", text(a, R.id.shopping_detail_reback_tv));
        assertEquals(a.getString(R.string.shopping_kc) + "48", text(a, R.id.shopping_detail_freight_tv));
        assertEquals(a.getString(R.string.shopping_yxs) + "86", text(a, R.id.shopping_detail_sell_tv));
        assertEquals("159.00MYR", text(a, R.id.tv_discount_value));
        // The consumption integral keeps eight decimals and gets a leading plus sign and the coin
        // name.
        assertEquals("+12.50000000PPT", text(a, R.id.tv_jf_tv));
        assertEquals(a.getString(R.string.ep_home_fk) + "6.45PPT", text(a, R.id.tv_feedback));
        assertEquals(a.getString(R.string.mall_detail_freight), text(a, R.id.mall_detail_stored));
        assertEquals("8.00MYR", text(a, R.id.shopping_fs_tv));
        assertEquals("七天无理由退货", text(a, R.id.shopping_server_tv));
        assertEquals("Harbour Goods", text(a, R.id.store_name_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_delivery).getVisibility());
        assertEquals("香港保税仓", text(a, R.id.tv_delivery_content2));
        // Three slider views, matching the three goods images that the release model carries in
        // the last test.
        assertEquals(3, ((ViewFlow) a.findViewById(R.id.viewflow)).getViewsCount());
        String description = text(a.findViewById(R.id.vp_view).findViewById(R.id.detail_tv));
        // The description arrives as HTML: its paragraph must show as text ending in a line break,
        // with no raw p tag left.
        assertTrue(description.contains("100% 纯棉面料，柔软透气。\n") && !description.contains("<p>"));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(a.getString(R.string.shopping_twxq), tabs.getTabAt(0).getText().toString());
        TestSupport.screenshot(a, "shopping_detail");
    }

    @Test
    public void callingTheMerchantDialsTheNumber() {
        ShoppingDetailActivity a = openDetail();
        click(a.findViewById(R.id.ccsumss));
        // getNextStartedActivity pops the intent that the click started; ACTION_DIAL opens the
        // dialer with the number filled in rather than placing a call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+60123456789", dial.getDataString());
    }

    @Test
    public void theServiceAndDeliveryRowsListTheirNotes() {
        ShoppingDetailActivity a = openDetail();
        click(a.findViewById(R.id.store_server_ly));
        Dialog services = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recently shown dialog, so the type check proves the
        // service row opened this dialog and not another.
        assertTrue(services instanceof ShoppingDetailServiceDialog && services.isShowing());
        assertEquals(2, ((ListView) services.findViewById(R.id.shopping_lv_dialog)).getCount());
        assertEquals("正品保证", rowText(services, 1, R.id.shopping_tv_service_name));
        // The close button dismisses the dialog, so the next getLatestDialog call can only return
        // a newly shown one.
        click(services.findViewById(R.id.shopping_bt_dialog_close));
        assertFalse(services.isShowing());

        // The delivery dialog is a different class but uses the same list and row ids, so rowText
        // reads both.
        click(a.findViewById(R.id.rl_delivery));
        Dialog delivery = ShadowDialog.getLatestDialog();
        assertTrue(delivery instanceof MallDetailServiceDialog && delivery.isShowing());
        assertEquals("关税说明", rowText(delivery, 1, R.id.shopping_tv_service_name));
        assertEquals("跨境商品由商家代缴关税", rowText(delivery, 1, R.id.shopping_tv_service_desc));
    }

    @Test
    public void takingOffSaleReloadsAndShowsSuccess() {
        ShoppingDetailActivity a = openDetail();
        // With the default reply the product is on sale, so the toggle shows the take-off label.
        assertEquals(a.getString(R.string.pull_off_shelves), text(a, R.id.shopping_is_on_sale_tv));
        click(a.findViewById(R.id.shopping_is_on_sale_tv));
        Map<String, String> f = sent(ON_SALE);
        assertEquals("1001", f.get("goods_id"));
        // Taking off sale posts is_on_sale 2; putting back on sale posts 1, as the last test
        // checks.
        assertEquals("2", f.get("is_on_sale"));
        Intent success = next(a, SuccessActivity.class);
        // openDetail caused the first detail request, so a count of 2 proves the detail reloaded
        // after the change.
        assertTrue(TestSupport.waitFor(() -> sentAll(DETAIL).size() == 2));

        // SuccessActivity is opened from the very intent the detail started, so it gets the same
        // extras.
        SuccessActivity s = open(SuccessActivity.class, success);
        TestSupport.screenshot(s, "shopping_success");
        click(s.findViewById(R.id.shopping_bt_success_back));
        assertTrue(s.isFinishing());
    }

    @Test
    public void anOffSaleProductIsEditedAndPutBackOnSale() {
        // The detail reply is changed to carry is_on_sale 0, so the toggle takes its put-on-sale
        // branch.
        BackendStandIn.reply(DETAIL, detailWith("is_on_sale", 0));
        ShoppingDetailActivity a = openDetail();
        assertEquals(a.getString(R.string.put_on_sale_again), text(a, R.id.shopping_is_on_sale_tv));
        click(a.findViewById(R.id.shopping_is_on_sale_tv));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(ProductReleaseActivity.class.getName(), started.intent.getComponent().getClassName());
        // The model is built from the detail data: same image, category 111, three goods images.
        ProductModel model = (ProductModel) started.intent.getSerializableExtra(ProductReleaseActivity.PRODUCT_MODEL);
        assertEquals(IMG, model.getOriginal_img());
        assertEquals(111, model.getCat_id());
        assertEquals(3, model.getGoods_images().length);

        ProductReleaseActivity release = open(ProductReleaseActivity.class, started.intent);
        // The release screen asks for the service list while loading, so the form is read only
        // after that request and a settle.
        assertTrue(TestSupport.waitFor(() -> BackendStandIn.last(SERVICES) != null));
        settle();
        assertEquals("纯棉圆领T恤", text(release, R.id.shopping_et_goods_name));
        click(release.findViewById(R.id.shopping_bt_release));
        Map<String, String> add = sent(ADD);
        assertEquals("1001", add.get("goods_id"));
        // Service ids are sent joined by a comma, without spaces.
        assertEquals("1,3", add.get("service_id_list"));
        assertEquals(IMG, add.get("original_img"));
        assertTrue(TestSupport.waitFor(release::isFinishing));
        // The release screen finishes with this result code; the same code is delivered back to
        // the detail below.
        assertEquals(0x100, shadowOf(release).getResultCode());

        // receiveResult hands the code to the detail's onActivityResult, which posts the on-sale
        // request with is_on_sale 1.
        shadowOf(a).receiveResult(started.intent, 0x100, null);
        assertEquals("1", sent(ON_SALE).get("is_on_sale"));
        settle();
        // Unlike taking off sale, putting back on sale starts no further screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
