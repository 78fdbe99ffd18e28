/*
 * Opens the my-store screen for the signed-in merchant that StoreTestBase sets up, and checks what
 * it shows for three kinds of mystory_info reply: the default one, one with empty optional fields,
 * and error statuses. A test that needs a different answer registers it with BackendStandIn.reply
 * before it opens the activity, because the activity sends the request while it starts.
 */
package com.dalrevex.cn.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Ui.MyStoryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStoryTest extends StoreTestBase {

    /**
     * Waits for any of the three end states the screen can reach: the filled scroll view, the
     * empty-state layout, or finishing. The assertion fails the test if none appears, and the
     * finishing case lets the expired-login test use the same helper.
     */
    static MyStoryActivity openLoaded() {
        MyStoryActivity a = open(MyStoryActivity.class, null);
        assertTrue(TestSupport.waitFor(() -> shown(a, R.id.scrollview) || shown(a, R.id.member_nolv_ly) || a.isFinishing()));
        return a;
    }

    @Test
    public void showsTheStore() {
        MyStoryActivity a = openLoaded();
        assertEquals("港湾好物旗舰店", text(a, R.id.mystory_name_tv));
        assertEquals("港湾积分", text(a, R.id.mystory_jfname_tv));
        assertEquals("1:100", text(a, R.id.mystory_jfbl_tv));
        assertEquals("+85261234567", text(a, R.id.mystory_phone_tv));
        assertEquals("陈大文", text(a, R.id.mystory_user_name_tv));
        // The next test sets is_distribution 0 and expects mystory_f with a hidden distribution
        // row, so mystory_s and a shown row here mark the opposite case.
        assertEquals(a.getString(R.string.mystory_s), text(a, R.id.mystory_iszhubo_tv));
        assertTrue(shown(a, R.id.show_fenxiao_rl));
        assertEquals("20381, 20397", text(a, R.id.mystory_zhuboname_tv));
        TestSupport.screenshot(a, "store_mystory");
    }

    @Test
    public void rowsWithoutDataAreHidden() {
        // Empty integral_name, integral_exchange_rate and distribution_anchor_id_list, together
        // with is_distribution 0, are each expected to hide their row rather than show a blank
        // value.
        BackendStandIn.reply("api/merchant/mystory_info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"name\":\"小店\","
                + "\"integral_name\":\"\",\"integral_exchange_rate\":\"\",\"address\":\"九龙\",\"phone_number\":\"85260000000\","
                + "\"business_name\":\"李\",\"is_distribution\":0,\"distribution_anchor_id_list\":\"\",\"logo_url\":\"\"}}");
        MyStoryActivity a = openLoaded();
        assertEquals(a.getString(R.string.mystory_f), text(a, R.id.mystory_iszhubo_tv));
        assertFalse(shown(a, R.id.show_fenxiao_rl));
        assertFalse(shown(a, R.id.rl_integral_name));
        assertFalse(shown(a, R.id.rl_integral_exchange_rate));
    }

    @Test
    public void noStoreShowsTheEmptyStateAndExpiredLoginGoesToLogin() {
        // Status 0 shows the empty-state layout instead of the scroll view.
        BackendStandIn.reply("api/merchant/mystory_info", "{\"status\":0,\"msg\":\"暂无店铺\"}");
        MyStoryActivity a = openLoaded();
        assertTrue(shown(a, R.id.member_nolv_ly));
        assertFalse(shown(a, R.id.scrollview));
        TestSupport.screenshot(a, "store_mystory_empty");

        // Status -1 finishes the screen and starts LoginActivity.
        BackendStandIn.reply("api/merchant/mystory_info", "{\"status\":-1,\"msg\":\"请重新登录\"}");
        MyStoryActivity b = openLoaded();
        assertTrue(b.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
