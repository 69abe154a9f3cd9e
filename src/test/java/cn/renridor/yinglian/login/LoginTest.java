/*
 * Tests logging in from the launcher, staying logged in, input and password errors, login without
 * a location fix, and logout by stale token, ban or the settings page. JUnit builds a new instance
 * for each test, so each test gets a new phone, account and prefs handle. The fix sets location
 * system properties that noFix clears after each test. launch starts the app from its launcher
 * intent, and alert waits for the app's alert dialog on a given screen.
 */
package cn.renridor.yinglian.login;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.PersonInfoAct;
import cn.renridor.yinglian.activity.SetUpActivity;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

/** Log in, stay logged in, log out. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private final SharePrefUitl prefs = SharePrefUitl.getInstance(RuntimeEnvironment.getApplication());
    private static final String LOGOUT = "{\"data\":{\"handleName\":\"logout\"}}";
    private final String phone = Journey.newPhone();
    /**
     * The account exists on the server before the app starts, and u is the server's record, so
     * tests can check its token and device info.
     */
    private final Store.User u = Journey.account(phone, "secret1");

    @After
    public void noFix() {
        // Clears the coordinates after each test, so a fix set in one test does not carry into the
        // next.
        System.clearProperty("yinglian.location.lng");
        System.clearProperty("yinglian.location.lat");
    }

    private static void fix() {
        // A fixed position and city, given to the app through system properties.
        System.setProperty("yinglian.location.lng", "121.47");
        System.setProperty("yinglian.location.lat", "31.23");
        System.setProperty("yinglian.location.city", "上海");
    }

    /** The app from its launcher, then the screen it goes on to. */
    private <T extends Activity> T launch(Class<T> next) throws Exception {
        // Clears the first-run flag in prefs before the launcher starts.
        prefs.setIsFirstFalse();
        Application app = RuntimeEnvironment.getApplication();
        // Looks up the launcher activity from the package instead of naming its class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Journey.open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get(), next);
    }

    private static Dialog alert(Activity owner) throws Exception {
        // A one-element array, so the lambda can hand back the dialog it finds.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Matches only a showing CustomerAlertDialog whose base context is the owner
                // screen. If several match, the last one wins.
                if (d instanceof CustomerAlertDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Types phone and password, taps login and picks the two options the captcha picture shows. */
    private void logIn(LoginActivity login, String password) throws Exception {
        ((TextView) login.findViewById(R.id.edittext_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.edittext_password)).setText(password);
        // Tapping login brings up the picture check, which Journey.captcha passes.
        login.findViewById(R.id.btn_login).performClick();
        Journey.captcha(login, true);
    }

    @Test
    public void logsInWhereItIsAndStaysLoggedIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        fix();
        logIn(login, "secret1");
        Journey.open(login, MainActivity.class);
        // The token saved locally is the one the server issued.
        assertEquals(u.token, prefs.getUserFromLocal().getToken());
        // The city from the fix reaches the server in the device info.
        assertEquals("上海", u.device.get("CityName"));
        assertTrue(login.getSharedPreferences("jpush", 0).getStringSet("tags", null).contains("Send23"));
        // A second launch goes straight to the home screen without logging in again.
        launch(MainActivity.class);
    }

    @Test
    public void checksInputAndWrongPasswordAndLogsInWithoutAFix() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        TextView prompt = (TextView) login.findViewById(R.id.tv_logint_result_prompt);
        ((TextView) login.findViewById(R.id.edittext_phone_number)).setText("1381234");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确格式的手机号", prompt.getText().toString());

        fix();
        logIn(login, "wrong12");
        // The server counts the failed attempt and reports four tries left.
        waitFor(() -> prompt.getText().toString().equals("密码错误，还可以再输入4次"));

        noFix();          // no location: the 8 s fallback logs in
        logIn(login, "secret1");
        Journey.open(login, MainActivity.class);
        assertEquals(u.token, prefs.getUserFromLocal().getToken());
        // No fix, so no longitude is sent.
        assertFalse(u.device.containsKey("LongitudeValue"));
    }

    public static SetUpActivity settings(MainActivity home) throws Exception {
        home.findViewById(R.id.act_main_personcenter_setting).performClick();
        return Journey.open(home, SetUpActivity.class);
    }

    @Test
    public void aStaleTokenLogsOutAndABanShowsItsNotice() throws Exception {
        MainActivity home = Journey.home(u);
        synchronized (Store.class) {
            // A new token on the server makes the app's copy stale.
            u.token = Store.newToken();    // logged in on another device
        }
        home.findViewById(R.id.act_main_personcenter_top).performClick();
        PersonInfoAct profile = Journey.open(home, PersonInfoAct.class);
        // Dismissing the stale-token alert leads to the login screen, with the local user cleared.
        alert(profile).dismiss();
        Journey.open(profile, LoginActivity.class);
        assertNull(prefs.getUserFromLocal());

        // Forgets the dialogs shown so far before the next part of the test.
        ShadowDialog.reset();
        SetUpActivity page = settings(Journey.home(u));
        synchronized (Store.class) {
            // The ban is set after the settings page has opened, so the logout request meets it.
            u.ban = "1000";
            u.banMsg = "您的账号因违规已被封停";
        }
        Journey.js(page, "requsetServer", LOGOUT);
        Dialog notice = alert(page);
        // The ban notice cannot be cancelled, only dismissed by the test.
        assertFalse(shadowOf(notice).isCancelable());
        notice.dismiss();
        Journey.open(page, LoginActivity.class);
        assertNull(prefs.getUserFromLocal());
    }

    @Test
    public void logsOutFromTheSettingsPage() throws Exception {
        MainActivity home = Journey.home(u);
        SetUpActivity page = settings(home);
        Journey.js(page, "requsetServer", LOGOUT);
        Journey.open(page, LoginActivity.class);
        // Logging out also finishes the home screen.
        waitFor(home::isFinishing);
        // The server clears the token on logout.
        assertNull(u.token);
        assertNull(prefs.getUserFromLocal());
    }
}
