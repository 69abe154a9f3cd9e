/*
 * Part of the backend stand-in server (see BackendServer): the picture check of
 * dialog/VerifyNumerDialogFragment. A challenge belongs to a vuuid+vtype: six options (id, text),
 * the picture shows two of the texts, and the answer is the ids of those two, sent as vcode
 * "[id,id]". A passed challenge stays valid (login, register, share... send the same vcode again)
 * until a new picture is asked for or it ages out; a wrong answer throws it away.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CaptchaApi {

    public static void register(BackendServer.Routes routes) {
        // VerifyNumerDialogFragment / LoginActivity (NetWorkUtill1_6.getVarifyPic, getVarifyBitmap),
        // and the H5 pages' picture address GET_VARIFY_PIC_URL?vuuid=..&time=..
        routes.add("get_varify_pic", CaptchaApi::picture);
        // NetWorkUtill1_6.varifyNumer / varifyNumer_2
        routes.add("varify_number", CaptchaApi::check);
        Sign.required.add("varify_number");
    }

    /**
     * POST vuuid, vtype: a new challenge; data (SafeCodeBean): imgurl (its picture, a GET of this
     * endpoint) and option, six {id, text}. GET vuuid [vtype, time]: the PNG picture of the
     * current challenge (a new one when there is none).
     */
    static Reply picture(Req req) {
        String vuuid = req.need("vuuid");
        String vtype = req.get("vtype", "2");
        String key = vuuid + "|" + vtype;
        Store.Captcha c = Store.captchas.get(key);
        if ("GET".equals(req.method)) {
            if (c == null || expired(c)) {
                c = newChallenge(key);
            }
            return Reply.raw("image/png", draw(c));
        }
        c = newChallenge(key);
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < c.ids.size(); i++) {
            options.add(Reply.obj("id", c.ids.get(i), "text", c.texts.get(i)));
        }
        String url = req.base + "get_varify_pic?vuuid=" + Req.enc(vuuid) + "&vtype=" + Req.enc(vtype) + "&time=" + c.serial;
        return Reply.ok("", Reply.obj("imgurl", url, "option", options));
    }

    /** vuuid, vcode ("[id,id]"), vtype: "0" when vcode names the two options the picture shows. */
    static Reply check(Req req) {
        String key = req.need("vuuid") + "|" + req.get("vtype", "2");
        Store.Captcha c = Store.captchas.get(key);
        if (c == null || expired(c)) {
            Store.captchas.remove(key);
            return Reply.fail("2", "验证已过期，请刷新图片后重试");
        }
        if (!ids(req.need("vcode")).equals(c.answer)) {
            Store.captchas.remove(key);
            return Reply.fail("2", "选择有误，请重新验证");
        }
        c.passed = true;
        return Reply.ok("验证通过", "");
    }

    /** True when vcode is the answer of vuuid+vtype's challenge and varify_number passed it. */
    public static boolean passed(String vuuid, String vtype, String vcode) {
        Store.Captcha c = Store.captchas.get(vuuid + "|" + (vtype == null || vtype.isEmpty() ? "2" : vtype));
        return c != null && c.passed && !expired(c) && vcode != null && ids(vcode).equals(c.answer);
    }

    public static void discard(String vuuid, String vtype) {
        Store.captchas.remove(vuuid + "|" + (vtype == null || vtype.isEmpty() ? "2" : vtype));
    }

    private static boolean expired(Store.Captcha c) {
        return Store.now() - c.created > (c.passed ? Store.checkedLife : Store.codeLife);
    }

    private static int serial;

    private static Store.Captcha newChallenge(String key) {
        Store.Captcha c = new Store.Captcha();
        List<Integer> digits = new ArrayList<>();
        for (int d = 0; d <= 9; d++) {
            digits.add(d);
        }
        Collections.shuffle(digits, Store.random);
        List<Integer> ids = new ArrayList<>();
        for (int id = 1; id <= 99; id++) {
            ids.add(id);
        }
        Collections.shuffle(ids, Store.random);
        for (int i = 0; i < 6; i++) {
            c.ids.add(ids.get(i));
            c.texts.add(String.valueOf(digits.get(i)));
        }
        int first = Store.random.nextInt(6);
        int second = (first + 1 + Store.random.nextInt(5)) % 6;
        c.answer.add(c.ids.get(first));
        c.answer.add(c.ids.get(second));
        Collections.sort(c.answer);
        c.created = Store.now();
        c.serial = ++serial;
        Store.captchas.put(key, c);
        return c;
    }

    /** "[7,9]" -> [7, 9] sorted; anything else gives an empty list. */
    private static List<Integer> ids(String vcode) {
        List<Integer> out = new ArrayList<>();
        String s = vcode.trim();
        if (s.startsWith("[") && s.endsWith("]")) {
            try {
                for (String part : s.substring(1, s.length() - 1).split(",")) {
                    out.add(Integer.parseInt(part.trim()));
                }
            } catch (NumberFormatException e) {
                return new ArrayList<>();
            }
        }
        Collections.sort(out);
        return out;
    }

    /** 150x50: the two answer digits, shifted a little, over dots and lines. */
    private static byte[] draw(Store.Captcha c) {
        Random r = new Random(c.serial * 7919L + c.created);
        Png png = new Png(150, 50, 0xf4f1e8);
        for (int i = 0; i < 300; i++) {
            png.set(r.nextInt(150), r.nextInt(50), 0x808080 + r.nextInt(0x7f7f7f));
        }
        List<String> shown = new ArrayList<>();
        for (int id : c.answer) {
            shown.add(c.texts.get(c.ids.indexOf(id)));
        }
        Collections.shuffle(shown, r);
        int[] colors = {0x1f4e9c, 0xb0302a, 0x2a7a3a, 0x6a3aa0};
        for (int i = 0; i < shown.size(); i++) {
            png.digit(Integer.parseInt(shown.get(i)), 30 + i * 60 + r.nextInt(16), 4 + r.nextInt(9), 5, colors[r.nextInt(colors.length)]);
        }
        for (int i = 0; i < 3; i++) {
            int y0 = r.nextInt(50);
            int y1 = r.nextInt(50);
            for (int x = 0; x < 150; x++) {
                png.set(x, y0 + (y1 - y0) * x / 150, 0x909090);
            }
        }
        return png.bytes();
    }
}
