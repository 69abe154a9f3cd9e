/*
 * Part of the backend stand-in server (see BackendServer): the app's start-up calls: server
 * time, version/update info, the upload of stored analytics events, and placeholder pictures for
 * the content's "img/..." addresses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Arrays;

public class AppApi {

    public static void register(BackendServer.Routes routes) {
        // WelcomeActivity (NetWorkUtill2_0.getCurrentTime) and the H5 pages (NetWorkUtill.getCurrentTime)
        routes.add("current_time", AppApi::currentTime);
        routes.add("get_current_time", AppApi::currentTime);
        // WelcomeActivity.update and BaseActivity.scanOneYuan (NetWorkUtill1_6.appinfo), NetWorkUtill.appinfo
        routes.add("app_update", AppApi::appInfo);
        routes.add("app_info", AppApi::appInfo);
        Sign.required.add("app_update");
        // AnalyticsUtill.uploadRecode (NetWorkUtill2_0.analyTics)
        routes.add("analytics", AppApi::analytics);
        Sign.required.add("analytics");
        routes.add("img/", AppApi::picture);
    }

    /** data: the server time in seconds, as text (the app appends "000"). */
    static Reply currentTime(Req req) {
        return Reply.ok("", String.valueOf(Store.now()));
    }

    /**
     * Params: type ("1" = Android), uid and token when logged in. data (ActMainUpdateBean):
     * newVersion, versions (lowest and newest version names; the app compares its versionName to
     * them part by part, as numbers), downloadUrl, oneYuanES ("1" = show the one-yuan prompt).
     */
    static Reply appInfo(Req req) {
        JsonObject app = Store.app;
        String newVersion = app.get("newVersion").getAsString();
        return Reply.ok("", Reply.obj(
                "newVersion", newVersion,
                "versionCode", app.get("versionCode").getAsString(),
                "versions", Arrays.asList(app.get("minVersion").getAsString(), newVersion),
                "downloadUrl", req.abs(app.get("downloadUrl").getAsString()),
                "oneYuanES", req.user != null ? req.user.oneYuanES : "0"));
    }

    /** Param data: a JSON array of {eventId, uid, time (seconds), num}; each is kept in Store.analytics. */
    static Reply analytics(Req req) {
        String text = req.need("data");
        JsonElement data;
        try {
            data = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return Reply.fail("7", "统计数据格式错误");
        }
        if (!data.isJsonArray()) {
            return Reply.fail("7", "统计数据格式错误");
        }
        JsonArray events = data.getAsJsonArray();
        for (JsonElement e : events) {
            if (e.isJsonObject()) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("received", String.valueOf(Store.now()));
                Store.analytics.add(event);
            }
        }
        return Reply.ok("已上传" + events.size() + "条", "");
    }

    /** GET img/NAME: a plain picture whose colour follows the name, for the content's icons. */
    static Reply picture(Req req) {
        int hash = req.endpoint.hashCode();
        int color = 0x404040 | (hash & 0xbfbfbf);
        Png png = new Png(160, 120, color);
        png.fill(0, 100, 160, 20, 0xffffff);
        return Reply.raw("image/png", png.bytes());
    }
}
