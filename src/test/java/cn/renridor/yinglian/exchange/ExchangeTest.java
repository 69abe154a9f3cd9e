/*
 * Walks the income-exchange pages with a user given a known balance, checking each reply and the
 * exchange the backend records. Tests open pages as the app does, answer the picture check with
 * Journey.captcha before paying, and send requests through Journey.ask; lastExchange then reads
 * the newest backend exchange together with the balance left. Store data is read and written under
 * the Store class lock.
 */
package cn.renridor.yinglian.exchange;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;


import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.ExchangeRecordActivity;
import cn.renridor.yinglian.activity.ExchangeWXActivity;
import cn.renridor.yinglian.activity.ExchangeZfbActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.OneYuanMisssionActivity;

/** Exchanging income: the record page from the drawer, then WeChat, Alipay and the one-yuan red packet. */
@RunWith(AppTestRunner.class)
public class ExchangeTest {

    /** What the page's script does: calls a jsToAndroid method with {"data": {data}}. */
    static void page(Activity a, String method, String data) throws Exception {
        // data is pasted in as the object's body, so callers pass already quoted fields such as
        // "htmlPageName":"x.html".
        Journey.js(a, method, "{\"data\":{" + data + "}}");
    }

    static Store.User userWith(long income) {
        Store.User u = Journey.account(Journey.newPhone(), "pass1234");
        synchronized (Store.class) {
            // The whole amount is credited as one income under task 101, so the balance equals it.
            Store.addIncome(u.uid, "101", "share", income, "分享任务收益");
        }
        return u;
    }

    static String lastExchange(Store.User u) {
        synchronized (Store.class) {
            // The newest exchange is the list's last; an empty list throws.
            Store.Exchange e = Store.exchanges.get(Store.exchanges.size() - 1);
            // For example "mchpay <name> 20 1, balance 10" after paying 20 out of 30.
            return e.type + " " + e.account + " " + e.amount + " " + e.status + ", balance " + Store.balance(u.uid);
        }
    }

    static ExchangeRecordActivity recordPage(Store.User u) throws Exception {
        MainActivity home = Journey.home(u);
        // The drawer's exchange entry queues the record page, which Journey.open then builds.
        home.findViewById(R.id.act_main_personcenter_moveMoney).performClick();
        return Journey.open(home, ExchangeRecordActivity.class);
    }

    @Test
    public void exchangeToWeChatFromTheDrawerShowsInTheRecords() throws Exception {
        Store.User u = userWith(30);
        ExchangeRecordActivity record = recordPage(u);
        // The page is told the credited 30 as the balance.
        assertTrue(Journey.ask(record, u, "getUserInfo", "").contains("\"balance\":\"30\""));
        page(record, "pushWebView", "\"htmlPageName\":\"exchange_weixin.html\"");
        ExchangeWXActivity wx = Journey.open(record, ExchangeWXActivity.class);
        // Type 1 lists the amounts this page offers.
        assertTrue(Journey.ask(wx, u, "getExchangeGold", ",\"type\":\"1\"").contains("\"amounts\":[\"10\",\"20\",\"50\",\"100\"]"));
        page(wx, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        Journey.captcha(wx, true);
        // Asked only after the check has passed; 20 is one of the offered amounts.
        assertTrue(Journey.ask(wx, u, "mchpay", ",\"account\":\"20\"").contains("\"error\":\"0\""));
        // The exchange keeps the user's name as account and status 1, and 30 - 20 leaves 10.
        assertEquals("mchpay " + u.name + " 20 1, balance 10", lastExchange(u));

        page(wx, "pushWebView", "\"htmlPageName\":\"exchange_success.html\"");
        // The success page opens as a new activity named by html_url.
        assertEquals("exchange_success.html", shadowOf(wx).getNextStartedActivity().getStringExtra("html_url"));
        String records = Journey.ask(record, u, "getUserRecode", ",\"type\":\"2\",\"page\":\"1\"");
        // Type 2, page 1 lists exchange records; the new one appears with the same account, amount
        // and status.
        assertTrue(records, records.contains("\"type\":\"mchpay\",\"pay_account\":\"" + u.name + "\",\"account\":\"20\",\"status\":\"1\""));
        String rcid = Store.exchanges.get(Store.exchanges.size() - 1).id;
        // Sharing a record: cardId is the exchange id, and with isCode 1 the picture check comes
        // first.
        page(record, "jumpToPage", "\"handleName\":\"SharePageShow\",\"cardId\":\"" + rcid + "\",\"setSharingWay\":[1,2],\"isCode\":\"1\"");
        Journey.captcha(record, true);                    // then the record's share dialog
        Journey.shareDialog(record).findViewById(R.id.weixin_appmessage_layout).performClick();
        // The backend confirms a share of type 8 for this record id; poll since it arrives
        // asynchronously.
        waitFor(() -> Journey.confirmedShare(u, "8") != null && rcid.equals(Journey.confirmedShare(u, "8").rcid));
    }

    @Test
    public void alipayNeedsThePictureCheckAndNoMoreThanTheBalance() throws Exception {
        Store.User u = userWith(30);
        ExchangeRecordActivity record = recordPage(u);
        page(record, "pushWebView", "\"htmlPageName\":\"exchange_alipay.html\"");
        ExchangeZfbActivity zfb = Journey.open(record, ExchangeZfbActivity.class);
        // Prefix shared by the requests below; each call appends the amount and the closing quote.
        String pay = ",\"username\":\"张三\",\"aliaccount\":\"zs@example.com\",\"account\":\"";

        // Refused before any picture check.
        assertTrue(Journey.ask(zfb, u, "alipay", pay + "20\"").contains("请先完成安全验证"));
        page(zfb, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        waitFor(() -> Journey.pictureCheck(zfb) != null);
        Dialog d = Journey.pictureCheck(zfb);
        CheckBox one = d.findViewById(R.id.numer_varify_dialog_view_cb1);
        one.setChecked(true);                 // one option only: the dialog asks for two
        d.findViewById(R.id.numer_varify_dialog_view_okBtn).performClick();
        assertEquals("至少选择两个选项", ((TextView) d.findViewById(R.id.numer_varify_dialog_view_erro)).getText().toString());
        // Unticked again so captcha answers from an empty selection.
        one.setChecked(false);
        Journey.captcha(zfb, true);
        // An empty aliaccount counts as missing.
        String noAccount = Journey.ask(zfb, u, "alipay", ",\"username\":\"张三\",\"aliaccount\":\"\",\"account\":\"20\"");
        assertTrue(noAccount, noAccount.contains("\"error\":\"7\",\"msg\":\"缺少参数aliaccount\""));
        // 50 exceeds the balance of 30; the reply names what can be exchanged.
        assertTrue(Journey.ask(zfb, u, "alipay", pay + "50\"").contains("\"error\":\"3\",\"msg\":\"余额不足，当前可兑换30元\""));
        // The refusals above did not use up the passed check: this request still succeeds.
        assertTrue(Journey.ask(zfb, u, "alipay", pay + "20\"").contains("\"error\":\"0\""));
        // Status here is 0, unlike the 1 of the first test's exchange.
        assertEquals("alipay zs@example.com 20 0, balance 10", lastExchange(u));
    }

    @Test
    public void theOneYuanPromptLeadsToTheOneYuanRedPacket() throws Exception {
        Store.User u = userWith(1);
        // Balance 1 and oneYuanES "1"; the one-yuan exchange later brings the balance to 0.
        u.oneYuanES = "1";
        MainActivity home = Journey.home(u);
        Journey.leave(home);
        Journey.comeBack(home);               // back from the background the app asks for the one-yuan prompt
        // The prompt is an AlertDialog shown asynchronously; its positive button queues the
        // one-yuan page.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued so Journey.open can still take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OneYuanMisssionActivity one = Journey.open(home, OneYuanMisssionActivity.class);
        page(one, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        Journey.captcha(one, true);
        Journey.ask(one, u, "weixin", ",\"account\":\"1\"");
        // The exchange takes the whole balance of 1, leaving 0, with status 0.
        assertEquals("weixin " + u.name + " 1 0, balance 0", lastExchange(u));
    }
}
