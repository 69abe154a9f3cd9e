/*
 * Drives the income screens against the in-process Store backend and checks the figures they show:
 * the income centre's sums, charts, balance and daily list, the rank list, and the empty state.
 * Each test seeds incomes with earn, which SignTest also uses, opens screens through Journey, then
 * polls with waitFor until the asynchronous loads have filled the views. Store is changed only
 * while holding the Store.class lock.
 */
package cn.renridor.yinglian.income;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.BasicFragmentActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.ProfitStreamActivity;
import cn.renridor.yinglian.activity.RankListAct;
import cn.renridor.yinglian.domain.ActRankListMainBean;
import cn.renridor.yinglian.fragment.MyBalanceFragment;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

@RunWith(AppTestRunner.class)
public class IncomeCentreTest {

    /** An income the server holds, at hour h of the day that is `days` back. */
    static Store.User user() {
        // Each call registers a new phone number, so accounts and their incomes never collide
        // between tests; the password is the same for all.
        return Journey.account(Journey.newPhone(), "abc123");
    }

    static Store.Income earn(Store.User u, String mission, String type, long amount, int days, int h) {
        // The add and the time shift happen in one block under the Store.class lock, like the
        // other Store changes in these tests.
        synchronized (Store.class) {
            Store.Income i = Store.addIncome(u.uid, mission, type, amount, null);
            // Shifts the record from the time it was added to hour h of the day `days` before
            // Store.today(), in seconds. For example, days=1 and h=9 gives today − 86400 + 32400,
            // which is yesterday at 09:00. The L suffixes keep the product in long.
            i.time = Store.today() - days * 86400L + h * 3600L;
            return i;
        }
    }

    @Test
    public void theIncomeCentreShowsTheServersSums() throws Exception {
        Store.User u = user();
        // Today gives 5 + 3 = 8, yesterday gives 4, so the total is 12. The exchange of 2 then
        // leaves a balance of 12 − 2 = 10.
        earn(u, "101", "share", 5, 0, 10);
        earn(u, "101", "click", 3, 0, 11);
        earn(u, "102", "share", 4, 1, 9);
        Store.Exchange out = new Store.Exchange();   // exchanged before (the exchange job's records)
        out.uid = u.uid;
        out.amount = 2;
        Store.exchanges.add(out);
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.act_main_personcenter_totayincome_secondLayout).performClick();
        BasicFragmentActivity centre = Journey.open(home, BasicFragmentActivity.class);

        MyNumerLayout today = (MyNumerLayout) centre.findViewById(R.id.ll_todayincome_totalNum);
        MyNumerLayout total = (MyNumerLayout) centre.findViewById(R.id.ll_tvs);
        LineChart week = (LineChart) centre.findViewById(R.id.my_linechart);
        ListView days = (ListView) centre.findViewById(R.id.act_totalincome_listview);
        // Waits until both number widgets, the week chart and the daily list are all filled,
        // because each of them loads on its own.
        waitFor(() -> "8".equals(today.getNumStr()) && "12".equals(total.getNumStr())
                && week.getData() != null && days.getAdapter() != null);
        // The incomes at 10:00 and 11:00 fall into the same bar, so the highest bar is their sum,
        // 5 + 3.
        assertEquals(8f, ((BarChart) centre.findViewById(R.id.my_barchart)).getData().getYMax(), 0);   // 9-12 o'clock
        // Point 5 of the week line holds yesterday's single income of 4.
        assertEquals(4f, week.getData().getDataSets().get(0).getYVals().get(5).getVal(), 0);   // yesterday

        WebView balance = null;
        // Keeps the web view of the last MyBalanceFragment the manager holds. For any other
        // fragment, the ternary keeps the value found so far.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            balance = f instanceof MyBalanceFragment ? (WebView) f.getView().findViewById(R.id.fragment_webview) : balance;
        }
        // The page's MyBalance request, asked for page 1, reports the 12 earned minus the 2
        // exchanged.
        assertTrue(Journey.ask(balance, u, "MyBalance", ",\"page\":\"1\"").contains("\"balance\":\"10\""));

        // Row 1 of the daily list is yesterday. Tapping it opens the income stream for that date.
        rows(days, R.id.act_totalincome_listview).getView(1, null, days).performClick();
        ProfitStreamActivity stream = Journey.open(centre, ProfitStreamActivity.class);
        WebView page = (WebView) stream.findViewById(R.id.webview);
        // Store.today() is in seconds, so it is multiplied by 1000 for Date and formatted in the
        // default time zone, matching the key the screen stores.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date((Store.today() - 86400) * 1000));
        assertTrue(SharePrefUitl.getInstance(stream).getStringData("timeInfo", null).contains("\"timeData\":\"" + yesterday));
        // Yesterday's flow holds only the income of 4.
        assertTrue(Journey.ask(page, u, "incomeflow", ",\"date\":\"" + yesterday + "\"").contains("\"total\":\"4\""));
    }

    @Test
    public void theRankListPutsTheUsersOwnRowFirst() throws Exception {
        Store.User top = user();
        Store.User u = user();
        // The other user has 99000, which is more than u's 98000 + 1, so that user ranks above u.
        earn(top, "103", "share", 99000, 1, 9);
        earn(u, "101", "share", 98000, 0, 9);
        earn(u, "102", "click", 1, 0, 9);
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.act_main_personcenter_rank).performClick();
        RankListAct rank = Journey.open(home, RankListAct.class);
        ListView list = (ListView) rank.findViewById(R.id.act_rank_list_lv);
        // Waits for more than four rows: the pinned own row, the ranked rows and the footer that
        // loads more.
        waitFor(() -> list.getAdapter().getCount() > 4);
        ActRankListMainBean.UserInfo me = (ActRankListMainBean.UserInfo) rows(list, R.id.act_rank_list_lv).getItem(0);
        assertTrue(me.isMe && me.getUid().equals(u.uid));
        // The pinned row sums u's two incomes, 98000 + 1 = 98001, over two missions, both earned
        // today.
        assertEquals("98001 2 2", me.getGold() + " " + me.getMissionNum() + " " + me.getTodayNum());
        // Below the pinned row the order is by gold, so the top earner comes first and u appears
        // again after.
        assertEquals(top.uid, ((ActRankListMainBean.UserInfo) rows(list, R.id.act_rank_list_lv).getItem(1)).getUid());
        assertEquals(u.uid, ((ActRankListMainBean.UserInfo) rows(list, R.id.act_rank_list_lv).getItem(2)).getUid());

        // asking for more past the last page
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        // Taps the footer again on every poll until the "no more" toast has been shown.
        waitFor(() -> {
            footer.performClick();
            return ShadowToast.showedToast("没有更多了");
        });
    }

    @Test
    public void aUserWithoutIncomeSeesZerosAndEmptyLists() throws Exception {
        Store.User u = user();
        // Another user earns 1, so the rank list has rows even though u has earned nothing.
        earn(user(), "101", "share", 1, 0, 9);
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.act_main_total_income).performClick();
        BasicFragmentActivity centre = Journey.open(home, BasicFragmentActivity.class);
        // Entering through the total income opens the centre on page 1 of its pager.
        assertEquals(1, ((ViewPager) centre.findViewById(R.id.viewpager)).getCurrentItem());
        ListView days = (ListView) centre.findViewById(R.id.act_totalincome_listview);
        waitFor(() -> days.getAdapter() != null && centre.findViewById(R.id.ll_income_empty).getVisibility() == View.VISIBLE
                && centre.findViewById(R.id.ll_totalincome_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(days, R.id.act_totalincome_listview).getCount());
        assertEquals("0", ((MyNumerLayout) centre.findViewById(R.id.ll_tvs)).getNumStr());

        home.findViewById(R.id.act_main_personcenter_rank).performClick();
        RankListAct rank = Journey.open(home, RankListAct.class);
        ListView list = (ListView) rank.findViewById(R.id.act_rank_list_lv);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // A user without income gets no pinned own row first.
        assertTrue(!((ActRankListMainBean.UserInfo) rows(list, R.id.act_rank_list_lv).getItem(0)).isMe);
    }
}
