/*
 * Drives the home tab of MainActivity for signed-in uid 1 against the backend. News rows are found
 * as children of the main layout that contain a news title view. Two tests replace
 * NetUtils.restAdapter with a Retrofit adapter whose in-process client returns a code 0 answer,
 * either at once or only after a latch opens. These check that the message toast appears, or that
 * an answer reaching a closed page shows nothing. The last test puts AutoScrollAdapter with an
 * empty picture list on a bare ViewPager.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.ADBean;
import com.wu.simon.zhongke.ui.AboutActivity;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.utils.NetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab jobs: banner, news rows and the news page, the phone button, a failed home answer, and
 * the about page.
 */
public class HomeJobsTest extends ServerTestBase {

    private MainActivity openHome() throws Exception {
        signIn("1");
        final MainActivity main = open(MainActivity.class, new Intent());
        // Three news rows mean the home answer has been applied; the tests below index rows 0 to
        // 2.
        waitFor(() -> newsRows(main).size() == 3);
        return main;
    }

    private static List<View> newsRows(MainActivity main) {
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.main_layout);
        List<View> rows = new ArrayList<>();
        // The null check lets newsRows return an empty list when the layout is not found, so
        // waitFor can keep polling.
        for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).findViewById(R.id.news_title_tv) != null) rows.add(layout.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void homeShowsScrollingBannerAndNewsRowsThatOpenTheNewsPage() throws Exception {
        MainActivity main = openHome();
        ViewPager banner = (ViewPager) main.findViewById(R.id.auto_scroll_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());
        // After 2100 ms of main-looper time the banner must be on page 1, one step past the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, banner.getCurrentItem());

        List<View> rows = newsRows(main);
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.main_layout);
        // The third news row must be the second-to-last child, so exactly one view follows the
        // news rows in the layout.
        assertEquals(layout.getChildCount() - 2, layout.indexOfChild(rows.get(2)));
        View first = rows.get(0);
        // The class, title and date texts are joined with spaces so that the whole row is compared
        // in one assertion.
        assertEquals("[公司新闻] 中保比讯商城正式上线 2015/05/20", text(first, R.id.class_tv) + " "
                + text(first, R.id.news_title_tv) + " " + text(first, R.id.news_date_tv));

        first.performClick();
        final AboutActivity news = next(main, AboutActivity.class);
        assertEquals("中保比讯商城正式上线", text(news, R.id.title_middle_tv));
        // The news body is loaded after the page opens, so its start is waited for while the title
        // is checked at once.
        waitFor(() -> text(news, R.id.about_content_tv).startsWith("中保比讯安防商城今日正式上线"));
    }

    @Test
    public void phoneButtonOpensTheDiallerWithTheHomeNumber() throws Exception {
        MainActivity main = openHome();
        click(main.findViewById(R.id.cellphone_btn));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_VIEW with a tel: URI is expected; the number is checked exactly.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void homeAnswerWithOtherCodeShowsItsMessage() throws Exception {
        // Every request gets HTTP 200 with code 0 and a message, and the home screen must show
        // that message as a toast.
        NetUtils.restAdapter = new RestAdapter.Builder().setEndpoint(base()).setClient(request ->
                new Response(request.getUrl(), 200, "OK", Collections.emptyList(),
                        new TypedString("{\"code\":0,\"msg\":\"系统维护中\"}"))).build();
        signIn("1");
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitForToast("系统维护中");
    }

    @Test
    public void aboutUsFromHomeAndMoreTabShowsTheAboutText() throws Exception {
        MainActivity main = openHome();
        click(main.findViewById(R.id.about));
        final AboutActivity about = next(main, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_middle_tv));
        waitFor(() -> text(about, R.id.about_content_tv).startsWith("中保比讯是一家专注于综合安防"));

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.about_tv));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), more.getComponent().getClassName());
        assertFalse(more.hasExtra("id"));
    }

    @Test
    public void aboutAnswerArrivingAfterThePageClosedShowsNothing() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // The client blocks on the latch, so the about answer cannot come back until the page has
        // been finished.
        NetUtils.restAdapter = new RestAdapter.Builder().setEndpoint(base()).setClient(request -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                // The InterruptedException is wrapped because the client may only throw
                // IOException.
                throw new IOException(e);
            }
            return new Response(request.getUrl(), 200, "OK", Collections.emptyList(),
                    new TypedString("{\"code\":0,\"msg\":\"系统维护中\"}"));
        }).build();
        open(AboutActivity.class, new Intent()).finish();
        closed.countDown();
        // Two seconds of looper time give the released answer the chance to reach the main thread;
        // its message must not be toasted.
        runMainLooperFor(2000);
        assertNotEquals("系统维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loopingBannerWithNoPicturesShowsNoPage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        screen.setContentView(pager);
        pager.setAdapter(new AutoScrollAdapter(screen, new ArrayList<ADBean>(), null).setInfiniteLoop(true));
        // Measuring and laying out at 480 by 200 makes the ViewPager populate, which is when it
        // would ask an empty looping adapter for pages.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        // Even with infinite looping on, an empty list must report a count of 0, so no page view
        // is created.
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, pager.getChildCount());
    }
}
