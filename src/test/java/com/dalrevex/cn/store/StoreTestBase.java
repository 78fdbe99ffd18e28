package com.dalrevex.cn.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** A signed-in merchant; helpers that act as the user and as the system between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase extends TestSupport {

    /**
     * Every test starts from a fresh setup with a signed-in merchant.
     */
    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
    }

    /** Taps row `row` of a list or grid, as a finger would. */
    static void tapRow(AbsListView list, int row) {
        // Builds the row view through the adapter and passes the row as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestSupport.waitFor(() -> true);
    }

    /** Taps row `row` in the dialog that is showing now. */
    static void tapDialogRow(int listId, int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the dialog was already dismissed.
        assertTrue(dialog.isShowing());
        tapRow((AbsListView) dialog.findViewById(listId), row);
    }

    /** Waits for the screen `from` starts for a result, checks its class and returns it. */
    static ShadowActivity.IntentForResult started(Activity from, Class<?> cls) {
        // The wait's result is not checked. assertNotNull below reports a missing screen.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Opens the picker `from` started, taps `row` in `listId` (and `sureId` if not 0), hands its result back. */
    static <T extends Activity> T pick(Activity from, Class<T> cls, int listId, int row, int sureId) {
        ShadowActivity.IntentForResult next = started(from, cls);
        T picker = open(cls, next.intent);
        // In Java, \W matches anything outside [A-Za-z0-9_], so a Chinese title such as "国家" adds
        // nothing and the name stays "store_pick_".
        TestSupport.screenshot(picker, "store_pick_" + ((TextView) picker.findViewById(R.id.public_title_tv)).getText().toString().replaceAll("\\W", ""));
        tapRow((AbsListView) picker.findViewById(listId), row);
        if (sureId != 0) {
            click(picker, sureId);
        }
        // The picker must finish on the row tap, or on sure if sureId is given.
        assertTrue(picker.isFinishing());
        // Passes back both the picker's result code and its intent.
        shadowOf(from).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Types a six-digit pay password into the PasswordDialog showing now. */
    static void payPassword(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tv_first_num, R.id.tv_second_num, R.id.tv_third_num, R.id.tv_fourth_num, R.id.tv_fifth_num, R.id.tv_sixth_num};
        // pwd needs at least six characters. Each box's text is set directly.
        for (int i = 0; i < 6; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(pwd.substring(i, i + 1));
        }
    }

    static BackendStandIn.Request awaitRequest(String path) {
        // Returns the latest request to path, not the first.
        assertTrue("no request to " + path, TestSupport.waitFor(() -> BackendStandIn.last(path) != null));
        return BackendStandIn.last(path);
    }

}
