/*
 * Part of the backend stand-in server (see BackendServer): one parsed request. Parameters come
 * from the query string and from the body (form-encoded, URL-decoded as UTF-8, or
 * multipart/form-data, whose file parts are kept as bytes in files).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

    /** An uploaded file part of a multipart body. */
    public static class Upload {
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    public String method;
    /** Last segment of the path, e.g. "check_login"; folder is the segment before it, if any. */
    public String endpoint;
    public String folder;
    /** "http://host:port/..." up to and including the last "/" of the path. */
    public String base;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The user whose uid+token this request sent and passed the check, else null. */
    public Store.User user;

    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int slash = path.lastIndexOf('/');
        req.endpoint = path.substring(slash + 1);
        int prev = slash > 0 ? path.lastIndexOf('/', slash - 1) : -1;
        req.folder = prev >= 0 ? path.substring(prev + 1, slash) : null;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + ex.getLocalAddress().getPort();
        }
        req.base = "http://" + host + path.substring(0, slash + 1);

        req.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            req.parseMultipart(body, type);
        } else if (body.length > 0) {
            req.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    /** A parameter, or null when it was not sent. */
    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A parameter that must be sent and not be empty, else error "7". */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError("7", "缺少参数" + name);
        }
        return v.trim();
    }

    /** A parameter that must be sent, as a number; 0 when it is not a whole number. */
    public long number(String name) {
        try {
            return Long.parseLong(need(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The logged-in user (uid+token sent and valid), else error "222". */
    public Store.User needUser() {
        if (user == null) {
            throw new ApiError("222", "请先登录");
        }
        return user;
    }

    /** The page asked for (parameter page, from 1; 1 when missing or no number). */
    public int page() {
        try {
            return Math.max(1, Integer.parseInt(get("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The mission named by msid, else error "1002". */
    public com.google.gson.JsonObject mission() {
        com.google.gson.JsonObject m = Store.mission(need("msid"));
        if (m == null) {
            throw new ApiError("1002", "任务不存在");
        }
        return m;
    }

    /** An address on this server for a relative path ("img/a.png"); absolute ones are kept. */
    public String abs(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return base + path;
    }

    public static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /**
     * Every request that sends uid and token is checked: an unknown uid answers "222", a token
     * other than the uid's current one "8" (logged out, or logged in on another device), a
     * banned user his ban code ("1000"/"1001").
     */
    void checkToken() {
        String uid = params.get("uid");
        String token = params.get("token");
        if (uid == null || uid.isEmpty() || token == null) {
            return;
        }
        Store.User u = Store.users.get(uid);
        if (u == null) {
            throw new ApiError("222", "用户不存在，请重新登录");
        }
        if (u.token == null || !u.token.equals(token)) {
            throw new ApiError("8", "您的登录已失效或账号已在其他设备登录，请重新登录");
        }
        if (u.ban != null) {
            throw new ApiError(u.ban, u.banMsg);
        }
        user = u;
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;                                              // closing delimiter
            }
            start += 2;                                             // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headEnd + 4, next - 2);          // CRLF before the next delimiter
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                Matcher fileName = FILE_NAME.matcher(head);
                if (fileName.find()) {
                    Upload up = new Upload();
                    up.fileName = fileName.group(1);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    up.contentType = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                    up.bytes = data;
                    files.put(name.group(1), up);
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
