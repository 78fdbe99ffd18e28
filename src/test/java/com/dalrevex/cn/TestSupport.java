package com.dalrevex.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.common.storage.SharedPreferencesManager;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Shared set-up for the Robolectric tests: the stand-in, a fresh user store, waiting, screenshots. */
public class TestSupport {

    /**
     * Leaves the "data" field plain (the stand-in has no private key), so the stand-in reports the
     * fields each screen sends: {@code @Config(shadows = TestSupport.PlainData.class,
     * instrumentedPackages = "com.dalrevex.cn.Util.PublicNetworkUtil")}.
     */
    @Implements(PublicNetworkUtil.class)
    public static class PlainData {
        @Implementation
        public static String dataRes(String data) {
            return data;
        }
    }

    /** Points the app's static helpers at this test's application, clears stored data and cached roots, readies the stand-in. */
    public static void setUp() {
        try {
            Field prefs = SharedPreferencesManager.class.getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            prefs.set(SharedPreferencesManager.getInstance(),
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
            Field context = ToastUtil.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            Field toast = ToastUtil.class.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
            // FileProvider caches its roots, which lie in the previous test's data folder.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferencesManager.getInstance().clearAll();
        BackendStandIn.start();
        BackendStandIn.reset();
    }

    /** Stores a signed-in merchant, as a log-in does. */
    public static void login() {
        UserModel user = new UserModel();
        user.setIs_open(1);
        user.setHead_img("");
        user.setEmall_id(1001);
        user.setEmail("merchant@example.com");
        user.setToken("tk-merchant-1001");
        user.setName("Harbour Goods");
        UserManage.setUser(user);
        UserManage.setLoginUserName("merchant@example.com");
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Draws the activity's window into target/screens/NAME.png (use with @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
