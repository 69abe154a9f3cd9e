/*
 * Part of the backend stand-in server (see BackendServer): the daily sign-in and the vitality
 * rewards, kept in the shared ledger (Store.incomes). A sign-in is a "sign" income of 1 赢币
 * (EveryDaySinAct tells the user so); the vitality of a day is the income the user's tasks
 * brought that day (it clears at midnight, as VitalityActivity says), each 10 of it opening one
 * of six rewards; reward n is a "vitality" income of n 赢币 (VitalityActivity announces n). The
 * home screen's ticker (HomeApi) shows the vitality and a waiting reward by the same rule.
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignApi {

    static final long SIGN_INCOME = 1;
    /** Vitality that opens one more reward, and the number of rewards. */
    static final int STEP = 10;
    static final int REWARDS = 6;

    public static void register(BackendServer.Routes r) {
        // EveryDaySinAct (NetWorkUtill1_6.getSinHistory, sin), QiandaoIncomeActivity (signIncome)
        r.add("get_sin_history", SignApi::history);
        r.add("sin", SignApi::sin);
        r.add("sign_income", SignApi::signIncome);
        // VitalityActivity (NetWorkUtill1_7.getVitalityValue, getEnergyRewards, receiveRewards)
        r.add("get_eneergy_income", SignApi::vitality);
        r.add("get_energy_reward", SignApi::rewards);
        r.add("receive_reward", SignApi::receiveReward);
    }

    /**
     * option: "0" this month, "1" last month, "2" the month before. data: today (server time,
     * seconds), firstTime (the user's first sign-in, seconds, or "") and cal: the month's
     * sign-ins (createtime in seconds, income). "201" with the same data when the month has none.
     */
    static Reply history(Req req) {
        Store.User u = req.needUser();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Store.today() * 1000);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String option = req.get("option", "0");
        c.add(Calendar.MONTH, "1".equals(option) ? -1 : "2".equals(option) ? -2 : 0);
        long from = c.getTimeInMillis() / 1000;
        c.add(Calendar.MONTH, 1);
        List<Store.Income> signs = signs(u.uid, 0);
        List<Object> cal = new ArrayList<>();
        for (Store.Income i : signs) {
            if (i.time >= from && i.time < c.getTimeInMillis() / 1000) {
                cal.add(Reply.obj("createtime", String.valueOf(i.time), "income", String.valueOf(i.amount)));
            }
        }
        Object data = Reply.obj("today", String.valueOf(Store.now()),
                "firstTime", signs.isEmpty() ? "" : String.valueOf(signs.get(0).time), "cal", cal);
        return cal.isEmpty() ? Reply.fail("201", "本月暂无签到记录", data) : Reply.ok("", data);
    }

    /** "0" signed now (a "sign" income is added), "1" when the records hold a sign-in today. */
    static Reply sin(Req req) {
        Store.User u = req.needUser();
        if (!signs(u.uid, Store.today()).isEmpty()) {
            return Reply.fail("1", "今日已签到");
        }
        Store.addIncome(u.uid, null, "sign", SIGN_INCOME, "签到收益");
        return Reply.ok("签到成功", "");
    }

    /**
     * data (ActSignIncomeBean): today_count (users signed today), today_rank and firstTime (the
     * user's place among them and his sign-in time, "" before he signs), count and incomes (all
     * his sign-ins and their income, "" when none).
     */
    static Reply signIncome(Req req) {
        Store.User u = req.needUser();
        List<String> today = new ArrayList<>();
        String firstTime = "";
        for (Store.Income i : IncomeApi.incomes(null, Store.today(), Long.MAX_VALUE)) {
            if ("sign".equals(i.type) && !today.contains(i.uid)) {
                today.add(i.uid);
                if (i.uid.equals(u.uid)) {
                    firstTime = String.valueOf(i.time);
                }
            }
        }
        List<Store.Income> all = signs(u.uid, 0);
        return Reply.ok("", Reply.obj("today_count", String.valueOf(today.size()),
                "today_rank", today.contains(u.uid) ? String.valueOf(today.indexOf(u.uid) + 1) : "",
                "firstTime", firstTime,
                "count", all.isEmpty() ? "" : String.valueOf(all.size()),
                "incomes", all.isEmpty() ? "" : String.valueOf(IncomeApi.sum(all))));
    }

    /**
     * page (from 1). ActVitalityBean is the whole reply: all (today's vitality), time
     * (server time, the countdown to midnight starts from it), totalpage and data: today's task
     * incomes, newest first: acttime, acttype (the task), actvalue (its vitality), type (0 click,
     * 2 buy, 14 upload, 3 a share's other income). "1002" with only time when the page is empty.
     */
    static Reply vitality(Req req) {
        Store.User u = req.needUser();
        List<Store.Income> records = IncomeApi.newestFirst(taskIncomes(u.uid));
        List<Object> rows = new ArrayList<>();
        for (Store.Income i : records) {
            com.google.gson.JsonObject m = Store.mission(i.missionId);
            rows.add(Reply.obj("acttime", Reply.date("HH:mm", i.time),
                    "acttype", m != null ? m.get("name").getAsString() : i.missionId,
                    "actvalue", String.valueOf(i.amount), "type", type(i.type)));
        }
        String time = String.valueOf(Store.now());
        List<Object> page = Reply.page(rows, req.page(), IncomeApi.PAGE);
        if (page.isEmpty()) {
            return IncomeApi.flat("error", "1002", "msg", "暂无活力值记录", "time", time);
        }
        return IncomeApi.flat("error", "0", "msg", "", "all", String.valueOf(IncomeApi.sum(records)), "time", time,
                "totalpage", String.valueOf(Reply.pages(rows.size(), IncomeApi.PAGE)), "data", page);
    }

    /** data: the rewards received today ([{gold: "n"}]); "1002" when none. */
    static Reply rewards(Req req) {
        Store.User u = req.needUser();
        List<Object> got = new ArrayList<>();
        for (long n : received(u.uid)) {
            got.add(Reply.obj("gold", String.valueOf(n)));
        }
        return got.isEmpty() ? Reply.fail("1002", "今日尚未领取奖励") : Reply.ok("", got);
    }

    /**
     * reward: 1 to 6. Refused with "3" while today's vitality is below 10 times it, "4" when it
     * was received today; else its income is added.
     */
    static Reply receiveReward(Req req) {
        Store.User u = req.needUser();
        long n = req.number("reward");
        if (n < 1 || n > REWARDS) {
            return Reply.fail("7", "奖励不存在");
        }
        if (vitality(u.uid) < STEP * n) {
            return Reply.fail("3", "活力值不足，还不能领取该奖励");
        }
        if (received(u.uid).contains(n)) {
            return Reply.fail("4", "今日已领取该奖励");
        }
        Store.addIncome(u.uid, null, "vitality", n, "活力值奖励");
        return Reply.ok("领取成功", "");
    }

    /** Today's vitality: the income the user's tasks brought today. */
    static long vitality(String uid) {
        return IncomeApi.sum(taskIncomes(uid));
    }

    /** A reward that today's vitality opened is not received yet. */
    static boolean rewardWaiting(String uid) {
        List<Long> got = received(uid);
        for (long n = 1; n <= Math.min(vitality(uid) / STEP, REWARDS); n++) {
            if (!got.contains(n)) {
                return true;
            }
        }
        return false;
    }

    /** The user's sign-ins since a time, oldest first. */
    private static List<Store.Income> signs(String uid, long since) {
        List<Store.Income> out = new ArrayList<>();
        for (Store.Income i : IncomeApi.incomes(uid, since, Long.MAX_VALUE)) {
            if ("sign".equals(i.type)) {
                out.add(i);
            }
        }
        return out;
    }

    /** Today's incomes that came from tasks: the day's vitality. */
    private static List<Store.Income> taskIncomes(String uid) {
        List<Store.Income> out = new ArrayList<>();
        for (Store.Income i : IncomeApi.incomes(uid, Store.today(), Long.MAX_VALUE)) {
            if (i.missionId != null) {
                out.add(i);
            }
        }
        return out;
    }

    private static List<Long> received(String uid) {
        List<Long> out = new ArrayList<>();
        for (Store.Income i : IncomeApi.incomes(uid, Store.today(), Long.MAX_VALUE)) {
            if ("vitality".equals(i.type)) {
                out.add(i.amount);
            }
        }
        return out;
    }

    private static String type(String incomeType) {
        return "click".equals(incomeType) ? "0" : "buy".equals(incomeType) ? "2" : "upload".equals(incomeType) ? "14" : "3";
    }
}
