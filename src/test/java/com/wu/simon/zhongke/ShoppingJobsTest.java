/*
 * Robolectric tests that drive the shopping screens against the test server, checking both what
 * the screens show and what the server stores. Each test signs in with "1" or "2", then follows
 * the flow from screen to screen with next(), which yields the activity that the given one
 * started. Rows and texts load asynchronously, so they are awaited with waitForRows,
 * waitForChildren, waitForText or waitFor before they are read. Stored orders are awaited with
 * waitForStatus and read with order(). Popups such as the address chooser are reached through
 * topWindow(), the newest root in the activity's window manager.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.wu.simon.zhongke.ui.BaoActivity;
import com.wu.simon.zhongke.ui.BaoDetailActivity;
import com.wu.simon.zhongke.ui.BaoListviewActivity;
import com.wu.simon.zhongke.ui.BaoStoreActivity;
import com.wu.simon.zhongke.ui.ChargeActivity;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.ui.OrderOnlineActivity;
import com.wu.simon.zhongke.ui.OrderProductDetailActivity;
import com.wu.simon.zhongke.ui.WearActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping jobs against the backend replacement: the store (classes, sub-classes, filtered products,
 * detail with comments), ordering online, and the SSN and wear lists with their orders.
 */
public class ShoppingJobsTest extends ServerTestBase {

    @Test
    public void storeLeadsFromClassesThroughFilteredProductsToDetailAndOrder() throws Exception {
        signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        // The bao entry opens the store, whose grid lists the product classes; two must be loaded
        // before the first one is clicked.
        click(main.findViewById(R.id.bao));
        BaoActivity bao = next(main, BaoActivity.class);
        AdapterView<?> grid = (AdapterView<?>) bao.findViewById(R.id.gridView);
        waitForRows(grid, 2);
        click(grid, 0);

        BaoStoreActivity store = next(bao, BaoStoreActivity.class);
        ListView subs = (ListView) store.findViewById(R.id.listView);
        waitForRows(subs, 2);
        // The sub-class list of the first class has "监控摄像机" as its first row.
        assertEquals("监控摄像机", text(row(subs, 0), R.id.group_name_tv));
        click(subs, 0);

        BaoListviewActivity products = next(store, BaoListviewActivity.class);
        ListView list = (ListView) products.findViewById(R.id.listView);
        waitForRows(list, 3); // the header, then the two products of at most 200
        // Checking the exact count, not only waiting for it, makes sure no further rows come in.
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the filter header, so the first product is row 1.
        View first = row(list, 1);
        assertEquals("高清网络摄像机", text(first, R.id.wear_title_tv));
        // List prices are shown with two decimals and the ¥ sign after the number, each behind its
        // own label.
        assertEquals("单价:180.00¥", text(first, R.id.price_tv));
        assertEquals("会员价:160.00¥", text(first, R.id.vip_price_tv));
        assertEquals("产品描述简介:200万像素高清网络摄像机", text(first, R.id.wear_content_tv));
        // Clicking the header row (position 0) must start no activity.
        click(list, 0);
        assertNull(shadowOf(products).getNextStartedActivity());

        View header = row(list, 0);
        // The header's type grid fills in asynchronously; brand and type are picked only after it
        // has children.
        waitFor(() -> ((ViewGroup) header.findViewById(R.id.type_layout)).getChildCount() > 0);
        // cell() finds the grid cells by their text, so the clicks don't depend on cell order.
        click(cell(header.findViewById(R.id.brand_layout), "大华"));
        click(cell(header.findViewById(R.id.type_layout), "半球"));
        waitFor(() -> list.getAdapter().getCount() == 1); // no 大华 半球 at most 200
        // With the same brand and type still picked, _400_btn brings back one product, so the list
        // holds the header and one row.
        click(header.findViewById(R.id._400_btn));
        waitForRows(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("红外半球摄像机", text(row(list, 1), R.id.wear_title_tv));
        click(list, 1);

        BaoDetailActivity detail = next(products, BaoDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.comment_listview);
        // In the detail's comment list, row 0 is the product's top section and the comments follow
        // it.
        waitForRows(comments, 2);
        View top = row(comments, 0);
        assertTrue(text(top, R.id.function_tv).contains("夜视清晰"));
        // One picture in the product's pager.
        assertEquals(1, ((ViewPager) top.findViewById(R.id.auto_scroll_viewpager)).getAdapter().getCount());
        View comment = row(comments, 1);
        assertEquals("vip", text(comment, R.id.comment_name_tv));
        assertEquals("(金卡会员)", text(comment, R.id.comment_vip_tv));
        // A delta of 0 demands exactly 5 stars.
        assertEquals(5, ((RatingBar) comment.findViewById(R.id.comment_rating)).getRating(), 0);
        assertEquals("画质清晰，安装方便。", text(comment, R.id.comment_tv));
        // The order button passes the product on: the order screen shows the same name.
        click(detail.findViewById(R.id.order_btn));
        OrderOnlineActivity order = next(detail, OrderOnlineActivity.class);
        assertEquals("红外半球摄像机", text(order, R.id.product_name_tv));
    }

    @Test
    public void orderOnlineTakesAnAddressAndStoresOrdersPaidOnArrivalOrOnline() throws Exception {
        signIn("1");
        OrderOnlineActivity order = orderScreen(1);
        View screen = order.findViewById(android.R.id.content);
        assertEquals("高清网络摄像机", text(screen, R.id.product_name_tv));
        assertEquals("200万像素，红外夜视30米，支持手机远程查看。", text(screen, R.id.product_content_tv));
        // The order screen shows the price and the member price with the full-width ￥ sign.
        assertEquals("180.00￥", text(screen, R.id.order_pay_tv));
        assertEquals("160.00￥", text(screen, R.id.vip_price_tv));
        // Committing before an address is picked is refused with a toast.
        click(order.findViewById(R.id.commit_order_btn));
        assertEquals("收货信息不完整,请完善", ShadowToast.getTextOfLatestToast());

        // customer_name_layout opens the address popup; address_list_layout gets one child per
        // address, and the second address is picked.
        click(order.findViewById(R.id.customer_name_layout));
        ViewGroup rows = (ViewGroup) topWindow(order).findViewById(R.id.address_list_layout);
        waitForChildren(rows, 2);
        click(rows.getChildAt(1));
        assertEquals("李四", text(screen, R.id.customer_name_tv));
        assertEquals("福建省福州市台江区工业路2号", text(screen, R.id.customer_add_tv));
        assertEquals("13900000002", text(screen, R.id.customer_tel_tv));
        // Picking an address closes the popup, so the activity's own decor view is the top window
        // again.
        assertEquals(order.getWindow().getDecorView(), topWindow(order));

        ((EditText) order.findViewById(R.id.num_et)).setText("2");
        // Quantity 2, paid on arrival; a successful commit shows a toast and finishes the screen.
        click(order.findViewById(R.id.pay_arrival_btn));
        click(order.findViewById(R.id.commit_order_btn));
        waitForToast("提交订单成功");
        assertTrue(order.isFinishing());
        // The stored order is awaited on the server before its fields are read.
        waitForStatus("1", "7", 9);
        JsonObject stored = order("1", "7");
        // Store orders are stored with type "axb"; the SSN and wear tests below expect "ssn" and
        // "peer".
        assertEquals("axb", stored.get("type").getAsString());
        assertEquals("1", stored.get("productId").getAsString());
        assertEquals("2", stored.get("amount").getAsString());

        // A second order of the same product, paid online, is awaited with "8" and 2 instead of
        // "7" and 9.
        OrderOnlineActivity online = orderScreen(1);
        click(online.findViewById(R.id.customer_name_layout));
        ViewGroup onlineRows = (ViewGroup) topWindow(online).findViewById(R.id.address_list_layout);
        waitForChildren(onlineRows, 2);
        click(onlineRows.getChildAt(1));
        click(online.findViewById(R.id.pay_online_btn));
        click(online.findViewById(R.id.commit_order_btn));
        waitForStatus("1", "8", 2);
    }

    @Test
    public void orderTappedWithoutTheProductDataOrdersNothing() throws Exception {
        // Three product detail setups for product 99, for which the server has no data: type 0,
        // type 0 with an orderNO, and type 1.
        signIn("2"); // VIP: an SSN order would be placed at once
        Intent[] screens = {
                new Intent().putExtra("id", 99).putExtra("type", 0),
                new Intent().putExtra("id", 99).putExtra("type", 0).putExtra("orderNO", "SSN201506010005"),
                new Intent().putExtra("id", 99).putExtra("type", 1)};
        for (Intent intent : screens) {
            OrderProductDetailActivity detail = open(OrderProductDetailActivity.class, intent);
            waitFor(() -> !ResponseDialog.isShowing()); // the server has no product 99
            click(detail.findViewById(R.id.order_btn));
            // No order screen, charge screen or other activity may start.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // The store detail gets the same check.
        BaoDetailActivity store = open(BaoDetailActivity.class, new Intent().putExtra("id", 99));
        waitFor(() -> !ResponseDialog.isShowing());
        click(store.findViewById(R.id.order_btn));
        assertNull(shadowOf(store).getNextStartedActivity());
        // User "2" ends with no order under "7", so not even the direct order path stored
        // anything.
        assertNull(order("2", "7"));
    }

    @Test
    public void productDetailClosedBeforeItsDataArrivesBuildsNothing() throws Exception {
        signIn("1");
        // create() alone runs onCreate without starting or resuming the activity.
        BaoDetailActivity detail = Robolectric.buildActivity(BaoDetailActivity.class,
                new Intent().putExtra("id", 2)).create().get();
        detail.finish(); // before the main looper runs, so before the answer
        // The sleep lets the server's answer arrive; idling the main looper then hands it to the
        // finished activity.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // No adapter on the comment list: the finished screen has ignored the answer.
        assertNull(((ListView) detail.findViewById(R.id.comment_listview)).getAdapter());
    }

    @Test
    public void addressPopupWithoutAddressesSaysToAddOne() throws Exception {
        signIn("1");
        // Deletes addresses 1 and 2 through the server, so the popup has no address to list.
        call("m=Address&action=del&aid=1");
        call("m=Address&action=del&aid=2");
        OrderOnlineActivity order = orderScreen(1);
        click(order.findViewById(R.id.customer_name_layout));
        waitForToast("暂无收货地址,请去个人中心添加");
        // The toast replaces the popup, so the activity's decor view stays on top.
        assertEquals(order.getWindow().getDecorView(), topWindow(order));
    }

    @Test
    public void ssnDetailAsksNonVipUserToCharge() throws Exception {
        signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.ssn));
        WearActivity ssnList = next(main, WearActivity.class);
        ListView list = (ListView) ssnList.findViewById(R.id.listView);
        waitForRows(list, 3);
        // Each list row shows its member price behind the "会员价:" label.
        assertEquals("SSN安保服务(基础版)", text(row(list, 0), R.id.wear_title_tv));
        assertEquals("会员价:240.00¥", text(row(list, 0), R.id.vip_price_tv));
        click(list, 0);

        OrderProductDetailActivity detail = next(ssnList, OrderProductDetailActivity.class);
        waitForText(detail, R.id.function_tv, "月度巡检");
        // The SSN detail's pager holds one picture.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.auto_scroll_viewpager)).getAdapter().getCount());
        // For user "1", ordering opens a popup whose charge_btn leads to ChargeActivity, and no
        // order is stored.
        click(detail.findViewById(R.id.order_btn));
        click(topWindow(detail).findViewById(R.id.charge_btn));
        next(detail, ChargeActivity.class);
        assertNull(order("1", "7"));
    }

    @Test
    public void ssnOrderOfVipUserIsStoredAndSetToPaymentFailed() throws Exception {
        signIn("2");
        // Extra type 0 opens the SSN list directly, without going through the main screen.
        WearActivity ssnList = open(WearActivity.class, new Intent().putExtra("type", 0));
        ListView list = (ListView) ssnList.findViewById(R.id.listView);
        waitForRows(list, 3);
        click(list, 1);
        OrderProductDetailActivity detail = next(ssnList, OrderProductDetailActivity.class);
        waitForText(detail, R.id.function_tv, "紧急出警");
        // For user "2", ordering skips the order screen: the order is stored at once and awaited
        // with "7" and 2.
        click(detail.findViewById(R.id.order_btn));
        waitForStatus("2", "7", 2);
        JsonObject stored = order("2", "7");
        assertEquals("ssn", stored.get("type").getAsString());
        assertEquals("2", stored.get("productId").getAsString());
        // The detail finishes itself after the order, asynchronously, so the test waits for it.
        waitFor(detail::isFinishing);
    }

    @Test
    public void wearDetailOrdersThroughTheOrderScreen() throws Exception {
        signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.wear));
        WearActivity wearList = next(main, WearActivity.class);
        ListView list = (ListView) wearList.findViewById(R.id.listView);
        waitForRows(list, 3);
        assertEquals("智能定位手环", text(row(list, 0), R.id.wear_title_tv));
        click(list, 0);
        OrderProductDetailActivity detail = next(wearList, OrderProductDetailActivity.class);
        waitForText(detail, R.id.function_tv, "一键呼救");
        click(detail.findViewById(R.id.order_btn));

        // Wear products, unlike SSN orders of user "2", go through the order screen.
        OrderOnlineActivity order = next(detail, OrderOnlineActivity.class);
        View screen = order.findViewById(android.R.id.content);
        assertEquals("智能定位手环", text(screen, R.id.product_name_tv));
        assertEquals("269.00￥", text(screen, R.id.vip_price_tv));
        click(order.findViewById(R.id.customer_name_layout));
        ViewGroup rows = (ViewGroup) topWindow(order).findViewById(R.id.address_list_layout);
        waitForChildren(rows, 2);
        // The first address is picked this time.
        click(rows.getChildAt(0));
        click(order.findViewById(R.id.commit_order_btn));
        waitForStatus("1", "7", 2);
        JsonObject stored = order("1", "7");
        assertEquals("peer", stored.get("type").getAsString());
        assertEquals("1", stored.get("productId").getAsString());
    }

    /** The order screen as a store product's detail opens it. */
    private OrderOnlineActivity orderScreen(int productId) throws Exception {
        // The order button needs the product's data: a set comment adapter shows that it has
        // loaded, and without it the click starts nothing, as
        // orderTappedWithoutTheProductDataOrdersNothing checks.
        BaoDetailActivity detail = open(BaoDetailActivity.class, new Intent().putExtra("id", productId));
        waitFor(() -> ((ListView) detail.findViewById(R.id.comment_listview)).getAdapter() != null);
        click(detail.findViewById(R.id.order_btn));
        return next(detail, OrderOnlineActivity.class);
    }

    /** The cell of a brand or type grid showing this text. */
    private static View cell(View grid, String label) {
        // Searches depth first: a child ViewGroup is searched recursively, while any other child
        // is tested itself. The first TextView whose text equals the label wins; null when none
        // does. A grid that is not a ViewGroup throws ClassCastException.
        ViewGroup g = (ViewGroup) grid;
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            View found = child instanceof ViewGroup ? cell(child, label) : child;
            if (found instanceof TextView && label.equals(((TextView) found).getText().toString())) {
                return found;
            }
        }
        return null;
    }

    /** The root view of the window (popup) added last to the activity's window manager. */
    private static View topWindow(Activity activity) {
        // Shadow.extract returns Robolectric's shadow of this activity's window manager; getViews
        // lists the roots added through it in order. The last root is the open popup, or the decor
        // view when no popup is open, as the address tests assert; an empty list would throw.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }
}
