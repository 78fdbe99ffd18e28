package com.dalrevex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.common.storage.SharedPreferencesManager;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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
            // Each test gets a new Application; the singleton would otherwise keep the previous
            // test's preferences.
            Field prefs = SharedPreferencesManager.class.getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            prefs.set(SharedPreferencesManager.getInstance(),
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
            // ToastUtil's static context is repointed, and its cached toast cleared so a toast
            // bound to the old application is not reused.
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
        // Runs after the repointing, so it clears this test's store.
        SharedPreferencesManager.getInstance().clearAll();
        // Called on every set-up and again by Start.launch, so start() must cope with a server
        // already running.
        BackendStandIn.start();
        // Clears the recorded requests, so last(path) only sees this test's.
        BackendStandIn.reset();
    }

    /** Turns the device's network on or off, as DeviceUtils.isNetworkAvalible sees it. */
    public static void network(boolean on) {
        // Null active network info reads as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The stand-in stops answering, as a dropped connection; BackendStandIn.start() (each test's set-up) brings it back. */
    public static void connectionLost() {
        ((HttpServer) System.getProperties().remove("backend.standin.server")).stop(0);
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
        // setUser does not store the log-in name, so it is set as well.
        UserManage.setLoginUserName("merchant@example.com");
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 10 s deadline. Each pass idles the main looper, because replies are posted there from
        // OkHttp's threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // 20 ms gives worker threads time between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Idles first so a toast posted by a callback is counted; null when no toast was shown.
     */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Draws the activity's window into target/screens/NAME.png (use with @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so a view not yet laid out still gets a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the tests run in.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void click(View v) {
        v.performClick();
        // waitFor(() -> true) idles the main looper once and returns at once, running whatever the
        // click posted.
        waitFor(() -> true);
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * No wait: setText runs TextWatchers synchronously.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    public static boolean shown(Activity a, int id) {
        return shown(a.findViewById(id));
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Reflective read; fails if no field has that name, and the cast to T is unchecked.
     */
    public static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /** Lets replies already on their way come in. */
    public static void settle() {
        // Idles the main looper for 300 ms, however many replies arrive.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Fields of the last request to path, waiting for it to arrive. */
    public static Map<String, String> sent(String path) {
        // Fails the test if nothing arrives within 10 s; otherwise returns the newest request's
        // fields.
        assertTrue("no request to " + path, waitFor(() -> BackendStandIn.last(path) != null));
        return BackendStandIn.last(path).fields;
    }

    public static List<Map<String, String>> sentAll(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (BackendStandIn.Request r : BackendStandIn.requests()) {
            // Exact match on the same form of path last(path) takes, e.g. "api/user/info".
            if (r.path.equals(path)) {
                out.add(r.fields);
            }
        }
        return out;
    }

    public static int count(String path) {
        return sentAll(path).size();
    }

    /**
     * The screen `from` started, checked to be `cls`. A start for a result stays in the list, so
     * this waits until the newest start is of `cls`.
     */
    public static Intent next(Activity from, Class<?> cls) {
        // The result is not checked here; the assertions below report a timeout.
        waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && started.getComponent() != null
                    && cls.getName().equals(started.getComponent().getClassName());
        });
        // getNextStartedActivity consumes the entry, unlike the peek above.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that `from` started, as the system would, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(cls, next(from, cls));
    }
}
