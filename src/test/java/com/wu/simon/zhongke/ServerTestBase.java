package com.wu.simon.zhongke;

import android.os.Looper;

import com.google.gson.Gson;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import retrofit.RestAdapter;
import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend replacement on a free loopback port for each test and points the app's
 * NetUtils at it. Seed users: demo / 123456 (not VIP) and vip / 123456.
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

    /** Waits until the latest toast shows the given text. */
    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Reads one user from the server and stores it as the logged-in user, as LoginActivity does. */
    protected UserBean.User signIn(String uid) throws Exception {
        URL url = new URL(base() + "/index.php?m=Member&a=index&action=getinfo&uid=" + uid);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            UserBean.User user = new Gson().fromJson(in, UserBean.class).getData().get(0);
            MyApplication.setUserInfo(user);
            return user;
        }
    }
}
