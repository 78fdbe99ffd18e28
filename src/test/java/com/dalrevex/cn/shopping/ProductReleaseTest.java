/*
 * Tests the product release form and the category picker. The first test walks the whole form. A
 * submit with no picture is refused, and a picked file is uploaded and listed by the name the
 * upload returned. The category comes back as the picker's result, and the submit sends the filled
 * fields to the add path. The other tests check that a reused service check box keeps each
 * position's state, and that the picker loads each level by the id chosen above and returns the
 * third-level pick.
 */
package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ProductCategoryActivity;
import com.dalrevex.cn.Ui.ProductReleaseActivity;
import com.dalrevex.cn.Util.ProgressDialogUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import backend.BackendStandIn;

/** Adding a product: pictures, category, services, submit (job 7), and the three-level category pick. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductReleaseTest extends ShoppingTestBase {

    static void clickRow(ListView lv, int row) {
        // Builds the row view from the adapter and clicks its category layout, so the handler on
        // that child runs.
        click(lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_item_category));
    }

    @Test
    @Config(qualifiers = "w360dp-h1100dp")
    public void aNewProductIsFilledInAndSubmitted() throws IOException {
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.main_shopping_ly));
        click(main.findViewById(R.id.iv_add_product));
        // next() gives the intent the main screen started, which is launched here as the release
        // screen.
        ProductReleaseActivity a = open(ProductReleaseActivity.class, next(main, ProductReleaseActivity.class));
        GridView services = a.findViewById(R.id.shopping_gv_services);
        // The four services must load before the grid is used.
        assertTrue(TestSupport.waitFor(() -> services.getCount() == 4));

        // Nothing is sent before the form holds a picture.
        click(a.findViewById(R.id.shopping_bt_release));
        // A submit with no picture is stopped with the empty-image toast.
        assertEquals(a.getString(R.string.shopping_release_image_empty), TestSupport.lastToast());

        click(a.findViewById(R.id.shopping_iv_add_image));
        // Adding a picture starts ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("tshirt", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // A small temp file's URI is returned as the pick result.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        GridView images = a.findViewById(R.id.shopping_gv_images);
        assertTrue(TestSupport.waitFor(() -> images.getCount() == 1));
        String uploaded = BackendStandIn.last(UPLOAD).uploads.get("file");
        // The grid item is built from the file name that the upload path recorded.
        assertEquals("http://127.0.0.1:18631/pic/" + uploaded, images.getAdapter().getItem(0));
        // The progress dialog is closed once the upload has finished.
        assertFalse(ProgressDialogUtil.isProgresDialogShow());

        click(a.findViewById(R.id.shopping_ll_category));
        ShadowActivity.IntentForResult category = shadowOf(a).getNextStartedActivityForResult();
        // The category field opens ProductCategoryActivity for a result.
        assertEquals(ProductCategoryActivity.class.getName(), category.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(category.intent, 0, new Intent()
                .putExtra(ProductCategoryActivity.CAT_ID, 111).putExtra(ProductCategoryActivity.MOBILE_NAME, "T恤"));
        // The category name from the result's extras is shown in the form.
        assertEquals("T恤", text(a, R.id.shopping_tv_category));

        ((EditText) a.findViewById(R.id.shopping_et_goods_name)).setText("亚麻衬衫");
        ((EditText) a.findViewById(R.id.shopping_et_store_count)).setText("20");
        ((EditText) a.findViewById(R.id.shopping_et_consumption_integral)).setText("1.5");
        // Ticking the service at position 1 sends service_id_list 2, so ids are not positions.
        services.getAdapter().getView(1, null, services).performClick();
        TestSupport.screenshot(a, "shopping_release");

        click(a.findViewById(R.id.shopping_bt_release));
        Map<String, String> f = sent(ADD);
        // No goods_id is sent for a product created here.
        assertNull(f.get("goods_id"));
        assertEquals("亚麻衬衫", f.get("goods_name"));
        assertEquals("111", f.get("cat_id"));
        assertEquals("20", f.get("store_count"));
        assertEquals("1.5", f.get("consumption_integral"));
        assertEquals("2", f.get("service_id_list"));
        assertEquals("http://127.0.0.1:18631/pic/" + uploaded, f.get("original_img"));
        // Success finishes the screen and toasts the server message.
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertEquals("提交成功", TestSupport.lastToast());
    }

    @Test
    public void aRecycledServiceBoxLeavesTheServiceItShowedTicked() {
        ProductReleaseActivity a = open(ProductReleaseActivity.class);
        GridView services = a.findViewById(R.id.shopping_gv_services);
        assertTrue(TestSupport.waitFor(() -> services.getCount() == 4));
        View box = services.getAdapter().getView(1, null, services);
        box.performClick();
        // The ticked box is rebound to position 0 as a recycled view; a fresh view for position 1
        // must still be checked, so the tick is kept per service, not in the box.
        services.getAdapter().getView(0, box, services);
        assertTrue(((CheckBox) services.getAdapter().getView(1, null, services)).isChecked());
    }

    @Test
    public void theCategoryIsPickedThroughThreeLevels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCategoryActivity.class);
        ProductCategoryActivity a = open(ProductCategoryActivity.class, intent);
        ListView one = a.findViewById(R.id.lv_category_one);
        ListView two = a.findViewById(R.id.lv_category_two);
        ListView three = a.findViewById(R.id.lv_category_three);
        assertTrue(TestSupport.waitFor(() -> one.getCount() == 4));
        // The top level is asked for with parent_id 0 and shows 4 rows.
        assertEquals("0", sent(CATEGORY).get("parent_id"));

        // Each level's reply is scripted before the click that asks for it.
        BackendStandIn.reply(CATEGORY, "{\"status\":1,\"msg\":\"ok\",\"data\":{\"category\":[{\"id\":11,\"mobile_name\":\"男装\"},{\"id\":12,\"mobile_name\":\"女装\"}]}}");
        clickRow(one, 0);
        assertTrue(TestSupport.waitFor(() -> two.getCount() == 2));
        // The first top-level row's id, 1, becomes the parent for the second level, and that row
        // is marked selected.
        assertEquals("1", sent(CATEGORY).get("parent_id"));
        assertTrue(one.getAdapter().getView(0, null, one).findViewById(R.id.tv_item_category).isSelected());

        BackendStandIn.reply(CATEGORY, "{\"status\":1,\"msg\":\"ok\",\"data\":{\"category\":[{\"id\":111,\"mobile_name\":\"T恤\"}]}}");
        clickRow(two, 0);
        assertTrue(TestSupport.waitFor(() -> three.getCount() == 1));
        // The second-level row's id, 11, becomes the parent for the third level.
        assertEquals("11", sent(CATEGORY).get("parent_id"));
        settle();
        // After settling, no progress dialog is left showing.
        assertFalse(ProgressDialogUtil.isProgresDialogShow());
        TestSupport.screenshot(a, "shopping_category");

        clickRow(three, 0);
        // Picking a third-level row finishes the picker at once, returning id 111 and its name in
        // the result extras.
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(111, result.getIntExtra(ProductCategoryActivity.CAT_ID, 0));
        assertEquals("T恤", result.getStringExtra(ProductCategoryActivity.MOBILE_NAME));
    }
}
