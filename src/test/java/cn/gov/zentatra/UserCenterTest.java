/*
 * Drives the user-centre screens with Robolectric against a MapApiServer started fresh for each
 * test, whose address the app reads from a system property. Helpers type into and click views,
 * seed accounts straight into the server's account map, and write a signed-in user through
 * UserStorage. The tests compare what the app stored with the server's Account objects, which the
 * server changes in place. With the looper paused, every wait goes through AppFixture.await. Tip
 * dialogs are told apart by instance, and toasts are reset after each match, so a repeated message
 * is not mistaken for the previous one.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.gov.zentatra.AppFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.gov.zentatra.config.AppConfigModule;
import cn.gov.zentatra.ui.usercenter.CountDownButton;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserLoginRegistActivity;
import cn.gov.zentatra.ui.usercenter.UserResetPasswordActivity;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.ui.usercenter.UserUpdateNickNameActivity;
import cn.gov.zentatra.ui.usercenter.UserUpdatePasswordActivity;
import cn.gov.zentatra.ui.usercenter.UserUpdatePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.MapApiServer;
import server.UserCenterRoutes.Account;

/**
 * The user centre screens against the stand-in service: register, sign in, reset and account changes.
 * The screens call the service on threads of their own; {@link AppFixture#await} idles the main
 * looper until their answer shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MapApiServer server;
    /**
     * The tip dialog last returned by awaitTip; the next call waits for a different instance, even
     * if its message is the same.
     */
    private AlertDialog lastTip;
    /** The screens started, whose validation-code countdowns are stopped after each test. */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new MapApiServer();
        // Each test points the app at its own server under the service/ path before any screen is
        // built.
        System.setProperty(AppConfigModule.BASE_URL_PROPERTY, server.baseUrl() + "service/");
    }

    @After
    public void stopServer() {
        // The server is stopped before the countdowns are ended, so nothing still running in this
        // test can reach it.
        server.stop();
        // A countdown's timer outlives its screen; stopped here, it can't redraw a view in a later test.
        for (Activity screen : screens) {
            // The instanceof check also skips screens without the button, where findViewById
            // returns null.
            if (screen.findViewById(R.id.vali_num_btn) instanceof CountDownButton) {
                ((CountDownButton) screen.findViewById(R.id.vali_num_btn)).finishCountDown("");
            }
        }
        // Runs the work that finishCountDown posts inside this test rather than leaving it for the
        // next one.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerThenThePhoneIsTaken() throws Exception {
        String phone = "13800000001";
        Activity screen = registerTab();
        String code = requestCode(screen, R.id.regist_phone_edt, phone);
        // The user leaves to read the code and comes back to the same form.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // After the pause and resume, the register form must still be visible and not switched
        // back to the sign-in tab.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.regist_scv).getVisibility());
        type(screen, R.id.regist_password_edt, "abc_123");
        type(screen, R.id.re_password_edt, "abc_123");
        // A code of the right length but not the one sent: the server refuses it with a toast, and
        // the screen stays open.
        type(screen, R.id.vali_num_edt, "12345");
        click(screen, R.id.regist_btn);
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());
        type(screen, R.id.vali_num_edt, code);
        click(screen, R.id.regist_btn);
        await("registered " + phone, screen::isFinishing);
        // The stored user and the server account must agree on phone, id and key, and the server
        // must hold the typed password.
        User stored = storedUser();
        Account account = account(phone);
        assertEquals(phone, stored.loginName);
        assertEquals(account.userId, stored.userId);
        assertEquals(account.key, stored.key);
        assertEquals("abc_123", account.password);
        assertEquals(1, server.userCenter.accounts.size());

        // A second request for the same phone is refused with a tip before any code is sent, so
        // sentCodes has no entry for it.
        Activity again = registerTab();
        type(again, R.id.regist_phone_edt, phone);
        click(again, R.id.vali_num_btn);
        assertEquals(app.getString(R.string.input_phone_registered_error_tip), awaitTip());
        assertNull(server.userCenter.sentCodes.get(phone));
    }

    @Test
    public void signInStoresTheUserAndHandsTheResultBack() throws Exception {
        Account account = seed("13900000001", "pass_01");
        // The second account's password is used as the wrong one, which shows that the server
        // checks the password against the account signed in.
        seed("13900000002", "pass_02");
        Activity screen = start(UserLoginRegistActivity.class);
        type(screen, R.id.login_phone_edt, account.phone);
        type(screen, R.id.login_password_edt, "pass_02");
        click(screen, R.id.login_btn);
        awaitToast("账号或密码错误");
        type(screen, R.id.login_password_edt, account.password);
        click(screen, R.id.login_btn);
        await("signed in", screen::isFinishing);
        // The screen finishes with a result intent that names MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getResultIntent().getComponent().getClassName());
        User stored = storedUser();
        assertEquals(account.userId, stored.userId);
        assertEquals(account.phone, stored.loginName);
        assertEquals(account.password, stored.password);
        // the next visit shows the stored user
        Activity next = start(UserLoginRegistActivity.class);
        // The login field is filled from UserStorage when the screen is built.
        assertEquals(account.phone, text(next, R.id.login_phone_edt));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneSignsIn() throws Exception {
        Account account = seed("13700000001", "old_pass");
        Account other = seed("13700000002", "other_pass");
        Activity screen = start(UserResetPasswordActivity.class);
        String code = requestCode(screen, R.id.phone_edt, account.phone);
        type(screen, R.id.password_edt, "new_pass");
        type(screen, R.id.re_password_edt, "new_pass");
        type(screen, R.id.vali_num_edt, "12345");
        click(screen, R.id.confirm_btn);
        // Unlike registering, a wrong code here shows a tip dialog rather than a toast.
        assertEquals("验证码错误", awaitTip());
        type(screen, R.id.vali_num_edt, code);
        click(screen, R.id.confirm_btn);
        await("reset", screen::isFinishing);
        assertEquals(app.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        // After the reset, the screen starts the sign-in screen, which is built below from this
        // same intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginRegistActivity.class.getName(), next.getComponent().getClassName());
        // The server changed only this Account object; the other seeded account keeps its
        // password.
        assertEquals("new_pass", account.password);
        assertEquals("other_pass", other.password);

        Activity login = Robolectric.buildActivity(UserLoginRegistActivity.class, next).setup().get();
        type(login, R.id.login_phone_edt, account.phone);
        type(login, R.id.login_password_edt, "old_pass");
        click(login, R.id.login_btn);
        awaitToast("账号或密码错误");
        type(login, R.id.login_password_edt, "new_pass");
        click(login, R.id.login_btn);
        await("signed in", login::isFinishing);
        assertEquals(account.userId, storedUser().userId);
    }

    @Test
    public void changeNickname() throws Exception {
        Account account = signedIn(seed("13600000001", "pass_01"));
        Activity screen = start(UserUpdateNickNameActivity.class);
        // The nickname field opens showing the phone, and confirming it unchanged gives the
        // no-modify tip.
        assertEquals(account.phone, text(screen, R.id.nickname_edt));
        click(screen, R.id.confirm_btn);
        assertEquals(app.getString(R.string.nickname_no_modify), awaitTip());
        click(screen, R.id.nickname_img);
        // The image clears the field before the new name is typed.
        assertEquals("", text(screen, R.id.nickname_edt));
        type(screen, R.id.nickname_edt, "小明");
        click(screen, R.id.confirm_btn);
        await("nickname", screen::isFinishing);
        assertEquals(app.getString(R.string.update_nicknam_success2), ShadowToast.getTextOfLatestToast());
        assertEquals("小明", account.userName);
        assertEquals("小明", storedUser().userName);
    }

    @Test
    public void changePassword() throws Exception {
        Account account = signedIn(seed("13600000002", "pass_01"));
        Activity screen = start(UserUpdatePasswordActivity.class);
        type(screen, R.id.new_password_edt, "pass_02");
        type(screen, R.id.new_re_password_edt, "pass_02");
        type(screen, R.id.old_password_edt, "pass_00");
        click(screen, R.id.confirm_btn);
        // A wrong old password is answered with this tip, and the screen stays open.
        assertEquals(app.getString(R.string.prev_password_format_error_tip), awaitTip());
        type(screen, R.id.old_password_edt, "pass_01");
        click(screen, R.id.confirm_btn);
        await("password", screen::isFinishing);
        assertEquals(app.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("pass_02", account.password);
        assertEquals("pass_02", storedUser().password);
    }

    @Test
    public void changePhoneToAFreeNumber() throws Exception {
        Account account = signedIn(seed("13600000003", "pass_01"));
        Account other = seed("13600000004", "pass_02");
        Activity screen = start(UserUpdatePhoneActivity.class);
        type(screen, R.id.phone_edt, other.phone);
        click(screen, R.id.vali_num_btn);
        // A number that already has an account gets no code.
        assertEquals(app.getString(R.string.input_phone_registered_error_tip), awaitTip());

        // The free number gets a code, and the change then keeps both the other account's phone
        // and the password.
        String code = requestCode(screen, R.id.phone_edt, "13600000005");
        type(screen, R.id.vali_num_edt, code);
        type(screen, R.id.password_edt, "pass_01");
        click(screen, R.id.confirm_btn);
        await("phone changed", screen::isFinishing);
        assertEquals(app.getString(R.string.update_phone_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13600000005", account.phone);
        assertEquals("13600000004", other.phone);
        assertEquals("13600000005", storedUser().loginName);
    }

    @Test
    public void registerFormIsCheckedBeforeAnythingIsSent() throws Exception {
        Activity screen = registerTab();
        type(screen, R.id.regist_phone_edt, "1380000000");
        click(screen, R.id.regist_btn);
        assertEquals(app.getString(R.string.phone_format_wrong_reinput), awaitTip());
        click(screen, R.id.vali_num_btn);
        assertEquals(app.getString(R.string.phone_format_wrong_reinput), awaitTip());
        type(screen, R.id.regist_phone_edt, "13800000003");
        click(screen, R.id.regist_btn);
        assertEquals(app.getString(R.string.please_input_4_validate_num), awaitTip());
        type(screen, R.id.vali_num_edt, "1234");
        type(screen, R.id.regist_password_edt, "abc12");
        click(screen, R.id.regist_btn);
        assertEquals(app.getString(R.string.password_format_error_tip), awaitTip());
        type(screen, R.id.regist_password_edt, "abc123");
        type(screen, R.id.re_password_edt, "abc124");
        click(screen, R.id.regist_btn);
        assertEquals(app.getString(R.string.password_union_error_tip), awaitTip());
        assertTrue(server.userCenter.sentCodes.isEmpty());
        assertTrue(server.userCenter.accounts.isEmpty());
    }

    @Test
    public void signInRefusesEmptyFieldsAndReportsNoServer() throws Exception {
        Account account = seed("13900000003", "pass_03");
        Activity screen = start(UserLoginRegistActivity.class);
        click(screen, R.id.login_btn);
        // The empty-field checks run on the main thread and show their toast at once, so no await
        // is needed.
        assertEquals("登陆账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_phone_edt, account.phone);
        click(screen, R.id.login_btn);
        assertEquals("登录密码不能为空！", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the sign-in request fails: a network-failure toast shows, the
        // screen stays open, and the stored userId stays empty.
        server.stop();
        type(screen, R.id.login_password_edt, account.password);
        click(screen, R.id.login_btn);
        awaitToast(app.getString(R.string.network_failed));
        assertFalse(screen.isFinishing());
        assertEquals("", storedUser().userId);
    }

    private <T extends Activity> T start(Class<T> screen) {
        // Each screen is recorded, so stopServer can end its countdown.
        T started = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        screens.add(started);
        return started;
    }

    private Activity registerTab() {
        Activity screen = start(UserLoginRegistActivity.class);
        // The register form sits behind a tab on the sign-in screen.
        click(screen, R.id.title_regist_btn);
        return screen;
    }

    /** Asks for a code for the phone and waits for the button to count down; the code the phone got. */
    private String requestCode(Activity screen, int phoneField, String phone) throws Exception {
        type(screen, phoneField, phone);
        click(screen, R.id.vali_num_btn);
        Button button = screen.findViewById(R.id.vali_num_btn);
        // The wait ends on the first tick, whose text is the countdown string formatted with 60,
        // while the button is disabled.
        await("countdown", () -> button.getText().toString().equals(app.getString(R.string.coundown_valinum, 60)));
        assertFalse(button.isEnabled());
        String code = server.userCenter.sentCodes.get(phone);
        assertNotNull(code);
        return code;
    }

    private Account seed(String phone, String password) {
        // Ids count up from the map's size, so the first seeded account gets "1" and the second
        // "2". They stay unique only while no account is removed, and seeding sends no request.
        Account account = new Account(String.valueOf(server.userCenter.accounts.size() + 1), phone, password);
        server.userCenter.accounts.put(account.userId, account);
        return account;
    }

    private Account signedIn(Account account) {
        // Writes the user the way the app stores it, so the account screens start already signed
        // in.
        UserStorage.save(app, new User(account.phone, account.password, account.userName, account.userId, account.key).toJson());
        return account;
    }

    private Account account(String phone) {
        // A linear search by phone; if no account has that phone, the test fails with an
        // AssertionError.
        for (Account account : server.userCenter.accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        throw new AssertionError("no account for " + phone);
    }

    private User storedUser() {
        return User.fromJson(UserStorage.load(app));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The message of the next tip dialog (not the loading dialog, which is an AlertDialog too). */
    private String awaitTip() throws Exception {
        // The loading dialog is a ProgressDialog and therefore also an AlertDialog, so it is
        // excluded here.
        await("a tip", () -> ShadowAlertDialog.getLatestAlertDialog() != lastTip
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        lastTip = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(lastTip).getMessage().toString();
    }

    private static void awaitToast(String text) throws Exception {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting keeps a later wait for the same text from matching this toast.
        ShadowToast.reset();
    }
}
