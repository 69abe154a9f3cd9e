package cn.renridor.yinglian.share;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.TaskApi;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.CardDetailActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.PreviewActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.Tags;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.utils.SharePrefUitl;

/** Issue 13: a task's detail from a home card, and sharing it (CardDetailAct, CardDetailActivity). */
@RunWith(AppTestRunner.class)
public class ShareTaskTest {

    /** From the home deck, a user shares a task to a WeChat friend and is credited its income. */
    @Test
    public void sharesTaskFromHomeCard() throws Exception {
        assumeHomeSync();
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        MainActivity home = Journey.home(u);
        CardDetailAct detail = (CardDetailAct) openCard(home, "春季新品发布会");
        waitFor(() -> text(detail, R.id.act_main_card_item_limit).startsWith("剩余 "));

        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        DialogFragment share = dialog(detail);
        ViewPager comments = (ViewPager) share.getDialog().findViewById(R.id.popwindow_share_viewpager);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        share.getDialog().findViewById(R.id.weixin_appmessage_layout).performClick();

        waitFor(() -> text(detail, R.id.act_card_detail_tv3).equals("再做一次"));
        synchronized (Store.class) {
            Store.Income income = Store.incomes.get(Store.incomes.size() - 1);
            assertEquals(u.uid + " 101 share 0.1", income.uid + " " + income.missionId + " " + income.type + " " + income.amount);
            Store.Share s = Store.shares.get(Store.shares.size() - 1);
            assertTrue(s.confirmed && s.platform.equals("1") && s.uid.equals(u.uid));
        }
        waitFor(detail::isFinishing);
    }

    /** A second share the same day needs the picture check; a wrong pick gets a new picture. */
    @Test
    public void captchaWhenServerAsksAndFinishedTaskHasNoShare() throws Exception {
        Store.User u = login();
        synchronized (Store.class) {
            Store.Share earlier = new Store.Share();
            earlier.id = "x" + u.uid;
            earlier.uid = u.uid;
            earlier.missionId = "101";
            earlier.time = Store.now();
            Store.shares.add(earlier);
        }
        CardDetailAct detail = open(CardDetailAct.class, "102");
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        DialogFragment captcha = dialog(detail);
        pick(captcha, false);
        waitFor(() -> text(captcha.getDialog(), R.id.numer_varify_dialog_view_erro).equals("选择有误，请重新验证"));
        pick(captcha, true);
        DialogFragment share = dialog(detail);
        share.getDialog().findViewById(R.id.iv_wx_timeline_layout).performClick();
        waitFor(() -> text(detail, R.id.act_card_detail_tv3).equals("再做一次"));
        synchronized (Store.class) {
            assertEquals(0.08, Store.balance(u.uid), 1e-9);
        }

        CardDetailAct finished = open(CardDetailAct.class, "104");
        assertEquals(View.GONE, finished.findViewById(R.id.act_card_detail_buttonLayout3par).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.act_card_detail_refuseLayout).getVisibility());
    }

    /** Previewing a task, a reminder for one that is not on yet, and hiding one. */
    @Test
    public void previewRemindAndHide() throws Exception {
        Store.User u = login();
        cacheDeck();
        CardDetailAct soon = open(CardDetailAct.class, "103");
        soon.findViewById(R.id.act_card_detail_tab3).performClick();
        waitFor(() -> text(soon, R.id.act_card_detail_tv3).equals("提醒已开"));

        CardDetailAct detail = open(CardDetailAct.class, "101");
        detail.findViewById(R.id.act_card_detail_tab2).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("春季新品发布会"));
        }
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
        Store.User u = login();
        CardDetailActivity detail = open(CardDetailActivity.class, "101");
        detail.findViewById(R.id.act_card_detail_tab3).performClick();
        pick(dialog(detail), true);
        DialogFragment share = dialog(detail);
        share.getDialog().findViewById(R.id.weixin_appmessage_layout).performClick();
        // the first share to a friend shows the "return to the app" hint first
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wechatAnswer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(wechatAnswer.getComponent().getClassName()).asSubclass(Activity.class),
                wechatAnswer).setup();
        waitFor(() -> {
            synchronized (Store.class) {
                return TaskApi.analysis.toString().contains("uid=" + u.uid + ", mid=101, done=2");
            }
        });
        synchronized (Store.class) {
            assertEquals(0.1, Store.balance(u.uid), 1e-9);
        }
    }

    /** The home deck comes from the home sync (issue 12, TONGBU_URL): without it there is no card to tap. */
    private static void assumeHomeSync() throws Exception {
        HttpURLConnection sync = (HttpURLConnection) new URL(Constants2_0.TONGBU_URL).openConnection();
        sync.setRequestMethod("POST");
        Assume.assumeTrue("the home sync is not served yet", sync.getResponseCode() != 404);
    }

    /** A user the server knows, logged in on this device. */
    private static Store.User login() {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        UserBean user = new UserBean();
        user.setUid(u.uid);
        user.setToken(u.token);
        SharePrefUitl.getInstance(RuntimeEnvironment.getApplication()).saveUserTolocal(user);
        return u;
    }

    /** The deck a user who used the app before has in the local cache (as the home sync leaves it). */
    private static void cacheDeck() {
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
        for (int i = 0; i < 10 && !text(top(deck), R.id.act_main_card_item_title1).equals(name); i++) {
            touch(deck, MotionEvent.ACTION_DOWN, 10);
            touch(deck, MotionEvent.ACTION_MOVE, 10 + deck.getWidth());
            touch(deck, MotionEvent.ACTION_UP, 10 + deck.getWidth());
        }
        touch(deck, MotionEvent.ACTION_DOWN, 10);
        touch(deck, MotionEvent.ACTION_UP, 10);
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                next).setup().get();
    }

    private static View top(ViewGroup deck) {
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    private static <T extends Activity> T open(Class<T> screen, String msid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("msid", msid);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> text(activity, R.id.act_main_card_item_title1).length() > 0);
        return activity;
    }

    /** The dialog fragment the screen shows next (share or picture check). */
    private static DialogFragment dialog(Activity activity) throws Exception {
        DialogFragment[] shown = new DialogFragment[1];
        DialogFragment before = (DialogFragment) activity.getFragmentManager().findFragmentByTag("blur_sample");
        waitFor(() -> {
            shown[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag("blur_sample");
            return shown[0] != null && shown[0] != before && shown[0].getDialog() != null;
        });
        return shown[0];
    }

    /** Ticks the two options the server's picture shows (or two others) and confirms. */
    private static void pick(DialogFragment captcha, boolean right) throws Exception {
        String key = Constants.getUUID(RuntimeEnvironment.getApplication()) + "|2";
        int[] boxes = {R.id.numer_varify_dialog_view_cb1, R.id.numer_varify_dialog_view_cb2, R.id.numer_varify_dialog_view_cb3,
                R.id.numer_varify_dialog_view_cb4, R.id.numer_varify_dialog_view_cb5, R.id.numer_varify_dialog_view_cb6};
        Store.Captcha[] shown = new Store.Captcha[1];
        waitFor(() -> {
            synchronized (Store.class) {
                shown[0] = Store.captchas.get(key);
            }
            return shown[0] != null && text(captcha.getDialog(), boxes[5]).equals(shown[0].texts.get(5));
        });
        Store.Captcha c = shown[0];
        int ticked = 0;
        for (int i = 0; i < 6 && ticked < 2; i++) {
            if (c.answer.contains(c.ids.get(i)) == right) {
                ((CheckBox) captcha.getDialog().findViewById(boxes[i])).setChecked(true);
                ticked++;
            }
        }
        captcha.getDialog().findViewById(R.id.numer_varify_dialog_view_okBtn).performClick();
    }

    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof View ? ((View) root).findViewById(id) : ((android.app.Dialog) root).findViewById(id);
        return ((TextView) view).getText().toString().trim();
    }
}
