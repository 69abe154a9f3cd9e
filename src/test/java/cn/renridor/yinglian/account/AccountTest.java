/*
 * Drives the account screens end to end under Robolectric: tests start real activities, play the
 * calls that the web pages' scripts would make into the app, and check both what the page is
 * answered and what the backend Store then holds. Requests go through ask, which sends a
 * requsetServer call and waits until the WebView is loaded with that handle's callback; js sends
 * the other page calls. Moving on to the next screen takes the intent that the last action
 * started, so each step must consume the intent it caused before the following one. Location
 * properties that a test sets are cleared after it.
 */
package cn.renridor.yinglian.account;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Stream;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.StartTest;
import cn.renridor.yinglian.activity.ForgetPwdFirstActivity;
import cn.renridor.yinglian.activity.ForgetPwdSecondActivity;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.ModifyPwdFirstActivity;
import cn.renridor.yinglian.activity.PersonInfoAct;
import cn.renridor.yinglian.activity.RegisterActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.SharePrefUitl;

/** Register, forgotten password and password change; the pages' scripts are played through the bridge. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    /**
     * Substring of a success reply; ask strips backslashes from the callback URL, so the escaped
     * JSON inside it reads like this.
     */
    private static final String OK = "\"error\":\"0\"";
    private static final int OK_BTN = R.id.numer_varify_dialog_view_okBtn;
    private static final int ERRO = R.id.numer_varify_dialog_view_erro;

    /**
     * Preferences got with the test application; the tests read back what the app wrote there,
     * such as the logged-in user and the pages' storeData entries.
     */
    private final SharePrefUitl prefs = SharePrefUitl.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void noLocation() {
        // Runs after every test, passed or failed, so location properties a test turned on do not
        // leak into the next one.
        location(false);
    }

    @Test
    public void aNewUserRegistersAndIsLoggedIn() throws Exception {
        // A fresh phone number, so registration is not refused as already registered.
        String phone = Journey.newPhone();
        prefs.setIsFirstFalse();
        Activity register = tap(start(StartTest.launch()), R.id.tv_register);
        // The agreement page is started as an activity with its page name in html_url; reading
        // that intent takes it off the queue, so next() later gets the register_next intent.
        js(register, "pushWebView", "htmlPageName", "agreement.html");
        assertEquals("agreement.html", shadowOf(register).getNextStartedActivity().getStringExtra("html_url"));
        assertTrue(safeCode(register).contains(OK));
        // RequestType 1 asks for a registration code; the forgotten-password flows send 2.
        assertTrue(ask(register, "sendcode", "PhoneNumber", phone, "RequestType", "1").contains(OK));
        // sms reads the code the backend recorded for this phone, as the user would read it from
        // the message.
        assertTrue(ask(register, "checkCode", "PhoneNum", phone, "IdentifyCode", sms(phone)).contains(OK));
        // register_next reads this entry back; saved() later takes a safeCode field from the same
        // entry, which this call does not send, so the entry must have gained it by then.
        js(register, "storeData", "storeName", "regesiterPhoneSave", "storeObject", json("registerPhoneNum", phone));
        js(register, "pushWebView", "htmlPageName", "register_next.html");

        // Builds the page activity that pushWebView queued, with that intent and its extras.
        Activity next = next(register);
        // Turned on before register so the device record gets the city that location() sets.
        location(true);
        assertTrue(ask(next, "register", "PhoneNumber", phone, "Password", "abc123", "code", saved("regesiterPhoneSave"),
                "UUid", Constants.getUUID(next), "deviceType", "android").contains(OK));
        Store.User u = Store.byPhone(phone);
        // The backend keeps the salted MD5 built as in hash(), not the plain password.
        assertEquals(hash("abc123"), u.password);
        assertEquals("北京市", u.device.get("CityName"));
        // Matching tokens show the app saved the session the backend created, so the new user is
        // logged in.
        assertEquals(u.token, prefs.getUserFromLocal().getToken());
        js(next, "jumpToPage", "handleName", "jumpPersionInfor");
        assertEquals(PersonInfoAct.class.getName(), started(next));
    }

    @Test
    public void registrationRefusalsReachThePage() throws Exception {
        // The account is created first so this phone is already taken.
        String taken = Journey.account(Journey.newPhone(), "abc123").phone;
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(ask(register, "sendcode", "PhoneNumber", taken, "RequestType", "1").contains("该手机号已注册"));

        // the picture check: one box is too few (the phone says so), two wrong ones get the server's answer
        js(register, "jumpToPage", "handleName", "SafeCodePageShow");
        // The dialog appears asynchronously after the page call, so poll for it before using it.
        waitFor(() -> Journey.pictureCheck(register) != null);
        Dialog d = Journey.pictureCheck(register);
        d.findViewById(R.id.numer_varify_dialog_view_cb1).performClick();
        d.findViewById(OK_BTN).performClick();
        assertEquals("至少选择两个选项", text(d, ERRO));
        // Unticks cb1 again so the dialog is back to no box ticked before captcha answers it
        // wrongly.
        d.findViewById(R.id.numer_varify_dialog_view_cb1).performClick();
        Journey.captcha(register, false);
        waitFor(() -> text(d, ERRO).length() > 0);
        assertEquals("选择有误，请重新验证", text(d, ERRO));
    }

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        // The account exists with old123 before the flow starts.
        String phone = Journey.account(Journey.newPhone(), "old123").phone;
        prefs.setIsFirstFalse();
        Activity login = start(StartTest.launch());
        Activity first = tap(login, R.id.tv_forget_password);
        assertTrue(safeCode(first).contains(OK));
        // Its reply is not checked; what matters is the code it records, read next by sms().
        ask(first, "sendcode", "PhoneNumber", phone, "RequestType", "2");
        assertTrue(ask(first, "checkCode", "PhoneNum", phone, "IdentifyCode", sms(phone)).contains(OK));
        js(first, "storeData", "storeName", "forgetPhoneSave", "storeObject", json("forgetPhoneNum", phone));
        js(first, "pushWebView", "htmlPageName", "password_retrieve_next.html");

        Activity second = next(first);
        assertTrue(ask(second, "resetpass", "PhoneNumber", phone, "Password", "new456", "code", saved("forgetPhoneSave")).contains(OK));
        // resetpass also logs the user in: afterwards the local user carries the backend's uid.
        assertEquals(Store.byPhone(phone).uid, prefs.getUserFromLocal().getUid());
        js(second, "jumpToPage", "handleName", "jumpToLoginPage");
        assertEquals(MainActivity.class.getName(), started(second));

        // later, on the login screen: the old password fails, the new one logs in
        location(true);
        // Built after location(true), so this login screen finds the location already set.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView prompt = (TextView) again.findViewById(R.id.tv_logint_result_prompt);
        logIn(again, phone, "old123");
        // The refusal is written into the prompt view, so wait for it to fill; the message counts
        // the tries left after this one failure.
        waitFor(() -> prompt.getText().length() > 0);
        assertEquals("密码错误，还可以再输入4次", prompt.getText().toString());
        logIn(again, phone, "new456");
        // A successful login finishes the login screen and starts MainActivity.
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void theUserChangesHisPasswordFromTheSettings() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "old123");
        // The settings entry in the home drawer opens the settings screen, from which the page
        // pushes password_modify.
        Activity setUp = tap(Journey.home(u), R.id.act_main_personcenter_setting);
        js(setUp, "pushWebView", "htmlPageName", "password_modify.html");
        Activity first = next(setUp);
        // The same UUid goes with both checklogin and resetpass.
        String uuid = Constants.getUUID(first);
        assertTrue(safeCode(first).contains(OK));
        // checklogin verifies the current password before the new one may be set.
        assertTrue(ask(first, "checklogin", "PhoneNumber", u.phone, "Password", "old123", "UUid", uuid).contains(OK));
        js(first, "storeData", "storeName", "modifyPhoneSave", "storeObject", json("modifyPhoneNum", u.phone));
        js(first, "pushWebView", "htmlPageName", "password_modify_next.html");
        // Pushing the next page closes this first step.
        assertTrue(first.isFinishing());

        Activity second = next(first);
        assertTrue(ask(second, "resetpass", "PhoneNumber", u.phone, "Password", "new456", "code", saved("modifyPhoneSave"),
                "UUid", uuid).contains(OK));
        // u reads the backend's current password, so the new hash shows without a new lookup.
        assertEquals(hash("new456"), u.password);
        assertEquals(u.token, prefs.getUserFromLocal().getToken());   // still logged in
        js(second, "jumpToPage", "handleName", "jumpToFirstPart");
        // jumpToFirstPart closes the second step.
        assertTrue(second.isFinishing());
    }

    @Test
    public void aWrongCodeOrCurrentPasswordGetsTheServersMessage() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "old123");
        Activity forget = Robolectric.buildActivity(ForgetPwdFirstActivity.class).setup().get();
        // Sends a real code first, so the wrong one below is checked while a code exists for this
        // phone.
        ask(forget, "sendcode", "PhoneNumber", u.phone, "RequestType", "2");
        assertTrue(ask(forget, "checkCode", "PhoneNum", u.phone, "IdentifyCode", "000000x").contains("验证码错误或已过期"));
        // without a checked code the reset is refused and no user is kept
        Activity reset = Robolectric.buildActivity(ForgetPwdSecondActivity.class).setup().get();
        assertTrue(ask(reset, "resetpass", "PhoneNumber", u.phone, "Password", "new456", "code", "[1,2]").contains("请先完成短信验证"));
        assertNull(prefs.getUserFromLocal());

        Activity modify = Robolectric.buildActivity(ModifyPwdFirstActivity.class).setup().get();
        // The picture check passes first, so the refusal below comes from the password alone.
        safeCode(modify);
        assertTrue(ask(modify, "checklogin", "PhoneNumber", u.phone, "Password", "wrong1").contains("\"msg\":\"密码错误\""));
        // A refused check leaves the stored hash as it was.
        assertEquals(hash("old123"), u.password);
    }

    // ---- a user's steps ----

    private static Activity tap(Activity a, int id) throws Exception {
        // Clicks a view and builds whichever activity that click queued; with none queued, start()
        // fails on the null intent.
        a.findViewById(id).performClick();
        return next(a);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call moves on by one started
     * screen.
     */
    private static Activity next(Activity a) throws Exception {
        return start(shadowOf(a).getNextStartedActivity());
    }

    private static String started(Activity a) {
        // Also takes the intent off the queue, so later checks see only what comes after; an empty
        // queue ends in a NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity start(Intent intent) throws Exception {
        // The class is looked up by name so any screen the app starts can be built, and the intent
        // is passed so its extras arrive.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through creation up to resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void logIn(Activity login, String phone, String password) throws Exception {
        ((TextView) login.findViewById(R.id.edittext_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // After the button the picture check appears and is answered correctly; the reply then
        // shows in the prompt or finishes the screen.
        Journey.captcha(login, true);
    }

    /** {"k1":"v1",...}; a value starting with "{" goes in as it is. */
    private static String json(String... kv) {
        StringBuilder sb = new StringBuilder();
        // Takes keys and values in pairs, so an odd count runs past the array; values are quoted
        // with no escaping and must not contain quotes. Example: json("a","1","b","{\"c\":\"2\"}")
        // gives {"a":"1","b":{"c":"2"}}.
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "{\"" : ",\"").append(kv[i]).append("\":")
                    .append(kv[i + 1].startsWith("{") ? kv[i + 1] : "\"" + kv[i + 1] + "\"");
        }
        return sb.append("}").toString();
    }

    /** Calls a jsToAndroid method as the page's script does: {"data": {k: v...}}. */
    private static void js(Activity a, String method, String... kv) throws Exception {
        // json(kv) starts with "{", so it is nested as an object: js(a,"m","k","v") sends
        // {"data":{"k":"v"}}.
        Journey.js(a, method, json("data", json(kv)));
    }

    /** requsetServer with handleName and fields; waits for the page's callback and returns it unescaped. */
    private static String ask(Activity a, String handle, String... kv) throws Exception {
        // Read before the call so answer can tell the reply from an earlier load.
        String before = url(a);
        // handleName goes first, then the caller's fields, all inside data.
        js(a, "requsetServer", Stream.concat(Stream.of("handleName", handle), Stream.of(kv)).toArray(String[]::new));
        return answer(a, before, handle);
    }

    private static String url(Activity a) {
        // The app answers the page by loading a URL into its WebView; the shadow keeps the last
        // one.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String answer(Activity a, String before, String handle) throws Exception {
        // != compares the String objects, not their text; quotes are made single so the handle
        // matches however the key is quoted.
        waitFor(() -> url(a) != before && url(a).replace('"', '\'').contains("registerCallbacks['" + handle + "']"));
        // Dropping backslashes turns the escaped JSON inside the script into plain text, so
        // \"error\":\"0\" becomes "error":"0".
        return url(a).replace("\\", "");
    }

    /** The page opens the picture check, then sends the passed answer to vcheckCode. */
    private static String safeCode(Activity a) throws Exception {
        String before = url(a);
        // Opening the picture check has no reply of its own; the correct answer reaches the page
        // as the getSafeCode callback, waited for below.
        js(a, "jumpToPage", "handleName", "SafeCodePageShow");
        Journey.captcha(a, true);
        answer(a, before, "getSafeCode");
        // vcheckCode is asked only after that callback, and its reply is returned.
        return ask(a, "vcheckCode");
    }

    /** The code the server "sent by SMS" to the phone. */
    private static String sms(String phone) {
        synchronized (Store.class) {
            // Read under the Store class lock, as the tests do for all Store access; get() throws
            // if no code was sent to this phone.
            return Store.codes.values().stream().filter(c -> c.phone.equals(phone)).findFirst().get().code;
        }
    }

    /** The picture answer the first page kept for the second (what the second page reads). */
    private String saved(String storeName) throws Exception {
        // A missing entry passes null to JSONObject and fails; an entry without safeCode fails
        // too.
        return new JSONObject(prefs.getStringData(storeName, null)).getString("safeCode");
    }

    private static String hash(String password) {
        // Appends "|" and the app's pwdKey before hashing, the form the asserts compare with the
        // backend's stored password.
        return MD5Util.getMD5Str(password + "|" + GetParamsUtill.pwdKey);
    }

    /** The AMap stand-in's fix (else the screens wait 8 s for their fallback). */
    private static void location(boolean on) {
        // Coordinates and city the properties carry; the registration test checks this city on the
        // device record.
        String[] kv = {"lng", "116.4", "lat", "39.9", "city", "北京市"};
        for (int i = 0; i < kv.length; i += 2) {
            // Setting and clearing use the same keys, so off removes exactly what on set.
            if (on) {
                System.setProperty("yinglian.location." + kv[i], kv[i + 1]);
            } else {
                System.clearProperty("yinglian.location." + kv[i]);
            }
        }
    }
}
