/*
 * Base for Robolectric tests. Before each test it starts the StubServer with its default data on
 * the port of the app's api_base_url and stores user 100001 as signed in. startMain tracks every
 * MainActivity it creates. After each test it waits for HomeFragmentThird threads, cancels HTTP
 * calls, stops the server, drains the main looper, destroys any live activities, and clears shared
 * static state. Answers come back on OkHttp threads and are posted to the main looper, which
 * waitUntil and settle keep idling so they run.
 */
package com.jalrorix.weichat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrorix.weichat.bean.User;
import com.jalrorix.weichat.fragment.HomeFragmentThird;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the stub server with its default data and signs user 100001 in, as a sign-in would. */
public abstract class AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected StubServer server;
    /**
     * Every controller from startMain, so teardown can destroy the ones a test left running.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void startServerAndSignIn() {
        // Uri.getPort gives -1 when the configured URL has no explicit port.
        int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
        server = StubServer.start(StubServer.DEFAULT_DATA, port);
        signIn("100001");
    }

    // the home tab stores new devices 3 s later, and a live activity's fragments hear later tests' events
    private static void joinHomeThreads() throws InterruptedException {
        // A thread counts when any of its stack frames belongs to HomeFragmentThird or one of its
        // inner classes, because the name check uses startsWith. Each such thread gets up to 10 s
        // to end.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith(HomeFragmentThird.class.getName())) {
                    t.getKey().join(10000);
                    break;
                }
            }
        }
    }

    @After
    public void stopServer() throws InterruptedException {
        joinHomeThreads();
        // answers still on their way land while the screens are alive
        HttpUtils.getClient().dispatcher().cancelAll();
        server.stop();
        // waitUntil also idles the main looper, so error callbacks posted by cancelled calls run
        // here.
        waitUntil("requests to end", () -> HttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        // One more pass for anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<MainActivity> main : mains) {
            // Activities a test already destroyed are skipped.
            if (!main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        }
        joinHomeThreads(); // started by those last answers
        // These static collections outlive each test in the same JVM, so they are cleared here.
        MainActivity.deviceList.clear();
        MainActivity.deviceMap.clear();
        // Drops pooled connections so the next test's server on the same port starts with fresh
        // ones.
        HttpUtils.getClient().connectionPool().evictAll();
    }

    protected User signIn(String userId) {
        // The user row comes from the stub server's data. An unknown id throws
        // IllegalArgumentException naming it.
        for (Object o : server.data().getJSONArray("users")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("userId").equals(userId)) {
                User user = JSON.parseObject(row.toJSONString(), User.class);
                // Stores the user and access token as a real sign-in would, plus the area code
                // preference.
                CoreManager.saveLoginUser(context, user, row.getString("accessToken"));
                PreferenceUtils.putInt(context, "areCode", row.getIntValue("areCode"));
                return user;
            }
        }
        throw new IllegalArgumentException(userId);
    }

    protected MainActivity startMain() {
        // setup drives the activity through create, start, resume and becoming visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        return controller.get();
    }

    protected ActivityController<MainActivity> lastMain() {
        // Fails with an index error when startMain has not been called in this test.
        return mains.get(mains.size() - 1);
    }

    /** Runs the main looper until the condition holds (answers from the stub server arrive on other threads). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // 10 s deadline. The condition is checked after each idle, and fail throws an
        // AssertionError once time runs out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets in-flight requests land for a while, for checks that something did not happen. */
    protected void settle(long millis) {
        // Always runs for the full duration, unlike waitUntil, then idles once more at the end.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        // The view must be a TextView with that id under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
