/*
 * Logs in through LoginActivity's own form as demo with a given password, optionally ticking the
 * remember or auto-login boxes. waitForMain waits for the screen to finish and checks that it
 * started MainActivity. The remember and auto-login tests depend on what the first successful
 * login stores being read by a second login screen built in the same test. The other tests check
 * that a refused or abandoned login leaves the screen in place and starts nothing.
 */
package com.wu.simon.zhongke;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.simon.zhongke.ui.LoginActivity;
import com.wu.simon.zhongke.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from LoginActivity against the backend replacement: the demo user opens the main
 * screen, a wrong password stays on the form, a screen closed before the answer opens nothing,
 * "remember password" and "auto login" act on the next start.
 */
public class LoginJobsTest extends ServerTestBase {

    private LoginActivity start() {
        // setup runs create, start and resume, so each call acts as a fresh start of the login
        // screen.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password, ticks the given boxes and taps the login button. */
    private void logIn(LoginActivity login, String password, int... boxes) {
        ((EditText) login.findViewById(R.id.username_et)).setText("demo");
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        for (int box : boxes) {
            // Boxes are toggled with click, one tap each, before the login button is pressed.
            click(login.findViewById(box));
        }
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Waits until the login screen opens MainActivity and finishes, and returns that intent. */
    private Intent waitForMain(final LoginActivity login) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The started intent is read only once finishing is seen, so it is the one sent before the
        // screen closed.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void demoLogsInAndVipTabShowsItsName() throws Exception {
        LoginActivity login = start();
        logIn(login, "123456");
        MainActivity main = open(MainActivity.class, waitForMain(login));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("demo", ((TextView) main.findViewById(R.id.vip_name_tv)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        LoginActivity login = start();
        logIn(login, "654321");
        // The server's message for the wrong password appears as a toast, and the screen neither
        // finishes nor starts anything.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void closingLoginBeforeAnswerOpensNothing() throws Exception {
        LoginActivity login = start();
        logIn(login, "123456");
        // Finishing before the looper runs means the answer arrives after the screen closed, so no
        // activity may start and no user info may be stored.
        login.finish();
        runMainLooperFor(2000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MyApplication.getUserInfo(login));
    }

    @Test
    public void rememberPasswordRefillsFormOnNextStart() throws Exception {
        LoginActivity login = start();
        logIn(login, "123456", R.id.keep_pass_tv);
        waitForMain(login);
        // A new login screen built after the successful login must come up pre-filled, with the
        // remember box ticked.
        LoginActivity again = start();
        assertEquals("demo", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.password_et)).getText().toString());
        assertTrue(((CheckedTextView) again.findViewById(R.id.keep_pass_tv)).isChecked());
    }

    @Test
    public void autoLoginLogsInByItselfOnNextStart() throws Exception {
        LoginActivity login = start();
        logIn(login, "123456", R.id.auto_log_tv);
        waitForMain(login);
        // The second screen logs in with nothing typed, so waitForMain on it alone shows auto
        // login worked.
        waitForMain(start());
    }
}
