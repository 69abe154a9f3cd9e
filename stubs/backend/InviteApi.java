/*
 * Part of the backend stand-in server (see BackendServer): inviting friends (InviteAct,
 * ActInviteIncomeDialog) and the personal QR card (TwoDimensionalAct, BaseTwoDimensionalDialogAct).
 * A user is invited outside the app (the shared invitation's web page), so the invite records are
 * the operator's: Store.inviters, and the "invite" incomes a friend brought (inviteIncome).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class InviteApi {

    static final int PAGE_SIZE = 10;
    static final String DAY = "yyyy-MM-dd";

    public static void register(BackendServer.Routes routes) {
        // InviteAct (NetWorkUtill2_0.getInviteData / getInviteData2)
        routes.add("get_invite_data", InviteApi::inviteData);
        // ActInviteIncomeDialog (NetWorkUtill2_0.getInviteIncomeData)
        routes.add("get_income_detail", InviteApi::incomeDetail);
        routes.add("get_two_dimensional_pic", InviteApi::card);
    }

    /** Records an income that the invited friend brought his inviter. */
    public static Store.Income inviteIncome(String inviterUid, String friendUid, long amount) {
        Store.Income i = Store.addIncome(inviterUid, null, "invite", amount, "好友" + Store.users.get(friendUid).name + "为您赢得收益");
        Store.inviteFriends.put(i, friendUid);
        return i;
    }

    /**
     * uid, token, page (from 1), type: "0" the invite income per day {date, income}, newest first;
     * "1" the invited friends {date (joined), nickname, icon, income (all he brought)}. data
     * (ActInviteMainBean): the totals, the tab titles, code "1" (the invitation is shared after
     * the picture check), platform, totalpage and the page's rows; "1002" past the last page.
     */
    static Reply inviteData(Req req) {
        Store.User u = req.needUser();
        Map<String, Long> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
        Map<String, Long> byFriend = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : Store.inviters.entrySet()) {
            if (e.getValue().equals(u.uid)) {
                byFriend.put(e.getKey(), 0L);
            }
        }
        long all = 0;
        for (Store.Income i : Store.incomes) {
            if (i.uid.equals(u.uid) && "invite".equals(i.type)) {
                all += i.amount;
                byDay.merge(Reply.date(DAY, i.time), i.amount, Long::sum);
                if (Store.inviteFriends.containsKey(i)) {
                    byFriend.merge(Store.inviteFriends.get(i), i.amount, Long::sum);
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        if ("1".equals(req.get("type"))) {
            for (Map.Entry<String, Long> e : byFriend.entrySet()) {
                Store.User f = Store.users.get(e.getKey());
                rows.add(Reply.obj("date", Reply.date(DAY, f.created), "nickname", f.name, "icon", req.abs(f.portraiture),
                        "income", String.valueOf(e.getValue())));
            }
        } else {
            for (Map.Entry<String, Long> e : byDay.entrySet()) {
                rows.add(Reply.obj("date", e.getKey(), "income", String.valueOf(e.getValue())));
            }
        }
        List<Object> page = Reply.page(rows, req.page(), PAGE_SIZE);
        if (req.page() > 1 && page.isEmpty()) {
            return Reply.fail("1002", "没有更多了");
        }
        return Reply.ok("", Reply.obj("code", "1", "allincome", String.valueOf(all), "allfriend", String.valueOf(byFriend.size()),
                "title1", "好友为我赢得", "title2", "我邀请的好友", "inviteearn", String.valueOf(all),
                "totalpage", String.valueOf(Math.max(1, Reply.pages(rows.size(), PAGE_SIZE))), "platform", Arrays.asList(1, 2, 3, 4),
                "income", page));
    }

    /** uid, token, date (yyyy-MM-dd): what each friend brought the user that day, [{nickname, income}]. */
    static Reply incomeDetail(Req req) {
        Store.User u = req.needUser();
        String date = req.need("date");
        Map<String, Long> byFriend = new LinkedHashMap<>();
        for (Store.Income i : Store.incomes) {
            if (i.uid.equals(u.uid) && Store.inviteFriends.containsKey(i) && Reply.date(DAY, i.time).equals(date)) {
                byFriend.merge(Store.inviteFriends.get(i), i.amount, Long::sum);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : byFriend.entrySet()) {
            rows.add(Reply.obj("nickname", Store.users.get(e.getKey()).name, "income", String.valueOf(e.getValue())));
        }
        return Reply.ok("", rows);
    }

    /**
     * uid, token: the user's QR card as a PNG: a code-like pattern drawn from his uid with the three
     * corner marks, and his uid in digits below it.
     */
    static Reply card(Req req) {
        Store.User u = req.needUser();
        Png png = new Png(210, 250, 0xffffff);
        Random r = new Random(u.uid.hashCode());
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                if (r.nextBoolean()) {
                    png.fill(21 + x * 8, 21 + y * 8, 8, 8, 0);
                }
            }
        }
        for (int[] c : new int[][] {{0, 0}, {14, 0}, {0, 14}}) {
            png.fill(21 + c[0] * 8, 21 + c[1] * 8, 56, 56, 0);
            png.fill(29 + c[0] * 8, 29 + c[1] * 8, 40, 40, 0xffffff);
            png.fill(37 + c[0] * 8, 37 + c[1] * 8, 24, 24, 0);
        }
        for (int i = 0; i < u.uid.length(); i++) {
            png.digit(u.uid.charAt(i) - '0', 21 + i * 24, 205, 4, 0);
        }
        return Reply.raw("image/png", png.bytes());
    }
}
