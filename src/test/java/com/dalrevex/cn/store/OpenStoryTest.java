/*
 * Drives the two-page open-store form of OpenStoryActivity as a user would and checks the fields
 * posted to api/pay/open_store_check. Page one takes a name, an address, a goods-quantity dialog,
 * categories from OpenStroyChooseLMActivity and a licence number. Page two takes region, business
 * circle and phone code from ChoosePublicActivity pickers, plus a level dialog. Screens the form
 * starts for a result are opened by hand with the intent it sent, and their result is handed back
 * with receiveResult, so each step waits for that start before acting. The image tests run gallery
 * or camera, then crop, then an upload to api/goods/add_image, and read the stored path from the
 * activity's fields.
 */
package com.dalrevex.cn.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.ChoosePublicActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.OpenStoryActivity;
import com.dalrevex.cn.Ui.OpenStroyChooseLMActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenStoryTest extends StoreTestBase {

    /**
     * Waits, through reflection, until the activity's dataBean field is no longer null; the tests
     * only start typing after that, and the assertion fails the test if it never happens.
     */
    static OpenStoryActivity openForm() {
        OpenStoryActivity a = open(OpenStoryActivity.class, null);
        assertTrue(TestSupport.waitFor(() -> ReflectionHelpers.getField(a, "dataBean") != null));
        return a;
    }

    /** Page one: name, address, "51-200" goods, categories 服装鞋包 + 食品饮料, then Next. */
    static void fillPageOne(OpenStoryActivity a) {
        type(a, R.id.edt_opne_story_dpmc, "港湾好物");
        type(a, R.id.edt_opne_story_dpdz, "铜锣湾轩尼诗道500号");
        // Row 1 of the quantity dialog is shown as 51-200件 and later sent as goods_quantity 2.
        click(a, R.id.rl_edt_opne_story_xzsl);
        tapDialogRow(R.id.listview, 1);
        click(a, R.id.rl_edt_opne_story_zyjylm);
        // The chooser sets its result only when its confirm button is clicked, so receiveResult
        // has to come after that click. Rows 0 and 2 give the text 服装鞋包,食品饮料 and business_category
        // {"0":11,"1":13}.
        ShadowActivity.IntentForResult next = started(a, OpenStroyChooseLMActivity.class);
        OpenStroyChooseLMActivity chooser = open(OpenStroyChooseLMActivity.class, next.intent);
        tapRow(chooser.findViewById(R.id.gv_more_items), 0);
        tapRow(chooser.findViewById(R.id.gv_more_items), 2);
        TestSupport.screenshot(chooser, "store_categories");
        click(chooser, R.id.public_sure_tv);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        type(a, R.id.edt_opne_story_yyzzbh, "HK-0091");
        // Next on page one moves to page two only when the required fields are filled, as
        // nextAndSubmitWaitForTheRequiredFields shows.
        click(a, R.id.open_story_story_xyb_bt);
    }

    /** Page two: region 中国香港, circle 铜锣湾, level silver, name, +852 phone, show address. */
    static void fillPageTwo(OpenStoryActivity a) {
        // The business circle needs a region first, so the region is picked before it. Both
        // pickers take row 0 with no confirm button (sureId 0), giving 中国香港 and bc_id 301.
        click(a, R.id.rl_open_story_story_gjdq);
        pick(a, ChoosePublicActivity.class, R.id.store_choose_public_lv, 0, 0);
        click(a, R.id.rl_open_story_story_jrbc);
        pick(a, ChoosePublicActivity.class, R.id.store_choose_public_lv, 0, 0);
        click(a, R.id.rl_open_story_story_sjdj_bz);
        // Level row 1 is sent as level 2.
        tapDialogRow(R.id.listview, 1);
        type(a, R.id.edt_open_story_story_sjxm, "陈大文");
        click(a, R.id.rl_open_story_story_lxdh);
        // Row 1 of the phone-code picker sets +852, which is sent without the plus as
        // international_code 852.
        pick(a, ChoosePublicActivity.class, R.id.store_choose_public_lv, 1, 0);
        type(a, R.id.edt_open_story_story_lxdh, "61234567");
        // Tapping the show-address row switches it on, so is_show_address is sent as 1 while
        // is_show_mobile stays 0.
        click(a, R.id.rl_open_story_story_zsdz);
    }

    @Test
    public void pageOneTakesTheOptionsAndMovesOn() {
        OpenStoryActivity a = openForm();
        fillPageOne(a);
        assertEquals("51-200件", text(a, R.id.edt_opne_story_xzsl));
        assertEquals("服装鞋包,食品饮料", text(a, R.id.edt_opne_story_zyjylm));
        assertFalse(shown(a, R.id.ly_one));
        assertTrue(shown(a, R.id.ly_two));
        TestSupport.screenshot(a, "store_open_page_two_empty");
        // This button on page two brings page one back.
        click(a, R.id.bt_open_story_story_xyb);
        assertTrue(shown(a, R.id.ly_one));
        TestSupport.screenshot(a, "store_open_page_one");
    }

    @Test
    public void submitSendsTheChosenValues() {
        OpenStoryActivity a = openForm();
        fillPageOne(a);
        fillPageTwo(a);
        assertEquals("中国香港", text(a, R.id.edt_open_story_story_gjdq));
        assertEquals("铜锣湾商圈", text(a, R.id.edt_open_story_story_jrbc));
        assertEquals("+852", text(a, R.id.tv_open_story_story_lxdh_bz));
        TestSupport.screenshot(a, "store_open_page_two");
        click(a, R.id.bt_open_story_story_tjsh);
        Map<String, String> f = sent("api/pay/open_store_check");
        assertEquals("港湾好物", f.get("merchant_name"));
        assertEquals("2", f.get("goods_quantity"));
        // Categories are sent as a JSON object keyed 0, 1 and so on, each key holding a category
        // id.
        assertEquals("{\"0\":11,\"1\":13}", f.get("business_category"));
        assertEquals("301", f.get("bc_id"));
        assertEquals("2", f.get("level"));
        assertEquals("852", f.get("international_code"));
        assertEquals("61234567", f.get("phone_number"));
        assertEquals("1", f.get("is_show_address"));
        assertEquals("0", f.get("is_show_mobile"));
        assertEquals("HK-0091", f.get("business_license_sn"));
        // A successful submit finishes the form and toasts the review notice.
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertEquals("开店申请已提交，请等待审核", TestSupport.lastToast());
    }

    @Test
    public void licenceFromGalleryAndLogoFromCameraAreUploadedAndSubmitted() throws Exception {
        OpenStoryActivity a = openForm();
        click(a, R.id.open_story_story_yyzz_iv);
        // The image dialog's pick-photo button starts an ACTION_OPEN_DOCUMENT request for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        File picked = jpeg(new File(a.getCacheDir(), "licence.jpg"));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload's file path starts with uploads/. The activity stores it in YyzzIvUrl only
        // once the reply is handled, which is why that field is polled.
        String licence = awaitRequest("api/goods/add_image").uploads.get("file");
        assertTrue(licence.startsWith("uploads/"));
        assertTrue(TestSupport.waitFor(() -> licence.equals(field(a, "YyzzIvUrl"))));
        // Clearing the recorded requests here makes the next awaitRequest see only the logo
        // upload, not the licence upload already recorded.
        BackendStandIn.reset();

        ShadowActivity.IntentForResult camera = takePhoto(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file at imgPathOri is written before the camera result is delivered, because the
        // activity starts the crop intent when that result arrives.
        jpeg(new File(OpenStoryActivity.imgPathOri));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Likewise, the cropped file must exist before the crop result arrives, since that result
        // leads to the logo upload.
        jpeg(new File(OpenStoryActivity.imgPathCrop));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        String logo = awaitRequest("api/goods/add_image").uploads.get("file");
        assertTrue(TestSupport.waitFor(() -> logo.equals(field(a, "DpLogoUrl"))));

        fillPageOne(a);
        fillPageTwo(a);
        click(a, R.id.bt_open_story_story_tjsh);
        Map<String, String> f = sent("api/pay/open_store_check");
        // Both stored paths travel with the submit as business_license_url and logo_url.
        assertEquals(licence, f.get("business_license_url"));
        assertEquals(logo, f.get("logo_url"));
    }

    @Test
    public void cancelledCameraUploadsNothing() {
        OpenStoryActivity a = openForm();
        ShadowActivity.IntentForResult camera = takePhoto(a);
        // A cancelled camera result starts no crop and sends no upload.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(BackendStandIn.last("api/goods/add_image"));
    }

    @Test
    public void aPictureThatCannotBeReadUploadsNothing() {
        OpenStoryActivity a = openForm();
        click(a, R.id.open_story_story_yyzz_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // No provider serves this content Uri, so it cannot be opened: the activity toasts
        // userinfo_dksb and uploads nothing.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gone/image/7")));
        assertEquals(a.getString(R.string.userinfo_dksb), TestSupport.lastToast());
        assertNull(BackendStandIn.last("api/goods/add_image"));
    }

    @Test
    public void noAppToCropThePhotoShowsAMessage() throws Exception {
        OpenStoryActivity a = openForm();
        ShadowActivity.IntentForResult camera = takePhoto(a);
        jpeg(new File(OpenStoryActivity.imgPathOri));
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so starting the crop fails. The activity is expected to toast
        // userinfo_dksb and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(a.getString(R.string.userinfo_dksb), TestSupport.lastToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void overlongTextIsCutWithItsMessage() {
        OpenStoryActivity a = openForm();
        // The limits are 30 characters for the name, 100 for the address and 18 for the contact
        // name. Typing one more leaves the text at the limit's length and toasts that field's own
        // message.
        type(a, R.id.edt_opne_story_dpmc, repeat(31));
        assertEquals(30, text(a, R.id.edt_opne_story_dpmc).length());
        assertEquals(a.getString(R.string.open_story_story_name_limit), TestSupport.lastToast());
        type(a, R.id.edt_opne_story_dpdz, repeat(101));
        assertEquals(100, text(a, R.id.edt_opne_story_dpdz).length());
        assertEquals(a.getString(R.string.open_story_story_address_limit), TestSupport.lastToast());
        type(a, R.id.edt_open_story_story_sjxm, repeat(19));
        assertEquals(18, text(a, R.id.edt_open_story_story_sjxm).length());
        assertEquals(a.getString(R.string.open_story_story_sjxm_limit), TestSupport.lastToast());
    }

    @Test
    public void nextAndSubmitWaitForTheRequiredFields() {
        OpenStoryActivity a = openForm();
        // With only the name and address filled, Next leaves page one showing.
        type(a, R.id.edt_opne_story_dpmc, "港湾好物");
        type(a, R.id.edt_opne_story_dpdz, "铜锣湾");
        click(a, R.id.open_story_story_xyb_bt);
        assertTrue(shown(a, R.id.ly_one));
        fillPageOne(a);
        fillPageTwo(a);
        // Submit has a click listener only while the required fields are filled; a blank phone
        // number removes the listener rather than disabling the button.
        assertTrue(a.findViewById(R.id.bt_open_story_story_tjsh).hasOnClickListeners());
        type(a, R.id.edt_open_story_story_lxdh, " ");
        assertFalse(a.findViewById(R.id.bt_open_story_story_tjsh).hasOnClickListeners());
    }

    @Test
    public void businessCircleNeedsARegionFirst() {
        OpenStoryActivity a = openForm();
        // Opening the business circle before a region is chosen only toasts the choose-plus-region
        // message and never asks for bc_list.
        click(a, R.id.rl_open_story_story_jrbc);
        assertEquals(a.getString(R.string.open_story_story_choose) + a.getString(R.string.open_story_story_gjdq), TestSupport.lastToast());
        assertNull(BackendStandIn.last("api/pay/bc_list"));
    }

    @Test
    public void rejectedSubmitShowsTheMessageAndExpiredLoginGoesToLogin() {
        // MainActivity is opened first so the test can check that an expired login finishes it as
        // well as the form.
        MainActivity main = open(MainActivity.class, null);
        OpenStoryActivity a = openForm();
        fillPageOne(a);
        fillPageTwo(a);
        // Status 0 shows the server message and keeps both screens open; status -1 then finishes
        // both and starts LoginActivity.
        BackendStandIn.reply("api/pay/open_store_check", "{\"status\":0,\"msg\":\"店铺名称已存在\"}");
        click(a, R.id.bt_open_story_story_tjsh);
        assertTrue(TestSupport.waitFor(() -> "店铺名称已存在".equals(TestSupport.lastToast())));
        assertFalse(a.isFinishing() || main.isFinishing());
        BackendStandIn.reply("api/pay/open_store_check", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        click(a, R.id.bt_open_story_story_tjsh);
        assertTrue(TestSupport.waitFor(a::isFinishing));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the logo and "take a photo"; returns the camera request. */
    static ShadowActivity.IntentForResult takePhoto(OpenStoryActivity a) {
        click(a, R.id.open_story_story_dplg_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Builds n characters cycling through a to z, so repeat(28) ends in yzab. Only the length
     * matters to the limit tests.
     */
    static String repeat(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append((char) ('a' + i % 26));
        }
        return b.toString();
    }

    /**
     * Creates the parent directories if needed, writes a fixed four bytes over the file and
     * returns it. The file is then used as a Uri or as the path the activity reads.
     */
    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }
}
