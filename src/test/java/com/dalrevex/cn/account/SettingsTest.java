/*
 * Tests cover logging out through the confirm popup, and the language choice that restarts the
 * app. The popup is read from SettingActivity's popupWindow field by reflection, so renaming that
 * field breaks these tests. Log out is checked on success, on cancel, on a failed reply and on an
 * ended session. The language test goes from Settings to Language, taps a row, follows the restart
 * through StartActivity to MainActivity and checks the labels.
 */
package com.dalrevex.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.LanguageActivity;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.SettingActivity;
import com.dalrevex.cn.Ui.StartActivity;
import com.dalrevex.cn.Util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.BackendStandIn;

/** Log out with its confirm popup, and the app language (jobs 7 and 8). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AccountTestBase {

    /**
     * getDeclaredField finds the field whatever its access, and setAccessible lets the test read
     * it. A missing field throws NoSuchFieldException.
     */
    static PopupWindow popup(SettingActivity a) throws Exception {
        java.lang.reflect.Field f = SettingActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        return (PopupWindow) f.get(a);
    }

    @Test
    public void logOutAfterConfirmClearsTheUserAndOpensLogin() throws Exception {
        MainActivity main = open(MainActivity.class);
        SettingActivity a = open(SettingActivity.class);
        click(a, R.id.setting_log_out_rl);
        PopupWindow p = popup(a);
        assertTrue(p.isShowing());
        // ok1 confirms the popup. It must close, then logout is sent with the login token, Login
        // opens, this screen and Main finish, and UserManage drops the login and empties the
        // token.
        p.getContentView().findViewById(R.id.ok1).performClick();
        assertFalse(p.isShowing());
        assertEquals("tk-merchant-1001", sent("api/user/logout").get("token"));
        next(a, LoginActivity.class);
        finished(a);
        assertTrue(main.isFinishing());
        assertFalse(UserManage.isLogin());
        assertEquals("", UserManage.getToken());
        // The remembered login name survives log out.
        assertEquals("merchant@example.com", UserManage.getLoginUserName());
    }

    @Test
    public void cancelKeepsTheUserAndAFailedLogOutKeepsTheScreen() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        click(a, R.id.setting_log_out_rl);
        // tv_cancel2 closes the popup without a request, and settle lets pending work finish
        // before the record is checked to be empty.
        popup(a).getContentView().findViewById(R.id.tv_cancel2).performClick();
        assertFalse(popup(a).isShowing());
        settle();
        assertNull(BackendStandIn.last("api/user/logout"));
        assertTrue(UserManage.isLogin());

        // A status of 0 counts as a failure: its msg is toasted, the screen stays open and the
        // user stays signed in.
        BackendStandIn.reply("api/user/logout", "{\"status\":0,\"msg\":\"系统繁忙\"}");
        click(a, R.id.setting_log_out_rl);
        popup(a).getContentView().findViewById(R.id.ok1).performClick();
        assertTrue(TestSupport.waitFor(() -> "系统繁忙".equals(TestSupport.lastToast())));
        assertFalse(a.isFinishing());
        assertTrue(UserManage.isLogin());
    }

    @Test
    public void anEndedSessionAtLogOutStillClearsTheUserAndClosesMain() throws Exception {
        // Even a status of -1 at log out must clear the user and close Main, as on success.
        BackendStandIn.reply("api/user/logout", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        MainActivity main = open(MainActivity.class);
        SettingActivity a = open(SettingActivity.class);
        click(a, R.id.setting_log_out_rl);
        popup(a).getContentView().findViewById(R.id.ok1).performClick();
        next(a, LoginActivity.class);
        finished(a);
        assertTrue(main.isFinishing());
        assertFalse(UserManage.isLogin());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChosenLanguageIsKeptAndTheRestartedAppSpeaksIt() {
        // The zh-rCN qualifier makes the screens start in that locale, so the title check shows
        // the change that follows.
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("设置", text(setting, R.id.public_title_tv));
        click(setting, R.id.setting_luangue_setting_rl);
        LanguageActivity a = open(LanguageActivity.class, next(setting, LanguageActivity.class));
        ListView list = a.findViewById(R.id.language_lv);
        // The list has six rows. Row 3 is expected to switch to English and row 4 to Vietnamese,
        // as the labels and the stored codes "EN" and "VN" checked below show.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("繁體中文", list.getAdapter().getItem(2));
        assertEquals("Bahasa Melayu", list.getAdapter().getItem(5));
        TestSupport.screenshot(a, "account_language");

        MainActivity main = chooseAndRestart(a, 3);
        assertEquals("Work", text(main, R.id.main_woke_tv));
        assertEquals("Me", text(main, R.id.main_mypage_tv));
        assertEquals("EN", com.dalrevex.cn.Util.LanguageUtils.getCurSettingLanguage(RuntimeEnvironment.getApplication()));
        TestSupport.screenshot(main, "account_main_english");

        setting = open(SettingActivity.class);
        click(setting, R.id.setting_luangue_setting_rl);
        main = chooseAndRestart(open(LanguageActivity.class, next(setting, LanguageActivity.class)), 4);
        assertEquals("Công việc", text(main, R.id.main_woke_tv));
        assertEquals("VN", com.dalrevex.cn.Util.LanguageUtils.getCurSettingLanguage(RuntimeEnvironment.getApplication()));
        TestSupport.screenshot(main, "account_main_vietnamese");
    }

    /** Taps row `index` of the language screen, then runs the restart it starts up to the main screen. */
    private MainActivity chooseAndRestart(LanguageActivity a, int index) {
        ListView list = a.findViewById(R.id.language_lv);
        // performItemClick needs a row view, so getView builds one for the position. The index is
        // passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // The stored selection equals the tapped row index.
        assertEquals(index, SPUtil.getInstance(a).getSelectLanguage());
        Intent restart = next(a, StartActivity.class);
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        StartActivity start = open(StartActivity.class, restart);
        // The main looper is idled for 2100 ms so delayed work posted by StartActivity runs before
        // the next started screen is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return open(MainActivity.class, next(start, MainActivity.class));
    }
}
