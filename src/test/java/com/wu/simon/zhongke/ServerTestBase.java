package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import retrofit.RestAdapter;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend replacement on a free loopback port for each test and points the app's
 * NetUtils at it. Seed users: demo / 123456 (not VIP) and vip / 123456. Also the helpers the job
 * tests share: screens as the app starts them, clicks, texts and the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until a runnable it posted enables them again; Robolectric
        // drops that runnable when a test ends right after a click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = BackendServer.start(0);
        NetUtils.restAdapter = new RestAdapter.Builder().setEndpoint(base()).build();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Holds every request the app sends from now on: each is sent when the test runs its task. */
    protected List<Runnable> holdRequests() {
        List<Runnable> requests = new ArrayList<>();
        NetUtils.restAdapter = new RestAdapter.Builder().setEndpoint(base()).setExecutors(requests::add, null).build();
        return requests;
    }

    /** Runs the main looper for {@code millis} of real time, so late answers have their chance to arrive. */
    protected static void runMainLooperFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until the latest toast shows the given text. */
    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the list's adapter has at least {@code count} rows. */
    protected void waitForRows(AdapterView<?> list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
    }

    /** Waits until the group has exactly {@code count} children. */
    protected void waitForChildren(ViewGroup group, int count) throws Exception {
        waitFor(() -> group.getChildCount() == count);
    }

    /** Waits until the activity's text view {@code id} contains {@code part}. */
    protected void waitForText(Activity activity, int id, String part) throws Exception {
        waitFor(() -> text(activity, id).contains(part));
    }

    /** The screen of class {@code cls} created from the intent and shown. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen {@code from} started last (it must be of class {@code cls}), created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Clicks the view, then runs the main looper (ButterKnife ignores clicks until it has run). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list's row at {@code position}. */
    protected static void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** A new view of the list's row at {@code position}. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the text view {@code id} under {@code root}. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's text view {@code id}. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** One answer of the backend, read over HTTP: {@code query} is m=..&action=..&... */
    protected JsonObject call(String query) throws Exception {
        URL url = new URL(base() + "/index.php?a=index&" + query);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** The user with this id as the server holds it. */
    protected UserBean.User fetchUser(String uid) throws Exception {
        return new Gson().fromJson(call("m=Member&action=getinfo&uid=" + uid), UserBean.class).getData().get(0);
    }

    /** Reads one user from the server and stores it as the logged-in user, as LoginActivity does. */
    protected UserBean.User signIn(String uid) throws Exception {
        UserBean.User user = fetchUser(uid);
        MyApplication.setUserInfo(user);
        return user;
    }

    /** The user's order with this id (seed orders "1".."6", new ones from "7"), from the server's getorders. */
    protected JsonObject order(String uid, String id) throws Exception {
        for (JsonElement e : call("m=Mall&action=getorders&uid=" + uid).getAsJsonObject("data")
                .getAsJsonArray("submit_orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Waits until the server holds the user's order with the given status. */
    protected void waitForStatus(String uid, String id, int status) throws Exception {
        waitFor(() -> order(uid, id) != null && order(uid, id).get("status").getAsInt() == status);
    }
}
