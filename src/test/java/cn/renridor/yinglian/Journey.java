package cn.renridor.yinglian;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import backend.Store;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.SharePrefUitl;

/** The steps that many jobs start with: an account on the server, and the app started by it. */
public final class Journey {

    private static int phones = 0;
    /** The home screens built here; those of earlier tests are closed before a new one opens. */
    private static final List<MainActivity> homes = new ArrayList<>();

    private Journey() {
    }

    /** A new phone number for each call, so tests don't share accounts on the server. */
    public static String newPhone() {
        return String.valueOf(13900000000L + (++phones) + 1000L * (System.nanoTime() % 100000));
    }

    /** An account that the server holds, with the password as the app sends it (hashed). */
    public static Store.User account(String phone, String password) {
        synchronized (Store.class) {
            Store.User u = new Store.User();
            u.uid = String.valueOf(Store.nextUid++);
            u.phone = phone;
            u.password = MD5Util.getMD5Str(password + "|" + GetParamsUtill.pwdKey);
            u.name = "用户" + phone.substring(7);
            u.created = Store.now();
            u.token = Store.newToken();
            Store.users.put(u.uid, u);
            return u;
        }
    }

    /** The app as a user who logged in before left it: started from the launcher, it opens the home screen. */
    public static MainActivity home(Store.User u) throws Exception {
        SharePrefUitl.getInstance(RuntimeEnvironment.getApplication()).setIsFirstFalse();
        logIn(u);
        Intent next = StartTest.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return built(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /**
     * Robolectric leaves an earlier test's screens open: a home screen's once-a-minute polls would
     * go on as this test's user (the app reads the user from the preferences). Closes them.
     */
    private static <T extends Activity> T built(T screen) {
        for (Iterator<MainActivity> i = homes.iterator(); i.hasNext(); ) {
            MainActivity home = i.next();
            if (home.getApplication() != screen.getApplication()) {
                home.finish();
                i.remove();
            }
        }
        if (screen instanceof MainActivity) {
            homes.add((MainActivity) screen);
        }
        return screen;
    }

    /** A user the server knows, logged in on this device (the app need not be open). */
    public static Store.User loggedIn() {
        return logIn(account(newPhone(), "abc123"));
    }

    /** The user as the app keeps him after his login. */
    private static Store.User logIn(Store.User u) {
        UserBean user = new UserBean();
        user.setUid(u.uid);
        user.setToken(u.token);
        user.setUserName(u.name);
        SharePrefUitl.getInstance(RuntimeEnvironment.getApplication()).saveUserTolocal(user);
        return u;
    }

    /** The screen that from starts (once it starts it), which must be a type; built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return built(Robolectric.buildActivity(type, next).setup().get());
    }

    /** The view with the id in a screen: an Activity, a Dialog or a View. */
    private static View find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    /** The text of the TextView with the id in a screen, trimmed. */
    public static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString().trim();
    }

    /** The rows of the list with the id in a screen (its own adapter, under a header or footer). */
    public static ListAdapter rows(Object screen, int listId) {
        ListAdapter a = ((ListView) find(screen, listId)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** What a page's script does: window.jsToAndroid.method(json) on the web view. */
    public static void js(WebView web, String method, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsToAndroid");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    public static void js(Activity a, String method, String json) throws Exception {
        js((WebView) a.findViewById(R.id.webview), method, json);
    }

    /**
     * What a page's script does to ask the server: jsToAndroid.requsetServer({"data": {handleName,
     * uid, token and fields ("" or ",\"name\":\"value\"...")}}); returns the javascript: the app then
     * hands to the page's callback.
     */
    public static String ask(WebView web, Store.User u, String handleName, String fields) throws Exception {
        web.loadUrl("about:blank");
        js(web, "requsetServer", "{\"data\":{\"handleName\":\"" + handleName + "\",\"uid\":\"" + u.uid + "\",\"token\":\""
                + u.token + "\"" + fields + "}}");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:registerCallbacks['" + handleName + "']"));
        return shadowOf(web).getLastLoadedUrl();
    }

    public static String ask(Activity a, Store.User u, String handleName, String fields) throws Exception {
        return ask((WebView) a.findViewById(R.id.webview), u, handleName, fields);
    }

    private static final int[] OPTIONS = {R.id.numer_varify_dialog_view_cb1, R.id.numer_varify_dialog_view_cb2,
            R.id.numer_varify_dialog_view_cb3, R.id.numer_varify_dialog_view_cb4, R.id.numer_varify_dialog_view_cb5,
            R.id.numer_varify_dialog_view_cb6};

    /** The picture check (VerifyNumerDialogFragment) that the screen shows, once its picture has come; else null. */
    public static Dialog pictureCheck(Activity a) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("blur_sample");
        Dialog d = f == null ? null : f.getDialog();
        View loading = d == null ? null : d.findViewById(R.id.numer_varify_dialog_view_loading_view);
        return loading != null && d.isShowing() && loading.getVisibility() == View.GONE ? d : null;
    }

    /** Answers the picture check: ticks the two options the server's picture shows (right: then it closes) or two others, taps OK. */
    public static Dialog captcha(Activity a, boolean right) throws Exception {
        waitFor(() -> pictureCheck(a) != null);
        Dialog d = pictureCheck(a);
        synchronized (Store.class) {
            Store.Captcha c = Store.captchas.get(Constants.getUUID(a) + "|2");
            for (int i = 0, ticked = 0; ticked < 2; i++) {
                if (c.answer.contains(c.ids.get(i)) == right) {
                    ((CheckBox) d.findViewById(OPTIONS[i])).setChecked(true);
                    ticked++;
                }
            }
        }
        d.findViewById(R.id.numer_varify_dialog_view_okBtn).performClick();
        if (right) {
            waitFor(() -> !d.isShowing());
        }
        return d;
    }

    /** The share dialog (ShareDialogFragment) that the screen shows, once it shows. */
    public static Dialog shareDialog(Activity a) throws Exception {
        waitFor(() -> a.getFragmentManager().findFragmentByTag("blur_sample") instanceof ShareDialogFragment
                && ((DialogFragment) a.getFragmentManager().findFragmentByTag("blur_sample")).getDialog() != null);
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("blur_sample")).getDialog();
    }

    /** The user's last share of a subject (a mission id) that the server holds as confirmed, or null. */
    public static Store.Share confirmedShare(Store.User u, String msid) {
        synchronized (Store.class) {
            Store.Share found = null;
            for (Store.Share s : Store.shares) {
                found = s.confirmed && s.uid.equals(u.uid) && s.missionId.equals(msid) ? s : found;
            }
            return found;
        }
    }

    /** The user leaves the app from this screen (Android no longer counts it in the foreground). */
    public static void leave(Activity screen) {
        foreground(false);
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
    }

    /** The user comes back to the screen from the background. */
    public static void comeBack(Activity screen) {
        foreground(true);
        new Instrumentation().callActivityOnRestart(screen);
        new Instrumentation().callActivityOnStart(screen);
        new Instrumentation().callActivityOnResume(screen);
    }

    private static void foreground(boolean yes) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app.getPackageName();
        p.importance = yes ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }
}
