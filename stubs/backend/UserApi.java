/*
 * Part of the backend stand-in server (see BackendServer): verification codes, registration,
 * login, password reset and logout. Codes are "sent" by printing them on the server console.
 */
package backend;

import java.util.Iterator;
import java.util.Map;

public class UserApi {

    /** send_code RequestType: registration (refused for a registered phone) and password reset. */
    public static final String TYPE_REGISTER = "1";
    public static final String TYPE_RESET = "2";

    public static void register(BackendServer.Routes routes) {
        // RegisterActivity / ForgetPwdFirstActivity (NetWorkUtill.sendcode, checkcode)
        routes.add("send_code", UserApi::sendCode);
        routes.add("check_code", UserApi::checkCode);
        // RegisterNextActivity (NetWorkUtill.register)
        routes.add("register", UserApi::register);
        // LoginActivity, ModifyPwdFirstActivity (NetWorkUtill.checklogin, checklogin_2)
        routes.add("check_login", UserApi::login);
        // ForgetPwdSecondActivity, ModifyPwdSecondActivity (NetWorkUtill.resetpass)
        routes.add("reset_password", UserApi::resetPassword);
        routes.add("logout", UserApi::logout);
        for (String path : new String[] {"send_code", "check_code", "register", "check_login", "reset_password", "logout"}) {
            Sign.required.add(path);
        }
    }

    /**
     * PhoneNumber, RequestType ("1" register, "2" reset password), PlantType. Keeps a new 6 digit
     * code per phone+type and prints it. data "0" (a text message; "1" would be a voice call).
     */
    static Reply sendCode(Req req) {
        String phone = phone(req, "PhoneNumber");
        String type = req.get("RequestType", TYPE_REGISTER);
        Store.User user = Store.byPhone(phone);
        if (TYPE_REGISTER.equals(type) && user != null) {
            return Reply.fail("6", "该手机号已注册，请直接登录");
        }
        if (TYPE_RESET.equals(type) && user == null) {
            return Reply.fail("3", "该手机号尚未注册");
        }
        String key = phone + "|" + type;
        Store.SmsCode old = Store.codes.get(key);
        if (old != null && Store.now() - old.sent < Store.resendAfter) {
            return Reply.fail("6", "验证码已发送，请" + (Store.resendAfter - (Store.now() - old.sent)) + "秒后再试");
        }
        Store.SmsCode code = new Store.SmsCode();
        code.phone = phone;
        code.type = type;
        code.code = String.format("%06d", Store.random.nextInt(1000000));
        code.sent = Store.now();
        Store.codes.put(key, code);
        System.out.println("[backend SMS] to " + phone + ": 您的验证码是 " + code.code + " (RequestType " + type + ")");
        return Reply.ok("验证码已发送", "0");
    }

    /** PhoneNum, IdentifyCode: "0" when it is the phone's live code; marks the phone checked. */
    static Reply checkCode(Req req) {
        String phone = phone(req, "PhoneNum");
        String given = req.need("IdentifyCode");
        Store.SmsCode match = null;
        for (Iterator<Store.SmsCode> it = Store.codes.values().iterator(); it.hasNext(); ) {
            Store.SmsCode c = it.next();
            if (!c.phone.equals(phone) || Store.now() - c.sent > Store.codeLife) {
                continue;
            }
            if (c.code.equals(given)) {
                match = c;
            } else if (++c.wrongTries >= 5) {
                it.remove();
            }
        }
        if (match == null) {
            return Reply.fail("2", "验证码错误或已过期");
        }
        match.checkedAt = Store.now();
        return Reply.ok("验证成功", "");
    }

    /**
     * deviceType, PhoneNumber, UUid, Password (hashed by the app), pushUserId, pushChannelId,
     * phoneType, SystemVersion, vcode, vtype, vuuid, vname, [CityName, LongitudeValue,
     * LatitudeValue]. The phone must have passed check_code (or vcode is its code). data: the
     * user (see user()).
     */
    static Reply register(Req req) {
        String phone = phone(req, "PhoneNumber");
        String password = req.need("Password");
        if (Store.byPhone(phone) != null) {
            return Reply.fail("6", "该手机号已注册，请直接登录");
        }
        if (!smsVerified(phone, req.get("vcode"))) {
            return Reply.fail("2", "请先完成短信验证");
        }
        Store.User u = new Store.User();
        u.uid = String.valueOf(Store.nextUid++);
        u.phone = phone;
        u.password = password;
        u.name = "赢联用户" + phone.substring(phone.length() - 4);
        u.created = Store.now();
        keepDevice(u, req);
        u.token = Store.newToken();
        u.tokenUuid = req.get("UUid", "");
        Store.users.put(u.uid, u);
        dropCodes(phone);
        return Reply.ok("注册成功", user(u, "1"));
    }

    /**
     * deviceType, PhoneNumber, UUid, Password, pushChannelId, vcode, vtype, vuuid, vname,
     * phoneType, SystemVersion, [LongitudeValue, LatitudeValue, CityName]. Answers "3" unknown
     * phone, "4" wrong password with data LeftNumber (tries left of 5; at 0 only a reset
     * helps), "5" when the picture check is missing or not passed (needed after a wrong
     * password, and checked whenever vcode is sent), "1000"/"1001" banned, "0" with the user.
     * The token stays while the same device (UUid) logs in again; another device gets a new one,
     * so the old device's calls answer "8".
     */
    static Reply login(Req req) {
        String phone = phone(req, "PhoneNumber");
        String password = req.need("Password");
        Store.User u = Store.byPhone(phone);
        if (u == null) {
            return Reply.fail("3", "该手机号尚未注册");
        }
        if (u.ban != null) {
            return Reply.fail(u.ban, u.banMsg);
        }
        String vcode = req.get("vcode", "");
        if ((!vcode.isEmpty() || u.failCount > 0) && !CaptchaApi.passed(req.get("vuuid", ""), req.get("vtype"), vcode)) {
            return Reply.fail("5", vcode.isEmpty() ? "请先完成安全验证" : "安全验证未通过，请重新验证");
        }
        if (u.failCount >= Store.MAX_PASSWORD_TRIES || !password.equals(u.password)) {
            if (u.failCount < Store.MAX_PASSWORD_TRIES) {
                u.failCount++;
            }
            CaptchaApi.discard(req.get("vuuid", ""), req.get("vtype"));
            String left = String.valueOf(Store.MAX_PASSWORD_TRIES - u.failCount);
            return Reply.fail("4", u.failCount >= Store.MAX_PASSWORD_TRIES ? "密码输错5次，请重置密码" : "密码错误",
                    Reply.obj("LeftNumber", left, "leftNumber", left));
        }
        u.failCount = 0;
        String uuid = req.get("UUid", "");
        if (u.token == null || !uuid.equals(u.tokenUuid)) {
            u.token = Store.newToken();
            u.tokenUuid = uuid;
        }
        keepDevice(u, req);
        String first = u.loggedInOnce ? "0" : "1";
        u.loggedInOnce = true;
        return Reply.ok("登录成功", user(u, first));
    }

    /**
     * deviceType, PhoneNumber, UUid, Password (the new one), pushUserId, pushChannelId, vcode,
     * vuuid, vtype, vname. Allowed when the phone passed check_code (forgotten password), or
     * vcode is its code, or vcode passed the picture check on the device holding the user's
     * session (changing the password while logged in). data: the user, with his session.
     */
    static Reply resetPassword(Req req) {
        String phone = phone(req, "PhoneNumber");
        String password = req.need("Password");
        Store.User u = Store.byPhone(phone);
        if (u == null) {
            return Reply.fail("3", "该手机号尚未注册");
        }
        String vcode = req.get("vcode", "");
        String uuid = req.get("UUid", "");
        boolean loggedInHere = u.token != null && uuid.equals(u.tokenUuid)
                && CaptchaApi.passed(req.get("vuuid", ""), req.get("vtype"), vcode);
        if (!smsVerified(phone, vcode) && !loggedInHere) {
            return Reply.fail("2", "请先完成短信验证");
        }
        u.password = password;
        u.failCount = 0;
        if (u.token == null) {
            u.token = Store.newToken();
            u.tokenUuid = uuid;
        }
        dropCodes(phone);
        return Reply.ok("密码修改成功", user(u, "0"));
    }

    /** uid, token: ends the session (the token answers "8" afterwards). */
    static Reply logout(Req req) {
        Store.User u = req.needUser();
        u.token = null;
        u.tokenUuid = null;
        return Reply.ok("已退出登录", "");
    }

    /**
     * The user as UserBean reads it (uid, token, UserName, Portraiture, DND, firstlogin,
     * LeftNumber, tx_url, user_tag, is_kol) and RegisterJson's data (nickname, headImg).
     */
    public static Map<String, Object> user(Store.User u, String firstlogin) {
        return Reply.obj("uid", u.uid, "token", u.token, "UserName", u.name, "nickname", u.name,
                "Portraiture", u.portraiture, "headImg", u.portraiture, "tx_url", u.portraiture,
                "DND", u.dnd, "firstlogin", firstlogin,
                "LeftNumber", String.valueOf(Store.MAX_PASSWORD_TRIES - u.failCount),
                "user_tag", u.userTag, "is_kol", u.isKol);
    }

    private static String phone(Req req, String name) {
        String phone = req.need(name);
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("7", "请输入正确格式的手机号");
        }
        return phone;
    }

    /** The phone passed check_code lately, or vcode is one of its live codes. */
    private static boolean smsVerified(String phone, String vcode) {
        for (Store.SmsCode c : Store.codes.values()) {
            if (!c.phone.equals(phone)) {
                continue;
            }
            if (c.checkedAt > 0 && Store.now() - c.checkedAt <= Store.checkedLife) {
                return true;
            }
            if (vcode != null && c.code.equals(vcode) && Store.now() - c.sent <= Store.codeLife) {
                return true;
            }
        }
        return false;
    }

    private static void dropCodes(String phone) {
        Store.codes.values().removeIf(c -> c.phone.equals(phone));
    }

    private static void keepDevice(Store.User u, Req req) {
        for (String name : new String[] {"deviceType", "UUid", "phoneType", "SystemVersion", "pushUserId",
                "pushChannelId", "vname", "CityName", "LongitudeValue", "LatitudeValue"}) {
            String v = req.get(name);
            if (v != null && !v.isEmpty()) {
                u.device.put(name, v);
            }
        }
    }
}
