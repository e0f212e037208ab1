/*
 * Walks the service screens reached from the home tab and checks their titles, tiles, texts,
 * contact actions and what the server stores for a warehouse pre-order. Most tests start with
 * fromHome, which signs in user 1, opens MainActivity, taps a button and builds the screen it
 * started. Detail pages come up as a ServiceDetailFragment in the content container; detail polls
 * until its pager has pages, meaning the answer arrived. Several tests use holdRequests so a
 * screen is acted on before its answer, then run the held requests to check late answers: a video
 * played once loaded, a dialog that closes, and a catalogue closed early that stays unbound.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.wu.simon.zhongke.adapter.SecurityLifeAdapter;
import com.wu.simon.zhongke.ui.AboutActivity;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.ui.MiniActivity;
import com.wu.simon.zhongke.ui.SecurityDetailActivity;
import com.wu.simon.zhongke.ui.SecurityLifeActivity;
import com.wu.simon.zhongke.ui.ServiceActivity;
import com.wu.simon.zhongke.ui.ServiceDetailFragment;
import com.wu.simon.zhongke.ui.SpecialLifeActivity;
import com.wu.simon.zhongke.utils.NetUtils;
import com.youku.player.base.YoukuPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import retrofit.RestAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service jobs started from the home tab's buttons: security template and detail, safe city and
 * city detail, the life and special catalogues, and the warehouse pre-order.
 */
public class ServiceJobsTest extends ServerTestBase {

    /** Opens the home tab, taps one of its buttons and starts the screen it asks for. */
    private <T extends Activity> T fromHome(int button, Class<T> type) throws Exception {
        signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(button));
        return next(main, type);
    }

    private static int pages(View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.auto_scroll_viewpager);
        // Yields 0 while the pager has no adapter yet, so callers can poll it as a sign that
        // content has arrived.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** The detail fragment a tap added over the list, once its content has arrived. */
    private View detail(final FragmentActivity activity) throws Exception {
        // The fragment's view exists before its content; a pager with at least one page is taken
        // as the answer having been bound.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            return f instanceof ServiceDetailFragment && f.getView() != null && pages(f.getView()) > 0;
        });
        // Looked up again because the wait only returns a boolean.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /** Phone, QQ (not installed here) and "more" of a detail page. */
    private void checkContacts(Activity activity, View page, String tel, String introduce) {
        assertEquals(introduce, text(page, R.id.content_tv));
        click(page.findViewById(R.id.tel_btn));
        // The phone button starts an intent whose data is "tel:" followed by the number.
        assertEquals("tel:" + tel, shadowOf(activity).getNextStartedActivity().getDataString());
        click(page.findViewById(R.id.qq_btn));
        // With no QQ installed under Robolectric the button only toasts "QQ not installed".
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.more_tv));
        // "More" opens AboutActivity with the same introduction text the page shows.
        assertEquals(introduce, text(next(activity, AboutActivity.class), R.id.about_content_tv));
    }

    @Test
    public void securityTemplateShowsSixTilesAndTheCooperationTile() throws Exception {
        final ServiceActivity security = fromHome(R.id.security, ServiceActivity.class);
        final ViewGroup tiles = (ViewGroup) security.findViewById(R.id.pic_layout);
        // The tiles arrive from the server as three rows; row 1 holds three tiles and its third is
        // the cooperation tile.
        waitFor(() -> tiles.getChildCount() == 3);
        assertEquals("综合安防", text(security, R.id.title_middle_tv));
        assertEquals(2, pages(security.getWindow().getDecorView()));
        assertEquals(3, ((ViewGroup) tiles.getChildAt(1)).getChildCount());
        String about = "综合安防为客户提供视频监控、防盗报警、门禁、对讲等一体化安防解决方案。";
        assertEquals(about, text(security, R.id.content_tv));
        click(security.findViewById(R.id.more_tv));
        AboutActivity more = next(security, AboutActivity.class);
        // Title and content are joined with a space to check both in one assertion.
        assertEquals("综合安防 " + about, text(more, R.id.title_middle_tv) + " " + text(more, R.id.about_content_tv));

        click(((ViewGroup) tiles.getChildAt(1)).getChildAt(2));
        final AboutActivity cooperation = next(security, AboutActivity.class);
        assertEquals("合作加盟", text(cooperation, R.id.title_middle_tv));
        // The cooperation text is loaded after the screen opens, so it is polled.
        waitFor(() -> text(cooperation, R.id.about_content_tv).startsWith("欢迎各地安防企业加盟合作"));
    }

    @Test
    public void securityDetailShowsRangeSchemeMoreLinksAndPlaysTheVideo() throws Exception {
        ServiceActivity security = fromHome(R.id.security, ServiceActivity.class);
        final ViewGroup tiles = (ViewGroup) security.findViewById(R.id.pic_layout);
        waitFor(() -> tiles.getChildCount() == 3);
        click(((ViewGroup) tiles.getChildAt(0)).getChildAt(0));
        final SecurityDetailActivity detail = next(security, SecurityDetailActivity.class);
        String range = "小区、商铺、工厂等场所的视频监控。";
        // The detail's range text arrives from the server, so it is polled before the other
        // checks.
        waitFor(() -> range.equals(text(detail, R.id.content_tv)));
        assertTrue(text(detail, R.id.solve_tv).startsWith("前端高清摄像机"));
        click(detail.findViewById(R.id.more_tv));
        assertEquals(range, text(next(detail, AboutActivity.class), R.id.about_content_tv));
        click(detail.findViewById(R.id.solve_more_tv));
        WebView web = (WebView) next(detail, AboutActivity.class).findViewById(R.id.about_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The scheme's "more" link shows the HTML through loadDataWithBaseURL on a visible
        // WebView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>前端高清摄像机"));
        click(detail.findViewById(R.id.video));
        assertEquals("XMTIzNDU2", YoukuPlayer.lastPlayedVid);
    }

    @Test
    public void securityVideoTappedBeforeItsDetailArrivesPlaysOnceItHas() throws Exception {
        // lastPlayedVid is static, so it is reset in case an earlier test in the same run played a
        // video.
        YoukuPlayer.lastPlayedVid = null;
        // Holds the detail request, so the video tap below comes before the detail exists.
        List<Runnable> held = holdRequests();
        final SecurityDetailActivity detail = open(SecurityDetailActivity.class,
                new Intent().putExtra("template_id", 1).putExtra("server_id", 1));
        click(detail.findViewById(R.id.video));
        // Tapping without the detail plays nothing.
        assertNull(YoukuPlayer.lastPlayedVid);
        // Sends the held requests; their answers are handled once the looper runs in the wait
        // below.
        held.forEach(Runnable::run);
        waitFor(() -> text(detail, R.id.content_tv).length() > 0);
        click(detail.findViewById(R.id.video));
        assertEquals("XMTIzNDU2", YoukuPlayer.lastPlayedVid);
    }

    @Test
    public void securityLifeLoadsAndClosesItsDialog() throws Exception {
        List<Runnable> held = holdRequests();
        SecurityLifeActivity life = open(SecurityLifeActivity.class, new Intent());
        // While the request is held, the loading dialog is up.
        assertTrue(ResponseDialog.isShowing());
        held.forEach(Runnable::run);
        final ExpandableListView groups = (ExpandableListView) life.findViewById(R.id.expand_listview);
        // Only the answer binds the adapter and closes the dialog, so both are waited for
        // together.
        waitFor(() -> groups.getExpandableListAdapter() instanceof SecurityLifeAdapter && !ResponseDialog.isShowing());
    }

    @Test
    public void safeCityShowsTwoCitiesAndACityDetail() throws Exception {
        final ServiceActivity city = fromHome(R.id.city, ServiceActivity.class);
        final ViewGroup pictures = (ViewGroup) city.findViewById(R.id.pic_layout);
        // Safe city has one row of two city pictures rather than the security template's tiles.
        waitFor(() -> pictures.getChildCount() == 2);
        assertEquals("平安城市", text(city, R.id.title_middle_tv));
        assertEquals(2, pages(city.getWindow().getDecorView()));
        assertTrue(text(city, R.id.content_tv).startsWith("平安城市是通过三防系统"));
        ViewGroup row = (ViewGroup) pictures.getChildAt(0);
        assertEquals(2, row.getChildCount());

        click(row.getChildAt(0));
        View page = detail(city);
        assertEquals("福鼎\"平安城市\"", text(page, R.id.title_middle_tv));
        // The first city's detail carries its own phone number and introduction.
        checkContacts(city, page, "4008004001", "福鼎平安城市项目覆盖全市主要道路与公共场所。");
    }

    @Test
    public void safeCityPagesComeBackWhenTheirViewsAreRebuilt() throws Exception {
        final ServiceActivity city = fromHome(R.id.city, ServiceActivity.class);
        final ViewGroup pictures = (ViewGroup) city.findViewById(R.id.pic_layout);
        waitFor(() -> pictures.getChildCount() == 2);
        click(((ViewGroup) pictures.getChildAt(0)).getChildAt(0));
        detail(city);
        FragmentManager manager = city.getSupportFragmentManager();
        for (Fragment page : manager.getFragments()) {
            // commitNow detaches the fragment synchronously, destroying its view, and attaching it
            // again builds a new view that must be put back under a parent.
            manager.beginTransaction().detach(page).commitNow();
            assertNull(page.getView());
            manager.beginTransaction().attach(page).commitNow();
            assertNotNull(page.getView().getParent());
        }
        // The tile layout of the list must stay attached after every fragment has been rebuilt.
        assertTrue(pictures.isAttachedToWindow());
        View page = detail(city);
        // After the rebuild the detail still binds the city's introduction.
        assertEquals("福鼎平安城市项目覆盖全市主要道路与公共场所。", text(page, R.id.content_tv));
    }

    /** Opens a catalogue from home, expands its first group and opens the first row, then Back. */
    private void catalogue(int button, String title, String row, String introduce, String tel) throws Exception {
        final SpecialLifeActivity list = fromHome(button, SpecialLifeActivity.class);
        final ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expand_listview);
        // Two children with no group open means both groups have been bound and are collapsed.
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 2);
        assertEquals(title, text(list, R.id.title_middle_tv));
        // Expands group 0; the idle lays it out so its first child shows at view index 1.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View child = groups.getChildAt(1);
        // The child row joins name and detail, each catalogue having its own price format.
        assertEquals(row, text(child, R.id.child_name_tv) + " " + text(child, R.id.child_detail_tv));

        groups.performItemClick(child, 1, 0);
        View page = detail(list);
        checkContacts(list, page, tel, introduce);
        // Back pops only the detail fragment; the catalogue screen stays open.
        click(page.findViewById(R.id.back_btn));
        assertNull(list.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(list.isFinishing());
    }

    @Test
    public void lifeCatalogueOpensItsDetailAndBackReturnsToTheList() throws Exception {
        catalogue(R.id.life, "晶城生活", "-日常保洁 40元/小时", "专业保洁人员上门，提供日常清洁服务。", "4008002001");
    }

    @Test
    public void specialCatalogueOpensItsDetailAndBackReturnsToTheList() throws Exception {
        catalogue(R.id.special, "菁鹰特保", "-随身护卫 2000元/天", "退役特种兵组成的专业护卫团队。", "4008003001");
    }

    @Test
    public void catalogueClosedBeforeItsAnswerIsLeftAlone() throws Exception {
        List<Runnable> held = holdRequests();
        // Type 2 is set directly since the screen is opened without home.
        SpecialLifeActivity list = open(SpecialLifeActivity.class, new Intent().putExtra("type", 2));
        // Back closes the screen while its request is still held.
        click(list.findViewById(R.id.back_btn));
        assertTrue(list.isFinishing());
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer must not bind an adapter to the closed screen.
        assertNull(((ExpandableListView) list.findViewById(R.id.expand_listview)).getExpandableListAdapter());
    }

    @Test
    public void warehousePreOrderIsStoredAndShowsSuccess() throws Exception {
        final MiniActivity mini = fromHome(R.id.mini, MiniActivity.class);
        final ExpandableListView groups = (ExpandableListView) mini.findViewById(R.id.expand_listview);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 2);
        // Opens group 0, then taps group 1, which sits at view index 2 after group 0's child.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        groups.performItemClick(groups.getChildAt(2), 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping group 1 leaves only it expanded and group 0 collapsed.
        assertFalse(groups.isGroupExpanded(0));
        assertTrue(groups.isGroupExpanded(1));

        // The options child of group 1 holds an area row and a type row; the second of each is
        // picked.
        View options = groups.getChildAt(2);
        ViewGroup areas = (ViewGroup) ((ViewGroup) options.findViewById(R.id.area_layout)).getChildAt(0);
        ViewGroup types = (ViewGroup) ((ViewGroup) options.findViewById(R.id.type_layout)).getChildAt(0);
        assertEquals("50m³", ((TextView) areas.getChildAt(1)).getText().toString());
        click(areas.getChildAt(1));
        click(types.getChildAt(1));
        click(mini.findViewById(R.id.preorder_btn));
        // Success hides the list and the pre-order button and shows the success text and image.
        waitFor(() -> mini.findViewById(R.id.success_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mini.findViewById(R.id.preorder_iv).getVisibility());
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.GONE, mini.findViewById(R.id.preorder_btn).getVisibility());
        // Reflection reads the server's private store and its db JsonObject, whose first "applies"
        // entry is the stored pre-order.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Field db = store.getType().getDeclaredField("db");
        db.setAccessible(true);
        JsonObject apply = ((JsonObject) db.get(store.get(server))).getAsJsonArray("applies").get(0).getAsJsonObject();
        // Expected: service 2, user 1, area 50 and the chosen type's class.
        assertEquals("2 1 50 贵重物品寄存", apply.get("serviceid").getAsString() + " " + apply.get("userid").getAsString()
                + " " + apply.get("square").getAsString() + " " + apply.get("serviceclass").getAsString());

        click(mini.findViewById(R.id.share_btn));
        // Sharing shows a popup window rather than starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void warehousePreOrderAfterAFailedHomeSendsNothing() throws Exception {
        // Port 1 on loopback refuses connections, so home data fails to load and the failure toast
        // shows.
        NetUtils.restAdapter = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build();
        signIn("1");
        MiniActivity mini = open(MiniActivity.class, new Intent());
        waitForToast("获取数据失败");
        // Without home data the pre-order click sends nothing: no loading dialog and the button
        // stays visible.
        click(mini.findViewById(R.id.preorder_btn));
        assertFalse(ResponseDialog.isShowing());
        assertEquals(View.VISIBLE, mini.findViewById(R.id.preorder_btn).getVisibility());
    }
}
