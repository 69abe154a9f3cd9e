/*
 * Part of the backend stand-in server (see BackendServer): the texts behind push messages, the
 * app's usage records (time spent in the app) and the income earned while the user was away.
 * There is no push server: whoever sends a push (a test, or a host acting as the operator) first
 * keeps its text here with message(), then sends the push with that id to the JPush stand-in.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushApi {

    /** The text of a push, for one user (uid) or, when uid is null, for everyone. */
    public static class Message {
        public String id;
        public String uid;
        public String content;
    }

    /** One stay in the app as recode_app_close_and_open reports it (epoch seconds). */
    public static class Usage {
        public Store.User user;
        public long beginTime;
        public long endTime;
        public long countTime;
    }

    public static final List<Message> messages = new ArrayList<>();
    public static final List<Usage> usages = new ArrayList<>();
    /** When a user last left the app (get_leave_income type "0"). Keyed by the user, so a reset drops it. */
    public static final Map<Store.User, Long> leftAt = new HashMap<>();

    public static void register(BackendServer.Routes routes) {
        // MessageAct (NetWorkUtill.getPushMessage), opened from a push with t=1
        routes.add("get_push_message", PushApi::getPushMessage);
        // BaseActivity.recodeAppStatus and MainActivity.onDestroy (NetWorkUtill.recodeAppOpenAndClose)
        routes.add("recode_app_close_and_open", PushApi::recode);
        // BaseActivity.region (NetWorkUtill.region)
        routes.add("get_leave_income", PushApi::leaveIncome);
    }

    /** Keeps the text of a push about to be sent; returns its id, the push's b[0].c.id. */
    public static String message(String uid, String content) {
        synchronized (Store.class) {
            Message m = new Message();
            m.id = String.valueOf(1000 + messages.size());
            m.uid = uid;
            m.content = content;
            messages.add(m);
            return m.id;
        }
    }

    /** id [, uid, token]. data {"content"}; "1002" when no such message is held for the user. */
    static Reply getPushMessage(Req req) {
        String id = req.need("id");
        for (Message m : messages) {
            if (m.id.equals(id) && (m.uid == null || req.user != null && m.uid.equals(req.user.uid))) {
                return Reply.ok("", Reply.obj("content", m.content));
            }
        }
        return Reply.fail("1002", "不存在该条消息");
    }

    /** uid, token, beginTime, endTime, countTime (seconds): kept in usages. */
    static Reply recode(Req req) {
        Usage u = new Usage();
        u.user = req.needUser();
        try {
            u.beginTime = Long.parseLong(req.need("beginTime"));
            u.endTime = Long.parseLong(req.need("endTime"));
            u.countTime = Long.parseLong(req.need("countTime"));
        } catch (NumberFormatException e) {
            return Reply.fail("7", "时间格式错误");
        }
        usages.add(u);
        return Reply.ok("", "");
    }

    /**
     * uid, type: "0" the user leaves the app (the time is kept), "1" the user is back. data: a
     * list of {income, text}: for "1", the user's income since leaving (from the ledger), once;
     * else empty.
     */
    static Reply leaveIncome(Req req) {
        Store.User user = Store.users.get(req.need("uid"));
        if (user == null) {
            return Reply.fail("222", "用户不存在，请重新登录");
        }
        if ("0".equals(req.get("type"))) {
            leftAt.put(user, Store.now());
            return Reply.ok("", Collections.emptyList());
        }
        Long since = leftAt.remove(user);
        long income = since == null ? 0 : Store.income(user.uid, since);
        if (income <= 0) {
            return Reply.ok("", Collections.emptyList());
        }
        return Reply.ok("", Collections.singletonList(Reply.obj("income", String.valueOf(income), "text", "离开期间收益(赢币)")));
    }
}
