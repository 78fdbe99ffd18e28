package com.dalrevex.cn.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrevex.cn.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.BackendStandIn;

/**
 * A signed-in merchant. The RSA wrapping of "data" is switched off (the stand-in holds no private
 * key), so the stand-in reports the fields each screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlainData.class, instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")
public abstract class ShoppingTestBase {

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
        TestSupport.login();
    }

    /** The stand-in's detail reply with one goods field changed. */
    static String detailWith(String key, Object value) {
        try (Scanner in = new Scanner(ShoppingTestBase.class.getResourceAsStream("/backend/shopping.json"), "UTF-8")) {
            JSONObject reply = JSON.parseObject(in.useDelimiter("\\A").next()).getJSONObject(DETAIL);
            reply.getJSONObject("data").getJSONObject("goods").put(key, value);
            return reply.toJSONString();
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(View v) {
        assertTrue(v.performClick());
        TestSupport.waitFor(() -> true);
    }

    /** Lets replies already on their way come in. */
    static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TestSupport.waitFor(() -> true);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static List<Map<String, String>> sentAll(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (BackendStandIn.Request r : BackendStandIn.requests()) {
            if (r.path.equals(path)) {
                out.add(r.fields);
            }
        }
        return out;
    }

    static Map<String, String> sent(String path) {
        assertTrue("no request to " + path, TestSupport.waitFor(() -> BackendStandIn.last(path) != null));
        return BackendStandIn.last(path).fields;
    }

    /** The screen `from` started (checked to be `cls`). */
    static Intent next(Activity from, Class<?> cls) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
