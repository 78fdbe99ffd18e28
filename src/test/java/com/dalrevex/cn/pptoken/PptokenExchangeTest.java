/*
 * Covers the exchange from coins to points: the rate line loaded from the server, filling in the
 * whole balance, limits on typed amounts, and the confirm popup that sends the exchange. Each test
 * reads the confirm text from the screen's private popupWindow. It then checks the amount the
 * exchange request carried and whether the screen finished or stayed open after the reply.
 */
package com.dalrevex.cn.pptoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptokenExchangeTest extends PptokenTestBase {

    private static String confirmText(PPtokenChangeActivity a) {
        // Only valid once the confirm popup has been built: before that the popupWindow field is
        // null.
        PopupWindow popup = field(a, "popupWindow");
        return ((TextView) popup.getContentView().findViewById(R.id.tv_save)).getText().toString();
    }

    /** Job 4: exchange the whole balance (cut to 6 decimals) at the server's rate, confirmed in the popup. */
    @Test
    public void exchangeAllAtTheCurrentRate() {
        PptokenMainActivity wallet = open(PptokenMainActivity.class, null);
        wallet.findViewById(R.id.change_tv).performClick();
        PPtokenChangeActivity change = follow(wallet, PPtokenChangeActivity.class);
        // The rate line shows the default reply's rate of 0.5, and the balance is the grouped
        // value from PptokenTestBase.
        assertTrue(TestSupport.waitFor(() -> text(change, R.id.all_hl_tv).equals("1PPtoken =0.5" + change.getString(R.string.pptoken_fyd))));
        assertEquals("12,580.12345678", text(change, R.id.balance_tv));

        change.findViewById(R.id.config_tv).performClick();
        // With the amount empty, confirm builds no popup, so the field is still null.
        assertNull(field(change, "popupWindow"));
        change.findViewById(R.id.all_dh_tv).performClick();
        // Fill-all drops the grouping commas and cuts the balance to six decimals: 12,580.12345678
        // becomes 12580.123456, not the rounded 12580.123457.
        assertEquals("12580.123456", text(change, R.id.amount_et));
        TestSupport.screenshot(change, "pptoken_exchange");
        change.findViewById(R.id.config_tv).performClick();
        // The confirm line holds amount times rate: 12580.123456 × 0.5 = 6290.061728.
        assertEquals(change.getString(R.string.my_tab_ady) + "12580.123456PPtoken" + change.getString(R.string.my_tab_dh)
                + "6290.061728" + change.getString(R.string.my_tab_frd), confirmText(change));

        PopupWindow popup = field(change, "popupWindow");
        popup.getContentView().findViewById(R.id.ok1).performClick();
        assertEquals("12580.123456", sent("ppt/coin/exchange").get("amount"));
        assertTrue(TestSupport.waitFor(change::isFinishing));
        assertEquals(change.getString(R.string.my_tab_dhcg), TestSupport.lastToast());
    }

    /** Typed amounts: a lone "." becomes "0.", at most 6 decimals, and the product is exact (0.1 x 3 = 0.3). */
    @Test
    public void typedAmountKeepsSixDecimalsAndMultipliesExactly() {
        // Rate 3 is scripted so the product can be checked for exactness.
        BackendStandIn.reply("ppt/coin/exchange_rate", "{\"sign\":1,\"data\":{\"rate\":\"3\"}}");
        PPtokenChangeActivity change = open(PPtokenChangeActivity.class, null);
        assertTrue(TestSupport.waitFor(() -> text(change, R.id.all_hl_tv).startsWith("1PPtoken =3")));
        EditText amount = change.findViewById(R.id.amount_et);
        // Typing "." into the empty field turns it into "0."; of the seven digits typed after it,
        // only six are kept, giving 0.100000.
        amount.getText().append(".");
        for (char c : "1000000".toCharArray()) {
            amount.getText().append(String.valueOf(c));
        }
        assertEquals("0.100000", amount.getText().toString());
        change.findViewById(R.id.config_tv).performClick();
        // 0.1 × 3 is shown as 0.3 with trailing zeros dropped, not the double result
        // 0.30000000000000004.
        assertTrue(confirmText(change).contains("0.100000PPtoken" + change.getString(R.string.my_tab_dh) + "0.3" + change.getString(R.string.my_tab_frd)));

        // A reply with sign 0 has its msg toasted, and the screen stays open.
        BackendStandIn.reply("ppt/coin/exchange", "{\"sign\":0,\"msg\":\"余额不足\"}");
        ((PopupWindow) field(change, "popupWindow")).getContentView().findViewById(R.id.ok1).performClick();
        assertTrue(TestSupport.waitFor(() -> "余额不足".equals(TestSupport.lastToast())));
        assertTrue(!change.isFinishing());
    }
}
