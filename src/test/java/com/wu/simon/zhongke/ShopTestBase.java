package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shopping and order job tests: screens as the app starts them, the server's state. */
public abstract class ShopTestBase extends ServerTestBase {

    /** The screen {@code from} started last (it must be of class {@code cls}), created and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks the view, then runs the main looper: ButterKnife's click handlers ignore any click
     * until the looper has run once after the previous one.
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForRows(AdapterView<?> list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
    }

    protected void waitForChildren(ViewGroup group, int count) throws Exception {
        waitFor(() -> group.getChildCount() == count);
    }

    protected void waitForText(Activity activity, int id, String part) throws Exception {
        waitFor(() -> text(activity.findViewById(android.R.id.content), id).contains(part));
    }

    protected View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The root view of the window (popup) added last to the activity's window manager. */
    protected View topWindow(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }

    /** One answer of the backend, read over HTTP: {@code query} is m=..&action=..&... */
    protected JsonObject call(String query) throws Exception {
        URL url = new URL(base() + "/index.php?a=index&" + query);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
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
