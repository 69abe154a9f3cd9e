/*
 * Part of the backend stand-in server (see BackendServer): a user's task records, from the
 * ledger's shares and incomes (MyCardListsActivity, TaskIncomeDetailActivity's page), and the
 * tasks he hid (RejectCardListsActivity).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordApi {

    /** Income records per page of task_earn. */
    static final int EARN_PAGE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm";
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
            rows.add(Reply.obj("msid", e.getKey(), "msName", Store.text(m, "name"), "name", Store.text(m, "name"),
                    "abs", Store.text(m, "abs"), "icon", req.abs(Store.text(m, "icon")), "type", Store.text(m, "type"),
                    "status", status, "createtime", Reply.date(TIME, e.getValue()),
                    "totGold", String.valueOf(Store.earned(u.uid, e.getKey(), null)),
                    "maxNumber", Store.text(m, "maxNumber"), "topInput", Store.text(m, "topInput"),
                    "averageInput", Store.text(m, "averageInput"), "goldOne", Store.text(m, "goldOne"), "goldTwo", Store.text(m, "goldTwo")));
        }
        return page(rows, req.page(), Integer.parseInt(req.get("limit", "5")), "还没有任务记录");
    }

    /** uid, token, msid: the task and what the user earned from it. */
    static Reply taskName(Req req) {
        Store.User u = req.needUser();
        JsonObject m = req.mission();
        return Reply.ok("", Reply.obj("msid", Store.text(m, "id"), "name", Store.text(m, "name"), "abs", Store.text(m, "abs"),
                "icon", req.abs(Store.text(m, "icon")), "status", Store.text(m, "status"),
                "total", String.valueOf(Store.earned(u.uid, Store.text(m, "id"), null))));
    }

    /** uid, token, msid, page: the user's income records from the task, latest first, 10 a page. */
    static Reply taskEarn(Req req) {
        Store.User u = req.needUser();
        String msid = Store.text(req.mission(), "id");
        List<Object> rows = new ArrayList<>();
        for (int i = Store.incomes.size() - 1; i >= 0; i--) {
            Store.Income in = Store.incomes.get(i);
            if (in.uid.equals(u.uid) && msid.equals(in.missionId)) {
                rows.add(Reply.obj("type", in.type, "text", in.text == null ? "" : in.text,
                        "amount", String.valueOf(in.amount), "time", Reply.date(TIME, in.time)));
            }
        }
        return page(rows, req.page(), EARN_PAGE, "还没有收益");
    }

    /**
     * uid, token, msid: may the user share the task again? Only while it goes on and allows
     * sharing; data holds the platforms it may be shared to.
     */
    static Reply onceAgain(Req req) {
        req.needUser();
        JsonObject m = req.mission();
        if (!"3".equals(Store.text(m, "status")) || "0".equals(Store.text(m, "allowShare"))) {
            return Reply.fail("4", "任务已结束，不能再分享");
        }
        return Reply.ok("", Reply.obj("msid", Store.text(m, "id"), "platform", m.get("platform")));
    }

    /** uid, token, date, msid: the user buys the task for that date, once. */
    static Reply buyTask(Req req) {
        Store.User u = req.needUser();
        JsonObject m = req.mission();
        if (!"3".equals(Store.text(m, "status"))) {
            return Reply.fail("4", "任务已结束");
        }
        if (!bought.add(Store.text(m, "id") + "|" + u.uid + "|" + req.need("date"))) {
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
            rows.add(Reply.obj("id", Integer.parseInt(id), "name", Store.text(m, "name"), "abs", Store.text(m, "abs"),
                    "type", Store.text(m, "type"), "status", Store.text(m, "status"), "icon", req.abs(Store.text(m, "icon")),
                    "background", req.abs(Store.text(m, "background")), "emp", Store.text(m, "emp"),
                    "maxNumber", Store.text(m, "maxNumber"), "topInput", Store.text(m, "topInput"),
                    "averageInput", Store.text(m, "averageInput"), "start", Store.text(m, "start"), "stop", Store.text(m, "stop"),
                    "trueStart", Store.text(m, "trueStart"), "trueEnd", Store.text(m, "trueStop"), "platform", platform.toString()));
        }
        // an empty list too is "0": the app replaces its local copy with the list (on "1002" it keeps it)
        return Reply.ok("", rows);
    }

    /** One page (1-based) of rows; "1002" with msg when it is empty. */
    static Reply page(List<Object> rows, int page, int limit, String msg) {
        List<Object> list = Reply.page(rows, page, limit);
        return list.isEmpty() ? Reply.fail("1002", msg) : Reply.ok("", list);
    }
}
