/*
 * Part of the backend stand-in server (see BackendServer): a user's task records, from the
 * ledger's shares and incomes (MyCardListsActivity, TaskIncomeDetailActivity's page), and the
 * tasks he hid (RejectCardListsActivity).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordApi {

    /** Income records per page of task_earn. */
    static final int EARN_PAGE = 10;
    /** msid|uid|date of the tasks bought (buy_task). */
    public static final Set<String> bought = new LinkedHashSet<>();

    public static void register(BackendServer.Routes routes) {
        // ActMyCardFrag (NetWorkUtill.getMyCardList)
        routes.add("my_card_list", RecordApi::myCardList);
        // profit_incomeDetail.html through TaskIncomeDetailActivity
        routes.add("task_name", RecordApi::taskName);
        routes.add("task_earn", RecordApi::taskEarn);
        routes.add("onece_again", RecordApi::onceAgain);
        routes.add("buy_task", RecordApi::buyTask);
        // RejectCardListsActivity (NetWorkUtill.rejectCardList)
        routes.add("reject_card_list", RecordApi::rejectCardList);
    }

    /**
     * uid, token, page, limit, type ("3" going on, "4" ended: mission status 4 or 5). The missions
     * the user shared, latest share first, as ActMyCardListBean; "1002" past the last one.
     */
    static Reply myCardList(Req req) {
        Store.User u = req.needUser();
        boolean ended = "4".equals(req.need("type"));
        Map<String, Long> first = new LinkedHashMap<>();
        for (int i = Store.shares.size() - 1; i >= 0; i--) {
            Store.Share s = Store.shares.get(i);
            if (s.uid.equals(u.uid)) {
                first.put(s.missionId, s.time);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : first.entrySet()) {
            JsonObject m = Store.mission(e.getKey());
            String status = m == null ? "" : m.get("status").getAsString();
            if (m == null || ended != (status.equals("4") || status.equals("5"))) {
                continue;
            }
            rows.add(Reply.obj("msid", e.getKey(), "msName", str(m, "name"), "name", str(m, "name"),
                    "abs", str(m, "abs"), "icon", req.abs(str(m, "icon")), "type", str(m, "type"),
                    "status", status, "createtime", time(e.getValue()), "totGold", String.valueOf(Math.round(earned(u.uid, e.getKey()))),
                    "maxNumber", str(m, "maxNumber"), "topInput", str(m, "topInput"),
                    "averageInput", str(m, "averageInput"), "goldOne", str(m, "goldOne"), "goldTwo", str(m, "goldTwo")));
        }
        return page(rows, req.get("page", "1"), Integer.parseInt(req.get("limit", "5")), "还没有任务记录");
    }

    /** uid, token, msid: the task and what the user earned from it. */
    static Reply taskName(Req req) {
        Store.User u = req.needUser();
        JsonObject m = mission(req);
        return Reply.ok("", Reply.obj("msid", str(m, "id"), "name", str(m, "name"), "abs", str(m, "abs"),
                "icon", req.abs(str(m, "icon")), "status", str(m, "status"), "total", money(earned(u.uid, str(m, "id")))));
    }

    /** uid, token, msid, page: the user's income records from the task, latest first, 10 a page. */
    static Reply taskEarn(Req req) {
        Store.User u = req.needUser();
        String msid = str(mission(req), "id");
        List<Object> rows = new ArrayList<>();
        for (int i = Store.incomes.size() - 1; i >= 0; i--) {
            Store.Income in = Store.incomes.get(i);
            if (in.uid.equals(u.uid) && msid.equals(in.missionId)) {
                rows.add(Reply.obj("type", in.type, "text", in.text == null ? "" : in.text,
                        "amount", money(in.amount), "time", time(in.time)));
            }
        }
        return page(rows, req.get("page", "1"), EARN_PAGE, "还没有收益");
    }

    /** uid, token, msid: may the user share the task again? Only while it goes on and allows sharing. */
    static Reply onceAgain(Req req) {
        req.needUser();
        JsonObject m = mission(req);
        if (!"3".equals(str(m, "status")) || "0".equals(str(m, "allowShare"))) {
            return Reply.fail("4", "任务已结束，不能再分享");
        }
        return Reply.ok("", Reply.obj("msid", str(m, "id")));
    }

    /** uid, token, date, msid: the user buys the task for that date, once. */
    static Reply buyTask(Req req) {
        Store.User u = req.needUser();
        JsonObject m = mission(req);
        if (!"3".equals(str(m, "status"))) {
            return Reply.fail("4", "任务已结束");
        }
        if (!bought.add(str(m, "id") + "|" + u.uid + "|" + req.need("date"))) {
            return Reply.fail("6", "该任务已购买");
        }
        return Reply.ok("购买成功", "");
    }

    /** uid, token, page: all the missions the user hid, as RejectMission (the app keeps and pages them). */
    static Reply rejectCardList(Req req) {
        Store.User u = req.needUser();
        List<Object> rows = new ArrayList<>();
        for (String id : Store.set(Store.refused, u.uid)) {
            JsonObject m = Store.mission(id);
            if (m == null) {
                continue;
            }
            StringBuilder platform = new StringBuilder();
            for (JsonElement p : m.getAsJsonArray("platform")) {
                platform.append(platform.length() > 0 ? "," : "").append(p.getAsString());
            }
            rows.add(Reply.obj("id", Integer.parseInt(id), "name", str(m, "name"), "abs", str(m, "abs"),
                    "type", str(m, "type"), "status", str(m, "status"), "icon", req.abs(str(m, "icon")),
                    "background", req.abs(str(m, "background")), "emp", str(m, "emp"),
                    "maxNumber", str(m, "maxNumber"), "topInput", str(m, "topInput"),
                    "averageInput", str(m, "averageInput"), "start", str(m, "start"), "stop", str(m, "stop"),
                    "trueStart", str(m, "trueStart"), "trueEnd", str(m, "trueStop"), "platform", platform.toString()));
        }
        // an empty list too is "0": the app replaces its local copy with the list (on "1002" it keeps it)
        return Reply.ok("", rows);
    }

    /** The mission named by msid, else error "1002". */
    static JsonObject mission(Req req) {
        JsonObject m = Store.mission(req.need("msid"));
        if (m == null) {
            throw new ApiError("1002", "任务不存在");
        }
        return m;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** What the user earned from the task, in 赢币. */
    static double earned(String uid, String msid) {
        double sum = 0;
        for (Store.Income in : Store.incomes) {
            if (in.uid.equals(uid) && msid.equals(in.missionId)) {
                sum += in.amount;
            }
        }
        return sum;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** One page (1-based) of rows; "1002" with msg when it is empty. */
    static Reply page(List<Object> rows, String page, int limit, String msg) {
        int from = (Math.max(Integer.parseInt(page), 1) - 1) * limit;
        if (from >= rows.size()) {
            return Reply.fail("1002", msg);
        }
        return Reply.ok("", rows.subList(from, Math.min(from + limit, rows.size())));
    }
}
