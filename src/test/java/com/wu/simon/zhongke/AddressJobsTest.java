/*
 * Drives the address screens for signed-in uid 1 through their views and checks two things each
 * time: what the RecyclerView shows and what the getinfo call returns for the same user. The
 * list-to-form result hand-off is done by hand. The intent the list started for a result is taken
 * from its shadow and used to open the form, and returnResult feeds the finished form's result
 * back to the list. rows and row read the list by each child's name text, so assertions compare
 * on-screen order rather than adapter data.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wu.simon.zhongke.bean.AddressBean;
import com.wu.simon.zhongke.ui.AddAddressActivity;
import com.wu.simon.zhongke.ui.AddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Address jobs of the demo user (seed addresses 张三 and 李四): list, add, edit in place, delete.
 */
public class AddressJobsTest extends ServerTestBase {

    @Test
    public void listThenAddReloadsTheList() throws Exception {
        signIn("1");
        AddressActivity list = open();
        click(list.findViewById(R.id.add_address_btn));
        // The form is not started automatically, so the started-for-result intent is reused both
        // to open the form and to route its result back to the list.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity add = open(AddAddressActivity.class, request);
        fill(add, "王五", "13700000000", "");
        click(add.findViewById(R.id.add_btn));
        waitForToast("请填写完整资料");
        fill(add, "王五", "13700000000", "厦门市思明区1号");
        click(add.findViewById(R.id.add_btn));
        waitForToast("添加收货地址成功");
        // Without this hand-off the list gets no result callback, so the waitFor below would never
        // see the new row.
        returnResult(list, request, add);
        waitFor(() -> rows(list).equals(Arrays.asList("张三", "李四", "王五")));
        assertEquals(Arrays.asList("张三", "李四", "王五"), serverNames());
    }

    @Test
    public void editChangesTheRowInPlace() throws Exception {
        signIn("1");
        AddressActivity list = open();
        // The row lookup by name picks which address is edited, because the edit icon is inside
        // that row's view.
        click(row(list, "李四").findViewById(R.id.address_modify_iv));
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity edit = open(AddAddressActivity.class, request);
        // The form opened from the edit intent is already filled with the chosen address, which is
        // what separates editing from adding.
        assertEquals("李四", text(edit, R.id.add_name_et));
        fill(edit, "李小四", "13900000003", "福州市台江区3号");
        click(edit.findViewById(R.id.add_btn));
        waitForToast("修改收货地址成功");
        returnResult(list, request, edit);
        // The edited name must replace 李四 in its second position rather than be appended at the
        // end.
        waitFor(() -> rows(list).equals(Arrays.asList("张三", "李小四")));
        assertEquals("福州市台江区3号", text(row(list, "李小四"), R.id.address_tv));
        assertEquals(Arrays.asList("张三", "李小四"), serverNames());
    }

    /** A, B, C: deleting A then B leaves C (each row acts on its current position). */
    @Test
    public void deleteRemovesTheClickedRows() throws Exception {
        signIn("1");
        // A third address is created directly through the backend call before the list opens, so
        // the list starts with three rows. The name is URL-encoded as UTF-8 for the query string.
        call("m=Address&action=add&uid=1&name=" + URLEncoder.encode("王五", "UTF-8") + "&address=x&cellphone=13700000000");
        AddressActivity list = open();
        assertEquals(Arrays.asList("张三", "李四", "王五"), rows(list));
        click(row(list, "张三").findViewById(R.id.address_del_iv));
        waitForToast("删除地址成功");
        waitFor(() -> rows(list).equals(Arrays.asList("李四", "王五")));
        // After the first delete the rows shift up, so 李四 is now at position 0. Clicking it by
        // name checks that the delete uses the row's current position.
        click(row(list, "李四").findViewById(R.id.address_del_iv));
        waitFor(() -> rows(list).equals(Arrays.asList("王五")));
        assertEquals(Arrays.asList("王五"), serverNames());
    }

    /** The form is left before the add's answer comes back: the closed form shows nothing. */
    @Test
    public void addLeftBeforeItsAnswerStaysQuiet() throws Exception {
        signIn("1");
        // Running the first entry of this list only after back is pressed delivers the add's
        // answer to an already closed form.
        List<Runnable> requests = holdRequests();
        AddAddressActivity add = open(AddAddressActivity.class, new Intent());
        fill(add, "王五", "13700000000", "厦门市思明区1号");
        click(add.findViewById(R.id.add_btn));
        click(add.findViewById(R.id.back_btn));
        requests.get(0).run();
        // Idling the main looper lets any callback posted by the answer run before the toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The check is that no toast exists at all, which is stricter than only the success toast
        // being absent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private AddressActivity open() throws Exception {
        AddressActivity list = open(AddressActivity.class, new Intent());
        // At least two rows means the seed addresses have loaded; returning earlier would let
        // tests look up rows that are not yet attached.
        waitFor(() -> rows(list).size() >= 2);
        return list;
    }

    /** Hands the finished form's result back to the list, as the system does. */
    private static void returnResult(AddressActivity list, Intent request, Activity form) {
        ShadowActivity done = shadowOf(form);
        // The form must have finished itself, since its result code and intent are only final once
        // it finishes.
        assertTrue(form.isFinishing());
        shadowOf(list).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    /** Names shown in the list, top to bottom, once animations have run. */
    private static List<String> rows(AddressActivity list) {
        // One second of main-looper time lets queued layout and item animations finish, and each
        // call inside waitFor advances time again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.address_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.address_name_tv)).getText().toString());
        }
        return names;
    }

    private static View row(AddressActivity list, String name) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.address_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.address_name_tv)).getText().toString())) {
                return row;
            }
        }
        // An AssertionError naming the missing row fails the test here, with a clear message,
        // instead of as a null view later.
        throw new AssertionError("no row " + name);
    }

    private List<String> serverNames() throws Exception {
        List<String> names = new ArrayList<>();
        // The getinfo answer is parsed into AddressBean, and its data list gives the names in
        // server order for comparison with the screen order.
        for (AddressBean.Address a : new Gson().fromJson(call("m=Address&action=getinfo&uid=1"), AddressBean.class).getData()) {
            names.add(a.getName());
        }
        return names;
    }

    /**
     * An empty string leaves a field blank, which is how listThenAddReloadsTheList triggers the
     * validation toast.
     */
    private static void fill(Activity form, String name, String tel, String address) {
        ((TextView) form.findViewById(R.id.add_name_et)).setText(name);
        ((TextView) form.findViewById(R.id.add_tel_et)).setText(tel);
        ((TextView) form.findViewById(R.id.address_et)).setText(address);
    }
}
