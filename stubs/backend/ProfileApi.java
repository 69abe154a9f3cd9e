/*
 * Part of the backend stand-in server (see BackendServer): the user's profile (PersonInfoAct,
 * ModiNickNameAct), the avatar upload and the pictures it keeps, the quiet hours of
 * SettingActivity, and the binding QR picture that StaticWebViewActivity saves.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ProfileApi {

    /** Uploaded avatars by file name ("avatar/NAME"); names are never reused. */
    static final Map<String, Req.Upload> avatars = new LinkedHashMap<>();
    /** A user's quiet hours {timeStart, timeEnd}; keyed by the user itself, so Store.reset drops them. */
    public static final Map<Store.User, String[]> quietHours = new WeakHashMap<>();
    private static int serial;

    public static void register(BackendServer.Routes routes) {
        // PersonInfoAct (NetWorkUtill1_6.getPsersonInfo, uploadTx), ModiNickNameAct (modiNickName)
        routes.add("get_person_info", ProfileApi::personInfo);
        routes.add("upload_tx", ProfileApi::uploadAvatar);
        routes.add("avatar/", ProfileApi::avatar);
        routes.add("modi_nick_name", ProfileApi::nickName);
        // SettingActivity (NetWorkUtill1_6.showfreetime, NetWorkUtill.addfreetime)
        routes.add("show_free_time", ProfileApi::showFreeTime);
        routes.add("add_free_time", ProfileApi::addFreeTime);
        // StaticWebViewActivity.saveImage posts uid to QRCODE_URL
        routes.add("qrcode", ProfileApi::qrCode);
        for (String path : new String[] {"get_person_info", "modi_nick_name", "show_free_time", "add_free_time"}) {
            Sign.required.add(path);
        }
    }

    /**
     * uid, token. data (ActPersonInfoBean): userImg, userName, bindTel, weixin (nothing in the app
     * binds WeChat, so it stays empty), click ("0" until an invitation has earned the user
     * something, then "1": the QR card opens).
     */
    static Reply personInfo(Req req) {
        Store.User u = req.needUser();
        String click = "0";
        for (Store.Income i : Store.incomes) {
            if (i.uid.equals(u.uid) && "invite".equals(i.type)) {
                click = "1";
            }
        }
        return Reply.ok("", Reply.obj("userImg", u.portraiture, "userName", u.name, "bindTel", u.phone,
                "weixin", "", "click", click));
    }

    /** Multipart uid, token, fileField (the picture): kept and made the user's avatar. */
    static Reply uploadAvatar(Req req) {
        Store.User u = req.needUser();
        Req.Upload file = req.files.get("fileField");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("7", "缺少图片");
        }
        String name = u.uid + "_" + (++serial) + ".jpg";
        avatars.put(name, file);
        u.portraiture = req.abs("avatar/" + name);
        return Reply.ok("上传成功", "");
    }

    /** GET avatar/NAME: an uploaded picture as it came. */
    static Reply avatar(Req req) {
        Req.Upload file = avatars.get(req.endpoint);
        if (file == null) {
            throw new ApiError("404", "no such picture");
        }
        return Reply.raw(file.contentType, file.bytes);
    }

    /** uid, token, nickname (not blank). */
    static Reply nickName(Req req) {
        Store.User u = req.needUser();
        u.name = req.need("nickname");
        return Reply.ok("修改成功", "");
    }

    /** uid, token. The whole reply is read (ActShowFreeBean): data {timeStart, timeEnd}, empty when none. */
    static Reply showFreeTime(Req req) {
        String[] hours = quietHours.get(req.needUser());
        return Reply.ok("", Reply.obj("timeStart", hours == null ? "" : hours[0], "timeEnd", hours == null ? "" : hours[1]));
    }

    /** uid, token, timeStart, timeEnd (hours; both empty clears them). Sets the user's DND flag. */
    static Reply addFreeTime(Req req) {
        Store.User u = req.needUser();
        String start = req.get("timeStart", "");
        String end = req.get("timeEnd", "");
        if (start.isEmpty() && end.isEmpty()) {
            quietHours.remove(u);
            u.dnd = "0";
            return Reply.ok("已关闭免打扰", "");
        }
        if (!start.matches("\\d{1,2}") || !end.matches("\\d{1,2}")) {
            return Reply.fail("7", "时间格式错误");
        }
        quietHours.put(u, new String[] {start, end});
        u.dnd = "1";
        return Reply.ok("设置成功", "");
    }

    /** POST uid: a PNG with the user's binding code (his uid) to save and scan. */
    static Reply qrCode(Req req) {
        Store.User u = Store.users.get(req.need("uid"));
        if (u == null) {
            return Reply.fail("3", "用户不存在");
        }
        Png png = new Png(20 + 40 * u.uid.length(), 60, 0xffffff);
        for (int i = 0; i < u.uid.length(); i++) {
            png.digit(u.uid.charAt(i) - '0', 15 + 40 * i, 12, 5, 0x000000);
        }
        return Reply.raw("image/png", png.bytes());
    }
}
