package com.dalrevex.cn.pptoken;

import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in merchant whose wallet holds the PPtoken coin account 10086, as the Wallet tab stores it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PptokenTestBase extends TestSupport {

    @Before
    public void setUpUser() {
        // The shared setup and sign-in come first; the coin values below are written over the
        // signed-in user.
        TestSupport.setUp();
        TestSupport.login();
        UserManage.setCoinSystemName("PPtoken");
        UserManage.setUserPPTId("10086");
        // The balance is stored grouped and with 8 decimals, just as the wallet shows it.
        UserManage.setBlance("12,580.12345678");
    }
}
