/*
 * Part of the backend stand-in server (see BackendServer): the home screen (MainActivity): the
 * sync of categories, tasks, user info and the one-yuan task into the app's database, the card
 * list of a category, the live income ticker, the minutely pull of badges and the drawer's
 * person-centre data. Figures are sums of the user's records in the shared ledger (Store); the
 * amounts are whole 赢币.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeApi {

    /** Mission fields copied as they are into the app's Mission table (see entity/Mission). */
    static final List<String> MISSION_FIELDS = Arrays.asList("name", "abs", "type", "status", "emp", "maxNumber",
            "topInput", "averageInput", "start", "stop", "trueStart", "tagid", "directional", "user_tag");

    /** What the sync last saw of each view (a user's view of a task, the categories, a user) and when it changed. */
    static final Map<String, String> seen = new HashMap<>();
    static final Map<String, Long> changedAt = new HashMap<>();
    static long clock;
    /** The incomes the ticker has told a user of; when his drawer last asked (epoch seconds). By user: a reset drops them. */
    static final Map<Store.User, Set<Store.Income>> told = new HashMap<>();
    static final Map<Store.User, Long> lastDrawer = new HashMap<>();

    public static void register(BackendServer.Routes r) {
        // MainActivity.tongbu (NetWorkUtill2_0.tongbu), getCardData (NetWorkUtill.getCardData),
        // getIncome (flashIncome), doTaskPull (NetWorkUtill2_0.doTaskPull), getPersonCenterData
        r.add("tongbu", HomeApi::tongbu);
        r.add("get_card", HomeApi::cards);
        r.add("flash_income", HomeApi::ticker);
        r.add("do_task_pull", HomeApi::pull);
        r.add("personal_center", HomeApi::personCenter);
        Sign.required.addAll(Arrays.asList("tongbu", "get_card", "flash_income", "personal_center"));
    }

    /**
     * uid (optional), updatetime: "0" for everything, else a value this endpoint answered before:
     * then only what changed since (each part null when nothing did). data (ActMainCacheMainBean):
     * userinfo, tags (all categories), mission (a full sync leaves out tasks that are offline,
     * status above 3; changes include them so that the app drops them), oneyuan {oneyuan "2" while
     * the one-yuan task 51 is in the user's list (its platform), else "0"}, updatetime. Tasks the
     * user hid or shared are not in his list. Directed and tagged tasks go to every device: the
     * app filters them (DbHelper.getCardData).
     */
    static Reply tongbu(Req req) {
        String uid = req.get("uid", "");
        Store.User u = Store.users.get(uid);
        long since;
        try {
            since = Long.parseLong(req.get("updatetime", "0"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        boolean full = since == 0;
        Map<String, Object> data = new HashMap<>();
        if (u != null && (changed("user|" + uid, userInfo(u), since) || full)) {
            data.put("userinfo", userInfo(u));
        }
        if (changed("tags", Store.categories, since) || full) {
            data.put("tags", Store.categories);
        }
        List<Object> missions = new ArrayList<>();
        Map<String, Object> oneYuan = Reply.obj("oneyuan", "0", "platform", "");
        for (JsonObject m : Store.missions) {
            Object view = done(uid, m) ? "-" : mission(m, req);
            boolean changed = changed(uid + "|" + m.get("id").getAsString(), view, since);
            if (view instanceof Map && (full ? m.get("status").getAsInt() <= 3 : changed)) {
                missions.add(view);
            }
            if (view instanceof Map && "51".equals(m.get("id").getAsString()) && m.get("status").getAsInt() <= 3) {
                oneYuan = Reply.obj("oneyuan", "2", "platform", platform(m));
            }
        }
        if (!missions.isEmpty() || full) {
            data.put("mission", missions);
        }
        data.put("oneyuan", oneYuan);
        data.put("updatetime", String.valueOf(tick()));
        return Reply.ok("", data);
    }

    /**
     * cid ("0" all), type, uid, token: the user's live tasks of the category (as the sync lists
     * them, directed and tagged ones only for him), ten a page. data (ActMainTaskCardMainBean):
     * isHide ("1" when he hid tasks), totalpage, list; "1002" when there are none.
     */
    static Reply cards(Req req) {
        Store.User u = req.needUser();
        String cid = req.get("cid", "0");
        List<Object> list = new ArrayList<>();
        for (JsonObject m : Store.missions) {
            if (forUser(u, m) && ("0".equals(cid) || cid.equals(m.get("tagid").getAsString()))) {
                Map<String, Object> card = mission(m, req);
                List<Object> sure = new ArrayList<>();
                for (String p : platform(m).split(",")) {
                    sure.add(Reply.obj("type", p.split(":")[0], "num", p.split(":")[1]));
                }
                card.put("sure", sure);
                list.add(card);
            }
        }
        if (list.isEmpty()) {
            return Reply.fail("1002", "当前暂无此类任务");
        }
        boolean hid = !Store.refused.getOrDefault(u.uid, Collections.<String>emptySet()).isEmpty();
        return Reply.ok("", Reply.obj("isHide", hid ? "1" : "0", "totalpage", String.valueOf(Reply.pages(list.size(), 10)),
                "list", Reply.page(list, 1, 10)));
    }

    /** A live task the user has not done, for everybody or directed to him or to one of his tags. */
    static boolean forUser(Store.User u, JsonObject m) {
        String directional = m.get("directional").getAsString();
        String tags = "," + m.get("user_tag").getAsString() + ",";
        boolean tagged = "0".equals(m.get("user_tag").getAsString());
        for (String t : u.userTag.split(",")) {
            tagged |= !t.isEmpty() && tags.contains("," + t + ",");
        }
        return m.get("status").getAsInt() <= 3 && !done(u.uid, m) && tagged
                && ("0".equals(directional) || directional.contains("," + u.uid + ","));
    }

    /**
     * uid, token. data (ActMainIncomeBean): totGold (all income), todaygold, dynamic (today's
     * vitality, see SignApi) of alldynamic, isget "1" while a reward it opened is not received,
     * one and seven "1" (invite and vitality are open), msg: the incomes since the last call
     * (none on the first), each {income, text, type: "1" vitality, "2" invite, "3" other}.
     */
    static Reply ticker(Req req) {
        Store.User u = req.needUser();
        Set<Store.Income> told = HomeApi.told.get(u);
        boolean first = told == null;
        if (first) {
            told = new HashSet<>();
            HomeApi.told.put(u, told);
        }
        List<Object> msg = new ArrayList<>();
        for (Store.Income i : Store.incomes) {
            if (i.uid.equals(u.uid) && told.add(i) && !first) {
                JsonObject m = i.missionId == null ? null : Store.mission(i.missionId);
                msg.add(Reply.obj("income", String.valueOf(i.amount), "type",
                        "vitality".equals(i.type) ? "1" : "invite".equals(i.type) ? "2" : "3",
                        "text", (m != null ? "[&]" + m.get("name").getAsString() + "[&] " : "") + (i.text == null ? "" : i.text)));
            }
        }
        return Reply.ok("", Reply.obj("totGold", String.valueOf(Store.income(u.uid, 0)),
                "todaygold", String.valueOf(Store.income(u.uid, Store.today())),
                "dynamic", String.valueOf(SignApi.vitality(u.uid)), "alldynamic", String.valueOf(SignApi.STEP * SignApi.REWARDS),
                "isget", SignApi.rewardWaiting(u.uid) ? "1" : "0", "one", "1", "seven", "1", "msg", msg));
    }

    /**
     * uid, token, version, deviceType (every minute). data (ActMainMessageBean): sign 1 while the
     * user has not signed in today, right 1 while the drawer has news (see personCenter), sort:
     * the categories (and "0", all) with a task that went online today and that he has not done.
     */
    static Reply pull(Req req) {
        Store.User u = req.needUser();
        boolean signed = false;
        for (Store.Income i : Store.incomes) {
            signed |= i.uid.equals(u.uid) && "sign".equals(i.type) && i.time >= Store.today();
        }
        List<Object> sort = new ArrayList<>();
        for (JsonObject m : Store.missions) {
            long start = m.get("trueStart").getAsLong();
            Object id = Reply.obj("id", m.get("tagid").getAsInt());
            if ("3".equals(m.get("status").getAsString()) && start >= Store.today() && start <= Store.now() && !done(u.uid, m)
                    && !sort.contains(id)) {
                sort.add(id);
                if (sort.size() == 1) {
                    sort.add(Reply.obj("id", 0));
                }
            }
        }
        Map<String, Object> news = news(u, req.get("version", ""), lastDrawer.get(u));
        return Reply.ok("", Reply.obj("sign", signed ? 0 : 1, "right", news.containsValue(1) ? 1 : 0, "sort", sort));
    }

    /**
     * uid, token, version, deviceType (the drawer opens). data (ActMainPersonCenterBean): icon,
     * nickname, TodayIncome, excMoney (all exchanged), balance, cumulative (all income),
     * update: the drawer's badges (see news); the news count as seen afterwards.
     */
    static Reply personCenter(Req req) {
        Store.User u = req.needUser();
        Map<String, Object> news = news(u, req.get("version", ""), lastDrawer.put(u, Store.now()));
        return Reply.ok("", Reply.obj("icon", req.abs(u.portraiture), "nickname", u.name,
                "TodayIncome", String.valueOf(Store.income(u.uid, Store.today())), "excMoney", String.valueOf(Store.exchanged(u.uid, null)),
                "balance", String.valueOf(Store.balance(u.uid)), "cumulative", String.valueOf(Store.income(u.uid, 0)), "update", news));
    }

    /**
     * The drawer's badges, 1 or 0: paihang (new income since the drawer was last opened: the rank
     * may have moved), haoyou (a new invite income), hongbao (a new exchange), shezhi (the app's
     * version is older than the newest).
     */
    static Map<String, Object> news(Store.User u, String version, Long seen) {
        long since = seen != null ? seen : u.created;
        int paihang = 0;
        int haoyou = 0;
        int hongbao = 0;
        for (Store.Income i : Store.incomes) {
            if (i.uid.equals(u.uid) && i.time >= since) {
                paihang = 1;
                haoyou |= "invite".equals(i.type) ? 1 : 0;
            }
        }
        for (Store.Exchange e : Store.exchanges) {
            hongbao |= e.uid.equals(u.uid) && e.time >= since ? 1 : 0;
        }
        int shezhi = !version.isEmpty() && Store.app.get("newVersion").getAsString().compareTo(version) > 0 ? 1 : 0;
        return Reply.obj("paihang", paihang, "hongbao", hongbao, "haoyou", haoyou, "shezhi", shezhi);
    }

    /** A task as the app's Mission table keeps it; platform "type:income,..." (PlatFormKeys). */
    static Map<String, Object> mission(JsonObject m, Req req) {
        Map<String, Object> o = Reply.obj("id", m.get("id").getAsInt());
        for (String name : MISSION_FIELDS) {
            o.put(name, m.get(name).getAsString());
        }
        o.put("icon", req.abs(m.get("icon").getAsString()));
        o.put("background", req.abs(m.get("background").getAsString()));
        o.put("trueEnd", m.get("trueStop").getAsString());
        o.put("sorttime", m.get("trueStart").getAsString());
        o.put("platform", platform(m));
        return o;
    }

    static String platform(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : m.getAsJsonArray("platform")) {
            sb.append(sb.length() == 0 ? "" : ",").append(p.getAsString()).append(':').append(m.get("goldOne").getAsString());
        }
        return sb.toString();
    }

    static Map<String, Object> userInfo(Store.User u) {
        return Reply.obj("uid", Integer.parseInt(u.uid), "UserName", u.name, "Portraiture", u.portraiture, "DND", u.dnd,
                "is_kol", u.isKol, "user_tag", u.userTag);
    }

    /** The user hid the task, or shared it. */
    static boolean done(String uid, JsonObject m) {
        String id = m.get("id").getAsString();
        for (Store.Share s : Store.shares) {
            if (s.confirmed && s.uid.equals(uid) && s.missionId.equals(id)) {
                return true;
            }
        }
        return Store.refused.getOrDefault(uid, Collections.<String>emptySet()).contains(id);
    }

    /** Keeps what a view looks like; true when it changed after since. */
    static boolean changed(String key, Object view, long since) {
        String json = BackendServer.GSON.toJson(view);
        if (!json.equals(seen.get(key))) {
            seen.put(key, json);
            changedAt.put(key, tick());
        }
        return changedAt.get(key) > since;
    }

    /** The sync's clock: milliseconds, never the same twice. */
    static long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }
}
