package com.dalrevex.cn.shopping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Scanner;

/**
 * A signed-in merchant. The RSA wrapping of "data" is switched off (the stand-in holds no private
 * key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class ShoppingTestBase extends TestSupport {

    static final String LIST = "api/goods/list";
    static final String DETAIL = "api/goods/detail";
    static final String SPEC = "api/goods/spec_price";
    static final String ON_SALE = "api/goods/set_on_sale";
    static final String CATEGORY = "api/goods/category_list";
    static final String SERVICES = "api/goods/service_list";
    static final String ADD = "api/goods/add";
    static final String UPLOAD = "api/goods/add_image";

    @Before
    public void setUpUser() {
        TestSupport.setUp();
        // setUp runs first so that login works against fresh state.
        TestSupport.login();
    }

    /** The stand-in's detail reply with one goods field changed. */
    static String detailWith(String key, Object value) {
        try (Scanner in = new Scanner(ShoppingTestBase.class.getResourceAsStream("/backend/shopping.json"), "UTF-8")) {
            // The "\\A" delimiter reads the whole resource as one token. The DETAIL entry holds
            // the detail reply.
            JSONObject reply = JSON.parseObject(in.useDelimiter("\\A").next()).getJSONObject(DETAIL);
            reply.getJSONObject("data").getJSONObject("goods").put(key, value);
            return reply.toJSONString();
        }
    }

}
