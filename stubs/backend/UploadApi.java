/*
 * Part of the backend stand-in server (see BackendServer): upload-type tasks (missions of type
 * 6, TaskDetailActivity and UploadTaskActivity). The user prepares the task, waits its waitTime
 * (seconds, from content.json) out, then uploads his pictures; the server keeps them per task and
 * user.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadApi {

    /** One user's work on one task. */
    public static class Attempt {
        public long prepared;
        /** When the wait is over and pictures may be uploaded (epoch seconds). */
        public long openAt;
        public boolean ready;
        public final List<Req.Upload> files = new ArrayList<>();
        public long uploaded;
    }

    /** msid|uid -> attempt. */
    public static final Map<String, Attempt> attempts = new LinkedHashMap<>();

    public static void register(BackendServer.Routes routes) {
        // TaskDetailActivity (NetWorkUtill1_7.taskDetail, prepareTask, countDown)
        routes.add("upload_task_detail", UploadApi::detail);
        routes.add("upload_task_preparetask", UploadApi::prepare);
        routes.add("upload_task_share", UploadApi::share);
        // UploadTaskActivity (NetWorkUtill1_7.uploadTask, multipart)
        routes.add("upload_task", UploadApi::upload);
    }

    /**
     * uid, token, msid: the task as TaskDetailBean, with currenttime, the user's state isdo ("0" not
     * begun, "1" waiting until submittime, "2" may upload, "3" uploaded) and submittime.
     */
    static Reply detail(Req req) {
        JsonObject m = mission(req);
        Attempt a = req.user == null ? null : attempts.get(key(m, req.user));
        List<Object> photos = new ArrayList<>();
        for (JsonElement p : m.getAsJsonArray("photo")) {
            JsonObject o = p.getAsJsonObject();
            photos.add(Reply.obj("url", req.abs(Store.text(o, "url")), "p_intro", Store.text(o, "p_intro")));
        }
        String isdo = a == null ? "0" : a.uploaded > 0 ? "3" : a.ready ? "2" : "1";
        return Reply.ok("", Reply.obj("id", Integer.parseInt(Store.text(m, "id")), "type", "6",
                "name", Store.text(m, "name"), "abs", Store.text(m, "abs"), "icon", req.abs(Store.text(m, "icon")),
                "status", Store.text(m, "status"), "start", Store.text(m, "start"), "stop", Store.text(m, "stop"),
                "reward", Store.text(m, "reward"), "description", Store.text(m, "description"),
                "remind", Store.text(m, "remind"), "maxNumber", Store.text(m, "maxNumber"), "photo", photos,
                "currenttime", String.valueOf(Store.now()), "isdo", isdo,
                "submittime", a == null ? "" : String.valueOf(a.openAt)));
    }

    /** uid, token, msid: begins the task (once); data submittime (end of the wait) and currenttime. */
    static Reply prepare(Req req) {
        Store.User u = req.needUser();
        JsonObject m = mission(req);
        if (!"3".equals(Store.text(m, "status"))) {
            return Reply.fail("4", "任务不在进行中");
        }
        Attempt a = attempts.get(key(m, u));
        if (a == null) {
            a = new Attempt();
            a.prepared = Store.now();
            a.openAt = a.prepared + Long.parseLong(Store.text(m, "waitTime"));
            attempts.put(key(m, u), a);
        }
        return Reply.ok("", Reply.obj("submittime", String.valueOf(a.openAt), "currenttime", String.valueOf(Store.now())));
    }

    /** uid, token, msid: the wait is over (sent when the countdown ends); pictures may be uploaded. */
    static Reply share(Req req) {
        Store.User u = req.needUser();
        Attempt a = attempts.get(key(mission(req), u));
        if (a == null || Store.now() < a.openAt) {
            return Reply.fail("4", "倒计时还没有结束");
        }
        a.ready = true;
        return Reply.ok("", Reply.obj("isdo", a.uploaded > 0 ? "3" : "2"));
    }

    /** Multipart: uid, token, msid and the pictures as file parts. */
    static Reply upload(Req req) {
        Store.User u = req.needUser();
        Attempt a = attempts.get(key(mission(req), u));
        if (a == null || !a.ready) {
            return Reply.fail("4", "请先完成任务再上传");
        }
        if (req.files.isEmpty()) {
            return Reply.fail("7", "请选择要上传的图片");
        }
        a.files.clear();
        a.files.addAll(req.files.values());
        a.uploaded = Store.now();
        return Reply.ok("上传成功，等待审核", "");
    }

    static JsonObject mission(Req req) {
        JsonObject m = req.mission();
        if (!"6".equals(Store.text(m, "type"))) {
            throw new ApiError("1002", "不是上传任务");
        }
        return m;
    }

    static String key(JsonObject m, Store.User u) {
        return Store.text(m, "id") + "|" + u.uid;
    }
}
