/*
 * Checks the coin wallet reached from the main screen's Wallet tab: both balances from the wallet
 * reply, the coin system name as a label, the user type saved from the user-info reply, and a
 * refresh that redraws the balances. A second test covers a server user type kept as a different
 * local value and a wallet reply that fails.
 */
package com.dalrevex.cn.pptoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendStandIn;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptokenWalletTest extends PptokenTestBase {

    /** Job 1: the Wallet tab's coin entry opens the coin wallet, which shows both balances and refreshes on a pull. */
    @Test
    public void coinEntryShowsBalancesAndRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_wallet_ly).performClick();
        // The Wallet tab fragment is read from MainActivity's private field, and its view appears
        // only after the tab switch, hence the wait.
        Fragment tab = field(main, "walletfragement");
        assertTrue(TestSupport.waitFor(() -> tab.getView() != null));
        View coinEntry = tab.getView().findViewById(R.id.wallet_conin_tv);
        // The coin entry is awaited until visible before it is clicked.
        assertTrue(TestSupport.waitFor(() -> coinEntry.getVisibility() == View.VISIBLE));
        coinEntry.performClick();
        PptokenMainActivity wallet = follow(main, PptokenMainActivity.class);

        // The coin balance is shown as the grouped eight-decimal text, and the stored balance
        // keeps that same text.
        assertTrue(TestSupport.waitFor(() -> text(wallet, R.id.wallet_pptkye_tv).equals("12,580.12345678")));
        assertEquals("3,512.50000000", text(wallet, R.id.wallet_fydye_tv));
        assertEquals(UserManage.getCoinSystemName(), text(wallet, R.id.wallet_pptk_tv));
        assertEquals("12,580.12345678", UserManage.getBlance());
        // The path prefix follows the coin system name: VBC gives vbc/, MBC gives mbc/, anything
        // else ppt/; with the base setup it is ppt/.
        String host = UserManage.getCoinSystemName().equals("VBC") ? "vbc/" : UserManage.getCoinSystemName().equals("MBC") ? "mbc/" : "ppt/";
        assertEquals(String.valueOf(UserManage.getUserPPTId()), sent(host + "user/info").get("uid"));
        // The default user-info reply leads to a stored user type of 3.
        assertTrue(TestSupport.waitFor(() -> "3".equals(UserManage.getUserType())));
        TestSupport.screenshot(wallet, "pptoken_wallet");

        BackendStandIn.reply(host + "wallet/main", "{\"sign\":1,\"data\":{\"coin_amount\":\"99.5\",\"integral_amount\":\"7\"}}");
        wallet.onRefresh();
        // A refresh shows the new balances as sent, 99.5 and 7, with no padding to eight decimals.
        assertTrue(TestSupport.waitFor(() -> text(wallet, R.id.wallet_pptkye_tv).equals("99.5")));
        assertEquals("7", text(wallet, R.id.wallet_fydye_tv));
    }

    /** Server user types 1 and 2 are kept as the local type 6; a failed reply shows its message. */
    @Test
    public void userTypeOneIsStoredAsSixAndErrorsShowTheirMessage() {
        BackendStandIn.reply("ppt/user/info", "{\"sign\":1,\"data\":{\"uid\":10086,\"user_type\":\"1\"}}");
        BackendStandIn.reply("ppt/wallet/main", "{\"sign\":0,\"msg\":\"钱包维护中\"}");
        PptokenMainActivity wallet = open(PptokenMainActivity.class, null);
        // Server user type 1 is stored locally as 6.
        assertTrue(TestSupport.waitFor(() -> "6".equals(UserManage.getUserType())));
        assertTrue(TestSupport.waitFor(() -> "钱包维护中".equals(TestSupport.lastToast())));
        // A wallet reply with sign 0 has its msg toasted and leaves the coin balance empty.
        assertEquals("", text(wallet, R.id.wallet_pptkye_tv));
    }
}
