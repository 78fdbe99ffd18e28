package com.dalrevex.cn.work;

import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A signed-in merchant. The RSA wrapping of "data" is switched off (the stand-in has no private
 * key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class WorkTestBase extends TestSupport {

    /**
     * Runs before each test: shared setup first, then sign-in, so no test starts signed out.
     */
    @Before
    public void setUpUser() throws Exception {
        TestSupport.setUp();
        TestSupport.login();
    }

}
