/*
 * Before each test, opens MainActivity on the More tab (index 3) for signed-in uid 1, and each
 * test then taps one of its entries. Popups are found through ShareJobsTest.shown and dialogs
 * through Robolectric's latest alert dialog. The feedback test reads what the backend stored by
 * reflection, through the server's store field and its db JSON object. Several tests finish or
 * destroy the screen before an answer or a delay arrives, and then check that no message follows.
 */
package com.wu.simon.zhongke;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.wu.simon.zhongke.ui.AboutActivity;
import com.wu.simon.zhongke.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.BackendServer;

import static com.wu.simon.zhongke.ShareJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The More tab: notice toggle, feedback popup, update, clear cache and about (its "recommend" share
 * is in ShareJobsTest).
 */
public class MoreJobsTest extends ServerTestBase {

    private MainActivity main;

    @Before
    public void openMoreTab() throws Exception {
        signIn("1");
        main = open(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling after the tab switch lets the fragment transaction run, so the More views exist
        // before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String latestDialogMessage() {
        // String.valueOf turns a null message into "null", so the comparisons below fail as
        // mismatches rather than throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void noticeTogglesOffThenOn() throws Exception {
        // The first tap turns notices off and the second turns them back on; each step waits for
        // its own toast.
        click(main.findViewById(R.id.notice_tv));
        waitForToast("通知已关闭");
        click(main.findViewById(R.id.notice_tv));
        waitForToast("通知已开启");
    }

    @Test
    public void feedbackIsCheckedThenStoredAndPopupCloses() throws Exception {
        click(main.findViewById(R.id.feedback_tv));
        // Submitting empty content must be refused with a toast before anything is stored.
        click(shown(R.id.submit_feedback_btn));
        waitForToast("请填写反馈内容");
        ((EditText) shown(R.id.feedback_content_tv)).setText("  视频加载有点慢  ");
        click(shown(R.id.submit_feedback_btn));
        waitForToast("提交反馈成功");
        // After success the popup has closed, so shown finds no submit button.
        assertNull(shown(R.id.submit_feedback_btn));

        // The feedback record is read through two private fields, the server's store and its db
        // object, then its feedback array.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field dbField = store.getClass().getDeclaredField("db");
        dbField.setAccessible(true);
        JsonArray feedback = ((JsonObject) dbField.get(store)).getAsJsonArray("feedback");
        JsonObject last = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("视频加载有点慢", last.get("content").getAsString());
        assertEquals("1", last.get("uid").getAsString());
        // No contact was typed in the popup, yet the stored record carries this phone number
        // alongside uid 1.
        assertEquals("13800000001", last.get("contact").getAsString());
    }

    @Test
    public void feedbackAnsweredAfterTheScreenClosedShowsNothing() throws Exception {
        click(main.findViewById(R.id.feedback_tv));
        ((EditText) shown(R.id.feedback_content_tv)).setText("视频加载有点慢");
        // The screen is finished before submitting, so the answer arrives for a closed activity.
        main.finish();
        click(shown(R.id.submit_feedback_btn));
        runMainLooperFor(2000);
        assertNotEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateSaysLatestVersion() throws Exception {
        click(main.findViewById(R.id.update_tv));
        // The update answer is checked right after the click with no waiting, so its dialog must
        // already be shown.
        assertEquals("您已更新至最新版!", latestDialogMessage());
    }

    @Test
    public void clearCacheEmptiesThePictureCacheAndConfirmsAfterASecond() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        String picture = base() + "/img/banner1.png";
        // The synchronous load puts the picture in the disk cache, so the clear has something to
        // remove.
        loader.loadImageSync(picture);
        assertNotNull(DiskCacheUtils.findInCache(picture, loader.getDiskCache()));
        click(main.findViewById(R.id.clear_tv));
        // Both caches are already empty right after the click, while the confirming dialog appears
        // only later.
        assertNull(DiskCacheUtils.findInCache(picture, loader.getDiskCache()));
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(picture, loader.getMemoryCache()).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // At 900 ms the confirmation must not yet be shown; by 1100 ms in total it must be.
        assertNotEquals("已清除所有缓存!", latestDialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("已清除所有缓存!", latestDialogMessage());
    }

    @Test
    public void clearCacheThenClosingTheScreenShowsNoDialog() throws Exception {
        // A separate controller is built so that this screen can be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((FragmentTabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.get().findViewById(R.id.clear_tv));
        screen.pause().stop().destroy();
        // 1100 ms is past the point where a live screen shows the confirmation, yet the destroyed
        // screen must show none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotEquals("已清除所有缓存!", latestDialogMessage());
    }

    @Test
    public void moreTabShownAgainAfterAnotherTabStillWorks() throws Exception {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Switching to tab 0 and back to tab 3 must leave the about entry still opening
        // AboutActivity.
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.about_tv));
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensAboutUs() throws Exception {
        click(main.findViewById(R.id.about_tv));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }
}
