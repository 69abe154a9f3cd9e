/*
 * Part of the backend stand-in server (see BackendServer): checks the "EncryptedValue" parameter
 * the way network/GetParamsUtill computes it: the values of all other parameters except "vcode",
 * in the order of their sorted names, each followed by "|", then the key (GetParamsUtill's
 * ENCRYPT_KEY, which depends on Config.ONLINE, so both of its values are accepted), as lowercase
 * hex MD5 of the UTF-8 text. A mismatch answers "9".
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Sign {

    public static final String PARAM = "EncryptedValue";

    /** GetParamsUtill.ENCRYPT_KEY with Config.ONLINE true, then false. */
    public static List<String> keys = new ArrayList<>(Arrays.asList("YOUR_ONLINE_ENCRYPT_KEY", "YOUR_ENCRYPT_KEY"));

    /** Endpoints whose requests must carry the signature (the app sends them through GetParamsUtill). */
    public static final Set<String> required = new HashSet<>();

    /**
     * Other parameter sets an endpoint's callers leave out of the signature, beside "vcode" (e.g.
     * share calls that sign only some values): endpoint -> names left out.
     */
    public static final Map<String, List<Set<String>>> alsoWithout = new HashMap<>();

    public static boolean enabled = true;

    static void check(Req req) {
        String given = req.params.get(PARAM);
        if (!enabled || (given == null && !required.contains(req.endpoint))) {
            return;
        }
        if (given != null) {
            if (verify(req.params, given, Collections.singleton("vcode"))) {
                return;
            }
            for (Set<String> without : alsoWithout.getOrDefault(req.endpoint, Collections.<Set<String>>emptyList())) {
                if (verify(req.params, given, without)) {
                    return;
                }
            }
        }
        throw new ApiError("9", "参数校验失败");
    }

    /**
     * A parameter the app added with a null value is signed as "null" but arrives empty, so each
     * empty value is tried both as "" and as "null", in every mix.
     */
    public static boolean verify(Map<String, String> params, String given, Set<String> without) {
        List<String> names = new ArrayList<>();
        for (String name : params.keySet()) {
            if (!name.equals(PARAM) && !without.contains(name)) {
                names.add(name);
            }
        }
        Collections.sort(names);
        int empty = 0;
        for (String name : names) {
            empty += params.get(name).isEmpty() ? 1 : 0;
        }
        for (String key : keys) {
            for (int nullText = 0; nullText < 1 << empty; nullText++) {   // bit i: the i-th empty value as "null"
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (String name : names) {
                    String v = params.get(name);
                    sb.append(v.isEmpty() && (nullText >> i++ & 1) == 1 ? "null" : v).append("|");
                }
                sb.append(key);
                if (md5(sb.toString()).equalsIgnoreCase(given)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
