/*
 * Tests the task records list, a task's income web page and the hidden-tasks list, with server
 * state seeded directly into backend Store. shared writes confirmed shares and their incomes to
 * Store under its lock. tab and footer reach into the records pager and the lists' footer views.
 * task builds the JSON fields the income page's web requests carry. Journey.ask calls the income
 * page's handlers with those fields, and the returned string is checked; for taskname it starts
 * with a registerCallbacks JavaScript call.
 */
package cn.renridor.yinglian.records;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.rows;
import static cn.renridor.yinglian.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.MyCardListsActivity;
import cn.renridor.yinglian.activity.RejectCardListsActivity;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.activity.TaskIncomeDetailActivity;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.fragment.ActMyCardFrag;

/** The task records (任务记录), a task's income page and the hidden tasks (已隐藏任务). */
@RunWith(AppTestRunner.class)
public class TaskRecordsTest {

    /** The shares and incomes that past shares left on the server's ledger. */
    static void shared(Store.User u, String... missionIds) {
        // Each mission id gets a confirmed share plus two incomes, 10 for the share and 5 for a
        // click, so each task totals 15 for the user.
        synchronized (Store.class) {
            for (String id : missionIds) {
                Store.Share s = new Store.Share();
                // Ids r0, r1 and so on come from the current share count, so they stay distinct
                // only while shares are appended and never removed.
                s.id = "r" + Store.shares.size();
                s.confirmed = true;
                s.uid = u.uid;
                s.missionId = id;
                s.time = Store.now();
                Store.shares.add(s);
                Store.addIncome(u.uid, id, "share", 10, "分享收益");
                Store.addIncome(u.uid, id, "click", 5, "好友阅读");
            }
        }
    }

    /**
     * Clicks the view, then returns the activity of the expected class that Journey.open yields
     * from that click.
     */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws Exception {
        from.findViewById(viewId).performClick();
        return Journey.open(from, expected);
    }

    /**
     * Takes the fragment at the given position from the pager's adapter and returns its view;
     * these tests use 0 for the ongoing tab and 1 for the ended tab.
     */
    static View tab(MyCardListsActivity records, int position) {
        ViewPager pager = records.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Reads the private mFooterTv by reflection. getDeclaredField looks only in the view's own
     * class and throws NoSuchFieldException if that class does not declare the field.
     */
    static View footer(View list) throws Exception {
        Field f = list.getClass().getDeclaredField("mFooterTv");
        f.setAccessible(true);
        return (View) f.get(list);
    }

    /** The fields the income page sends with its requests: the task, the page, a day. */
    static String task(String msid, String page) {
        // Begins with a comma so it can follow other fields inside a JSON object.
        return ",\"msid\":\"" + msid + "\",\"page\":\"" + page + "\",\"date\":\"2024-5-1\"";
    }

    @Test
    public void recordsFromTheDrawerOpenTheTaskAndItsIncome() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        // Sharing 101 and 104 gives one row in the ongoing tab and one in the ended tab.
        shared(u, "101", "104");
        MyCardListsActivity records = open(Journey.home(u), R.id.act_main_personcenter_alreadyGetTask, MyCardListsActivity.class);
        View going = tab(records, 0), ended = tab(records, 1);
        waitFor(() -> rows(going, R.id.act_my_card_frag_lv).getCount() == 1 && rows(ended, R.id.act_my_card_frag_lv).getCount() == 1);
        View row = rows(going, R.id.act_my_card_frag_lv).getView(0, null, null);
        assertEquals("春季新品发布会", text(row, R.id.frag_my_card_list_item_title1));
        assertEquals("年终回馈活动", text(rows(ended, R.id.act_my_card_frag_lv).getView(0, null, null), R.id.frag_my_card_list_item_title1));
        assertEquals(View.GONE, footer(going.findViewById(R.id.act_my_card_frag_lv)).getVisibility());   // the last page

        // Tapping the row opens CardDetailAct. Its personal-income area starts
        // TaskIncomeDetailActivity once a reply arrives.
        row.performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(CardDetailAct.class.getName(), detail.getComponent().getClassName());
        CardDetailAct card = Robolectric.buildActivity(CardDetailAct.class, detail).setup().get();
        card.findViewById(R.id.ll_act_card_detail_personincome).performClick();
        // peek leaves the intent in place, so the get that follows still returns it.
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent income = shadowOf(card).getNextStartedActivity();
        assertEquals(TaskIncomeDetailActivity.class.getName(), income.getComponent().getClassName());

        TaskIncomeDetailActivity page = Robolectric.buildActivity(TaskIncomeDetailActivity.class, income).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // taskname returns the task name and its total: 10 from the share plus 5 from the click
        // gives 15.
        String name = Journey.ask(web, u, "taskname", task("101", "1"));
        assertTrue(name, name.startsWith("javascript:registerCallbacks['taskname']") && name.contains("春季新品发布会") && name.contains("\"total\":\"15\""));
        String earn = Journey.ask(web, u, "taskearn", task("101", "1"));
        assertTrue(earn, earn.contains("好友阅读") && earn.contains("分享收益"));
        // For a task still running, OnceAgain answers with error "0".
        assertTrue(Journey.ask(web, u, "OnceAgain", task("101", "1")).contains("\"error\":\"0\""));
        // Keeps the confirmed share found now. The later wait compares by identity, so it passes
        // only once a new share object takes its place.
        Store.Share before = Journey.confirmedShare(u, "101");
        // SharePageShow with setSharingWay [1,2] opens sharing. The picture check is passed, and
        // the timeline choice then confirms a new share.
        Journey.js(web, "jumpToPage", "{\"data\":{\"handleName\":\"SharePageShow\",\"setSharingWay\":[1,2]}}");
        Journey.captcha(page, true);
        Journey.shareDialog(page).findViewById(R.id.iv_wx_timeline_layout).performClick();
        waitFor(() -> Journey.confirmedShare(u, "101") != before);
    }

    @Test
    public void emptyRecordsRefreshAfterAShareAndTheIncomePagesRules() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        MyCardListsActivity records = open(Journey.home(u), R.id.act_main_personcenter_alreadyGetTask, MyCardListsActivity.class);
        View going = tab(records, 0);
        // With no records, the ongoing tab shows the empty notice.
        waitFor(() -> "这里空荡荡的，快去做任务吧～！".equals(text(going, R.id.loading_view_text)));
        shared(u, "102");
        // The refresh broadcast makes the tab reload, so it picks up the share of 102 seeded just
        // above.
        records.sendBroadcast(new Intent(ActMyCardFrag.REFRESH_CARD_ACTION));
        waitFor(() -> rows(going, R.id.act_my_card_frag_lv).getCount() == 1);

        // A page built without an intent is enough to call its web handlers for any task.
        WebView web = Robolectric.buildActivity(TaskIncomeDetailActivity.class).setup().get().findViewById(R.id.webview);
        // Task 104 has ended, so OnceAgain is refused.
        assertTrue(Journey.ask(web, u, "OnceAgain", task("104", "1")).contains("任务已结束，不能再分享"));
        assertTrue(Journey.ask(web, u, "taskearn", task("102", "2")).contains("1002"));
        // Buying the same task twice: the first call succeeds and the second reports it as already
        // bought.
        assertTrue(Journey.ask(web, u, "buytask", task("102", "1")).contains("购买成功"));
        assertTrue(Journey.ask(web, u, "buytask", task("102", "1")).contains("该任务已购买"));
    }

    @Test
    public void hiddenTasksPageLocallyAndOpenTheCardAgain() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        synchronized (Store.class) {
            for (int i = 0; i < 11; i++) {   // twelve hidden tasks: two pages of ten
                // Each copy of mission 104 gets an id from 9001 to 9011 and is hidden for the
                // user. deepCopy leaves the stored mission 104 unchanged.
                JsonObject copy = Store.mission("104").deepCopy();
                copy.addProperty("id", String.valueOf(9001 + i));
                Store.missions.add(copy);
                Store.set(Store.refused, u.uid).add(copy.get("id").getAsString());
            }
            // 601 makes the twelfth hidden task; it is the type "6" card the loop below taps.
            Store.set(Store.refused, u.uid).add("601");
        }
        // The finally block removes every mission whose id starts with 90, so the copies do not
        // outlive the test.
        try {
            RejectCardListsActivity hidden = open(Journey.home(u), R.id.act_main_personcenter_hindTask, RejectCardListsActivity.class);
            View root = hidden.getWindow().getDecorView(), more = footer(root.findViewById(R.id.act_reject_card_lv));
            // The first page holds ten rows, and the footer offers to load more.
            waitFor(() -> rows(root, R.id.act_reject_card_lv).getCount() == 10 && more.getVisibility() == View.VISIBLE);
            more.performClick();
            waitFor(() -> rows(root, R.id.act_reject_card_lv).getCount() == 12);
            // A third request finds nothing more, so the footer is hidden and a toast shows 没有更多了.
            more.performClick();
            waitFor(() -> more.getVisibility() == View.GONE);
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

            ListAdapter cards = rows(root, R.id.act_reject_card_lv);
            // Taps every card of type "6". Only 601 is expected, so exactly one TaskDetailActivity
            // start follows.
            for (int i = 0; i < cards.getCount(); i++) {
                if ("6".equals(((ActMainTaskCardBean) cards.getItem(i)).getType())) {
                    cards.getView(i, null, null).performClick();
                }
            }
            Intent next = shadowOf(hidden).getNextStartedActivity();
            assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("601", next.getStringExtra("msid"));

            synchronized (Store.class) {
                // After the user's hidden set is emptied, the refresh broadcast leaves the list
                // empty with its notice.
                Store.refused.get(u.uid).clear();
            }
            hidden.sendBroadcast(new Intent(RejectCardListsActivity.REFRESH_REJECT_CARD_ACTION));
            waitFor(() -> "每一张卡片都是赚钱机会，不要轻易隐藏哦～".equals(text(root, R.id.loading_view_text))
                    && rows(root, R.id.act_reject_card_lv).getCount() == 0);
        } finally {
            synchronized (Store.class) {
                Store.missions.removeIf(m -> m.get("id").getAsString().startsWith("90"));
            }
        }
    }
}
