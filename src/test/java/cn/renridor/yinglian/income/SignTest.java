/*
 * Tests the daily sign-in calendar, the sign income screen and the vitality rewards against the
 * Store backend. inDialog finds text in a dialog that is showing, cell reads the signed flag of
 * one calendar day, and todays sums the user's income for today under the Store lock. These
 * helpers let each test wait for the asynchronous UI and then check that the backend's record
 * agrees.
 */
package cn.renridor.yinglian.income;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.open;
import static cn.renridor.yinglian.income.IncomeCentreTest.earn;
import static cn.renridor.yinglian.income.IncomeCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.BasicFragmentActivity;
import cn.renridor.yinglian.activity.EveryDaySinAct;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.QiandaoIncomeActivity;
import cn.renridor.yinglian.activity.VitalityActivity;
import cn.renridor.yinglian.domain.ActEverydaySinCalendarItemBean;

@RunWith(AppTestRunner.class)
public class SignTest {

    /** A view showing the text in a dialog that is showing, or null. */
    static View inDialog(String text) {
        // Goes through every dialog shown so far. Dismissed dialogs are skipped by the isShowing
        // check, and the first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            // Collects the views whose text contains the string, compared without regard to case.
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (d.isShowing() && !found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The calendar cell of a day of the month shown, signed "1" or not "0". */
    static String cell(GridView grid, int day) {
        // Items with no date (getOrgDate ≤ 0) are skipped. Days are compared in the default
        // calendar, and null means that day is not in the grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ActEverydaySinCalendarItemBean b = (ActEverydaySinCalendarItemBean) grid.getAdapter().getItem(i);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(b.getOrgDate());
            if (b.getOrgDate() > 0 && c.get(Calendar.DAY_OF_MONTH) == day) {
                return b.getIsSin();
            }
        }
        return null;
    }

    static long todays(Store.User u) {
        synchronized (Store.class) {
            // Sums the user's income from Store.today() on, read under the same lock that earn
            // uses.
            return Store.income(u.uid, Store.today());
        }
    }

    @Test
    public void signingInTodayAddsTheSignIncome() throws Exception {
        Store.User u = user();
        Calendar lastMonth = Calendar.getInstance();
        // The 15th of the previous month. The day is set before the month is moved back, so the
        // date always exists.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        // Backdates a sign income to that day, converting milliseconds to the seconds that Store
        // keeps.
        earn(u, null, "sign", 1, 0, 0).time = lastMonth.getTimeInMillis() / 1000;
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.iv_ueser_sinIv).performClick();
        EveryDaySinAct sign = open(home, EveryDaySinAct.class);
        GridView grid = (GridView) sign.findViewById(R.id.act_every_day_sin_gradView);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        sign.findViewById(R.id.act_every_day_sinBtn).performClick();
        // Success needs both the dialog and today's cell turning to "1".
        waitFor(() -> inDialog("签到成功") != null && "1".equals(cell(grid, today)));
        // The backdated sign is not today, so today's income is only the new sign's 1.
        assertEquals(1, todays(u));

        sign.findViewById(R.id.act_every_day_sin_midleDateBtn).performClick();
        // After switching the calendar's month, the 15th shows the backdated sign as signed.
        waitFor(() -> "1".equals(cell(grid, 15)));

        inDialog("立即查看").performClick();
        Intent centre = shadowOf(sign).getNextStartedActivity();
        assertEquals(BasicFragmentActivity.class.getName(), centre.getComponent().getClassName());
        // The dialog's link opens the income centre with the "item" extra "0".
        assertEquals("0", centre.getStringExtra("item"));

        sign.findViewById(R.id.act_every_day_sin_sinIncomeBtn).performClick();
        QiandaoIncomeActivity income = open(sign, QiandaoIncomeActivity.class);
        TextView count = (TextView) income.findViewById(R.id.act_qiandao_income_myaccount_num6);
        // Two signs in all, last month's and today's, on both the account and the total figure.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals("2", ((TextView) income.findViewById(R.id.act_qiandao_income_totalincom_num6)).getText().toString());
    }

    @Test
    public void theServerTellsWhenTodayIsSignedAlready() throws Exception {
        Store.User u = user();
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.iv_ueser_sinIv).performClick();
        EveryDaySinAct sign = open(home, EveryDaySinAct.class);
        // Waits for the loading dialog to close so the page has loaded before the server changes
        // behind it.
        waitFor(() -> inDialog("请稍后") == null);
        // Adds today's sign directly in Store, so the page still offers the button.
        earn(u, null, "sign", 1, 0, 0);   // signed on another device meanwhile
        sign.findViewById(R.id.act_every_day_sinBtn).performClick();
        waitFor(() -> inDialog("您今日已经签到过了") != null);
        // The refused sign adds nothing, and today's income stays at the 1 added directly.
        assertEquals(1, todays(u));
    }

    @Test
    public void aReachedVitalityRewardIsReceivedOnce() throws Exception {
        Store.User u = user();
        // 15 + 10 = 25 toward the 60 shown on the home screen.
        earn(u, "101", "share", 15, 0, 9);
        earn(u, "102", "click", 10, 0, 10);
        MainActivity home = Journey.home(u);
        // the home screen's income poll (flash_income) shows the vitality and opens its screen
        waitFor(() -> "25/60".equals(((TextView) home.findViewById(R.id.act_main_act_text)).getText().toString()));
        home.findViewById(R.id.act_main_active_layout).performClick();
        VitalityActivity vitality = open(home, VitalityActivity.class);
        TextView value = (TextView) vitality.findViewById(R.id.act_vitality_current_value);
        View able = vitality.findViewById(R.id.gold_one_light);   // the first reward can be received
        waitFor(() -> "25".equals(value.getText().toString()) && able.getVisibility() == View.VISIBLE);
        // The third reward is not reached, so tapping it only shows how to earn vitality.
        vitality.findViewById(R.id.gold_three).performClick();
        assertTrue(inDialog("通过完成分享任务和购买任务可获得活力值") != null);

        vitality.findViewById(R.id.gold_one).performClick();
        View got = vitality.findViewById(R.id.iv_gold_get1);
        waitFor(() -> got.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("恭喜您获得1赢币奖励!"));
        // The reward of 1 is added to today's 25.
        assertEquals(26, todays(u));
        // A new screen built from the same intent still marks the reward as received, so that
        // state comes from the server.
        VitalityActivity again = Robolectric.buildActivity(VitalityActivity.class, vitality.getIntent()).setup().get();
        waitFor(() -> again.findViewById(R.id.iv_gold_get1).getVisibility() == View.VISIBLE);
    }
}
