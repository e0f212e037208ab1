/*
 * Checks start-up: LoginActivity built by Robolectric runs under MyApplication and refuses an
 * empty form, and MainActivity opened for a signed-in user shows four tabs whose labels are read
 * in order from each tab view's tag.
 */
package com.wu.simon.zhongke;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.wu.simon.zhongke.ui.LoginActivity;
import com.wu.simon.zhongke.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app starts: the login form opens from the manifest's launcher, and the main screen shows its
 * four tabs for a stored user.
 */
public class AppStartTest extends ServerTestBase {

    @Test
    public void loginWithEmptyFieldsAsksForAccountAndPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(login.getApplication() instanceof MyApplication);
        // No account or password is typed, so the toast must come from the form's own check;
        // performClick runs it synchronously.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenShowsFourTabs() throws Exception {
        signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        String[] labels = {"首页", "会员中心", "视频培训", "更多"};
        // The tab count must equal the label count, so an extra or missing tab fails before the
        // per-label loop.
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            // Each tab view's tag holds its label TextView, so the label text is read from the tag
            // rather than from the tab view.
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).getTag()).getText().toString());
        }
    }
}
