/*
 * Part of the backend stand-in server (see BackendServer): the income centre (today's income,
 * the seven-day and per-day totals, the balance page), one day's income stream and the income
 * ranking. Every figure is a sum of the user's income records in the shared ledger (Store), in
 * whole 赢币 (the native screens' digit boxes and Integer.parseInt take no other).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IncomeApi {

    static final int PAGE = 10;
    /** The eight three-hour sections of a day, as TodayIncomeFragment labels them. */
    static final String[] SECTIONS = {"0-3", "3-6", "6-9", "9-12", "12-15", "15-18", "18-21", "21-24"};

    public static void register(BackendServer.Routes r) {
        // TodayIncomeFragment (NetWorkUtill.todayIncome_2)
        r.add("today_income", IncomeApi::todayIncome);
        // TotalIncomeFragment (personalIncome_2, total_2, totalseven_2)
        r.add("personnal_income", IncomeApi::personalIncome);
        r.add("total", IncomeApi::total);
        r.add("total_7", IncomeApi::totalSeven);
        // profit_myBalance.html in MyBalanceFragment (NetWorkUtill.myBalance)
        r.add("my_balance", IncomeApi::myBalance);
        // profit_stream.html in ProfitStreamActivity (returnflow, incomedetail)
        r.add("return_flow", IncomeApi::returnFlow);
        r.add("income_detail", IncomeApi::incomeDetail);
        // RankListAct (NetWorkUtill.rankList)
        r.add("rank_list", IncomeApi::rankList);
    }

    /**
     * data (ActTodayIncomeBean): total, list (today's income per three-hour section), arr: one
     * row per task (or per kind of income without a task), oldest first (the app turns it
     * round): income, time (HH:mm of its first record) and list of the records
     * (name, gold). "1002" when the user earned nothing today.
     */
    static Reply todayIncome(Req req) {
        Store.User u = req.needUser();
        List<Store.Income> today = incomes(u.uid, Store.today(), Long.MAX_VALUE);
        if (today.isEmpty()) {
            return Reply.fail("1002", "今日暂无收益");
        }
        long[] sections = new long[SECTIONS.length];
        Map<String, List<Store.Income>> rows = new LinkedHashMap<>();
        for (Store.Income i : today) {
            sections[section(i.time)] += i.amount;
            String key = i.missionId != null ? "m" + i.missionId : i.type;
            if (!rows.containsKey(key)) {
                rows.put(key, new ArrayList<Store.Income>());
            }
            rows.get(key).add(i);
        }
        List<Long> list = new ArrayList<>();
        for (long s : sections) {
            list.add(s);
        }
        List<Object> arr = new ArrayList<>();
        for (List<Store.Income> row : rows.values()) {
            List<Object> items = new ArrayList<>();
            for (Store.Income i : row) {
                items.add(Reply.obj("name", name(i), "gold", String.valueOf(i.amount)));
            }
            arr.add(Reply.obj("income", sum(row), "time", Reply.date("HH:mm", row.get(0).time), "list", items));
        }
        return Reply.ok("", Reply.obj("total", String.valueOf(sum(today)), "list", list, "arr", arr));
    }

    /** data (ActTodayIncomePersonBean): total, all the user's income. */
    static Reply personalIncome(Req req) {
        Store.User u = req.needUser();
        return Reply.ok("", Reply.obj("total", String.valueOf(Store.income(u.uid, 0))));
    }

    /**
     * page (from 1). ActTotalIncomeTotalBean is the whole reply: totalpage and data, the days
     * with income, newest first, each day (yyyy-MM-dd) and total. "1002" with no
     * list when the page holds no day.
     */
    static Reply total(Req req) {
        Store.User u = req.needUser();
        Map<String, Long> days = new LinkedHashMap<>();
        for (Store.Income i : newestFirst(incomes(u.uid, 0, Long.MAX_VALUE))) {
            days.merge(Reply.date("yyyy-MM-dd", i.time), i.amount, Long::sum);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : days.entrySet()) {
            rows.add(Reply.obj("day", e.getKey(), "total", String.valueOf(e.getValue())));
        }
        List<Object> page = Reply.page(rows, req.page(), PAGE);
        if (page.isEmpty()) {
            return Reply.fail("1002", "没有更多数据了");
        }
        return flat("error", "0", "msg", "", "totalpage", String.valueOf(Reply.pages(rows.size(), PAGE)), "data", page);
    }

    /** data: the last seven days, today first (the app turns them round): day (MM-dd), total. */
    static Reply totalSeven(Req req) {
        Store.User u = req.needUser();
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            long start = Store.today() - d * 86400L;
            days.add(Reply.obj("day", Reply.date("MM-dd", start), "total", String.valueOf(sum(incomes(u.uid, start, start + 86400)))));
        }
        return Reply.ok("", days);
    }

    /**
     * page (from 1). data: balance, income (all), exchange (all exchanged), totalpage and list: the
     * incomes (+) and exchanges (-) of the balance, newest first: time, text, amount.
     */
    static Reply myBalance(Req req) {
        Store.User u = req.needUser();
        List<Object[]> moves = new ArrayList<>();
        for (Store.Income i : incomes(u.uid, 0, Long.MAX_VALUE)) {
            moves.add(new Object[] {i.time, name(i), "+" + i.amount});
        }
        for (Store.Exchange e : Store.exchanges) {
            if (e.uid.equals(u.uid)) {
                moves.add(new Object[] {e.time, "兑换", "-" + e.amount});
            }
        }
        moves.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] m : moves) {
            list.add(Reply.obj("time", Reply.date("yyyy-MM-dd HH:mm", (Long) m[0]), "text", m[1], "amount", m[2]));
        }
        return Reply.ok("", Reply.obj("balance", String.valueOf(Store.balance(u.uid)), "income", String.valueOf(Store.income(u.uid, 0)),
                "exchange", String.valueOf(Store.exchanged(u.uid, null)), "totalpage", Reply.pages(list.size(), PAGE),
                "list", Reply.page(list, req.page(), PAGE)));
    }

    /**
     * date (yyyy-MM-dd), type (not used). data: total and list: the day's three-hour
     * sections with income, earliest first: section (index), hours ("9-12"), total, count.
     */
    static Reply returnFlow(Req req) {
        Store.User u = req.needUser();
        long start = day(req);
        List<Store.Income> all = incomes(u.uid, start, start + 86400);
        List<Object> list = new ArrayList<>();
        for (int s = 0; s < SECTIONS.length; s++) {
            List<Store.Income> in = inSection(all, s);
            if (!in.isEmpty()) {
                list.add(Reply.obj("section", String.valueOf(s), "hours", SECTIONS[s], "total", String.valueOf(sum(in)), "count", in.size()));
            }
        }
        return Reply.ok("", Reply.obj("total", String.valueOf(sum(all)), "list", list));
    }

    /** date, section (0-7). data: that section's records, earliest first: time, name, gold. */
    static Reply incomeDetail(Req req) {
        Store.User u = req.needUser();
        long start = day(req);
        int s;
        try {
            s = Integer.parseInt(req.need("section"));
        } catch (NumberFormatException e) {
            s = -1;
        }
        if (s < 0 || s >= SECTIONS.length) {
            return Reply.fail("7", "时间段有误");
        }
        List<Object> list = new ArrayList<>();
        for (Store.Income i : inSection(incomes(u.uid, start, start + 86400), s)) {
            list.add(Reply.obj("time", Reply.date("HH:mm:ss", i.time), "name", name(i), "gold", String.valueOf(i.amount)));
        }
        return Reply.ok("", list);
    }

    /**
     * page (from 1). data (JsonUtill.getMainBeanFromJson): times "0", PageEnd (1 while more pages
     * follow, else 0), RankList: the users with income by all their income, highest first (Uid,
     * RankName, RankImage, todayNum = the place, Gold = all income, MissionNum = tasks earned
     * from), and NearMe.userInfo: the user's own row, or 0 when he has no income.
     */
    static Reply rankList(Req req) {
        Store.User me = req.needUser();
        final Map<String, Long> totals = new LinkedHashMap<>();
        for (Store.Income i : Store.incomes) {
            totals.merge(i.uid, i.amount, Long::sum);
        }
        List<String> uids = new ArrayList<>(totals.keySet());
        uids.removeIf(uid -> totals.get(uid) <= 0 || !Store.users.containsKey(uid));
        uids.sort((a, b) -> Long.compare(totals.get(b), totals.get(a)));
        List<Object> rows = new ArrayList<>();
        Object mine = 0;
        for (int n = 0; n < uids.size(); n++) {
            Store.User u = Store.users.get(uids.get(n));
            java.util.Set<String> missions = new java.util.HashSet<>();
            for (Store.Income i : incomes(u.uid, 0, Long.MAX_VALUE)) {
                if (i.missionId != null) {
                    missions.add(i.missionId);
                }
            }
            Map<String, Object> row = Reply.obj("Uid", u.uid, "RankName", u.name,
                    "RankImage", req.abs(u.portraiture), "todayNum", String.valueOf(n + 1),
                    "Gold", String.valueOf(totals.get(u.uid)), "MissionNum", String.valueOf(missions.size()));
            rows.add(row);
            if (u == me) {
                mine = row;
            }
        }
        List<Object> page = Reply.page(rows, req.page(), PAGE);
        return Reply.ok("", Reply.obj("times", "0", "PageEnd", req.page() < Reply.pages(rows.size(), PAGE) ? 1 : 0,
                "RankList", page, "NearMe", Reply.obj("userInfo", mine)));
    }

    // ---- the ledger, read for one user

    /** The user's (uid null: everyone's) incomes with from <= time < to, oldest first. */
    static List<Store.Income> incomes(String uid, long from, long to) {
        List<Store.Income> out = new ArrayList<>();
        for (Store.Income i : Store.incomes) {
            if ((uid == null || i.uid.equals(uid)) && i.time >= from && i.time < to) {
                out.add(i);
            }
        }
        out.sort((a, b) -> Long.compare(a.time, b.time));
        return out;
    }

    static List<Store.Income> newestFirst(List<Store.Income> list) {
        java.util.Collections.reverse(list);
        return list;
    }

    static long sum(List<Store.Income> list) {
        long s = 0;
        for (Store.Income i : list) {
            s += i.amount;
        }
        return s;
    }

    static String name(Store.Income i) {
        if (i.text != null && !i.text.isEmpty()) {
            return i.text;
        }
        com.google.gson.JsonObject m = i.missionId == null ? null : Store.mission(i.missionId);
        return m != null ? m.get("name").getAsString() : i.type;
    }

    static int section(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        return c.get(Calendar.HOUR_OF_DAY) / 3;
    }

    private static List<Store.Income> inSection(List<Store.Income> list, int s) {
        List<Store.Income> out = new ArrayList<>();
        for (Store.Income i : list) {
            if (section(i.time) == s) {
                out.add(i);
            }
        }
        return out;
    }

    /** Midnight (epoch seconds) of the request's date (yyyy-MM-dd), else error "7". */
    private static long day(Req req) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(req.need("date")).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new ApiError("7", "日期格式有误");
        }
    }

    // ---- replies

    /** A reply whose bean is the whole JSON (error, msg and further fields beside data). */
    static Reply flat(Object... keyValues) {
        String json = BackendServer.GSON.toJson(Reply.obj(keyValues));
        return Reply.raw("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
