/*
 * Exercises how the app handles JPush messages, how it records leaving and returning, and its
 * analytics upload, checking the results in backend Store and PushApi. The push helper sends a
 * custom-message broadcast and runs the main looper so the receiver posts a notification. It then
 * fires that notification's content intent and returns the activity intent this started. custom
 * builds the JSON payload that picks which screen the push leads to. Shared Store state is touched
 * only under the Store class lock, and a test that changes app version properties restores them in
 * a finally block.
 */
package cn.renridor.yinglian.push;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.PushApi;
import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.AppInnerDialogAct;
import cn.renridor.yinglian.activity.BasicFragmentActivity;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.GoWxActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.MessageAct;
import cn.renridor.yinglian.activity.OneYuanMisssionActivity;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.activity.WelcomeActivity;
import cn.renridor.yinglian.appstatus.ApppStatusClass;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.entity.AnalyTicsBean;
import cn.renridor.yinglian.service.MainPageService;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;

/** Pushes and the screens they open, the records of leaving the app and coming back, analytics. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application: broadcasts are sent through it, and the activities and services
     * started from it are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a custom message as JPush delivers it, then opens its notification: the screen it starts. */
    private Intent push(String custom) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that index 0 below is the one this push posted.
        nm.cancelAll();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "赢联消息");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息");
        // The payload is nested under custom_content inside the JPush extra string.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"custom_content\":" + custom + "}");
        app.sendBroadcast(push);
        // Idling the main looper lets the receiver run and post its notification before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有一条新消息", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for the tap; the next activity started on the
        // application is the screen it opens.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the custom_content JSON with t, c and a one-entry b list holding p and a c object of
     * id and type. id is inserted unquoted, so the value given must already be valid JSON, as the
     * numeric ids used here are.
     */
    private static String custom(int t, String page, String id, int type) {
        return "{\"t\":" + t + ",\"c\":\"提示\",\"b\":[{\"p\":\"" + page + "\",\"c\":{\"id\":" + id + ",\"type\":" + type + "}}]}";
    }

    @Test
    public void aPushOpensTheMessageTheServerHolds() throws Exception {
        Store.User u = Journey.loggedIn();
        // The server holds the message text under the user's uid, and the push carries only its
        // id.
        String id = PushApi.message(u.uid, "本周分享收益翻倍");
        Intent open = push(custom(1, "", id, 0));
        assertEquals(MessageAct.class.getName(), open.getComponent().getClassName());
        final MessageAct screen = Robolectric.buildActivity(MessageAct.class, open).setup().get();
        // The title comes from the push's EXTRA_TITLE at once, while the body appears only after a
        // reply, hence the wait.
        assertEquals("赢联消息", ((TextView) screen.findViewById(R.id.act_msg_titleTv)).getText().toString());
        waitFor(() -> "本周分享收益翻倍".equals(((TextView) screen.findViewById(R.id.act_msg_msgTv)).getText().toString()));

        // a message the server holds for another user is not shown
        String other = PushApi.message("1", "别人的消息");
        // The message belongs to uid "1", not to the logged-in user, so the screen shows 不存在该条消息
        // instead of its text.
        final MessageAct wrong = Robolectric.buildActivity(MessageAct.class, push(custom(1, "", other, 0))).setup().get();
        waitFor(() -> "不存在该条消息".equals(((TextView) wrong.findViewById(R.id.act_msg_msgTv)).getText().toString()));
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        Journey.loggedIn();
        // A push with t 2 and page DuiHuanJiLu opens the in-app dialog. Its open button starts
        // BasicFragmentActivity with item "4".
        Intent dialog = push(custom(2, "DuiHuanJiLu", "0", 0));
        AppInnerDialogAct inner = Robolectric.buildActivity(AppInnerDialogAct.class, dialog).setup().get();
        inner.findViewById(R.id.act_app_inner_dialog_open).performClick();
        Intent records = shadowOf(inner).getNextStartedActivity();
        assertEquals(BasicFragmentActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("4", records.getStringExtra("item"));

        // t 3 leads to GoWxActivity. With t 4 the type picks the screen: 6 gives
        // TaskDetailActivity and 1 gives CardDetailAct, each passing the id as msid.
        assertEquals(GoWxActivity.class.getName(), push(custom(3, "", "0", 0)).getComponent().getClassName());
        Intent task = push(custom(4, "", "105", 6));
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("105", task.getStringExtra("msid"));
        Intent card = push(custom(4, "", "101", 1));
        assertEquals(CardDetailAct.class.getName(), card.getComponent().getClassName());
        assertEquals("101", card.getStringExtra("msid"));

        // the one-yuan exchange page's push also has the home deck refreshed
        push(custom(2, "exchange_weixin_1.html", "0", 0));
        boolean refreshed = false;
        // Scans every broadcast sent from the application during the test, so any one of them with
        // the refresh action sets the flag.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= MainActivity.REFRESH_CARD_ACTION.equals(sent.getAction());
        }
        assertTrue(refreshed);

        // a JPush notification (not a custom message) opens the home screen when tapped
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until a dialog exists and is showing, since it may appear only after a server reply.
     */
    private static AlertDialog shownDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void leavingTheHomeScreenAndComingBackIsRecordedAndShowsTheIncomeMeanwhile() throws Exception {
        final Store.User u = Journey.account(Journey.newPhone(), "abc123");
        final MainActivity home = Journey.home(u);
        // Opening the home screen starts MainPageService.
        assertEquals(MainPageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        final long opened = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - opened > 1000);   // the home screen's first calls are answered
        Journey.leave(home);
        // Leaving is recorded in two places, PushApi.leftAt and a Usage entry found by stay, and
        // both are checked while holding the Store lock.
        waitFor(() -> { synchronized (Store.class) { return PushApi.leftAt.containsKey(u) && stay(u) != null; } });
        synchronized (Store.class) {
            // The recorded stay must not end before it began, and its counted time must be zero or
            // more.
            assertTrue(stay(u).beginTime <= stay(u).endTime && stay(u).countTime >= 0);
            // This income of 5, added while the user is away, is what the home screen should show
            // on return.
            Store.addIncome(u.uid, "101", "click", 5, "好友阅读");
            Store.app.addProperty("newVersion", "2.11.0");   // above 2.4.0 as numbers, below it as text
            Store.app.addProperty("minVersion", "2.10.0");
        }
        // The finally block puts back 2.4.0 and 2.0.0, so the update prompt does not carry over
        // into later tests that share Store.
        try {
            Journey.comeBack(home);
            waitFor(() -> "离开期间收益(赢币)".equals(((TextView) home.findViewById(R.id.act_main_qj_msg)).getText().toString()));
            // The away-income view shows the 5 added above as its number string.
            assertEquals("5", ((MyNumerLayout) home.findViewById(R.id.act_main_qj_income)).getNumStr());
            assertEquals("您的版本过低，请更新至新版本。", shadowOf(shownDialog()).getMessage().toString());
        } finally {
            synchronized (Store.class) {
                Store.app.addProperty("newVersion", "2.4.0");
                Store.app.addProperty("minVersion", "2.0.0");
            }
        }
    }

    @Test
    public void comingBackToAScreenOffersTheOneYuanRewardWhenTheServerSaysSo() throws Exception {
        Store.User u = Journey.loggedIn();
        // A push with id 0 just provides a MessageAct to leave and return to.
        MessageAct screen = Robolectric.buildActivity(MessageAct.class, push(custom(1, "", "0", 0))).setup().get();
        Journey.leave(screen);
        synchronized (Store.class) {
            // Setting oneYuanES to "1" while the user is away makes the return trigger the
            // one-yuan offer.
            u.oneYuanES = "1";
        }
        Journey.comeBack(screen);
        AlertDialog offer = shownDialog();
        assertEquals("完成一块钱任务", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts OneYuanMisssionActivity from the screen once the looper has
        // run.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OneYuanMisssionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds this user's Usage by identity, or returns null. Every caller holds the Store lock
     * while it walks PushApi.usages.
     */
    private static PushApi.Usage stay(Store.User u) {
        for (PushApi.Usage x : PushApi.usages) {
            if (x.user == u) return x;
        }
        return null;
    }

    /** Only when no page follows the one that paused has the app gone to the background. */
    @Test
    public void goingFromPageToPageIsNoTripToTheBackground() {
        // Idling two seconds after each pause lets any delayed check run. With LoginActivity
        // resumed right after MainActivity paused, no toast appears.
        ApppStatusClass.init(app);
        ApppStatusClass.onResume("MainActivity");
        ApppStatusClass.onPause("MainActivity");
        ApppStatusClass.onResume("LoginActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ShadowToast.shownToastCount());
        // Pausing with no page resumed after it counts as going to the background and shows the
        // suspend toast.
        ApppStatusClass.onPause("LoginActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("应用挂起了将触发请求接口", ShadowToast.getTextOfLatestToast());
        // The next resume counts as a return from the background, and its toast shows at once
        // without idling.
        ApppStatusClass.onResume("MainActivity");
        assertEquals("之前是后台运行状态现在重新回到应用将触发请求接口", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsAreCountedThenUploadedAtTheNextStart() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        MainActivity home = Journey.home(u);
        // Tapping total income stores one AnalyTicsBean row with event total_income_index in the
        // local database.
        home.findViewById(R.id.act_main_total_income).performClick();
        List<AnalyTicsBean> rows = DbHelper.getInstance(app).search(AnalyTicsBean.class);
        assertEquals(1, rows.size());
        assertEquals("total_income_index", rows.get(0).getEventId());
        // Only create runs here, before a second event is counted; the rest of the splash
        // lifecycle follows afterwards.
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).create();
        // An event counted while the upload is under way is kept for the next one.
        home.findViewById(R.id.act_main_active_layout).performClick();
        WelcomeActivity splash = start.start().postCreate(null).resume().visible().get();
        // Once uploaded rows are removed, fewer than two remain, and the one left must be
        // dynamic_index.
        waitFor(() -> DbHelper.getInstance(app).search(AnalyTicsBean.class).size() < 2);
        rows = DbHelper.getInstance(app).search(AnalyTicsBean.class);
        assertEquals(1, rows.size());
        assertEquals("dynamic_index", rows.get(0).getEventId());
        waitFor(splash::isFinishing);   // it goes on to the home screen, within this test
        // The server's analytics list must hold total_income_index under this user's uid.
        synchronized (Store.class) {
            boolean got = false;
            for (com.google.gson.JsonObject e : Store.analytics) {
                got |= u.uid.equals(e.get("uid").getAsString()) && "total_income_index".equals(e.get("eventId").getAsString());
            }
            assertTrue(got);
        }
    }
}
