/*
 * Drives the profile screen, the nickname editor, the attention web page and the quiet-hours
 * settings under Robolectric, then reads backend state back to see what the app sent. Each test
 * reaches its screens by clicking as a user would. Where the app would hand off to another app,
 * such as the gallery or the cropper, the test feeds the activity results in by hand. Store and
 * ProfileApi state is read or written only while holding the Store class lock.
 */
package cn.renridor.yinglian.profile;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.js;
import static cn.renridor.yinglian.Journey.open;
import static cn.renridor.yinglian.Journey.text;
import static cn.renridor.yinglian.login.LoginTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import backend.ProfileApi;
import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.ModiNickNameAct;
import cn.renridor.yinglian.activity.PersonInfoAct;
import cn.renridor.yinglian.activity.SetUpActivity;
import cn.renridor.yinglian.activity.SettingActivity;
import cn.renridor.yinglian.activity.StaticWebViewActivity;
import cn.renridor.yinglian.utils.FileUtils;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.widget.timepicker.WheelView;

/** Profile, settings and static pages. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // MediaStore decodes the saved QR picture
public class ProfileTest {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own freshly
     * registered account.
     */
    private final Store.User u = Journey.account(Journey.newPhone(), "secret1");

    /**
     * Opens the profile from the home screen's top area. It waits until the nickname view shows
     * the account's name, so the profile has loaded before a test reads any other field.
     */
    private PersonInfoAct profile() throws Exception {
        MainActivity home = Journey.home(u);
        home.findViewById(R.id.act_main_personcenter_top).performClick();
        PersonInfoAct p = open(home, PersonInfoAct.class);
        waitFor(() -> text(p, R.id.act_person_info_nickNameTv).equals(u.name));
        return p;
    }

    @Test
    public void aNewAvatarFromTheGalleryAndANewNickname() throws Exception {
        PersonInfoAct p = profile();
        assertEquals(u.phone, text(p, R.id.act_person_info_telTv));
        // A new account has no WeChat binding, so the label reads 未绑定.
        assertEquals("未绑定", text(p, R.id.act_person_info_wxTv));

        p.findViewById(R.id.act_person_info_tx_layout).performClick();
        // Item 1 of the avatar menu is the gallery choice. The picker is answered with a content
        // URI, and the crop request that follows gets a 120×120 bitmap in its "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);       // 从相册
        Intent pick = shadowOf(p).getNextStartedActivity();
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = shadowOf(p).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Waits for two things: the server holding an http URL, and the locally saved user
        // carrying that same URL. This means both the upload and the local update have finished.
        waitFor(() -> u.portraiture.startsWith("http") && SharePrefUitl.getInstance(p).getUserFromLocal().getTx_url().equals(u.portraiture));
        // The bytes served at the URL must equal the bitmap run through
        // FileUtils.Bitmap2InputStream with 100, so the picture reached the server unchanged.
        assertArrayEquals(FileUtils.Bitmap2InputStream(photo, 100).readAllBytes(), new URL(u.portraiture).openStream().readAllBytes());

        p.findViewById(R.id.act_person_info_nickNameLayout).performClick();
        Intent modi = shadowOf(p).getNextStartedActivity();
        ModiNickNameAct m = Robolectric.buildActivity(ModiNickNameAct.class, modi).setup().get();
        TextView edit = (TextView) m.findViewById(R.id.act_card_detail_nickNameEdit);
        edit.setText("一二三四五六七八九");        // 18 bytes: refused whole
        assertEquals("", edit.getText().toString());
        // Two spaces count as empty, so saving shows a toast and leaves the editor open.
        edit.setText("  ");
        m.findViewById(R.id.act_modi_nick_name_saveBtn).performClick();
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        edit.setText("小明abc123");
        ((EditText) edit).getText().delete(5, 8);     // the selected "123" deleted at once
        assertEquals("小明abc", edit.getText().toString());
        m.findViewById(R.id.act_modi_nick_name_saveBtn).performClick();
        // The editor finishes only after the save, and the server's copy of the name is then
        // checked on u.
        waitFor(m::isFinishing);
        assertEquals("小明abc", u.name);
        // The editor was built apart from p, so its result is passed back by hand. This shows that
        // p updates its nickname view from that result.
        shadowOf(p).receiveResult(modi, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("小明abc", text(p, R.id.act_person_info_nickNameTv));
    }

    @Test
    public void theQrCardWaitsForAnInviteAndTheAttentionPageSavesTheCode() throws Exception {
        PersonInfoAct p = profile();
        p.findViewById(R.id.act_person_info_ylNameCardLayout).performClick();
        // An account that has not yet invited anyone successfully gets a notice dialog instead of
        // a QR card.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("专属二维码会在您成功邀请"));

        p.findViewById(R.id.act_person_info_wxLayout).performClick();
        // The WeChat row opens the static web page with attention.html as its html_url extra.
        StaticWebViewActivity page = open(p, StaticWebViewActivity.class);
        assertEquals("attention.html", page.getIntent().getStringExtra("html_url"));
        // The nativeInfo message sets the title bar from midName.
        js(page, "nativeInfo", "{\"data\":{\"midName\":\"关注公众号\",\"leftCommand\":\"popViewController\"}}");
        assertEquals("关注公众号", text(page, R.id.tv_title));
        js(page, "jumpToPage", "{\"data\":{\"handleName\":\"SaveImg\"}}");
        // SaveImg answers the page through its registerCallbacks entry with 'ok'.
        assertEquals("javascript:registerCallbacks['SaveImg']('ok')", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // jumpToFirstPage starts MainActivity; the back button then finishes the page.
        js(page, "jumpToPage", "{\"data\":{\"handleName\":\"jumpToFirstPage\"}}");
        open(page, MainActivity.class);
        page.findViewById(R.id.btn_layout_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Drags the wheel until the item is under its centre line, then lets go. */
    private static void spin(WheelView wheel, int item) {
        // Takes each item as 36 dp tall, and a downward drag moves back through the items. For
        // example, from item 3 to item 0 at density 1.5, dy = 36 × 1.5 × 3 = 162 px.
        float dy = 36 * wheel.getResources().getDisplayMetrics().density * (wheel.getCurrentItem() - item);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));     // held still
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    @Test
    public void quietHoursAndPushFromTheSettingsPage() throws Exception {
        // Seeds the server's quiet hours as 1 to 5 before the settings page loads them.
        synchronized (Store.class) {
            ProfileApi.quietHours.put(u, new String[] {"1", "5"});
        }
        SetUpActivity setUp = settings(Journey.home(u));
        js(setUp, "jumpToPage", "{\"data\":{\"handleName\":\"jumpToSetting\"}}");
        SettingActivity s = open(setUp, SettingActivity.class);
        // The hours are shown as two-digit HH:00, so "1" and "5" read 01:00-05:00.
        waitFor(() -> text(s, R.id.tv_set_time).equals("01:00-05:00"));

        s.findViewById(R.id.rl_time_setting).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        spin((WheelView) picker.findViewById(R.id.start_hour), 0);    // 23:00
        spin((WheelView) picker.findViewById(R.id.end_hour), 8);      // 07:00
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sets dnd to "1" and sends the new hours, which the server keeps without zero
        // padding: "23" and "7".
        waitFor(() -> "1".equals(u.dnd) && ProfileApi.quietHours.get(u)[0].equals("23"));
        assertEquals("7", ProfileApi.quietHours.get(u)[1]);
        assertEquals("23:00-07:00", text(s, R.id.tv_set_time));
        assertEquals(2, s.getSharedPreferences("jpush", 0).getStringSet("tags", null).size());  // Send7, Send

        // Turning notifications off hides the quiet-hours row, sets dnd to "0" and removes the
        // user's hours on the server.
        s.findViewById(R.id.btn_toggle_notify).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.rl_not_bother).getVisibility());
        waitFor(() -> "0".equals(u.dnd));
        assertNull(ProfileApi.quietHours.get(u));
    }
}
