package cn.renridor.yinglian.records;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.MyCardListsActivity;
import cn.renridor.yinglian.activity.RejectCardListsActivity;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.activity.TaskIncomeDetailActivity;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;

/** Issue 14: the task records (任务记录), a task's income page and the hidden tasks (已隐藏任务). */
@RunWith(AppTestRunner.class)
public class TaskRecordsTest {

    /** Shares and incomes as a past share left them on the server's ledger. */
    static Store.User userWhoShared(String... missionIds) {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        synchronized (Store.class) {
            for (String id : missionIds) {
                Store.Share s = new Store.Share();
                s.uid = u.uid;
                s.missionId = id;
                s.time = Store.now();
                s.confirmed = true;
                Store.shares.add(s);
                Store.addIncome(u.uid, id, "share", 10, "分享收益");
                Store.addIncome(u.uid, id, "click", 5, "好友阅读");
            }
        }
        return u;
    }

    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static View tab(MyCardListsActivity records, int position) {
        ViewPager pager = records.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static ListAdapter rows(View root, int listId) {
        return ((HeaderViewListAdapter) ((ListView) root.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The "查看更多" footer shows while load-more is on. */
    static boolean loadMoreOn(View list) throws Exception {
        Field f = list.getClass().getDeclaredField("mFooterTv");
        f.setAccessible(true);
        return ((View) f.get(list)).getVisibility() == View.VISIBLE;
    }

    static String callBridge(WebView web, String method, String json) throws Exception {
        String before = shadowOf(web).getLastLoadedUrl();
        Object bridge = shadowOf(web).getJavascriptInterface("jsToAndroid");
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        waitFor(() -> !shadowOf(web).getLastLoadedUrl().equals(before));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void recordsFromTheDrawerOpenTheTaskAndItsIncome() throws Exception {
        Store.User u = userWhoShared("101", "104");
        MainActivity main = Journey.home(u);
        MyCardListsActivity records = open(main, R.id.act_main_personcenter_alreadyGetTask, MyCardListsActivity.class);
        View going = tab(records, 0), ended = tab(records, 1);
        waitFor(() -> rows(going, R.id.act_my_card_frag_lv).getCount() == 1 && rows(ended, R.id.act_my_card_frag_lv).getCount() == 1);
        View row = rows(going, R.id.act_my_card_frag_lv).getView(0, null, null);
        assertEquals("春季新品发布会", text(row, R.id.frag_my_card_list_item_title1));
        assertEquals("年终回馈活动", text(rows(ended, R.id.act_my_card_frag_lv).getView(0, null, null), R.id.frag_my_card_list_item_title1));
        assertTrue(!loadMoreOn(going.findViewById(R.id.act_my_card_frag_lv)));   // one page only

        row.performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(CardDetailAct.class.getName(), detail.getComponent().getClassName());
        CardDetailAct card = Robolectric.buildActivity(CardDetailAct.class, detail).setup().get();
        card.findViewById(R.id.ll_act_card_detail_personincome).performClick();
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent income = shadowOf(card).getNextStartedActivity();
        assertEquals(TaskIncomeDetailActivity.class.getName(), income.getComponent().getClassName());

        TaskIncomeDetailActivity page = Robolectric.buildActivity(TaskIncomeDetailActivity.class, income).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(callBridge(web, "readData", "{\"data\":{\"handleName\":\"taskCardMsid\",\"storeName\":\"taskCardMsid\"}}").contains("\"msid\":\"101\""));
        String ask = "{\"data\":{\"handleName\":\"%s\",\"uid\":\"" + u.uid + "\",\"token\":\"" + u.token + "\",\"msid\":\"101\",\"page\":\"1\"}}";
        String name = callBridge(web, "requsetServer", String.format(ask, "taskname"));
        assertTrue(name, name.startsWith("javascript:registerCallbacks['taskname']") && name.contains("春季新品发布会") && name.contains("\"total\":\"15.00\""));
        String earn = callBridge(web, "requsetServer", String.format(ask, "taskearn"));
        assertTrue(earn, earn.contains("好友阅读") && earn.contains("分享收益"));
        assertTrue(callBridge(web, "requsetServer", String.format(ask, "OnceAgain")).contains("\"error\":\"0\""));
    }

    @Test
    public void emptyRecordsAndTheIncomePagesRules() throws Exception {
        Store.User u = userWhoShared();
        MyCardListsActivity records = open(Journey.home(u), R.id.act_main_personcenter_alreadyGetTask, MyCardListsActivity.class);
        View going = tab(records, 0);
        waitFor(() -> "这里空荡荡的，快去做任务吧～！".equals(text(going, R.id.loading_view_text)));

        TaskIncomeDetailActivity page = Robolectric.buildActivity(TaskIncomeDetailActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        String ask = "{\"data\":{\"handleName\":\"%s\",\"uid\":\"" + u.uid + "\",\"token\":\"" + u.token + "\",\"msid\":\"%s\",\"page\":\"2\",\"date\":\"2024-5-1\"}}";
        assertTrue(callBridge(web, "requsetServer", String.format(ask, "OnceAgain", "104")).contains("任务已结束，不能再分享"));
        assertTrue(callBridge(web, "requsetServer", String.format(ask, "taskearn", "101")).contains("1002"));
        assertTrue(callBridge(web, "requsetServer", String.format(ask, "buytask", "101")).contains("购买成功"));
        assertTrue(callBridge(web, "requsetServer", String.format(ask, "buytask", "101")).contains("该任务已购买"));
    }

    @Test
    public void hiddenTasksPageLocallyAndOpenTheCardAgain() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        synchronized (Store.class) {
            // eleven more missions, so that the hidden list has two pages of ten
            for (int i = 0; i < 11; i++) {
                JsonObject copy = Store.mission("104").deepCopy();
                copy.addProperty("id", String.valueOf(9001 + i));
                Store.missions.add(copy);
                Store.set(Store.refused, u.uid).add(copy.get("id").getAsString());
            }
            Store.set(Store.refused, u.uid).add("601");
        }
        try {
            RejectCardListsActivity hidden = open(Journey.home(u), R.id.act_main_personcenter_hindTask, RejectCardListsActivity.class);
            View list = hidden.findViewById(R.id.act_reject_card_lv);
            waitFor(() -> rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getCount() == 10);
            assertTrue(loadMoreOn(list));
            loadMore(list);
            waitFor(() -> rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getCount() == 12);
            loadMore(list);
            waitFor(() -> !loadMoreOn(list));
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
            assertEquals(12, rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getCount());

            ListAdapter cards = rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv);
            for (int i = 0; i < cards.getCount(); i++) {
                if ("6".equals(((ActMainTaskCardBean) cards.getItem(i)).getType())) {
                    cards.getView(i, null, null).performClick();
                }
            }
            Intent next = shadowOf(hidden).getNextStartedActivity();
            assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("601", next.getStringExtra("msid"));

            synchronized (Store.class) {
                Store.refused.get(u.uid).clear();
            }
            hidden.sendBroadcast(new Intent(RejectCardListsActivity.REFRESH_REJECT_CARD_ACTION));
            waitFor(() -> "每一张卡片都是赚钱机会，不要轻易隐藏哦～".equals(text(hidden.getWindow().getDecorView(), R.id.loading_view_text))
                    && rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getCount() == 0);
        } finally {
            synchronized (Store.class) {
                Store.missions.removeIf(m -> m.get("id").getAsString().startsWith("90"));
            }
        }
    }

    static void loadMore(View list) throws Exception {
        Field f = list.getClass().getDeclaredField("mFooterTv");
        f.setAccessible(true);
        ((View) f.get(list)).performClick();
    }
}
