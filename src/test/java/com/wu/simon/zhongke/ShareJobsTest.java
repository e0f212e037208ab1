/*
 * Robolectric tests that open each screen with a share button, pick a target in the share popup,
 * tap share, and then read ShareUtils' record of shares and the latest toast. clearShares runs
 * before every test, so ShareUtils.SHARES holds only shares made in the running test and every
 * test starts signed in. Views of the popup and of its dialogs are found through shown(), which
 * searches window roots newest first, because they live in windows of their own rather than in the
 * activity's view tree. Screens that load their content from the server are awaited with waitFor
 * before the share button is tapped, so the share carries the loaded title, link and picture.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RadioButton;
import android.widget.TextView;

import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.network.wu.simon.simonsframework.utils.share.ShareUtils;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.ui.MiniActivity;
import com.wu.simon.zhongke.ui.OrderProductDetailActivity;
import com.wu.simon.zhongke.ui.ServiceActivity;
import com.wu.simon.zhongke.ui.SpecialLifeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share popups: the main screen's is run through all five targets; every other screen's share
 * is shown to reach the share stand-in with that screen's content and to report the outcome.
 */
public class ShareJobsTest extends ServerTestBase {

    /**
     * Expected link of every main-screen share, compared exactly; the QQ and Tencent Weibo image
     * URLs are this link with "images/logo.jpg" appended.
     */
    private static final String MAIN_LINK = "http://www.share-host.example/axb/index.phpaxb/index.php";

    @Before
    public void clearShares() throws Exception {
        // SHARES is static and outlives a test, so without this the isEmpty and size checks would
        // see shares made by earlier tests.
        ShareUtils.SHARES.clear();
        signIn("1");
    }

    /** The view with this id in the newest window (popup, dialog or activity) that has one. */
    static View shown(int id) {
        // The loop below walks this list from its end, so when several windows hold the same id,
        // the newest one wins.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        // Null when no window holds the id; mainScreenSharesToEachTarget relies on this to check
        // that the popup has closed.
        return null;
    }

    /** Picks a target in the open share popup and taps share. */
    private static void share(int target) {
        // The target must be picked before share_now_btn: with nothing picked, tapping share
        // records nothing, as two tests below check.
        click(shown(target));
        click(shown(R.id.share_now_btn));
    }

    private static void assertShare(String target, String title, String url, String imageUrl) {
        // A null record here would throw on share.target, so tests that expect no share call
        // lastShare() and assertNull themselves.
        ShareUtils.Share share = ShareUtils.lastShare();
        assertEquals(target, share.target);
        assertEquals(title, share.title);
        assertEquals(url, share.url);
        assertEquals(imageUrl, share.imageUrl);
    }

    @Test
    public void mainScreenSharesToEachTarget() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.share_btn));
        // Share tapped before any target is picked: nothing is recorded.
        click(shown(R.id.share_now_btn));
        assertTrue(ShareUtils.SHARES.isEmpty());

        share(R.id.qq_share_btn);
        // Only the QQ and Tencent Weibo records carry an image URL; the Qzone, Weibo and WeChat
        // records below carry null.
        assertShare(ShareUtils.TARGET_QQ, "示例平台", MAIN_LINK, MAIN_LINK + "images/logo.jpg");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share(R.id.qqzone_share_btn);
        // Picking Qzone unchecks QQ, so at most one target is checked at a time.
        assertFalse(((RadioButton) shown(R.id.qq_share_btn)).isChecked());
        assertShare(ShareUtils.TARGET_QZONE, "示例平台", MAIN_LINK, null);

        // Clears the toast left by the QQ share, so the next toast check can only pass if the
        // Weibo share shows its own toast.
        ShadowToast.reset();
        share(R.id.weibo_share_btn);
        assertShare(ShareUtils.TARGET_WEIBO, "示例平台", MAIN_LINK, null);
        // Weibo gets an image object instead of an image URL.
        assertNotNull(ShareUtils.lastShare().image);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // WeChat asks in an alert dialog: the positive button shares to a friend; after a second
        // tap on share, the negative button shares to Moments.
        share(R.id.wechat_share_btn);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertShare(ShareUtils.TARGET_WECHAT_FRIEND, "示例平台", MAIN_LINK, null);
        click(shown(R.id.share_now_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertShare(ShareUtils.TARGET_WECHAT_MOMENTS, "示例平台", MAIN_LINK, null);

        // The first Tencent Weibo tap only shows "请先授权" and records nothing, yet it leaves an
        // ACCESS_TOKEN in preferences; the second tap then shares, with a text, no link and the
        // logo URL.
        int count = ShareUtils.SHARES.size();
        share(R.id.qqweibo_share_btn);
        assertEquals("请先授权", ShadowToast.getTextOfLatestToast());
        assertEquals(count, ShareUtils.SHARES.size());
        assertNotNull(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN"));
        click(shown(R.id.share_now_btn));
        assertShare(ShareUtils.TARGET_TENCENT_WEIBO, "内容", null, MAIN_LINK + "images/logo.jpg");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // Tapping the main share button while the popup is open closes it, so the popup's
        // share_now_btn is no longer in any window.
        click(main.findViewById(R.id.share_btn));
        assertNull(shown(R.id.share_now_btn));
    }

    @Test
    public void mainScreenTargetTappedAgainStaysPicked() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.share_btn));
        // QQ is tapped here and again inside share(); the second tap must not toggle it off.
        click(shown(R.id.qq_share_btn));
        share(R.id.qq_share_btn);
        assertTrue(((RadioButton) shown(R.id.qq_share_btn)).isChecked());
        assertShare(ShareUtils.TARGET_QQ, "示例平台", MAIN_LINK, MAIN_LINK + "images/logo.jpg");
    }

    @Test
    public void moreTabRecommendShares() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling the main looper runs the work queued by the tab switch, so the views of tab 3
        // exist before recommand_tv is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This popup shares its own title and link, which differ from the main screen's.
        click(main.findViewById(R.id.recommand_tv));
        share(R.id.qq_share_btn);
        String link = "http://www.demo-site.example/axb/index.php";
        assertShare(ShareUtils.TARGET_QQ, "中保比讯", link, link + "images/logo.jpg");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseShares() throws Exception {
        Activity mini = open(MiniActivity.class, new Intent());
        click(mini.findViewById(R.id.share_btn));
        share(R.id.weibo_share_btn);
        // As on the main screen, Weibo gets an image object rather than an image URL.
        assertShare(ShareUtils.TARGET_WEIBO, "中保比讯", "http://www.sharehost.example/site/index.phpsite/index.php", null);
        assertNotNull(ShareUtils.lastShare().image);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseShareNowBeforeAChoiceSharesNothing() throws Exception {
        Activity mini = open(MiniActivity.class, new Intent());
        click(mini.findViewById(R.id.share_btn));
        // With no target picked, share records nothing and the popup stays open.
        click(shown(R.id.share_now_btn));
        assertTrue(ShareUtils.SHARES.isEmpty());
        assertNotNull(shown(R.id.share_now_btn));
    }

    @Test
    public void lifeCatalogueShares() throws Exception {
        Activity life = open(SpecialLifeActivity.class, new Intent().putExtra("type", 1));
        click(life.findViewById(R.id.share_btn));
        share(R.id.qqzone_share_btn);
        assertShare(ShareUtils.TARGET_QZONE, "中保比讯", "http://www.share-site.example/axb/index.php", null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityPageShares() throws Exception {
        // Extra main=1 opens the security page, whose image URL uses a different path from the
        // logo shared by the other screens.
        Activity security = open(ServiceActivity.class, new Intent().putExtra("main", 1));
        click(security.findViewById(R.id.share_btn));
        share(R.id.qqzone_share_btn);
        String link = "http://www.share-site.example/axb/index.php";
        assertShare(ShareUtils.TARGET_QZONE, "示例应用", link, link + "app/admin/Uploads/logo.png");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityDetailSharesTheCity() throws Exception {
        // Extra main=2 opens the city page, whose pic_layout fills from the server.
        final FragmentActivity city = open(ServiceActivity.class, new Intent().putExtra("main", 2));
        // Waits for more than one child in pic_layout, then clicks the first child of the first
        // child.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) city.findViewById(R.id.pic_layout)).getChildCount() > 1;
            }
        });
        click(((ViewGroup) ((ViewGroup) city.findViewById(R.id.pic_layout)).getChildAt(0)).getChildAt(0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The city detail is a fragment tagged "detail"; sharing waits until its
                // content_tv has text, so the share carries the city's loaded title and banner.
                Fragment detail = city.getSupportFragmentManager().findFragmentByTag("detail");
                return detail != null && detail.getView() != null
                        && ((TextView) detail.getView().findViewById(R.id.content_tv)).length() > 0;
            }
        });
        click(city.getSupportFragmentManager().findFragmentByTag("detail").getView().findViewById(R.id.share_btn));
        share(R.id.qqzone_share_btn);
        // The banner URL is built on base(), so the picture path comes from the server's answer.
        assertShare(ShareUtils.TARGET_QZONE, "福鼎\"平安城市\"", "http://www.company.example/axb/index.php",
                base() + "/img/city1_banner.png");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDetailSharesTheProduct() throws Exception {
        final Activity product = open(OrderProductDetailActivity.class,
                new Intent().putExtra("id", 1).putExtra("type", 1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // function_tv fills only once the product has arrived, so sharing after this uses
                // the product's own title, picture and summary.
                return ((TextView) product.findViewById(R.id.function_tv)).length() > 0;
            }
        });
        click(product.findViewById(R.id.share_btn));
        share(R.id.qq_share_btn);
        assertShare(ShareUtils.TARGET_QQ, "智能定位手环", "http://www.shop.example/index.php", base() + "/img/wear1.png");
        // Of all the shares in this file, only the product share is checked for a summary.
        assertEquals("GPS定位，一键呼救，电子围栏。", ShareUtils.lastShare().summary);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDetailSharesNothingWithoutItsProduct() throws Exception {
        final Activity product = open(OrderProductDetailActivity.class,
                new Intent().putExtra("id", 99).putExtra("type", 1));
        // The lookup is finished once the response dialog is no longer showing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the server has no product 99
                return !com.network.wu.simon.simonsframework.utils.ResponseDialog.isShowing();
            }
        });
        click(product.findViewById(R.id.share_btn));
        share(R.id.qq_share_btn);
        // Without product data, the share is refused outright and no record is made.
        assertNull(ShareUtils.lastShare());
    }
}
