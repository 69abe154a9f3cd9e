/*
 * Part of the backend stand-in server (see BackendServer): all of its state, in memory. The
 * content (app version, categories, missions, the other things shared: "shares") comes from
 * content.json (class path resource
 * /backend/content.json, else the file stubs/backend/content.json); a text value "now",
 * "now+30d" or "now-2h" (units s, m, h, d) in it becomes that time in epoch seconds, as text.
 * Endpoints run one at a time (BackendServer locks on Store.class), so plain collections do.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    public static class User {
        public String uid;
        public String phone;
        /** As the app sends it (GetParamsUtill hashes "Password" before sending). */
        public String password;
        /** Current session token (null = logged out) and the device (UUid) it was issued to. */
        public String token;
        public String tokenUuid;
        public String name;
        public String portraiture = "";
        public String dnd = "0";
        public String userTag = "0";
        public String isKol = "0";
        /** "1" = the app shows the one-yuan exchange prompt (app_update's oneYuanES). */
        public String oneYuanES = "0";
        /** null, or "1000"/"1001" with banMsg: every call of the user answers that. */
        public String ban;
        public String banMsg;
        /** Wrong passwords since the last good login or reset. */
        public int failCount;
        public boolean loggedInOnce;
        public long created;
        /** Device and place as last sent by register / check_login. */
        public Map<String, String> device = new LinkedHashMap<>();
    }

    /** A verification code "sent by SMS" for a phone and a RequestType. */
    public static class SmsCode {
        public String phone;
        public String type;
        public String code;
        public long sent;
        public int wrongTries;
        /** Set by a good check_code; register / reset_password then accept the phone. */
        public long checkedAt;
    }

    /** A picture challenge for one vuuid+vtype: six options, two of them shown in the picture. */
    public static class Captcha {
        public List<Integer> ids = new ArrayList<>();
        public List<String> texts = new ArrayList<>();
        public List<Integer> answer = new ArrayList<>();
        public long created;
        public boolean passed;
        public int serial;
    }

    /** One income record of a user: a share's reward, a click on a shared link, a sign-in, ... */
    public static class Income {
        public String uid;
        /** The mission it came from, or null. */
        public String missionId;
        /** What earned it, e.g. "share", "click", "sign", "vitality", "invite". */
        public String type;
        /** Whole 赢币, the one unit of every amount on this server. */
        public long amount;
        public long time;
        public String text;
    }

    /** A user's share of a mission (what mission_share hands out and its callback confirms). */
    public static class Share {
        public String id;
        public String uid;
        public String missionId;
        public String platform;
        public long time;
        public boolean confirmed;
        /** The exchange record shared (ExchangeRecordActivity's rcid), else null. */
        public String rcid;
    }

    /** A request to exchange balance to WeChat or Alipay; it has left the balance. */
    public static class Exchange {
        public String id;
        public String uid;
        public String type;
        public String account;
        /** Whole 赢币 (the exchange pages' figures are the same unit). */
        public long amount;
        public long time;
        public String status = "0";
    }

    /** The ledger that the jobs share: incomes add to a balance, exchanges take from it. */
    public static final List<Income> incomes = new ArrayList<>();
    public static final List<Share> shares = new ArrayList<>();
    public static final List<Exchange> exchanges = new ArrayList<>();
    /** uid -> missions the user refused (hid) or asked to be reminded of. */
    public static final Map<String, java.util.Set<String>> refused = new LinkedHashMap<>();
    public static final Map<String, java.util.Set<String>> reminded = new LinkedHashMap<>();

    public static Income addIncome(String uid, String missionId, String type, long amount, String text) {
        Income i = new Income();
        i.uid = uid;
        i.missionId = missionId;
        i.type = type;
        i.amount = amount;
        i.time = now();
        i.text = text;
        incomes.add(i);
        return i;
    }

    /** All incomes of a user since a time (epoch seconds), summed. */
    public static long income(String uid, long since) {
        long sum = 0;
        for (Income i : incomes) {
            if (i.uid.equals(uid) && i.time >= since) {
                sum += i.amount;
            }
        }
        return sum;
    }

    public static long balance(String uid) {
        return income(uid, 0) - exchanged(uid, null);
    }

    /** A user's exchanges of the types matching kind (a regex; null = all), summed. */
    public static long exchanged(String uid, String kind) {
        long sum = 0;
        for (Exchange e : exchanges) {
            if (e.uid.equals(uid) && (kind == null || e.type.matches(kind))) {
                sum += e.amount;
            }
        }
        return sum;
    }

    /** A user's incomes from a mission (of one type, or all when type is null), summed. */
    public static long earned(String uid, String missionId, String type) {
        long sum = 0;
        for (Income i : incomes) {
            if (i.uid.equals(uid) && missionId.equals(i.missionId) && (type == null || type.equals(i.type))) {
                sum += i.amount;
            }
        }
        return sum;
    }

    /** Midnight of today (server time), epoch seconds. */
    public static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public static java.util.Set<String> set(Map<String, java.util.Set<String>> map, String uid) {
        java.util.Set<String> s = map.get(uid);
        if (s == null) {
            s = new java.util.LinkedHashSet<>();
            map.put(uid, s);
        }
        return s;
    }

    public static final int MAX_PASSWORD_TRIES = 5;
    /** Seconds: a code lives 10 minutes, a checked code or a passed picture 30; one send a minute. */
    public static long codeLife = 600;
    public static long checkedLife = 1800;
    public static long resendAfter = 60;

    public static final SecureRandom random = new SecureRandom();

    /** uid -> user, in registration order. */
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** phone + "|" + RequestType -> code. */
    public static final Map<String, SmsCode> codes = new LinkedHashMap<>();
    /** vuuid + "|" + vtype -> challenge. */
    public static final Map<String, Captcha> captchas = new LinkedHashMap<>();
    /** Analytics events as uploaded (eventId, uid, time, num) plus "received". */
    public static final List<JsonObject> analytics = new ArrayList<>();
    public static int nextUid;

    /** content.json as loaded, and its parts. */
    public static JsonObject content;
    public static JsonObject app;
    public static List<JsonObject> categories;
    public static List<JsonObject> missions;

    /** Empties the state and loads content.json again. */
    public static synchronized void reset() {
        users.clear();
        codes.clear();
        captchas.clear();
        analytics.clear();
        incomes.clear();
        shares.clear();
        exchanges.clear();
        refused.clear();
        reminded.clear();
        inviters.clear();
        inviteFriends.clear();
        nextUid = 10001;
        content = resolveTimes(loadContent()).getAsJsonObject();
        app = content.getAsJsonObject("app");
        categories = list(content.getAsJsonArray("categories"));
        missions = list(content.getAsJsonArray("missions"));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public static String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** A text field of a content object (a mission), or "" (or def) when it has none. */
    public static String text(JsonObject o, String key) {
        return text(o, key, "");
    }

    public static String text(JsonObject o, String key, String def) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    public static JsonObject mission(String id) {
        for (JsonObject m : missions) {
            if (m.get("id").getAsString().equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static JsonElement loadContent() {
        try {
            InputStream in = Store.class.getResourceAsStream("/backend/content.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/backend/content.json"));
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: content.json not found (class path /backend/content.json or stubs/backend/content.json)", e);
        }
    }

    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([smhd]))?");

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveTimes(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long t = now();
                if (m.group(1) != null) {
                    long unit = "s".equals(m.group(2)) ? 1 : "m".equals(m.group(2)) ? 60 : "h".equals(m.group(2)) ? 3600 : 86400;
                    t += Long.parseLong(m.group(1)) * unit;
                }
                return new JsonPrimitive(String.valueOf(t));
            }
        }
        return e;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Invite records: an invited user's uid -> the uid of the user who invited him. */
    public static final Map<String, String> inviters = new LinkedHashMap<>();
    /** An "invite" income -> the uid of the invited friend who brought it. */
    public static final Map<Income, String> inviteFriends = new java.util.IdentityHashMap<>();
}
