/*
 * Drives account screens end to end under Robolectric: each test opens real activities, types into
 * fields with fill, taps with click, then waits for a toast, a started activity, or data on the
 * server and in the stored user. The private helpers reach views only by id, from an activity or
 * from a popup's content view, and rely on the inherited signIn, waitFor, waitForToast, next and
 * fetchUser. SMS codes come from SMSSDK.lastCode, and leaveAndComeBack replays the pause-to-resume
 * cycle of a user switching apps to read the code.
 */
package com.wu.simon.zhongke;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.ui.AddressActivity;
import com.wu.simon.zhongke.ui.ChargeActivity;
import com.wu.simon.zhongke.ui.LoginActivity;
import com.wu.simon.zhongke.ui.MainActivity;
import com.wu.simon.zhongke.ui.ModifyProfileActivity;
import com.wu.simon.zhongke.ui.MoneyActivity;
import com.wu.simon.zhongke.ui.OrderListActivity;
import com.wu.simon.zhongke.ui.RegisterActivity;
import com.wu.simon.zhongke.ui.ResetPwActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs run from their screens against the backend replacement: register, reset password,
 * log out, VIP centre, edit profile (city, phone, password, avatar).
 */
public class AccountJobsTest extends ServerTestBase {

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        // The login screen's register link must start RegisterActivity; open returns that started
        // screen.
        RegisterActivity reg = open(LoginActivity.class, R.id.register_tv, RegisterActivity.class);
        String code = sendCode(reg, R.id.reg_tel_tv, "13700000001", R.id.verification_btn);
        Button codeBtn = (Button) reg.findViewById(R.id.verification_btn);
        assertFalse(codeBtn.isEnabled());
        assertTrue(codeBtn.getText().toString().matches("发送验证码\\(\\d+\\)"));
        // Registration is submitted only after the screen was stopped and restarted, so the sent
        // code must still be accepted then.
        leaveAndComeBack(reg);
        fill(reg, R.id.reg_username_tv, "newbie", R.id.reg_pw_tv, "abc123", R.id.reg_confirm_pw_tv, "abc123",
                R.id.reg_code_tv, code, R.id.reg_mail_tv, "n@example.com", R.id.reg_add_tv, "厦门");
        click(reg, R.id.reg_btn);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // Logging in with the new name and password proves the server stored the account.
        logIn("newbie", "abc123");
    }

    @Test
    public void registerErrors() throws Exception {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        String code = sendCode(reg, R.id.reg_tel_tv, "13700000002", R.id.verification_btn);
        // Failures are reached in this order: mismatched passwords, a missing field, a taken user
        // name, then a wrong code; each step changes just enough to reach the next message.
        fill(reg, R.id.reg_username_tv, "demo", R.id.reg_pw_tv, "abc123", R.id.reg_confirm_pw_tv, "abc124",
                R.id.reg_code_tv, code);
        click(reg, R.id.reg_btn);
        waitForToast("两次输入的密码不一致");
        fill(reg, R.id.reg_confirm_pw_tv, "abc123", R.id.reg_username_tv, "");
        click(reg, R.id.reg_btn);
        waitForToast("请完善资料");
        fill(reg, R.id.reg_username_tv, "demo");
        click(reg, R.id.reg_btn);
        waitForToast("用户名/手机号已经存在");
        // Picks a code sure to differ from the real one: 0000, or 1111 when the real code happens
        // to be 0000.
        fill(reg, R.id.reg_username_tv, "other", R.id.reg_code_tv, code.equals("0000") ? "1111" : "0000");
        click(reg, R.id.reg_btn);
        waitForToast("验证码错误");
        // No failure closes the screen.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        ResetPwActivity reset = open(LoginActivity.class, R.id.find_pass_tv, ResetPwActivity.class);
        fill(reset, R.id.reset_pass_tel_et, "13800000002");
        click(reset, R.id.reset_btn);
        // Submitting with only a phone number is refused before any code is sent.
        waitForToast("请完善资料");
        String code = sendCode(reset, R.id.reset_pass_tel_et, "13800000002", R.id.reset_pass_verification_btn);
        leaveAndComeBack(reset);
        fill(reset, R.id.reset_pass_code_et, code, R.id.reset_pass_new_et, "vip999", R.id.reset_pass_old_et, "vip998");
        click(reset, R.id.reset_btn);
        waitForToast("两次输入的密码不一致");
        // The resubmit waits until no loading dialog is showing.
        waitFor(() -> !ResponseDialog.isShowing());
        fill(reset, R.id.reset_pass_old_et, "vip999");
        click(reset, R.id.reset_btn);
        waitForToast("重置成功");
        assertTrue(reset.isFinishing());
        // The reset was made for 13800000002, and the new password then works for the vip account.
        logIn("vip", "vip999");
    }

    @Test
    public void logoutClearsStoredLogin() throws Exception {
        Activity firstLogin = Robolectric.setupActivity(LoginActivity.class);
        // Stored credentials and both remember flags are set first so that logout has something to
        // clear.
        PreferencesUtils.putString(firstLogin, "username", "demo");
        PreferencesUtils.putString(firstLogin, "password", "123456");
        PreferencesUtils.putBoolean(firstLogin, "keep_pass", true);
        PreferencesUtils.putBoolean(firstLogin, "auto_login", true);
        signIn("1");
        MainActivity main = tab(3);
        click(main, R.id.logout_btn);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(MyApplication.getUserInfo(main));
        assertEquals("", PreferencesUtils.getString(main, "username"));
        assertEquals("", PreferencesUtils.getString(main, "password"));
        assertFalse(PreferencesUtils.getBoolean(main, "keep_pass") || PreferencesUtils.getBoolean(main, "auto_login"));
        // Forgets earlier dialogs, so the check below sees only what the new login screen opens.
        ShadowDialog.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("", text(login, R.id.username_et));
        assertEquals("", text(login, R.id.password_et));
        assertNull(ShadowDialog.getLatestDialog()); // an auto login would show its loading dialog
    }

    @Test
    public void vipCentreShowsUserAndOpensFiveScreens() throws Exception {
        signIn("1");
        // Tab 1 is the VIP centre; name, city and last login time show at once, while the avatar
        // arrives later.
        final MainActivity main = tab(1);
        assertEquals("demo", text(main, R.id.vip_name_tv));
        assertEquals("福州", text(main, R.id.place_tv));
        assertEquals("2015-06-01 09:00:00", text(main, R.id.login_date_tv));
        waitFor(() -> ((ImageView) main.findViewById(R.id.vip_avatar)).getDrawable() instanceof BitmapDrawable);
        // rows and screens pair up by index; getNextStartedActivity removes the intent it returns,
        // so each pass sees only the screen that row started.
        int[] rows = {R.id.my_order, R.id.address_tv, R.id.profile_tv, R.id.money_tv, R.id.vip_tv};
        Class<?>[] screens = {OrderListActivity.class, AddressActivity.class, ModifyProfileActivity.class,
                MoneyActivity.class, ChargeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingVipTabBeforeAvatarArrives() throws Exception {
        // Both caches are emptied so the avatar has to be downloaded again and arrives late.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        UserBean.User user = signIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1); // the VIP centre starts loading the avatar
        tabs.setCurrentTab(0); // and the user leaves it before the avatar arrives
        // The bitmap reaching the memory cache shows the download ended; the 100 ms sleep gives
        // the loader time to post its display step.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(user.getPicture(),
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle(); // the avatar arrives after the tab's view was reset
        // Returning to the VIP tab must still end with the avatar shown.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((ImageView) main.findViewById(R.id.vip_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editProfileCityAndPhone() throws Exception {
        // The profile opens with demo, 福州 and 13800000001.
        signIn("1");
        ModifyProfileActivity profile = Robolectric.setupActivity(ModifyProfileActivity.class);
        assertEquals("demo", text(profile, R.id.profile_name_tv));
        assertEquals("福州", text(profile, R.id.profile_add_et));
        assertEquals("13800000001", text(profile, R.id.profile_tel_et));
        // Focus leaving a field is what saves it here; the stored user updates asynchronously,
        // hence waitFor.
        edit(profile, R.id.profile_add_et, "厦门", R.id.profile_tel_et);
        waitFor(() -> "厦门".equals(MyApplication.getUserInfo(profile).getAddress()));
        edit(profile, R.id.profile_tel_et, "13900000009", R.id.profile_add_et);
        waitFor(() -> "13900000009".equals(MyApplication.getUserInfo(profile).getCellphone()));
        // fetchUser reads the account back from the server to prove both edits reached it.
        UserBean.User onServer = fetchUser("1");
        assertEquals("厦门", onServer.getAddress());
        assertEquals("13900000009", onServer.getCellphone());
        // 13800000002 is the number the reset test uses for the vip account, so this change fails
        // and the field returns to the last saved number.
        edit(profile, R.id.profile_tel_et, "13800000002", R.id.profile_add_et);
        waitForToast("修改电话失败");
        assertEquals("13900000009", text(profile, R.id.profile_tel_et));
        // A new profile screen reads the saved values back.
        ModifyProfileActivity again = Robolectric.setupActivity(ModifyProfileActivity.class);
        assertEquals("厦门", text(again, R.id.profile_add_et));
        assertEquals("13900000009", text(again, R.id.profile_tel_et));
    }

    @Test
    public void changePasswordInPopup() throws Exception {
        signIn("1");
        ModifyProfileActivity profile = Robolectric.setupActivity(ModifyProfileActivity.class);
        click(profile, R.id.change_pw_tv);
        // The change-password form is a popup, so its fields are reached through its content view.
        PopupWindow popup = shadowOf(profile.getApplication()).getLatestPopupWindow();
        View pw = popup.getContentView();
        assertTrue(popup.isShowing());
        click(pw, R.id.verification_btn);
        waitForToast("验证码已发送");
        leaveAndComeBack(profile);
        String code = SMSSDK.lastCode("13800000001");
        // The popup reuses register ids: reg_tel_tv takes the SMS code. Leaving reg_username_tv
        // empty gives 请填写完整; filling it with 123456 plus a different confirmation then gives the
        // mismatch.
        fill(pw, R.id.reg_tel_tv, code, R.id.reg_pw_tv, "654321", R.id.reg_confirm_pw_tv, "654321");
        click(pw, R.id.submit_btn);
        waitForToast("请填写完整");
        fill(pw, R.id.reg_username_tv, "123456", R.id.reg_confirm_pw_tv, "654322");
        click(pw, R.id.submit_btn);
        waitForToast("两次输入的密码不一致");
        fill(pw, R.id.reg_confirm_pw_tv, "654321");
        click(pw, R.id.submit_btn);
        waitForToast("修改密码成功");
        // Success closes the popup, and the new password works at login.
        assertFalse(popup.isShowing());
        logIn("demo", "654321");
    }

    @Test
    public void avatarFromCameraAndGallery() throws Exception {
        // Mounted external storage lets the camera path run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("1");
        final ModifyProfileActivity profile = Robolectric.setupActivity(ModifyProfileActivity.class);
        click(profile, R.id.profile_iv);
        View photo = shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView();
        click(photo, R.id.take_photo_btn);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes a JPEG to the EXTRA_OUTPUT path and returns
        // RESULT_OK with no data, and the screen must upload that file as the first head.
        picture(new File(out.getPath()));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        waitForAvatar(profile, "_1.jpg");

        final File picked = new File(profile.getFilesDir(), "picked.jpg");
        picture(picked);
        // Any query to the media authority answers one row with the picked file's path, so the
        // gallery URI ending in 7 resolves to that file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(cols);
                c.addRow(new Object[]{picked.getAbsolutePath()});
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        click(photo, R.id.galley_btn);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The second upload ends in _2.jpg.
        waitForAvatar(profile, "_2.jpg");
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until the server holds the uploaded head and the profile shows it. */
    private void waitForAvatar(final ModifyProfileActivity profile, final String upload) throws Exception {
        // E.g. for upload _1.jpg the server picture must end with /uploads/head_1_1.jpg; after
        // that the stored user and finally the ImageView catch up.
        waitFor(() -> fetchUser("1").getPicture().endsWith("/uploads/head_1" + upload));
        waitFor(() -> MyApplication.getUserInfo(profile).getPicture().endsWith(upload));
        final ImageView iv = (ImageView) profile.findViewById(R.id.profile_iv);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
    }

    private static void picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 300x300 bitmap saved as a quality-100 JPEG; mkdirs covers a missing camera directory.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Starts `from`, taps the link and opens the screen it starts. */
    private <T extends Activity> T open(Class<? extends Activity> from, int link, Class<T> to) {
        Activity start = Robolectric.setupActivity(from);
        click(start, link);
        return next(start, to);
    }

    /** Main screen on the given tab. */
    private MainActivity tab(int index) {
        MainActivity main = open(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idling the main looper runs the pending tab change, so the tab's views exist before
        // tests look up ids.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types the phone, taps "send code" and returns the code the SMS stand-in made. */
    private String sendCode(Activity a, int phoneField, final String phone, int button) throws Exception {
        fill(a, phoneField, phone);
        click(a, button);
        // The code arrives asynchronously, so the helper polls until one exists for this phone.
        waitFor(() -> SMSSDK.lastCode(phone) != null);
        return SMSSDK.lastCode(phone);
    }

    /** The user leaves the app (to read the SMS code) and comes back: the screen stops and starts again. */
    private static void leaveAndComeBack(Activity a) {
        // Calls follow the platform's order for leaving and returning: pause, stop, restart,
        // start, resume.
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
    }

    /** Logs in on the login screen and waits until it opens the main screen. */
    private void logIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.username_et, account, R.id.password_et, password);
        click(login, R.id.login_btn);
        // peek leaves the intent in place, so the next line can still take it and check it is
        // MainActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Gives `field` the focus, types `value`, then moves the focus to `next`. */
    private static void edit(Activity a, int field, String value, int next) {
        // Focus enters the field before typing and leaves it after, so screens that act on focus
        // loss see a normal edit.
        a.findViewById(field).requestFocus();
        fill(a, field, value);
        a.findViewById(next).requestFocus();
    }

    private static void fill(Object root, Object... idsAndTexts) {
        // Arguments come as id then text pairs, e.g. fill(a, R.id.a, "x", R.id.b, "y"); an odd
        // count throws at idsAndTexts[i + 1].
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) find(root, (Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void click(Object root, int id) {
        click(find(root, id));
    }

    private static View find(Object root, int id) {
        // Roots are activities or views such as a popup's content view; anything else fails the
        // cast.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }
}
