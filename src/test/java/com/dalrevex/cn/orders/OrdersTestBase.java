package com.dalrevex.cn.orders;

import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-in merchant. The RSA wrapping of the "data" field is switched off (the stand-in has no
 * private key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class OrdersTestBase extends TestSupport {

    /**
     * Request paths as BackendStandIn records them; reply(), sent() and count() are keyed by these
     * strings.
     */
    static final String LIST = "api/order/new_list";
    static final String DETAIL = "api/order/detail";

    @Before
    public void setUpUser() {
        TestSupport.setUp();
        TestSupport.login();
    }

}
