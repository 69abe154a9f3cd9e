package cn.renridor.yinglian.exchange;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.ExchangeRecordActivity;
import cn.renridor.yinglian.activity.ExchangeWXActivity;
import cn.renridor.yinglian.activity.ExchangeZfbActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.OneYuanMisssionActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.ShareDialogFragment;

/** Exchanging income: the record page from the drawer, then WeChat, Alipay and the one-yuan red packet. */
@RunWith(AppTestRunner.class)
public class ExchangeTest {

    /** The screen the activity started, shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** What the page's script does: calls a jsToAndroid method with {"data": {data}}. */
    static void page(Activity a, String method, String data) throws Exception {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("jsToAndroid");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, "{\"data\":{" + data + "}}");
    }

    /** requsetServer as the page sends it; returns what the activity hands to the page's callback. */
    static String ask(Activity a, Store.User u, String handleName, String data) throws Exception {
        WebView web = a.findViewById(R.id.webview);
        web.loadUrl("about:blank");
        page(a, "requsetServer", "\"handleName\":\"" + handleName + "\",\"uid\":\"" + u.uid + "\",\"token\":\"" + u.token + "\"" + data);
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:registerCallbacks['" + handleName + "']"));
        return shadowOf(web).getLastLoadedUrl();
    }

    public static Dialog dialog(Activity a) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("blur_sample");
        return f == null ? null : f.getDialog();
    }

    /** Answers the picture check: ticks the given options (default: the two the picture shows), confirms. */
    public static Dialog captcha(Activity a, Integer... picks) throws Exception {
        waitFor(() -> dialog(a) != null && dialog(a).findViewById(R.id.numer_varify_dialog_view_loading_view).getVisibility() == View.GONE);
        Dialog d = dialog(a);
        int[] options = {R.id.numer_varify_dialog_view_cb1, R.id.numer_varify_dialog_view_cb2, R.id.numer_varify_dialog_view_cb3,
                R.id.numer_varify_dialog_view_cb4, R.id.numer_varify_dialog_view_cb5, R.id.numer_varify_dialog_view_cb6};
        synchronized (Store.class) {
            Store.Captcha c = Store.captchas.get(Constants.getUUID(a) + "|2");
            for (int i : picks.length > 0 ? picks : new Integer[] {c.ids.indexOf(c.answer.get(0)), c.ids.indexOf(c.answer.get(1))}) {
                ((CheckBox) d.findViewById(options[i])).setChecked(true);
            }
        }
        d.findViewById(R.id.numer_varify_dialog_view_okBtn).performClick();
        if (picks.length == 0) {
            waitFor(() -> !d.isShowing());
        }
        return d;
    }

    static Store.User userWith(double income) {
        Store.User u = Journey.account(Journey.newPhone(), "pass1234");
        synchronized (Store.class) {
            Store.addIncome(u.uid, "101", "share", income, "分享任务收益");
        }
        return u;
    }

    static String lastExchange(Store.User u) {
        synchronized (Store.class) {
            Store.Exchange e = Store.exchanges.get(Store.exchanges.size() - 1);
            return e.type + " " + e.account + " " + e.amount + " " + e.status + ", balance " + Store.balance(u.uid);
        }
    }

    static ExchangeRecordActivity recordPage(Store.User u) throws Exception {
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.act_main_personcenter_moveMoney).performClick();
        return open(home, ExchangeRecordActivity.class);
    }

    @Test
    public void exchangeToWeChatFromTheDrawerShowsInTheRecords() throws Exception {
        Store.User u = userWith(30);
        ExchangeRecordActivity record = recordPage(u);
        assertTrue(ask(record, u, "getUserInfo", "").contains("\"balance\":\"30.00\""));
        page(record, "pushWebView", "\"htmlPageName\":\"exchange_weixin.html\"");
        ExchangeWXActivity wx = open(record, ExchangeWXActivity.class);
        assertTrue(ask(wx, u, "getExchangeGold", ",\"type\":\"1\"").contains("\"amounts\":[\"10\",\"20\",\"50\",\"100\"]"));
        page(wx, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        captcha(wx);
        assertTrue(ask(wx, u, "mchpay", ",\"account\":\"20\"").contains("\"error\":\"0\""));
        assertEquals("mchpay " + u.name + " 20.0 1, balance 10.0", lastExchange(u));

        page(wx, "pushWebView", "\"htmlPageName\":\"exchange_success.html\"");
        assertEquals("exchange_success.html", shadowOf(wx).getNextStartedActivity().getStringExtra("html_url"));
        String records = ask(record, u, "getUserRecode", ",\"type\":\"2\",\"page\":\"1\"");
        assertTrue(records, records.contains("\"type\":\"mchpay\",\"pay_account\":\"" + u.name + "\",\"account\":\"20.00\",\"status\":\"1\""));
        page(record, "jumpToPage", "\"handleName\":\"SharePageShow\",\"cardId\":\"1\",\"setSharingWay\":[1,2],\"isCode\":\"1\"");
        captcha(record);                      // then the record's share dialog
        waitFor(() -> record.getFragmentManager().findFragmentByTag("blur_sample") instanceof ShareDialogFragment);
    }

    @Test
    public void alipayNeedsThePictureCheckAndNoMoreThanTheBalance() throws Exception {
        Store.User u = userWith(30);
        ExchangeRecordActivity record = recordPage(u);
        page(record, "pushWebView", "\"htmlPageName\":\"exchange_alipay.html\"");
        ExchangeZfbActivity zfb = open(record, ExchangeZfbActivity.class);
        String pay = ",\"username\":\"张三\",\"aliaccount\":\"zs@example.com\",\"account\":\"";

        assertTrue(ask(zfb, u, "alipay", pay + "20\"").contains("请先完成安全验证"));
        page(zfb, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        Dialog d = captcha(zfb, 0);           // one option only: the dialog asks for two
        assertEquals("至少选择两个选项", ((TextView) d.findViewById(R.id.numer_varify_dialog_view_erro)).getText().toString());
        ((CheckBox) d.findViewById(R.id.numer_varify_dialog_view_cb1)).setChecked(false);
        captcha(zfb);
        assertTrue(ask(zfb, u, "alipay", pay + "50\"").contains("\"error\":\"3\",\"msg\":\"余额不足，当前可兑换30.00元\""));
        assertTrue(ask(zfb, u, "alipay", pay + "20\"").contains("\"error\":\"0\""));
        assertEquals("alipay zs@example.com 20.0 0, balance 10.0", lastExchange(u));
    }

    @Test
    public void theOneYuanPromptLeadsToTheOneYuanRedPacket() throws Exception {
        Store.User u = userWith(1);
        u.oneYuanES = "1";
        MainActivity home = Journey.home(u);
        home.unRegistSomeReceiver();          // the deck refresh after the prompt needs the home job's synced categories
        home.scanOneYuan();                   // what the app does when it comes back from the background
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OneYuanMisssionActivity one = open(home, OneYuanMisssionActivity.class);
        page(one, "jumpToPage", "\"handleName\":\"SafeCodePageShow\"");
        captcha(one);
        ask(one, u, "weixin", ",\"account\":\"1\"");
        assertEquals("weixin " + u.name + " 1.0 0, balance 0.0", lastExchange(u));
    }
}
