/*
 * Part of the backend stand-in server (see BackendServer): a task's detail, hiding it, a reminder,
 * its share (a share link, then the callback that confirms the share and credits the task's
 * income to the ledger), the share comments and the task statistics. Called by CardDetailAct,
 * CardDetailActivity, PreviewActivity and MainActivity.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskApi {

    /** The captcha is asked for once the user has made this many shares today. */
    public static int captchaAfter = 1;
    /** do_task_analasis records: uid, mid, done ("1" opened the detail, "2" shared), time. */
    public static final List<Map<String, Object>> analysis = new ArrayList<>();
    private static int nextShare = 1;

    public static void register(BackendServer.Routes r) {
        r.add("get_caed_detail", TaskApi::detail);
        r.add("refuse_task", TaskApi::refuse);
        r.add("remain_task", TaskApi::remind);
        r.add("mission_share", TaskApi::share);
        r.add("mission_share_callback", TaskApi::shareCallback);
        r.add("get_shere_message", TaskApi::comments);
        r.add("do_task_analasis", TaskApi::analysis);
        r.add("page/", TaskApi::page);
        Sign.required.addAll(Arrays.asList("get_caed_detail", "refuse_task", "remain_task", "mission_share",
                "mission_share_callback", "get_shere_message", "do_task_analasis"));
        // the share calls sign only msid, pf, share (and the share id), not uid, token or the captcha
        Sign.alsoWithout.computeIfAbsent("mission_share", k -> new ArrayList<>())
                .add(new HashSet<>(Arrays.asList("uid", "token", "vcode", "vuuid", "vtype")));
        Sign.alsoWithout.computeIfAbsent("mission_share_callback", k -> new ArrayList<>())
                .add(new HashSet<>(Arrays.asList("uid", "token")));
    }

    /**
     * msid [uid, token]: ActCardDetailBean. maxNumber is what is left of today's paid shares,
     * total the number of people who shared it, topInput/averageInput the highest and the average
     * income a sharer has from it (the app parses them as int), again "1" once the
     * user shared it, code "1" when the share needs the captcha.
     */
    static Reply detail(Req req) {
        JsonObject m = req.mission();
        Map<String, Object> d = Reply.obj();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            d.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue());
        }
        String id = m.get("id").getAsString();
        String uid = req.user == null ? "" : req.user.uid;
        for (String k : new String[] {"icon", "background", "url"}) {
            d.put(k, req.abs(Store.text(m, k)));
        }
        d.put("urlapp", req.abs(Store.text(m, "url")) + "?msid=" + id);
        Set<String> sharers = new LinkedHashSet<>();
        long mine = 0;
        for (Store.Share s : Store.shares) {
            if (s.confirmed && s.missionId.equals(id)) {
                sharers.add(s.uid);
                mine = s.uid.equals(uid) ? Math.max(mine, s.time) : mine;
            }
        }
        long top = 0, sum = 0;
        for (String u : sharers) {
            long earned = Store.earned(u, id, null);
            top = Math.max(top, earned);
            sum += earned;
        }
        d.put("maxNumber", String.valueOf(left(m)));
        d.put("total", String.valueOf(sharers.size()));
        d.put("shareNum", String.valueOf(sharers.size()));
        d.put("topInput", String.valueOf(top));
        d.put("averageInput", String.valueOf(sharers.isEmpty() ? 0 : sum / sharers.size()));
        d.put("again", mine > 0 ? "1" : "0");
        d.put("createtime", String.valueOf(mine));
        d.put("remind", Store.set(Store.reminded, uid).contains(id) ? "1" : "0");
        d.put("refuse", Store.text(m, "refuse", "0"));
        d.put("isBind", "0");
        d.put("code", req.user != null && needsCaptcha(req.user) ? "1" : "0");
        d.put("currenttime", String.valueOf(Store.now()));
        d.put("oneRecommend", "好友每次阅读 " + Store.text(m, "clickGoldOne", "0") + " 赢币");
        d.put("twoRecommend", "好友的好友每次阅读 " + Store.text(m, "clickGoldTwo", "0") + " 赢币");
        d.put("sure", Arrays.asList(
                sure("1", item("1", "分享即得 " + Store.text(m, "goldOne", "0") + " 赢币")),
                sure("3", item("2", "好友阅读 " + Store.text(m, "clickGoldOne", "0") + " 赢币/次"),
                        item("3", "好友的好友阅读 " + Store.text(m, "clickGoldTwo", "0") + " 赢币/次")),
                sure("2", item("4", "好友转发 " + Store.text(m, "shareGoldOne", "0") + " 赢币/次"),
                        item("5", "好友的好友转发 " + Store.text(m, "shareGoldTwo", "0") + " 赢币/次"))));
        return Reply.ok("", d);
    }

    /** uid, token, msid: the user hides the task (Store.refused). */
    static Reply refuse(Req req) {
        Store.User u = req.needUser();
        Store.set(Store.refused, u.uid).add(req.mission().get("id").getAsString());
        return Reply.ok("操作成功", "");
    }

    /** uid, token, msid: a reminder for a task that is not on yet (Store.reminded). */
    static Reply remind(Req req) {
        Store.User u = req.needUser();
        JsonObject m = req.mission();
        if (!"2".equals(Store.text(m, "status"))) {
            return Reply.fail("1", "只有预告中的任务可以设置提醒");
        }
        Store.set(Store.reminded, u.uid).add(m.get("id").getAsString());
        return Reply.ok("提醒已开", "");
    }

    /**
     * uid, token, msid, share, [pf], vcode, vuuid, vtype, [rcid, tmnal]: a share link for an open
     * task or another subject (see subject; a new Store.Share, confirmed by the callback). When the
     * detail asked for the captcha, or a vcode is sent, it must be the passed answer of vuuid's
     * picture (else "5"). data (WXShareBean): id, url, mname, name, abs, icon, createtime, weibo_id.
     */
    static Reply share(Req req) {
        Store.User u = req.needUser();
        JsonObject m = subject(req);
        String status = Store.text(m, "status");
        if ("2".equals(status)) {
            return Reply.fail("1", "任务尚未开始，请稍后再来");
        }
        if (!"3".equals(status) || "0".equals(Store.text(m, "allowShare", "1"))) {
            return Reply.fail("1", "任务已结束或已下线，不能分享");
        }
        String vcode = req.get("vcode", "");
        if ((needsCaptcha(u) || !vcode.isEmpty()) && !CaptchaApi.passed(req.get("vuuid", ""), req.get("vtype"), vcode)) {
            return Reply.fail("5", "请先完成安全验证");
        }
        Store.Share s = new Store.Share();
        s.id = String.valueOf(nextShare++);
        s.uid = u.uid;
        s.missionId = m.get("id").getAsString();
        s.platform = req.get("pf", "");
        s.time = Store.now();
        s.rcid = req.get("rcid");
        Store.shares.add(s);
        String name = Store.text(m, "name");
        return Reply.ok("", Reply.obj("id", s.id, "url", req.abs(Store.text(m, "url")) + "?sid=" + s.id,
                "mname", name, "name", name, "abs", Store.text(m, "abs"), "icon", req.abs(Store.text(m, "icon")),
                "createtime", String.valueOf(s.time), "weibo_id", Store.text(m, "weibo_id")));
    }

    /**
     * uid, token, msid, id (the share), share, [pf, rcid, tmnal]: confirms the user's share; the
     * first one of a task earns its goldOne (an income "share") while today's paid shares last
     * (the other subjects have none).
     */
    static Reply shareCallback(Req req) {
        Store.User u = req.needUser();
        JsonObject m = subject(req);
        String id = req.need("id");
        for (Store.Share s : Store.shares) {
            if (s.id.equals(id) && s.uid.equals(u.uid) && s.missionId.equals(m.get("id").getAsString())) {
                if (s.confirmed) {
                    return Reply.fail("6", "该分享已经确认过了");
                }
                s.confirmed = true;
                s.platform = req.get("pf", s.platform);
                if (Store.earned(u.uid, s.missionId, "share") == 0 && left(m) > 0) {
                    Store.addIncome(u.uid, s.missionId, "share", Long.parseLong(Store.text(m, "goldOne", "0")),
                            "分享任务：" + Store.text(m, "name"));
                }
                return Reply.ok("分享成功", "");
            }
        }
        return Reply.fail("3", "没有这次分享的记录");
    }

    /** msid, uid, token: the task's share comments (ShareMessageBean: comment). */
    static Reply comments(Req req) {
        JsonObject m = req.mission();
        List<Object> list = new ArrayList<>();
        if (m.has("comments")) {
            for (JsonElement c : m.getAsJsonArray("comments")) {
                list.add(Reply.obj("comment", c.getAsString()));
            }
        }
        return Reply.ok("", list);
    }

    /** mid, uid, done, token: kept in analysis. */
    static Reply analysis(Req req) {
        analysis.add(Reply.obj("uid", req.get("uid", ""), "mid", req.need("mid"), "done", req.get("done", ""),
                "time", Store.now()));
        return Reply.ok("", "");
    }

    /** GET page/NAME: the task page (its url) that the preview and the share link show. */
    static Reply page(Req req) {
        List<JsonObject> subjects = new ArrayList<>(Store.missions);
        for (JsonElement e : Store.content.getAsJsonArray("shares")) {
            subjects.add(e.getAsJsonObject());
        }
        for (JsonObject m : subjects) {
            if (Store.text(m, "url").equals("page/" + req.endpoint)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.text(m, "name")
                        + "</title></head><body><h1>" + Store.text(m, "name") + "</h1><p>" + Store.text(m, "abs")
                        + "</p></body></html>";
                return Reply.raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return Reply.fail("404", "no such page");
    }

    /**
     * msid: a task, or what else the app shares through the task's share calls (content.json's
     * "shares"): "1" the invitation (InviteAct), "8" one of the user's exchange records, rcid
     * (ExchangeRecordActivity); else "1002".
     */
    private static JsonObject subject(Req req) {
        String msid = req.need("msid");
        for (JsonElement e : Store.content.getAsJsonArray("shares")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(msid)) {
                if ("8".equals(msid) && !exchangeOf(req.needUser(), req.get("rcid"))) {
                    throw new ApiError("1002", "兑换记录不存在");
                }
                return e.getAsJsonObject();
            }
        }
        return req.mission();
    }

    private static boolean exchangeOf(Store.User u, String rcid) {
        for (Store.Exchange x : Store.exchanges) {
            if (x.id.equals(rcid) && x.uid.equals(u.uid)) {
                return true;
            }
        }
        return false;
    }

    /** maxNumber less the task's shares paid today. */
    private static long left(JsonObject m) {
        long paid = 0;
        for (Store.Income i : Store.incomes) {
            if ("share".equals(i.type) && m.get("id").getAsString().equals(i.missionId) && i.time >= Store.today()) {
                paid++;
            }
        }
        return Math.max(0, Long.parseLong(Store.text(m, "maxNumber", "0")) - paid);
    }

    private static boolean needsCaptcha(Store.User u) {
        int today = 0;
        for (Store.Share s : Store.shares) {
            if (s.uid.equals(u.uid) && s.time >= Store.today()) {
                today++;
            }
        }
        return today >= captchaAfter;
    }

    private static Map<String, Object> sure(String type, Object... items) {
        return Reply.obj("type", type, "sData", Arrays.asList(items));
    }

    private static Map<String, Object> item(String type, String text) {
        return Reply.obj("type", type, "text", text);
    }
}
