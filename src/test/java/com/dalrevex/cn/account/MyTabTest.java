/*
 * Robolectric tests drive the main screen's bottom tabs, the My tab, the profile screen, the
 * avatar picker and the about screen. Each test starts signed in, sets backend answers with
 * BackendStandIn.reply before the screen that asks for them opens, then clicks views and checks
 * what is shown, which screen starts next and which fields reach the backend. The avatar tests
 * follow the camera or gallery result into a crop request. They write a small JPEG where the
 * screen will read it before handing back each result, so picture and crop must run in that order.
 */
package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.MyAboutActivity;
import com.dalrevex.cn.Ui.SetPayPasswordActivity;
import com.dalrevex.cn.Ui.UserinfoActivity;
import com.dalrevex.cn.Util.MoreMenuPopupWindow;
import com.dalrevex.cn.Util.UserPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/** Tabs, the My tab and the screens it opens: profile, avatar, about (jobs 9 to 12 and 15). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest extends AccountTestBase {

    /**
     * Checks one tab's selected state in two ways. The label's text colour must equal
     * main_color_text when selected and main_tab_color otherwise, and the drawable above the label
     * must come from the given icon resource.
     */
    static void assertTab(MainActivity a, int tv, boolean selected, int icon) {
        TextView t = a.findViewById(tv);
        int colour = a.getResources().getColor(selected ? R.color.main_color_text : R.color.main_tab_color);
        assertEquals(colour, t.getCurrentTextColor());
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 1 is
        // the icon shown above the tab label.
        assertEquals(icon, shadowOf(t.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void theFourTabsMarkTheSelectedLabelAndIcon() {
        // The work tab starts selected. Each later click must select the clicked tab and turn the
        // previously selected one back to its plain colour and icon.
        MainActivity a = open(MainActivity.class);
        assertTab(a, R.id.main_woke_tv, true, R.drawable.bottome_work_down);
        assertTab(a, R.id.main_shopping_tv, false, R.drawable.bottome_goods);
        click(a, R.id.main_shopping_ly);
        assertTab(a, R.id.main_shopping_tv, true, R.drawable.bottome_goods_down);
        assertTab(a, R.id.main_woke_tv, false, R.drawable.bottome_work);
        click(a, R.id.main_wallet_ly);
        assertTab(a, R.id.main_wallet_tv, true, R.drawable.bottome_wallet_down);
        click(a, R.id.main_mypage_ly);
        assertTab(a, R.id.main_mypage_tv, true, R.drawable.bottome_user_down);
        assertTab(a, R.id.main_wallet_tv, false, R.drawable.bottome_wallet);
        click(a, R.id.main_woke_ly);
        assertTab(a, R.id.main_woke_tv, true, R.drawable.bottome_work_down);
        assertTab(a, R.id.main_mypage_tv, false, R.drawable.bottome_user);
    }

    @Test
    public void tabsStillSwitchTheScreenAfterItIsRecreated() {
        // setup runs the activity through create, start and resume, and recreate then builds a new
        // instance as on a configuration change. After that the work page is shown again even
        // though My was open, and a tab click must still switch pages, so listeners are rebound on
        // the new views.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get(), R.id.main_mypage_ly);
        MainActivity a = c.recreate().get();
        assertTrue(a.findViewById(R.id.woke_title_tv).isShown());
        assertFalse(a.findViewById(R.id.mypage_email_tv).isShown());
        click(a, R.id.main_mypage_ly);
        assertTrue(a.findViewById(R.id.mypage_email_tv).isShown());
        assertFalse(a.findViewById(R.id.woke_title_tv).isShown());
    }

    @Test
    public void myTabShowsTheHeaderAndThePlusliveBannerAndOpensEachRow() {
        // The reply carries emall_id 2046, which the UID row must show as "UID: 2046", and
        // pluslive_id 0, with which the banner is expected to be visible.
        BackendStandIn.reply("api/user/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"pluslive_id\":0,\"emall_id\":2046,"
                + "\"head_img\":\"\",\"email\":\"merchant@example.com\",\"name\":\"Harbour Goods\"}}");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.main_mypage_ly);
        assertEquals("merchant@example.com", text(a, R.id.mypage_email_tv));
        // The email is checked at once, while the UID row is polled until the user-info reply has
        // been applied.
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.mypage_uid_tv).equals("UID: 2046")));
        assertTrue(shown(a, R.id.show_pluslive_rl));
        TestSupport.screenshot(a, "account_my_tab");
        click(a, R.id.close_pluslive_iv);
        assertFalse(shown(a, R.id.show_pluslive_rl));

        // rows and screens are parallel arrays: the row at index i must start the Ui activity
        // named at index i. For example, index 6, mypage_about_rl, must start MyAboutActivity, so
        // both arrays have to keep the same length and order.
        int[] rows = {R.id.mypage_userinfo_rl, R.id.mypage_mystory_rl, R.id.mypage_bcinfo_rl, R.id.mypage_member_rl,
                R.id.mypage_bankcard_rl, R.id.mypage_help_rl, R.id.mypage_about_rl, R.id.mypage_setting_rl, R.id.mypage_invate_rl};
        String[] screens = {"UserinfoActivity", "MyStoryActivity", "MyBcInfoActivity", "MyMemberActivity",
                "MyBackCardActivity", "ContactUsActivity", "MyAboutActivity", "SettingActivity", "MyInvateActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            // next waits for, takes and checks the started intent, so each click is matched only
            // against the screen it opened.
            next(a, "com.dalrevex.cn.Ui." + screens[i]);
        }
    }

    @Test
    public void anEndedSessionOnTheMyTabOpensLogin() {
        // A status of -1 is the ended-session answer. Opening the My tab with it must start
        // LoginActivity and finish the main screen.
        BackendStandIn.reply("api/user/info", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.main_mypage_ly);
        next(a, "com.dalrevex.cn.Ui.LoginActivity");
        finished(a);
    }

    @Test
    public void plusliveBannerOpensBindingOrFirstThePayPassword() {
        MainActivity a = open(MainActivity.class);
        click(a, R.id.main_mypage_ly);
        // With no reply set for is_set_paypwd, the banner row goes straight to binding. Once that
        // path answers is_set_paypwd 0, the same row must open SetPayPasswordActivity first.
        click(a, R.id.mypage_pluslive_rl);
        next(a, "com.dalrevex.cn.Ui.BindPlusLiveActivity");

        BackendStandIn.reply("api/user/is_set_paypwd", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"is_set_paypwd\":0}}");
        click(a, R.id.mypage_pluslive_rl);
        // The "tab" extra tells the pay password screen where it was opened from; SecurityTest
        // shows that it then moves on to binding.
        assertEquals("tab", next(a, SetPayPasswordActivity.class).getStringExtra("type"));
    }

    @Test
    public void profileShowsTheUserAndOpensTheAvatar() {
        BackendStandIn.reply("api/user/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"pluslive_id\":7,\"emall_id\":1001,"
                + "\"head_img\":\"http://127.0.0.1:18631/pic/none.jpg\",\"email\":\"merchant@example.com\",\"name\":\"Harbour Goods\"}}");
        UserinfoActivity a = open(UserinfoActivity.class);
        // The uid is polled because the info reply arrives after the screen opens. As the view ids
        // are used here, the email lands in the name row and the name in the story row.
        assertTrue(TestSupport.waitFor(() -> text(a, R.id.userinfo_user_uid_tv).equals("1001")));
        assertEquals("merchant@example.com", text(a, R.id.userinfo_user_name_tv));
        assertEquals("Harbour Goods", text(a, R.id.userinfo_user_story_tv));
        // The reply's head_img is stored in UserManage, and the avatar row must pass that same URL
        // on as the userIconUrl extra.
        assertEquals("http://127.0.0.1:18631/pic/none.jpg", UserManage.getHead_img());
        TestSupport.screenshot(a, "account_userinfo");
        click(a, R.id.userinfo_pic_rl);
        assertEquals("http://127.0.0.1:18631/pic/none.jpg", next(a, UserPhotoActivity.class).getStringExtra("userIconUrl"));
    }

    /**
     * Writes a 40 by 40 red ARGB_8888 bitmap as a JPEG at quality 90 to path, replacing any file
     * there. The try-with-resources block closes the stream even if compress throws.
     */
    static void picture(String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Hands the crop request back with a picture written where the crop was told (and granted) to put it. */
    static void crop(UserPhotoActivity a) throws Exception {
        // Takes the newest intent started for a result, which must be the crop request.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output must be a content URI, and that same URI must be the first ClipData item
        // of the request.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(out, crop.getClipData().getItemAt(0).getUri());
        // The result intent is empty, so the cropped picture has to be at imgPathCrop before the
        // result is delivered.
        picture(UserPhotoActivity.imgPathCrop);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSet() throws Exception {
        // useIt stays hidden until a crop succeeds. more_choose opens the dialog with the take and
        // pick buttons.
        UserPhotoActivity a = open(UserPhotoActivity.class);
        assertFalse(shown(a, R.id.useIt));
        click(a, R.id.more_choose);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the picture is written to imgPathOri before
        // RESULT_OK is returned.
        picture(UserPhotoActivity.imgPathOri);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a);
        // After a successful crop the two buttons swap: useIt is shown and more_choose is hidden.
        assertTrue(shown(a, R.id.useIt));
        assertFalse(shown(a, R.id.more_choose));

        // Tapping useIt uploads the image with service "my". It then sends set_head_img with type
        // "1" and head_img set to the name BackendStandIn recorded for the img[0] upload part.
        // After that the screen closes with a toast.
        click(a, R.id.useIt);
        assertEquals("my", sent("api/upload/image").get("service"));
        String stored = BackendStandIn.last("api/upload/image").uploads.get("img[0]");
        assertEquals(stored, sent("api/user/set_head_img").get("head_img"));
        assertEquals("1", sent("api/user/set_head_img").get("type"));
        finished(a);
        assertEquals("头像已更新", TestSupport.lastToast());
    }

    @Test
    public void avatarFromTheGalleryAndACancelledCropUploadsNothing() throws Exception {
        UserPhotoActivity a = open(UserPhotoActivity.class);
        click(a, R.id.more_choose);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The gallery is asked with ACTION_OPEN_DOCUMENT. The picked file comes back as a file
        // URI, but the crop request must carry a content URI as its data.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        File picked = new File(a.getExternalCacheDir(), "picked.jpg");
        picture(picked.getPath());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("content", crop.getData().getScheme());
        // A cancelled crop returns the screen to choosing: useIt stays hidden and more_choose
        // stays shown.
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(shown(a, R.id.useIt));
        assertTrue(shown(a, R.id.more_choose));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsStillCropped() throws Exception {
        // This mirrors the app being ended behind the camera. The state is saved, the activity
        // destroyed and the static imgPathOri cleared, then a new instance is built from the saved
        // bundle and given the camera result. The crop can only start if the photo path comes back
        // from saved state.
        ActivityController<UserPhotoActivity> c = Robolectric.buildActivity(UserPhotoActivity.class).setup();
        click(c.get(), R.id.more_choose);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        picture(UserPhotoActivity.imgPathOri);
        Bundle saved = new Bundle();
        c.pause().stop().saveInstanceState(saved).destroy();
        // Without clearing the static field, the rebuilt screen could still read the old path, and
        // the saved-state path would go untested.
        UserPhotoActivity.imgPathOri = null; // as after the system ended the app behind the camera
        UserPhotoActivity a = Robolectric.buildActivity(UserPhotoActivity.class).setup(saved).get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a);
        assertTrue(shown(a, R.id.useIt));
    }

    @Test
    public void aCropResultWithoutAPictureKeepsTheChooser() {
        // startPhotoZoom is called directly with a file URI. A RESULT_OK whose extras bundle is
        // empty must leave useIt hidden and the chooser shown.
        UserPhotoActivity a = open(UserPhotoActivity.class);
        a.startPhotoZoom(Uri.fromFile(new File(a.getCacheDir(), "picked.jpg")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        assertFalse(shown(a, R.id.useIt));
        assertTrue(shown(a, R.id.more_choose));
    }

    @Test
    public void theMoreMenuInGroupCodeModeAnswersTaps() {
        List<Integer> tapped = new ArrayList<>();
        // In CODE_DEAL mode, tapping tv_scan must reach the listener exactly once with that view's
        // id, so the list holds one entry.
        MoreMenuPopupWindow menu = new MoreMenuPopupWindow(open(UserPhotoActivity.class), v -> tapped.add(v.getId()), MoreMenuPopupWindow.CODE_DEAL);
        menu.getContentView().findViewById(R.id.tv_scan).performClick();
        assertEquals(List.of(R.id.tv_scan), tapped);
    }

    @Test
    public void aboutOffersTheUpdateForANewerVersionWithFewerParts() {
        // Version 1.1 has two parts against the app's three in V1.0.0. Compared part by part, 1
        // equals 1 and then 1 is greater than 0, so 1.1 counts as newer and the update dialog must
        // appear.
        BackendStandIn.reply("api/app/latest_version", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"version\":\"1.1\","
                + "\"mandatory_update\":\"0\",\"content\":\"Faster orders\",\"download_url\":\"\"}}");
        MyAboutActivity a = open(MyAboutActivity.class);
        click(a, R.id.about_update_rl);
        // The dialog only appears after the version reply arrives, so it is polled before its
        // content text is read.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("Faster orders", text(ShadowDialog.getLatestDialog().findViewById(R.id.update_content)));
    }

    @Test
    public void aboutShowsTheAppVersion() {
        MyAboutActivity a = open(MyAboutActivity.class);
        assertEquals("V1.0.0", text(a, R.id.about_ver_tv));
        TestSupport.screenshot(a, "account_about");
    }
}
