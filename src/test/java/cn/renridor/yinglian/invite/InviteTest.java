/*
 * Tests the invite screen's per-day and per-friend lists, the shared invitation, the personal QR
 * card with its save to the gallery, and copying the QQ group number. invite opens the screen only
 * after the home income poll has filled the vitality text and the list has rows. cardDialog and
 * text read a dialog and a list row. Friend incomes are seeded through Store.inviters and
 * InviteApi under the Store.class lock.
 */
package cn.renridor.yinglian.invite;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.InviteApi;
import backend.Store;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.InviteAct;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.QGroupAct;
import cn.renridor.yinglian.activity.SetUpActivity;
import cn.renridor.yinglian.activity.TwoDimensionalAct;
import cn.renridor.yinglian.login.LoginTest;

/** Inviting friends from the drawer, the personal QR card, the QQ group. */
@RunWith(AppTestRunner.class)
public class InviteTest {

    /** The drawer's invite entry, open once the home's income poll (flash_income) has said so ("one"). */
    static InviteAct invite(Store.User u) throws Exception {
        MainActivity home = Journey.home(u);
        // The vitality text ends in "/60" once the poll has answered.
        waitFor(() -> ((TextView) home.findViewById(R.id.act_main_act_text)).getText().toString().endsWith("/60"));
        home.findViewById(R.id.act_main_personcenter_invite).performClick();
        InviteAct invite = Journey.open(home, InviteAct.class);
        // Returns only after the list has at least one row, including an empty-message row.
        waitFor(() -> rows(invite, R.id.act_invite_lv).getCount() > 0);
        return invite;
    }

    /** The dialog the screen shows under the tag "blur_sample", or null. */
    static Dialog cardDialog(Activity a) {
        // This is the framework fragment manager, unlike the support manager used for the detail
        // dialog.
        android.app.DialogFragment f = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("blur_sample");
        return f == null ? null : f.getDialog();
    }

    static String text(ListAdapter a, int row, int id) {
        // Inflates a new row with no parent and reads one of its text views.
        return ((TextView) a.getView(row, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void invitedFriendsAndWhatTheyBroughtPerDay() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pass1234");
        Store.User f1 = Journey.account(Journey.newPhone(), "pass1234");
        Store.User f2 = Journey.account(Journey.newPhone(), "pass1234");
        synchronized (Store.class) {
            // Maps each friend to the user who invited them.
            Store.inviters.put(f1.uid, u.uid);
            Store.inviters.put(f2.uid, u.uid);
            // f1's 20 is moved a day back, so f1 brings 20 yesterday and 15 today, and f2 brings 6
            // today.
            InviteApi.inviteIncome(u.uid, f1.uid, 20).time -= 86400;
            InviteApi.inviteIncome(u.uid, f1.uid, 15);
            InviteApi.inviteIncome(u.uid, f2.uid, 6);
        }
        InviteAct invite = invite(u);
        // Two friends, and 20 + 15 + 6 = 41 in all.
        assertEquals("2 41", ((TextView) invite.findViewById(R.id.act_invite_already_inviteNum)).getText() + " "
                + ((TextView) invite.findViewById(R.id.act_invite_inviteMoney)).getText());
        ListAdapter days = rows(invite, R.id.act_invite_lv);
        // One row each for today and yesterday.
        assertEquals(2, days.getCount());
        days.getView(0, null, null).performClick();     // today: what each friend brought
        waitFor(() -> invite.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogFragment detail = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("tag");
        waitFor(() -> detail.getDialog() != null && rows(detail.getDialog(), R.id.act_invite_income_dialog_view_lv).getCount() == 2);
        String second = text(rows(detail.getDialog(), R.id.act_invite_income_dialog_view_lv), 1, R.id.act_invite_income_dialog_view_item_text);
        // Row 1 of today's detail is f2 with 6.
        assertTrue(second, second.contains(f2.name + "  为您获得了  6 "));

        invite.findViewById(R.id.act_invite_tab2).performClick();
        // The tab swaps in a new adapter, so the wait requires one that differs from the daily
        // adapter and has both friends.
        waitFor(() -> rows(invite, R.id.act_invite_lv) != days && rows(invite, R.id.act_invite_lv).getCount() == 2);
        assertEquals(f1.name, text(rows(invite, R.id.act_invite_lv), 0, R.id.act_invite_item2_name));
        // f1 is listed first with 20 + 15 = 35.
        assertTrue(text(rows(invite, R.id.act_invite_lv), 0, R.id.act_invite_item2_desc).contains("35"));
    }

    @Test
    public void noFriendsShowsTheEmptyListsAndTheInvitationIsSharedAfterThePictureCheck() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pass1234");
        InviteAct invite = invite(u);
        assertTrue(text(rows(invite, R.id.act_invite_lv), 0, R.id.act_invite_item_empty_msg).contains("还没有获得邀请收益"));
        invite.findViewById(R.id.act_invite_tab2).performClick();
        waitFor(() -> rows(invite, R.id.act_invite_lv).getCount() > 0);
        assertTrue(text(rows(invite, R.id.act_invite_lv), 0, R.id.act_invite_item_empty_msg).contains("还没有邀请任何好友"));

        invite.findViewById(R.id.act_invite_invite).performClick();
        // Passes the picture check before the share dialog appears.
        Journey.captcha(invite, true);
        Journey.shareDialog(invite).findViewById(R.id.weixin_appmessage_layout).performClick();
        waitFor(() -> Journey.confirmedShare(u, "1") != null);   // the invitation (InviteAct's msid "1")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // MediaStore.insertImage decodes the saved file
    public void theQrCardIsShownAndSavedToTheGallery() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pass1234");
        MainActivity home = Journey.home(u);
        // The card screen is built directly, after the home screen has logged the user in.
        TwoDimensionalAct card = Robolectric.buildActivity(TwoDimensionalAct.class).setup().get();
        ImageView pic = card.findViewById(R.id.act_two_dimensional_pic);
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        // The QR image is loaded as a bitmap 210 pixels wide.
        assertEquals(210, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        card.findViewById(R.id.act_two_dimensional_saveBtn).performClick();
        waitFor(() -> "成功，图片保存至【赢联名片】".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the user's name and saved in the public Pictures folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), u.name + "的赢联名片.jpg").exists());

        // the home's card dialog: after the 3rd invite task shared, until the card is saved once
        assertFalse(home.isShowInviteTaskDialog("1") || home.isShowInviteTaskDialog("1"));
        // The third call returns true and brings up the card dialog.
        assertTrue(home.isShowInviteTaskDialog("1"));
        waitFor(() -> cardDialog(home) != null
                && ((ImageView) cardDialog(home).findViewById(R.id.act_two_dimensional_pic)).getDrawable() instanceof BitmapDrawable);
        Dialog dialog = cardDialog(home);
        dialog.findViewById(R.id.act_two_dimensional_saveBtn).performClick();
        waitFor(() -> !dialog.isShowing());
        // Once the card has been saved, the next calls return false again.
        assertFalse(home.isShowInviteTaskDialog("1") || home.isShowInviteTaskDialog("1"));
    }

    @Test
    public void theQqGroupNumberIsCopied() throws Exception {
        SetUpActivity setUp = LoginTest.settings(Journey.home(Journey.account(Journey.newPhone(), "pass1234")));
        // Calls the settings page's script bridge as its QQ group entry would.
        Journey.js(setUp, "jumpToPage", "{\"data\":{\"handleName\":\"jumpToQGroup\"}}");   // the page's "加入QQ群"
        QGroupAct group = Journey.open(setUp, QGroupAct.class);
        group.findViewById(R.id.act_qq_group_save).performClick();
        // Saving copies the group number as plain text to the clipboard.
        assertEquals("100000000", ((ClipboardManager) group.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
    }
}
