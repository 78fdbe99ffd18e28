/*
 * Tests the Wallet tab inside MainActivity: balances of the main and the coin wallet, refresh, the
 * rows that open other screens, and the bind-card prompt. openTab opens the tab, waits until the
 * coin balance and the card check are both in, then empties the queue of started activities.
 * clicked then clicks a view and returns the one intent that click started, so each check sees
 * only its own click. Tests that need a different wallet or bank reply seed it with
 * BackendStandIn.reply before opening the tab.
 */
package com.dalrevex.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.TabHost.WalletFragement;
import com.dalrevex.cn.TestSupport;
import com.dalrevex.cn.Ui.AppleCashActivity;
import com.dalrevex.cn.Ui.BcAppleCashActivity;
import com.dalrevex.cn.Ui.BindBankActivity;
import com.dalrevex.cn.Ui.FowordRecodeActivity;
import com.dalrevex.cn.Ui.WalletProfitActivity;
import com.dalrevex.cn.pptoken.PptokenMainActivity;

import org.junit.Test;

import backend.BackendStandIn;

/** Job 1 and the ways out of the Wallet tab. */
public class WalletTabTest extends WalletTestBase {

    /**
     * Set by openTab or by a test itself; clicked reads started activities from it.
     */
    MainActivity main;
    /**
     * The fragment's root view; text and clicked look views up in it.
     */
    View tab;

    WalletFragement openTab() {
        main = mainOnTab(R.id.main_wallet_ly);
        WalletFragement f = field(main, "walletfragement");
        tab = f.getView();
        // Waiting for both the coin balance and the fragment's iscard flag means the wallet, coin
        // and bank-card replies have all been handled before any click.
        TestSupport.waitFor(() -> "860.00".equals(text(tab, R.id.wallet_money_integral_tv)) && (boolean) field(f, "iscard"));
        // Drains every activity started during loading, so clicked() returns only what its own
        // click started.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return f;
    }

    Intent clicked(int id) {
        tab.findViewById(id).performClick();
        // Returns null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsMainAndCoinWalletAndRefreshes() {
        WalletFragement f = openTab();
        assertEquals("1250.50", text(tab, R.id.wallet_money_tv));
        assertEquals(main.getString(R.string.wallet_kyye) + "（CNY）", text(tab, R.id.wallet_curryname_tv));
        assertEquals("214.90", text(tab, R.id.wallet_today_sy_tv));
        assertEquals("368.00", text(tab, R.id.wallet_tg_sy_tv));
        assertEquals("VBC", text(tab, R.id.wallet_conin_tv));
        assertTrue(shown(tab.findViewById(R.id.wallet_integral_ly)));
        assertEquals(main.getString(R.string.wallet_kyye) + "（VBC）", text(tab, R.id.wallet_curryname_integral_tv));
        TestSupport.screenshot(main, "wallet_tab");

        // coin_system_id "0" in the new reply must hide the coin name after refresh, showing
        // refresh re-reads whether the coin wallet exists.
        BackendStandIn.reply("api/wallet/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"data\":{\"currency_name\":\"CNY\","
                + "\"currency_id\":1,\"balance\":\"1300.00\",\"coin_system_id\":\"0\"}}}");
        f.onRefresh();
        TestSupport.waitFor(() -> "1300.00".equals(text(tab, R.id.wallet_money_tv)));
        assertEquals("1300.00", text(tab, R.id.wallet_money_tv));
        assertFalse(shown(tab.findViewById(R.id.wallet_conin_tv)));
    }

    @Test
    public void withoutCoinSystemOnlyTheMainWalletShows() {
        BackendStandIn.reply("api/wallet/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"data\":{\"currency_name\":\"CNY\","
                + "\"currency_id\":1,\"balance\":\"99.00\",\"coin_system_id\":\"0\"}}}");
        main = mainOnTab(R.id.main_wallet_ly);
        tab = ((WalletFragement) field(main, "walletfragement")).getView();
        TestSupport.waitFor(() -> "99.00".equals(text(tab, R.id.wallet_money_tv)));
        assertEquals("99.00", text(tab, R.id.wallet_money_tv));
        assertFalse(shown(tab.findViewById(R.id.wallet_integral_ly)));
        assertFalse(shown(tab.findViewById(R.id.wallet_conin_tv)));
        // With no coin system the coin wallet is never requested.
        assertEquals(null, BackendStandIn.last("api/wallet/bc_info"));
    }

    @Test
    public void rowsOpenRecordsProfitAndWithdrawal() {
        openTab();
        Intent i = clicked(R.id.wallet_forworad_rl);
        assertEquals(FowordRecodeActivity.class.getName(), i.getComponent().getClassName());
        // The type extra separates main-currency records ("0") from coin records ("1").
        assertEquals("0", i.getStringExtra("type"));
        i = clicked(R.id.wallet_profit_integral_rl);
        assertEquals(WalletProfitActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("type"));
        assertEquals(PptokenMainActivity.class.getName(), clicked(R.id.wallet_conin_tv).getComponent().getClassName());

        i = clicked(R.id.wallet_apply_rl);
        assertEquals(AppleCashActivity.class.getName(), i.getComponent().getClassName());
        // The withdrawal screens receive the displayed balance and currency as extras; the coin
        // one also gets the coin id.
        assertEquals("1250.50", i.getStringExtra("money"));
        assertEquals("CNY", i.getStringExtra("currency_name"));
        i = clicked(R.id.wallet_apply_integral_rl);
        assertEquals(BcAppleCashActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("860.00", i.getStringExtra("money"));
        assertEquals("VBC", i.getStringExtra("currency_name"));
        assertEquals("2", i.getStringExtra("coin_id"));
    }

    @Test
    public void withdrawWithoutCardAsksToBindOne() {
        // An empty bank list means no card is bound.
        BackendStandIn.reply("api/bank/my_list", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":[]}}");
        main = mainOnTab(R.id.main_wallet_ly);
        WalletFragement f = field(main, "walletfragement");
        tab = f.getView();
        // Waits for more than three requests and the coin balance, so the empty bank list has been
        // handled before the click.
        TestSupport.waitFor(() -> BackendStandIn.requests().size() > 3 && "860.00".equals(text(tab, R.id.wallet_money_integral_tv)));
        while (shadowOf(main).getNextStartedActivity() != null) { }
        tab.findViewById(R.id.wallet_apply_rl).performClick();
        // The popup is read from the fragment's private field.
        PopupWindow popup = field(f, "popupWindow");
        assertTrue(popup.isShowing());
        // Without a card the withdrawal row shows a popup and starts no screen; only its ok button
        // leads to BindBankActivity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        popup.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(BindBankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinWithdrawalAsksForTheCoinWalletsCurrency() {
        // The coin wallet is given currency 5, unlike the main wallet's 1, so the check below
        // shows which wallet's currency the config request uses.
        BackendStandIn.reply("api/wallet/bc_info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"data\":{\"currency_name\":\"MYR\","
                + "\"currency_id\":5,\"balance\":\"860.00\",\"coin_id\":\"2\",\"coin_name\":\"VBC\"}}}");
        openTab();
        tab.findViewById(R.id.wallet_apply_integral_rl).performClick();
        follow(main, BcAppleCashActivity.class);
        // The coin withdrawal screen asks for its config in the coin wallet's currency, 5.
        assertEquals("5", sent("api/withdraw/bc_config").get("currency_id"));
    }
}
