package com.dalrevex.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Util.PasswordDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** A signed-in merchant, requests sent in plain (so sent values can be read); helpers to open screens, follow the screen one starts, read views, type a pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class WalletTestBase extends TestSupport {

    /**
     * Every test starts from fresh TestSupport state with a signed-in user.
     */
    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
    }

    /** MainActivity with the tab behind tabId clicked. */
    static MainActivity mainOnTab(int tabId) {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tabId).performClick();
        // Runs the work the tab click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text. */
    static void awaitText(Activity a, int id, String expected) {
        // waitFor can give up without the text appearing. The assert afterwards then fails and
        // shows both values.
        TestSupport.waitFor(() -> expected.equals(text(a, id)));
        assertEquals(expected, text(a, id));
    }

    static void awaitRequest(String path) {
        assertTrue("no request to " + path, TestSupport.waitFor(() -> BackendStandIn.last(path) != null));
    }

    /** The pay-password dialog now shown; keys typed on its keypad ('<' is delete). */
    static PasswordDialog pin(String keys) {
        PasswordDialog d = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no pay-password dialog", d);
        GridView g = d.findViewById(R.id.gv_keybord);
        for (char c : keys.toCharArray()) {
            // Digits 1 to 9 sit at keypad positions 0 to 8, 0 at 10, and delete at 11. For
            // example, '5' is at position 4.
            int pos = c == '0' ? 10 : c == '<' ? 11 : c - '1';
            g.getAdapter().getView(pos, null, g).performClick();
        }
        return d;
    }

}
