/*
 * Part of the backend stand-in server (see BackendServer): exchanging income to WeChat or Alipay
 * (ExchangeRecordActivity, ExchangeWXActivity, ExchangeZfbActivity, OneYuanMisssionActivity and
 * their H5 pages, which read the raw replies). An exchange needs a passed picture check and takes
 * its amount out of the balance (Store.exchanges; Store.balance = incomes - exchanges).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExchangeApi {

    /** The ways to exchange: type, name, the page that does it. */
    static final String[][] TYPES = {{"1", "微信红包", "exchange_weixin.html"}, {"2", "支付宝", "exchange_alipay.html"}};
    /** The amounts each type offers (赢币, as the pages show them), in TYPES order. */
    static final List<List<String>> AMOUNTS = Arrays.asList(Arrays.asList("10", "20", "50", "100"), Arrays.asList("50", "100", "200"));
    static final int PAGE_SIZE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm";

    public static void register(BackendServer.Routes routes) {
        routes.add("get_user_info", ExchangeApi::userInfo);
        routes.add("get_user_exchanges", ExchangeApi::types);
        routes.add("get_exchange_detail", ExchangeApi::detail);
        routes.add("get_exchange_gold", ExchangeApi::amounts);
        routes.add("get_user_recorder", ExchangeApi::records);
        // "weixin" applies for a WeChat red packet, "mchpay" pays it at once, "alipay" to an Alipay account
        routes.add("exchange_weixin", req -> exchange(req, "weixin"));
        routes.add("exchange_mchpay", req -> exchange(req, "mchpay"));
        routes.add("exchange_apipay", req -> exchange(req, "alipay"));
    }

    /** uid, token: the user with his balance, total income and total exchanged. */
    static Reply userInfo(Req req) {
        Store.User u = req.needUser();
        return Reply.ok("", Reply.obj("uid", u.uid, "UserName", u.name, "nickname", u.name, "Portraiture", u.portraiture,
                "balance", String.valueOf(Store.balance(u.uid)), "income", String.valueOf(Store.income(u.uid, 0)),
                "exchanged", String.valueOf(Store.exchanged(u.uid, null))));
    }

    /** uid, token: the ways to exchange, [{type, name, page}]. */
    static Reply types(Req req) {
        req.needUser();
        List<Object> list = new ArrayList<>();
        for (String[] t : TYPES) {
            list.add(Reply.obj("type", t[0], "name", t[1], "page", t[2]));
        }
        return Reply.ok("", list);
    }

    /** uid, token, type: the type's name, how often and how much the user exchanged that way. */
    static Reply detail(Req req) {
        Store.User u = req.needUser();
        String[] t = type(req);
        String kind = t[0].equals("1") ? "weixin|mchpay" : "alipay";
        int count = 0;
        for (Store.Exchange e : Store.exchanges) {
            if (e.uid.equals(u.uid) && e.type.matches(kind)) {
                count++;
            }
        }
        return Reply.ok("", Reply.obj("type", t[0], "name", t[1], "count", String.valueOf(count),
                "total", String.valueOf(Store.exchanged(u.uid, kind))));
    }

    /** uid, token, type [account]: the amounts the type offers and the balance they come out of. */
    static Reply amounts(Req req) {
        Store.User u = req.needUser();
        String[] t = type(req);
        return Reply.ok("", Reply.obj("type", t[0], "balance", String.valueOf(Store.balance(u.uid)),
                "amounts", AMOUNTS.get(Arrays.asList(TYPES).indexOf(t))));
    }

    /**
     * uid, token, type ("1" incomes, "2" exchanges), page (from 1): {page, totalpage, list}, newest
     * first; "1002" when the page has no records.
     */
    static Reply records(Req req) {
        Store.User u = req.needUser();
        List<Object> rows = new ArrayList<>();
        if ("1".equals(req.get("type"))) {
            for (Store.Income i : Store.incomes) {
                if (i.uid.equals(u.uid)) {
                    rows.add(0, Reply.obj("type", i.type, "text", i.text, "gold", String.valueOf(i.amount), "create_time", Reply.date(TIME, i.time)));
                }
            }
        } else {
            for (Store.Exchange e : Store.exchanges) {
                if (e.uid.equals(u.uid)) {
                    rows.add(0, Reply.obj("id", e.id, "type", e.type, "pay_account", e.account, "account", String.valueOf(e.amount),
                            "status", e.status, "create_time", Reply.date(TIME, e.time)));
                }
            }
        }
        List<Object> list = Reply.page(rows, req.page(), PAGE_SIZE);
        if (list.isEmpty()) {
            return Reply.fail("1002", "暂无记录");
        }
        return Reply.ok("", Reply.obj("page", String.valueOf(req.page()), "totalpage", String.valueOf(Reply.pages(rows.size(), PAGE_SIZE)),
                "list", list));
    }

    /**
     * uid, token, account (the amount, whole), flag, vcode, vuuid, vtype; Alipay also username and
     * aliaccount. Refuses "5" without a passed picture check, "3" an amount above the balance;
     * else records the exchange (a WeChat one to the user's name, an Alipay one to aliaccount); a
     * WeChat one of 1 is the one-yuan red packet and ends the user's one-yuan prompt.
     * data: what the page keeps as successInfo (create_time, pay_account, account, WeixinName,
     * nickname) and the new balance.
     */
    static Reply exchange(Req req, String type) {
        Store.User u = req.needUser();
        long amount = req.number("account");
        if (amount <= 0) {
            return Reply.fail("7", "请选择兑换金额");
        }
        String payAccount = u.name;
        if (type.equals("alipay")) {
            req.need("username");
            payAccount = req.need("aliaccount");
        }
        if (!CaptchaApi.passed(req.get("vuuid", ""), req.get("vtype"), req.get("vcode"))) {
            return Reply.fail("5", "请先完成安全验证");
        }
        long balance = Store.balance(u.uid);
        if (amount > balance) {
            return Reply.fail("3", "余额不足，当前可兑换" + balance + "元");
        }
        Store.Exchange e = new Store.Exchange();
        e.id = String.valueOf(Store.exchanges.size() + 1);
        e.uid = u.uid;
        e.type = type;
        e.account = payAccount;
        e.amount = amount;
        e.time = Store.now();
        e.status = type.equals("mchpay") ? "1" : "0";
        Store.exchanges.add(e);
        if (type.equals("weixin") && amount == 1) {
            u.oneYuanES = "0";   // the one-yuan red packet (OneYuanMisssionActivity) is claimed: no more prompt
        }
        Map<String, Object> info = Reply.obj("id", e.id, "create_time", Reply.date(TIME, e.time), "pay_account", payAccount,
                "account", String.valueOf(amount), "WeixinName", u.name, "nickname", u.name, "balance", String.valueOf(Store.balance(u.uid)));
        return Reply.ok(e.status.equals("1") ? "兑换成功，红包已发放" : "兑换申请已提交", info);
    }

    private static String[] type(Req req) {
        String type = req.need("type");
        for (String[] t : TYPES) {
            if (t[0].equals(type)) {
                return t;
            }
        }
        throw new ApiError("7", "没有这种兑换方式");
    }
}
