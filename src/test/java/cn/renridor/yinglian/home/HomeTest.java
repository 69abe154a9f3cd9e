/*
 * Checks the home screen against backend data the tests set up: the category tabs, the card deck,
 * the income figures, the drawer entries and the polls that refresh them. Tests change the
 * backend's missions, categories and user under the Store class lock, then let the screen sync by
 * opening it, pausing and resuming it, sending the refresh broadcast or calling its pull and loop
 * directly, and wait with waitFor until the views show the result. Helpers read tab titles from
 * the tab strip and card titles from the deck, whose last child is the top card. The Store is
 * reset after each test, since tests add missions and categories.
 */
package cn.renridor.yinglian.home;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.*;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.network.LocalNetWorkUtill;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;
import cn.renridor.yinglian.widget.time_text_view.TimeTextView;

/** The home screen: the synced categories and card decks, the income ticker, the pull, the drawer. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @After
    public void resetContent() {
        Store.reset();
    }

    @Test
    public void homeShowsTasksAndIncomeTheDrawerAndATappedTask() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        synchronized (Store.class) {
            Store.addIncome(u.uid, "101", "share", 30, "分享收益");
            // Moved three days back (86400 seconds each), so this 20 counts in the total of 50 but
            // not in today's 30.
            Store.addIncome(u.uid, null, "sign", 20, "签到").time -= 3 * 86400;
        }
        MainActivity home = Journey.home(u);
        // Wait until the synced total shows before reading the other figures.
        waitFor(() -> "50".equals(number(home, R.id.act_main_total_income)));
        assertEquals(Arrays.asList("全部", "热门", "生活", "科技"), tabs(home));
        List<String> deck = cards(home);
        assertEquals(set("智能手表评测", "春季新品发布会", "周末美食地图", "晒单有礼"), new HashSet<>(deck));
        assertEquals("周末美食地图", deck.get(0));   // the important task (emp "2") on top, on the important background
        ViewGroup cardViews = home.findViewById(R.id.act_main_card_view);
        // The deck's last child is the top card, matching cards(), which lists from the end.
        View topCard = cardViews.getChildAt(cardViews.getChildCount() - 1).findViewById(R.id.act_main_card_item_cardLayout);
        assertEquals(R.drawable.card_important_bg, shadowOf(topCard.getBackground()).getCreatedFromResId());
        assertEquals("30", number(home, R.id.act_main_today_income));
        assertEquals("30/60", text(home, R.id.act_main_act_text));

        home.findViewById(R.id.iv_ueser_head).performClick();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            drawer.computeScroll();   // a frame: Robolectric draws none
            return "50".equals(text(home, R.id.act_main_personcenter_totalIncome));
        });
        assertEquals(u.name, text(home, R.id.act_main_personcenter_nickName));
        assertEquals("50", text(home, R.id.act_main_personcenter_remainMoney));
        assertEquals("30", number(home, R.id.act_main_personcenter_totayincome_layout));
        int[] entries = {R.id.act_main_personcenter_top, R.id.act_main_personcenter_totayincome_secondLayout,
                R.id.act_main_personcenter_alreadyGetTask, R.id.act_main_personcenter_hindTask,
                R.id.act_main_personcenter_moveMoney, R.id.act_main_personcenter_rank,
                R.id.act_main_personcenter_invite, R.id.act_main_personcenter_setting, R.id.act_main_personcenter_question};
        Class<?>[] screens = {PersonInfoAct.class, BasicFragmentActivity.class, MyCardListsActivity.class,
                RejectCardListsActivity.class, ExchangeRecordActivity.class, RankListAct.class, InviteAct.class,
                SetUpActivity.class, StaticWebViewActivity.class};
        // Each click queues one screen and getNextStartedActivity takes it off, so every check
        // sees only the screen of its own click.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A touch rather than performClick, as the deck is tapped; the top card opens.
        tap(home.findViewById(R.id.act_main_card_view));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CardDetailAct.class.getName(), detail.getComponent().getClassName());
        // The detail intent's msid names the top card's task.
        assertEquals(deck.get(0), Store.mission(detail.getStringExtra("msid")).get("name").getAsString());
    }

    @Test
    public void aLaterSyncBringsOnlyChangesAndDecksFollowTheUsersTagsAndDirectedTasks() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        MainActivity home = Journey.home(u);
        waitFor(() -> tabs(home).size() == 4);
        // hidden on this device only (as CardDetailAct does): unchanged, a sync does not bring it back
        DbHelper.getInstance(home).deleteCriteria(Mission.class, "id", "102");
        synchronized (Store.class) {
            Store.mission("101").addProperty("name", "春季新品发布会（直播）");
            Store.mission("103").addProperty("status", "4");
            // directional is a comma-wrapped list of uids, here only this user's; the next task is
            // directed at uid 1.
            Store.missions.add(mission("201", "2", "6", "定向晒单", "," + u.uid + ",", "0"));
            Store.missions.add(mission("202", "2", "1", "别人的定向任务", ",1,", "0"));
            Store.missions.add(mission("203", "3", "1", "标签任务", "0", ",7,"));
            Store.mission("203").addProperty("trueStart", String.valueOf(Store.now()));
            Store.categories.add(category(9, "公益", "0"));
            u.userTag = "7";
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // Pause then resume makes the screen sync again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The new category makes a fifth tab.
        waitFor(() -> tabs(home).size() == 5);
        List<String> deck = cards(home);
        // Kept: the renamed task, the task for tag 7, the task directed at this user and one
        // unchanged; gone: the locally hidden one, the one set to status 4 and the one directed at
        // another user.
        assertEquals(set("标签任务", "定向晒单", "晒单有礼", "春季新品发布会（直播）"), new HashSet<>(deck));
        View card = home.findViewById(R.id.act_main_card_view);
        // Child index counts from the bottom: the deck list is top first, the children bottom
        // first.
        card = ((ViewGroup) card).getChildAt(deck.size() - 1 - deck.indexOf("标签任务"));
        assertTrue(text(card, R.id.act_main_card_item_time).startsWith("最新上线"));   // online today

        // The fifth tab is the new category, which has no task.
        tab(home, 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.act_main_empty_card_view).getVisibility());
        assertEquals("当前暂无此类任务\n请查看其它类别任务", text(home, R.id.act_main_click_to_see_task).trim());
        home.findViewById(R.id.act_main_down).performClick();   // the category grid
        // The grid sits in the popup the down arrow opened.
        GridView grid = (GridView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.act_main_cat_pop_view_grid);
        // The view for position 2 is built and clicked as a tap would; the deck then holds that
        // category's cards.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(set("定向晒单", "晒单有礼"), new HashSet<>(cards(home)));
        tap(home.findViewById(R.id.act_main_card_view));
        assertEquals(TaskDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A category's page of stored tasks as cards; a preview card's time counts down to its start. */
    @Test
    public void aCategorysStoredCardsAndAPreviewsCountdown() throws Exception {
        MainActivity home = Journey.home(Journey.account(Journey.newPhone(), "abc123"));
        waitFor(() -> tabs(home).size() == 4);
        // Page 1 of category 2 holds its two stored cards, in an order the test leaves open; page
        // 2 is empty.
        List<ActMainTaskCardBean> cards = LocalNetWorkUtill.getCatData(1, "2", home);
        assertEquals(set("周末美食地图", "晒单有礼"), set(cards.get(0).getName(), cards.get(1).getName()));
        assertTrue(LocalNetWorkUtill.getCatData(2, "2", home).isEmpty());
        TimeTextView time = new TimeTextView(home);
        // The first card of category 3 is a preview, whose text becomes an h:mm:ss countdown; the
        // callback does nothing here.
        time.setBean((ActMainTaskCardBean) LocalNetWorkUtill.getCatData(1, "3", home).get(0), () -> { });
        waitFor(() -> time.getText().toString().matches("\\d+:\\d\\d:\\d\\d"));
        time.setBean(cards.get(0), () -> { });   // not a preview: the countdown stops
    }

    @Test
    public void kolTabsPullBadgesTickerMessagesAndMistakes() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "abc123");
        synchronized (Store.class) {
            u.isKol = "1";
            Store.categories.add(category(8, "达人", "1"));
            // Task 204 is the only one in the kol category 8.
            Store.missions.add(mission("204", "8", "1", "达人专享", "0", "0"));
        }
        MainActivity home = Journey.home(u);
        // Both the sign warning and the activity text come after the first sync, so wait for both.
        waitFor(() -> home.findViewById(R.id.iv_ueser_sinIv_warn).getVisibility() == View.VISIBLE
                && text(home, R.id.act_main_act_text).endsWith("/60"));
        // The kol category comes right after the first tab.
        assertEquals(Arrays.asList("全部", "达人", "热门", "生活", "科技"), tabs(home));
        // its last task is hidden: the tab goes too
        tab(home, 1);
        // Hidden locally, which leaves category 8 with no task.
        DbHelper.getInstance(home).deleteCriteria(Mission.class, "id", "204");
        synchronized (Store.class) {   // before the refresh: the pull it restarts sees the task too, so no late answer hides the badge
            JsonObject m = mission("205", "2", "1", "新上线任务", "0", "0");
            m.addProperty("trueStart", String.valueOf(Store.now()));
            Store.missions.add(m);
        }
        // The refresh broadcast rebuilds the tabs, and the emptied kol tab is dropped.
        home.sendBroadcast(new Intent(MainActivity.REFRESH_CARD_ACTION));
        waitFor(() -> tabs(home).size() == 4);
        tab(home, 3);
        // The fourth tab now shows a single card.
        assertEquals(Arrays.asList("智能手表评测"), cards(home));

        synchronized (Store.class) {
            // A click income of 5 on task 101, for the ticker to show.
            Store.addIncome(u.uid, "101", "click", 5, "好友阅读");
        }
        home.doTaskPull();
        // The pull finds the task added with start now and shows the warning by the down arrow.
        waitFor(() -> home.findViewById(R.id.act_main_down_warn).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) strip(home).getChildAt(2)).getCompoundDrawables()[2] != null);   // its dot
        assertTrue(((TextView) strip(home).getChildAt(3)).getCompoundDrawables()[2] == null);
        home.startLoop();   // polls now, as on a return to the screen, and not beside its own timer
        // The ticker joins the task name and the income note; the amount shows in its own number
        // view.
        waitFor(() -> "春季新品发布会 好友阅读".equals(text(home, R.id.act_main_onTime_msg)));
        assertEquals("5", number(home, R.id.act_main_onTime_income));

        // The first back press only warns with a toast and keeps the screen open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        synchronized (Store.class) {
            u.token = Store.newToken();   // logged in on another device
        }
        // The next poll sees the token has changed and shows the alert.
        home.startLoop();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomerAlertDialog);
        // Dismissing the alert finishes home and queues the login screen.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static JsonObject mission(String id, String tagid, String type, String name, String directional, String userTag) {
        // Copies task 102, which must still be in the Store, so the fields not overridden below
        // come from an existing task.
        JsonObject m = Store.mission("102").deepCopy();
        m.addProperty("id", id);
        m.addProperty("tagid", tagid);
        m.addProperty("type", type);
        m.addProperty("name", name);
        m.addProperty("directional", directional);
        // Callers pass "0" where a task is for no particular user or tag.
        m.addProperty("user_tag", userTag);
        return m;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static JsonObject category(int id, String name, String kol) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("is_kol", kol);
        return c;
    }

    private static ViewGroup strip(MainActivity home) {
        // The tab layout's first child is the strip holding one TextView per tab.
        return (ViewGroup) ((ViewGroup) home.findViewById(R.id.act_main_tabs_layout)).getChildAt(0);
    }

    private static List<String> tabs(MainActivity home) {
        ViewGroup strip = strip(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static void tab(MainActivity home, int i) {
        strip(home).getChildAt(i).performClick();
    }

    /** The deck's card titles, top card first. */
    private static List<String> cards(MainActivity home) {
        ViewGroup deck = (ViewGroup) home.findViewById(R.id.act_main_card_view);
        List<String> names = new ArrayList<>();
        // Iterates from the last child, which is the top card.
        for (int i = deck.getChildCount() - 1; i >= 0; i--) {
            names.add(((TextView) deck.getChildAt(i).findViewById(R.id.act_main_card_item_title1)).getText().toString());
        }
        return names;
    }

    private static void tap(View view) {
        // Down and up 10 ms apart at the same point (10,10), with no movement between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String number(MainActivity home, int id) {
        // The number layout keeps its value as a string.
        return ((MyNumerLayout) home.findViewById(id)).getNumStr();
    }
}
