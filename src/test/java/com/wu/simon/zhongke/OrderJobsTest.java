/*
 * Drives the payment and order screens against the local backend server and checks what each
 * screen shows, what reaches PayTask and what the server then holds. Each test signs a seed user
 * in, opens a screen with open, acts through click, confirmDialog or a list row, and polls with
 * waitFor until a toast, a server-side order status or a tab's row count settles. Tab lists are
 * fetched through tab, which scans the pager's fragments, and tests call it afresh inside each
 * wait so a reloaded tab is looked up again.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wu.simon.zhongke.ui.BaoDetailActivity;
import com.wu.simon.zhongke.ui.ChargeActivity;
import com.wu.simon.zhongke.ui.ConfirmActivity;
import com.wu.simon.zhongke.ui.MoneyActivity;
import com.wu.simon.zhongke.ui.OrderListActivity;
import com.wu.simon.zhongke.ui.OrderOnlineActivity;
import com.wu.simon.zhongke.ui.OrderProductDetailActivity;
import com.wu.simon.zhongke.ui.OrderViewPagerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment and order jobs against the backend replacement: VIP charge, balance top-up, my orders
 * (tabs, cancel, confirm receipt, continue payment) and confirming receipt with a rating. The
 * Alipay stand-in answers unpaid; {@link PaidPayTask} makes it answer paid.
 */
public class OrderJobsTest extends ServerTestBase {

    /** Alipay answering "paid" (resultStatus 9000). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public String pay(String orderInfo) {
            // Only the status part is set; memo and result stay empty.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * Unpaid path: a first confirm with nothing chosen only toasts "please choose a type"; after a
     * real choice the failed payment closes the screen and vip_id stays 0 both on the server and
     * in the locally stored user.
     */
    @Test
    public void chargeOrdersTheChosenVipModelAndReportsTheUnpaidPayment() throws Exception {
        signIn("1");
        ChargeActivity charge = open(ChargeActivity.class, new Intent());
        click(charge.findViewById(R.id.confirm_charge_btn));
        assertEquals("请选择一个类型", ShadowToast.getTextOfLatestToast());
        // The screen shows the down payment as "500.00", while the order string checked below
        // carries total_fee "500.0".
        charge(charge, "金卡会员", "500.00");
        waitForToast("购买失败");
        waitFor(charge::isFinishing);
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"500.0\""));
        assertEquals(0, fetchUser("1").getVip_id());
        assertEquals(0, MyApplication.getUserInfo(charge).getVip_id());
    }

    /**
     * The Config shadow swaps PaidPayTask in for this test only, so the payment reports success.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidChargeMakesTheUserVip() throws Exception {
        signIn("1");
        ChargeActivity charge = open(ChargeActivity.class, new Intent());
        charge(charge, "钻石会员", "1000.00");
        waitForToast("购买成功");
        waitFor(charge::isFinishing);
        // Choosing the diamond model ends with vip_id 3, on the server and in the user the app
        // keeps.
        assertEquals(3, fetchUser("1").getVip_id());
        assertEquals(3, MyApplication.getUserInfo(charge).getVip_id());
    }

    @Test
    public void balanceStartsAPaymentOnlyForAPositiveAmount() throws Exception {
        signIn("1");
        MoneyActivity money = open(MoneyActivity.class, new Intent());
        EditText amount = (EditText) money.findViewById(R.id.money_et);
        // Kept by reference: the checks below use assertSame and != to tell whether any new order
        // info was produced at all.
        String before = PayTask.lastOrderInfo();
        // Empty text, a lone dot, zero and a negative number must all be refused without starting
        // a payment.
        for (String bad : new String[]{"", ".", "0", "-3"}) {
            amount.setText(bad);
            click(money.findViewById(R.id.confirm_pay_btn));
        }
        // Gives a payment wrongly started by one of the bad amounts time to reach PayTask before
        // the check.
        Thread.sleep(300);
        assertSame(before, PayTask.lastOrderInfo());
        amount.setText("10");
        click(money.findViewById(R.id.confirm_pay_btn));
        // The reference test counts a new order info even if its text matched the old one; the fee
        // must be "10.0" for an input of "10".
        waitFor(() -> PayTask.lastOrderInfo() != before && PayTask.lastOrderInfo().contains("total_fee=\"10.0\""));
    }

    @Test
    public void myOrdersShowThreeTabsAndCancelAnOrderAwaitingPayment() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        ListView submitted = tab(orders, 0);
        // The indicator's first child holds one TextView per tab, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.order_indicator)).getChildAt(0);
        String[] labels = {"已提交订单", "已完成订单", "未完成订单"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The submitted tab holds all four seed orders of user 1; completed starts empty and
        // unfinished holds the same four.
        assertEquals(4, submitted.getAdapter().getCount());
        View delivering = row(submitted, 0);
        assertEquals("安全防护背心", text(delivering, R.id.order_name_tv));
        assertEquals("订单编号：PEER201506010004", text(delivering, R.id.order_no_tv));
        assertEquals("398.00¥", text(delivering, R.id.order_price_tv));
        assertEquals("已付款", text(delivering, R.id.right_tv_1));
        assertEquals("正在配送", text(delivering, R.id.right_tv_2));
        assertEquals(0, tab(orders, 1).getAdapter().getCount());
        assertEquals(4, tab(orders, 2).getAdapter().getCount());

        // Row 3 is the order still waiting for payment; it is the only one whose cancel action is
        // checked here.
        View awaiting = row(tab(orders, 0), 3);
        assertEquals("等待付款", text(awaiting, R.id.right_tv_1));
        click(awaiting.findViewById(R.id.right_tv_3));
        confirmDialog();
        waitForToast("取消订单成功");
        // On the server, order "1" of user 1 moves to status 3 once cancelled.
        waitForStatus("1", "1", 3);
        waitFor(() -> tab(orders, 2).getAdapter().getCount() == 3); // the tabs reloaded
        // The cancelled order stays in the submitted tab, now labelled as cancelled, while the
        // unfinished tab drops from 4 rows to 3.
        assertEquals("订单已取消", text(row(tab(orders, 0), 3), R.id.right_tv_1));
    }

    @Test
    public void recycledOrderRowDropsTheCancelActionOfTheOrderItShowedBefore() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        ListView submitted = tab(orders, 0);
        // A row built for position 3, whose cancel action is visible, is handed back to the
        // adapter as the convertView for another position.
        View recycled = row(submitted, 3);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.right_tv_3).getVisibility());
        // Rebinding that view to the paid order at position 0 must hide the cancel action.
        submitted.getAdapter().getView(0, recycled, submitted);
        assertEquals("已付款", text(recycled, R.id.right_tv_1));
        assertEquals(View.GONE, recycled.findViewById(R.id.right_tv_3).getVisibility());
        // Rebinding it back to position 3 must hide right_tv_2, which position 0 had shown.
        submitted.getAdapter().getView(3, recycled, submitted);
        assertEquals(View.GONE, recycled.findViewById(R.id.right_tv_2).getVisibility());
    }

    @Test
    public void wearOrderBeingDeliveredIsConfirmedReceived() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        // Tapping the delivering wear order at row 0 opens a confirm dialog, not a new screen.
        click(tab(orders, 0), 0);
        confirmDialog();
        waitForToast("确认收货成功");
        // Order "4" reaches status 5 and then shows in the completed tab.
        waitForStatus("1", "4", 5);
        waitFor(() -> tab(orders, 1).getAdapter().getCount() == 1);
    }

    @Test
    public void orderAwaitingPaymentContinuesPaymentAndFails() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        click(tab(orders, 0), 1);
        OrderOnlineActivity detail = next(orders, OrderOnlineActivity.class);
        // The button text changes to "continue payment" only once the order's details have loaded.
        waitForText(detail, R.id.commit_order_btn, "继续支付");
        View screen = detail.findViewById(android.R.id.content);
        assertEquals("智能定位手环", text(screen, R.id.product_name_tv));
        assertEquals("李四", text(screen, R.id.customer_name_tv));
        click(detail.findViewById(R.id.commit_order_btn));
        // The failed payment leaves order "3" at status 2.
        waitForStatus("1", "3", 2);
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"299.00\"")); // the total, not the member price
    }

    @Test
    public void paidSsnOrderOpensItsProductDetail() throws Exception {
        signIn("2");
        // Sets user 2's SSN order to status 1 on the server before the list loads, so row 1 reads
        // as paid.
        call("m=MallSsn&action=setstatus&order_number=SSN201506010005&status=1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        ListView submitted = tab(orders, 0);
        assertEquals("支付成功", text(row(submitted, 1), R.id.right_tv_1));
        click(submitted, 1);
        OrderProductDetailActivity detail = next(orders, OrderProductDetailActivity.class);
        // The product detail is opened with id 1 and hides its order button.
        assertEquals(1, detail.getIntent().getIntExtra("id", -1));
        waitForText(detail, R.id.function_tv, "月度巡检");
        assertEquals(View.GONE, detail.findViewById(R.id.order_btn).getVisibility());
    }

    @Test
    public void storeOrderBeingDeliveredIsConfirmedWithRatingAndComment() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        click(tab(orders, 0), 2);
        // Peeked, not taken, so next can still consume the same intent; the intent is kept to
        // deliver the result back later.
        Intent started = shadowOf(orders).peekNextStartedActivityForResult().intent;
        ConfirmActivity confirm = next(orders, ConfirmActivity.class);
        View screen = confirm.findViewById(android.R.id.content);
        assertEquals("红外半球摄像机", text(screen, R.id.order_name_tv));
        assertEquals("AXB201506010002", text(screen, R.id.order_no_tv));
        assertEquals("350.00", text(screen, R.id.order_price_tv));
        assertEquals("1", text(screen, R.id.order_num_tv));
        assertEquals("350.00", text(screen, R.id.order_pay_tv));
        ((RatingBar) confirm.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) confirm.findViewById(R.id.comment_et)).setText("送货很快");
        click(confirm.findViewById(R.id.confirm_btn));
        waitForToast("确认收货成功");
        waitFor(confirm::isFinishing);
        // Success sets RESULT_OK before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        waitForStatus("1", "2", 5);

        // Hands that result to the list, which reloads so the completed tab gains this order.
        shadowOf(orders).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> tab(orders, 1).getAdapter().getCount() == 1);
        assertEquals("红外半球摄像机", text(row(tab(orders, 1), 0), R.id.order_name_tv));

        // The rating and comment reach product 2, whose comment list grows to three rows, the new
        // one last at index 2 with the non-member label of user demo.
        BaoDetailActivity product = open(BaoDetailActivity.class, new Intent().putExtra("id", 2));
        ListView comments = (ListView) product.findViewById(R.id.comment_listview);
        waitForRows(comments, 3);
        View mine = row(comments, 2);
        assertEquals("demo", text(mine, R.id.comment_name_tv));
        assertEquals("(非会员)", text(mine, R.id.comment_vip_tv));
        // Delta 0: the rating must come back as exactly 4.
        assertEquals(4, ((RatingBar) mine.findViewById(R.id.comment_rating)).getRating(), 0);
        assertEquals("送货很快", text(mine, R.id.comment_tv));
    }

    @Test
    public void receiptConfirmedAsTheScreenClosesShowsNothingOnTheClosedScreen() throws Exception {
        signIn("1");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        click(tab(orders, 0), 2);
        ConfirmActivity confirm = next(orders, ConfirmActivity.class);
        // performClick instead of click, so the main looper does not run and no answer is handled
        // yet.
        confirm.findViewById(R.id.confirm_btn).performClick();
        confirm.finish(); // before the main looper runs, so before any answer
        waitForStatus("1", "2", 5);
        // The server already holds the new status; the pause and idle then let the app deliver its
        // late answer to the finished screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast appears and the result stays RESULT_CANCELED because success was never handled.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
    }

    /** Picks the VIP model on the charge screen, checks its down payment and confirms. */
    private void charge(ChargeActivity charge, String model, String downPayment) throws Exception {
        RadioGroup group = (RadioGroup) charge.findViewById(R.id.type_radiogroup);
        // The three VIP models arrive from the server, so the group fills asynchronously.
        waitForChildren(group, 3);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the button whose label equals the model is clicked; an unknown model clicks
            // nothing and the down payment check fails.
            if (model.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                click(group.getChildAt(i));
            }
        }
        assertEquals(downPayment, text(charge, R.id.charge_tv));
        click(charge.findViewById(R.id.confirm_charge_btn));
    }

    private static void confirmDialog() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The list of one order tab (0 submitted, 1 completed, 2 unfinished), once it has its rows. */
    private ListView tab(OrderListActivity orders, int page) throws Exception {
        // One-element array so the polling lambda can hand the found list back out.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            ViewPager pager = (ViewPager) orders.findViewById(R.id.order_viewpager);
            if (pager.getAdapter() != null) {
                // Selecting the page makes the pager create that tab's fragment if it is not there
                // yet.
                pager.setCurrentItem(page);
                for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                    // Fragments being removed or without a view are skipped; the "type" argument
                    // matches the page index.
                    if (f instanceof OrderViewPagerFragment && f.isAdded() && !f.isRemoving()
                            && f.getArguments().getInt("type") == page && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.order_listview);
                    }
                }
            }
            // Done only once the adapter is set, meaning the tab's answer has been bound; its
            // count may still be 0.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }
}
