/*
 * Drives the app's real launch path under Robolectric and checks which screen comes next in three
 * cases: a first run, a stored login, and a newer version held by the server. launch builds
 * whatever activity the manifest names as launcher and runs the looper until that activity either
 * finishes or shows a dialog of its own. It then returns the intent it started, or null. print and
 * collect walk a screen's view tree, so each run also logs the visible texts.
 */
package cn.renridor.yinglian;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.renridor.yinglian.activity.FirstStartAct;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.utils.SharePrefUitl;

/**
 * The app's start, as Android does it: the launcher that the manifest declares, then the screens it
 * leads to. Run alone (see README) it prints what each screen shows.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher and returns the screen it goes on to. */
    public static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest rather than named, so the test follows
        // whatever the app declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(splash);
        // Both end conditions matter: a splash that moves on finishes, while one showing a dialog
        // stays open and starts nothing.
        waitFor(() -> splash.isFinishing() || shows(splash));
        // Null when the splash started no activity, as in the update-dialog case.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Whether the latest dialog is the screen's own (a late reply to an earlier test's screen may show another). */
    static boolean shows(Activity screen) {
        Context c = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getContext();
        // Unwraps the dialog's context layer by layer until it reaches this screen or a context
        // that wraps nothing further; with no dialog, c stays null and the result is false.
        while (c instanceof ContextWrapper && c != screen) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == screen;
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are collected depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() throws Exception {
        Intent next = launch();
        assertEquals(FirstStartAct.class.getName(), next.getComponent().getClassName());
        FirstStartAct guide = Robolectric.buildActivity(FirstStartAct.class, next).setup().get();
        print(guide);
        // Goes on to login through the guide's own method rather than through a tap.
        guide.gotLoginView();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        print(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
    }

    @Test
    public void aStoredUserSkipsTheLogin() throws Exception {
        SharePrefUitl prefs = SharePrefUitl.getInstance(app);
        prefs.setIsFirstFalse();
        // The first-run flag alone, with no saved user, leads to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        UserBean user = new UserBean();
        user.setUid("1");
        user.setToken("t");
        prefs.saveUserTolocal(user);
        // A uid and token in the preferences are enough to skip login; the class is given as a
        // string.
        assertEquals("cn.renridor.yinglian.activity.MainActivity", launch().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        synchronized (Store.class) {
            Store.app.addProperty("newVersion", "2.5.0");
        }
        try {
            // There is no next screen, because the splash stays open and shows the update dialog
            // instead.
            assertEquals(null, launch());
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            synchronized (Store.class) {
                Store.app.addProperty("newVersion", "2.10.0");   // newer by number, not as text
            }
            // Clears the recorded dialogs so the next check sees only the second launch's dialog.
            ShadowDialog.reset();
            assertEquals(null, launch());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the server's default data so later tests don't see the raised version.
            Store.reset();
        }
    }
}
