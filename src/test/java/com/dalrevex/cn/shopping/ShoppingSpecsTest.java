/*
 * Covers the specs dialog opened from the detail screen. openSpecs taps the stock row and answers
 * the dialog's first SPEC request with the product's own price and stock. It then resets
 * BackendStandIn, so later counts see only requests caused by taps. tap clicks one value of one
 * spec by index. A SPEC request goes out only once every spec has a value, and its spec_cat_list
 * holds one item_id object per spec, in spec order.
 */
package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.DialogUtil.ShoppingDetailSpecsDialog;
import com.dalrevex.cn.Ui.ShoppingDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** Price and stock per spec combination in the specs dialog (job 5) and the spec choice rule. */
public class ShoppingSpecsTest extends ShoppingTestBase {

    /** Opens the dialog; its first request (no value chosen yet) is answered with the product's own figures. */
    static Dialog openSpecs(ShoppingDetailActivity a) {
        // The reply must be set before the click, because the dialog sends its request as it
        // opens.
        BackendStandIn.reply(SPEC, "{\"status\":1,\"msg\":\"ok\",\"data\":{\"price\":\"129.00\",\"store_count\":48}}");
        click(a.findViewById(R.id.store_num_ly));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShoppingDetailSpecsDialog && d.isShowing());
        // Two specs and nothing chosen yet, so the list holds two empty objects.
        assertEquals("[{},{}]", sent(SPEC).get("spec_cat_list"));
        settle();
        // Besides clearing recorded requests, the reset drops this reply, so later spec requests
        // get the default figures.
        BackendStandIn.reset();
        return d;
    }

    /**
     * spec is the child index in ly_specs; value is the tag index within that spec's flow layout.
     */
    static void tap(Dialog d, int spec, int value) {
        ViewGroup specs = d.findViewById(R.id.ly_specs);
        TagFlowLayout tags = specs.getChildAt(spec).findViewById(R.id.id_flowlayout);
        click(tags.getChildAt(value));
    }

    @Test
    public void oneValuePerSpecShowsThatCombinationsPriceAndStock() {
        ShoppingDetailActivity a = ShoppingDetailTest.openDetail();
        Dialog d = openSpecs(a);
        assertEquals("129.00MYR", text(d.findViewById(R.id.tv_money)));
        assertEquals(a.getString(R.string.Stock) + "：48", text(d.findViewById(R.id.tv_stock)));

        tap(d, 0, 1);
        tap(d, 1, 1);
        assertTrue(TestSupport.waitFor(() -> sentAll(SPEC).size() == 1));
        // Parsing and re-serializing makes the comparison independent of spacing; items 12 and 22
        // are the second value of each spec.
        assertEquals("[{\"item_id\":12},{\"item_id\":22}]", JSON.toJSONString(JSON.parseArray(sent(SPEC).get("spec_cat_list"))));
        assertEquals("1001", sent(SPEC).get("goods_id"));
        // The new price arrives asynchronously, so the test waits for the text rather than reading
        // it once.
        assertTrue(TestSupport.waitFor(() -> text(d.findViewById(R.id.tv_money)).equals("139.00MYR")));
        assertEquals(a.getString(R.string.Stock) + "：12", text(d.findViewById(R.id.tv_stock)));

        // Tapping the chosen size again clears it: back to the product's own price and stock.
        tap(d, 1, 1);
        // With the size cleared, the figures go back to the product's 129.00 and 48.
        assertEquals("129.00MYR", text(d.findViewById(R.id.tv_money)));
        assertEquals(a.getString(R.string.Stock) + "：48", text(d.findViewById(R.id.tv_stock)));
    }

    @Test
    public void aSoldOutValueDoesNotCompleteTheChoice() {
        ShoppingDetailActivity a = ShoppingDetailTest.openDetail();
        Dialog d = openSpecs(a);
        // The third value of the first spec is sold out, so even with a size chosen no SPEC
        // request is sent.
        tap(d, 0, 2);
        tap(d, 1, 0);
        settle();
        assertEquals(0, sentAll(SPEC).size());
        assertEquals("129.00MYR", text(d.findViewById(R.id.tv_money)));

        // Choosing the first value instead completes the choice, giving items 11 and 21.
        tap(d, 0, 0);
        assertTrue(TestSupport.waitFor(() -> sentAll(SPEC).size() == 1));
        assertEquals("[{\"item_id\":11},{\"item_id\":21}]", JSON.toJSONString(JSON.parseArray(sent(SPEC).get("spec_cat_list"))));
    }
}
