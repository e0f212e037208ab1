/*
 * Robolectric tests of the video tab and of the video detail screen, checking the text filled in
 * from the server and the vid that YoukuPlayer records as last played. lastPlayedVid is static, so
 * the tests that check it reset it to null first. The video tab is tab index 2 of the
 * FragmentTabHost, and its pages load asynchronously, so the tests poll with waitFor or move the
 * main looper on directly. One test holds the queued requests from holdRequests() and runs the
 * first one only after the detail is closed.
 */
package com.wu.simon.zhongke;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.ui.VideoDetailActivity;
import com.youku.player.base.YoukuPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video tab: banner and channel tabs with their lists, a row opens the video detail, which plays the
 * vid of its link through the player stand-in; the QQ button; a detail opened without an id.
 */
public class VideoJobsTest extends ServerTestBase {

    @Test
    public void videoTabListsChannelsAndOpensVideoThatPlays() throws Exception {
        YoukuPlayer.lastPlayedVid = null;
        signIn("1");
        final MainActivity main = open(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The channel indicator is read only once it exists and is visible.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tabs = main.findViewById(R.id.tabindicator);
                return tabs != null && tabs.getVisibility() == View.VISIBLE;
            }
        });
        TabPageIndicator tabs = (TabPageIndicator) main.findViewById(R.id.tabindicator);
        TextView banner = (TextView) main.findViewById(R.id.pic_content_tv);
        assertEquals("安防知识讲堂", banner.getText().toString());
        // idleFor moves Robolectric's main-looper clock 2.5 s forward, which runs the banner's
        // timed switch without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("平安城市纪实", banner.getText().toString());
        // The indicator's first child holds one TextView per channel.
        ViewGroup tabLayout = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, tabLayout.getChildCount());
        assertEquals("推荐", ((TextView) tabLayout.getChildAt(0)).getText().toString());
        assertEquals("安防知识", ((TextView) tabLayout.getChildAt(1)).getText().toString());
        final ViewPager pager = (ViewPager) main.findViewById(R.id.video_viewpager);
        // The pager has no child until its first page is created.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.video_listview);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds row 1 straight from the adapter, so no layout pass is needed to read it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("智能家居安防", ((TextView) row.findViewById(R.id.video_name_tv)).getText().toString());
        assertEquals("智能门锁与报警系统的使用演示。", ((TextView) row.findViewById(R.id.video_content_tv)).getText().toString());
        // Clicking position 1 starts the detail; Robolectric only records the intent, and the test
        // opens the detail with that same intent below.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());

        final VideoDetailActivity video = open(VideoDetailActivity.class, detail);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail plays the vid taken from its video's link; the wait ends once the
                // player has recorded it.
                return "XMTIzNDU3".equals(YoukuPlayer.lastPlayedVid);
            }
        });
        assertEquals("智能家居安防", ((TextView) video.findViewById(R.id.title_middle_tv)).getText().toString());
        assertEquals("智能门锁与报警系统的使用演示。", ((TextView) video.findViewById(R.id.content_tv)).getText().toString());
        // Here the QQ button ends in the toast "未安装QQ".
        click(video.findViewById(R.id.qq_btn));
        waitForToast("未安装QQ");
    }

    /** Video tab, another tab, then the screen is recreated (a rotation): the video tab shows its pages again. */
    @Test
    public void videoTabShowsItsPagesAfterTheScreenIsRecreated() throws Exception {
        signIn("1");
        // setup() runs create, start and resume. recreate() swaps in a new activity, so
        // controller.get() is read again each time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> firstPageRows(controller.get()) == 2);
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> firstPageRows(controller.get()) == 2);
    }

    /** Rows of the video pager's first page, or -1 while it shows none. */
    private static int firstPageRows(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.video_viewpager);
        // Returns -1 in every state that is not ready yet (no pager, no page, no adapter), so the
        // waitFor condition stays false instead of throwing.
        if (pager == null || pager.getChildCount() == 0) {
            return -1;
        }
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.video_listview);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The detail is closed before its answer comes back: the closed screen neither fills in nor plays. */
    @Test
    public void videoDetailClosedBeforeItsAnswerStaysQuiet() throws Exception {
        YoukuPlayer.lastPlayedVid = null;
        List<Runnable> requests = holdRequests();
        // The detail's request for video 2 is held, not answered.
        VideoDetailActivity video = open(VideoDetailActivity.class, new Intent().putExtra("video_id", 2));
        click(video.findViewById(R.id.back_btn));
        assertTrue(video.isFinishing());
        // The held answer arrives only after the screen is finishing.
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The title stays empty and nothing is played.
        assertEquals("", text(video, R.id.title_middle_tv));
        assertNull(YoukuPlayer.lastPlayedVid);
    }

    @Test
    public void videoDetailWithoutIdSaysSoAndCloses() throws Exception {
        // No video_id extra: the screen shows a toast and finishes.
        VideoDetailActivity video = open(VideoDetailActivity.class, new Intent());
        waitForToast("无法获取视频信息");
        assertTrue(video.isFinishing());
    }
}
