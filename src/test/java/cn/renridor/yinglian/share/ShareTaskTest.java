/*
 * Tests the task detail screens, CardDetailAct and CardDetailActivity, and the sharing flows they
 * start, then checks the ledger in backend Store. A detail screen is reached in one of two ways.
 * openCard swipes the home deck with touch events until the wanted card is on top and taps it.
 * open builds a screen from an msid and waits for its title. Sharing goes through Journey's share
 * and picture-check dialogs. Results are read from Store and TaskApi while holding the Store class
 * lock.
 */
package cn.renridor.yinglian.share;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TaskApi;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.CardDetailActivity;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.PreviewActivity;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.dialog.CustomerDialog;
import cn.renridor.yinglian.domain.ShareMessageBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.Tags;

/** A task's detail from a home card, and sharing it (CardDetailAct, CardDetailActivity). */
@RunWith(AppTestRunner.class)
public class ShareTaskTest {

    /** The other share dialog, given a task's comments: a page and a dot each. */
    @Test
    public void customerDialogShowsEachComment() throws Exception {
        // A bare activity hosts the dialog fragment, and executePendingTransactions makes its
        // dialog exist before messages are set.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerDialog dialog = new CustomerDialog();
        dialog.setItemVisible("0");
        dialog.show(screen.getFragmentManager(), "share");
        screen.getFragmentManager().executePendingTransactions();
        // Two comments give two pager pages and two dot views.
        dialog.setMessages(Arrays.asList(new Gson().fromJson("[{\"comment\":\"好\"},{\"comment\":\"赞\"}]", ShareMessageBean[].class)));
        assertEquals(2, ((ViewPager) dialog.getDialog().findViewById(R.id.popwindow_share_viewpager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) dialog.getDialog().findViewById(R.id.popwindow_share_dots)).getChildCount());
    }

    /** From the home deck, a user shares a task to a WeChat friend and is credited its income. */
    @Test
    public void sharesTaskFromHomeCard() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        MainActivity home = Journey.home(u);
        CardDetailAct detail = (CardDetailAct) openCard(home, "春季新品发布会");
        // The detail has loaded once the remaining-count label starts with 剩余.
        waitFor(() -> text(detail, R.id.act_main_card_item_limit).startsWith("剩余 "));

        // Tab 3 is share; the share dialog then loads the task's two comments into its pager.
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        Dialog share = Journey.shareDialog(detail);
        ViewPager comments = (ViewPager) share.findViewById(R.id.popwindow_share_viewpager);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        share.findViewById(R.id.share_message_layout_copy).performClick();   // the first comment's "复制"
        assertEquals("新品上手体验超出预期，推荐给大家！",
                ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("评论已复制", ShadowToast.getTextOfLatestToast());
        // After the friend share, the button reads 再做一次, and the last income and share entries
        // show the credit.
        share.findViewById(R.id.weixin_appmessage_layout).performClick();

        waitFor(() -> text(detail, R.id.act_card_detail_tv3).equals("再做一次"));
        synchronized (Store.class) {
            Store.Income income = Store.incomes.get(Store.incomes.size() - 1);
            // The four fields are compared as one string, so a failure shows them all: a share
            // income of 10 for mission 101.
            assertEquals(u.uid + " 101 share 10", income.uid + " " + income.missionId + " " + income.type + " " + income.amount);
            Store.Share s = Store.shares.get(Store.shares.size() - 1);
            // The friend share is recorded as confirmed with platform "1" for this user.
            assertTrue(s.confirmed && s.platform.equals("1") && s.uid.equals(u.uid));
        }
        waitFor(detail::isFinishing);
    }

    /** A second share the same day needs the picture check; a wrong pick gets a new picture. */
    @Test
    public void captchaWhenServerAsksAndFinishedTaskHasNoShare() throws Exception {
        Store.User u = Journey.loggedIn();
        synchronized (Store.class) {
            // An earlier share on the same day makes the next share go through the picture check.
            Store.Share earlier = new Store.Share();
            earlier.id = "x" + u.uid;
            earlier.uid = u.uid;
            earlier.missionId = "101";
            earlier.time = Store.now();
            Store.shares.add(earlier);
        }
        CardDetailAct detail = open(CardDetailAct.class, "102");
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        // A wrong pick shows the error message, and a right pick afterwards opens the share
        // dialog.
        Dialog check = Journey.captcha(detail, false);
        waitFor(() -> text(check, R.id.numer_varify_dialog_view_erro).equals("选择有误，请重新验证"));
        Journey.captcha(detail, true);
        Dialog share = Journey.shareDialog(detail);
        share.findViewById(R.id.iv_wx_timeline_layout).performClick();
        waitFor(() -> text(detail, R.id.act_card_detail_tv3).equals("再做一次"));
        synchronized (Store.class) {
            assertEquals(8, Store.balance(u.uid));
        }

        // Task 104 has ended, so both the share buttons and the hide row are gone.
        CardDetailAct finished = open(CardDetailAct.class, "104");
        assertEquals(View.GONE, finished.findViewById(R.id.act_card_detail_buttonLayout3par).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.act_card_detail_refuseLayout).getVisibility());
    }

    /** Previewing a task, a reminder for one that is not on yet, and hiding one. */
    @Test
    public void previewRemindAndHide() throws Exception {
        Store.User u = Journey.loggedIn();
        // cacheDeck puts task 101 in the local Mission table, so the last check shows that hiding
        // the task removes it there.
        cacheDeck();
        CardDetailAct soon = open(CardDetailAct.class, "103");
        soon.findViewById(R.id.act_card_detail_tab3).performClick();
        // Task 103 is not on yet, so its share tab turns on a reminder instead.
        waitFor(() -> text(soon, R.id.act_card_detail_tv3).equals("提醒已开"));

        CardDetailAct detail = open(CardDetailAct.class, "101");
        detail.findViewById(R.id.act_card_detail_tab2).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The preview page's URL is fetched so the test can check that the served HTML names the
        // task.
        String page = shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream at once.
            assertTrue(in.useDelimiter("\\A").next().contains("春季新品发布会"));
        }
        // Tab 1 hides the task and closes the screen. Afterwards the server lists 103 as reminded
        // and 101 as hidden, and the local cache is empty.
        detail.findViewById(R.id.act_card_detail_tab1).performClick();
        waitFor(detail::isFinishing);
        synchronized (Store.class) {
            assertTrue(Store.set(Store.reminded, u.uid).contains("103"));
            assertTrue(Store.set(Store.refused, u.uid).contains("101"));
        }
        assertTrue(DbHelper.getInstance(detail).search(Mission.class).isEmpty());
    }

    /** The older detail screen shares through the WeChat SDK and confirms on WeChat's answer. */
    @Test
    public void olderDetailSharesThroughWeChat() throws Exception {
        Store.User u = Journey.loggedIn();
        CardDetailActivity detail = open(CardDetailActivity.class, "101");
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        Journey.captcha(detail, true);
        Dialog share = Journey.shareDialog(detail);
        share.findViewById(R.id.weixin_appmessage_layout).performClick();
        // the first share to a friend shows the "return to the app" hint first
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // WeChat's answer arrives as an activity started from the application. Building that
        // activity by its class name lets it run as the app would receive it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wechatAnswer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(wechatAnswer.getComponent().getClassName()).asSubclass(Activity.class),
                wechatAnswer).setup();
        waitFor(() -> {
            synchronized (Store.class) {
                // TaskApi.analysis must record done=2 for mission 101 and this user.
                return TaskApi.analysis.toString().contains("uid=" + u.uid + ", mid=101, done=2");
            }
        });
        synchronized (Store.class) {
            // One share income of 10 brings the balance to 10.
            assertEquals(10, Store.balance(u.uid));
        }
    }

    /** A visitor who taps share on the older detail screen logs in first, and the share then goes on. */
    @Test
    public void olderDetailSharesAfterTheLoginItAskedFor() throws Exception {
        // No one is logged in yet, so the share tab starts LoginActivity.
        CardDetailActivity detail = open(CardDetailActivity.class, "101");
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The user logs in while the login screen is open. Returning RESULT_OK then lets the
        // detail screen go on to the share dialog.
        Journey.loggedIn();
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());
        Journey.shareDialog(detail);
    }

    /** The deck a user who used the app before has in the local cache (as the home sync leaves it). */
    private static void cacheDeck() {
        // Saves one tag and mission 101 locally. Gson's fromJson parses leniently, which accepts
        // the unquoted keys and single quotes.
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        db.save(gson.fromJson("{id:1,name:'热门',is_kol:'0',pos:'0'}", Tags.class));
        db.save(gson.fromJson("{id:101,name:'春季新品发布会',abs:'',type:'1',status:'3',icon:'',emp:'0',maxNumber:'10000',"
                + "topInput:'',averageInput:'',start:'0',stop:'0',trueStart:'0',trueEnd:'0',platform:'1,2,3,4',tagid:'1',"
                + "directional:'0',user_tag:'0',sorttime:'0'}", Mission.class));
    }

    /** Swipes the home deck until the named task is on top, taps it and opens its detail screen. */
    private static Activity openCard(MainActivity home, String name) throws Exception {
        ViewGroup deck = home.findViewById(R.id.act_main_card_view);
        waitFor(() -> deck.getChildCount() > 0);
        // Makes up to ten right swipes, each as wide as the deck, stopping early once the top
        // card's title matches. If no card matched after ten swipes, whatever card is on top is
        // tapped.
        for (int i = 0; i < 10 && !text(top(deck), R.id.act_main_card_item_title1).equals(name); i++) {
            touch(deck, MotionEvent.ACTION_DOWN, 10);
            touch(deck, MotionEvent.ACTION_MOVE, 10 + deck.getWidth());
            touch(deck, MotionEvent.ACTION_UP, 10 + deck.getWidth());
        }
        // A down and an up at the same spot make a tap on the top card, which starts its detail
        // screen.
        touch(deck, MotionEvent.ACTION_DOWN, 10);
        touch(deck, MotionEvent.ACTION_UP, 10);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The detail class is read from the intent, so either detail screen can come back.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                next).setup().get();
    }

    private static View top(ViewGroup deck) {
        // The last child is drawn on top.
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event uses y 10 and the same down and event time; only x and the action vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    private static <T extends Activity> T open(Class<T> screen, String msid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("msid", msid);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The detail is ready once its title view is non-empty.
        waitFor(() -> text(activity, R.id.act_main_card_item_title1).length() > 0);
        return activity;
    }
}
