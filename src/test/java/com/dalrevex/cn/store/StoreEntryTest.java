/*
 * Checks that MainActivity's Work and My tabs start the store screens. It clicks the entry views
 * and scans the intents MainActivity started.
 */
package com.dalrevex.cn.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.BindPlusLiveActivity;
import com.dalrevex.cn.Ui.MyStoryActivity;
import com.dalrevex.cn.Ui.OpenStoryActivity;

import org.junit.Test;

import backend.BackendStandIn;

/** The store screens open from the Work tab and the My tab. */
public class StoreEntryTest extends StoreTestBase {

    /**
     * Each poll drains MainActivity's queue of started intents and returns true at the first one
     * whose class matches. Non-matching intents are consumed, so a later call sees only screens
     * started after them.
     */
    static boolean opened(MainActivity main, Class<?> cls) {
        return TestSupport.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void workTabOpensTheStoreForm() {
        // A woke reply with status 1 and empty data. The click waits until open_story_bt is drawn
        // at full alpha after that request.
        BackendStandIn.reply("api/merchant/woke", "{\"status\":1,\"msg\":\"not sign\",\"data\":{}}");
        MainActivity main = open(MainActivity.class, null);
        awaitRequest("api/merchant/woke");
        TestSupport.waitFor(() -> main.findViewById(R.id.open_story_bt).getAlpha() == 1f);
        click(main, R.id.open_story_bt);
        assertTrue(opened(main, OpenStoryActivity.class));
    }

    @Test
    public void myTabOpensMyStoreAndPluslive() {
        MainActivity main = open(MainActivity.class, null);
        // The My tab has to be selected before its rows are clicked, and each opened call drains
        // what the previous click started.
        click(main, R.id.main_mypage_ly);
        click(main, R.id.mypage_mystory_rl);
        assertTrue(opened(main, MyStoryActivity.class));
        click(main, R.id.mypage_pluslive_rl);
        assertTrue(opened(main, BindPlusLiveActivity.class));
    }
}
