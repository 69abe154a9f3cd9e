/*
 * Drives the app under Robolectric through an upload task (mission "601") against the in-memory
 * backend. Each test creates a fresh account, then changes the shared Store inside synchronized
 * blocks on Store.class. The backend dispatcher holds that same lock while it handles a request,
 * so these changes never land halfway through one. The first test follows the hidden-task route
 * through the timed wait to a gallery pick and a submit, then reads back what UploadApi recorded.
 * The second starts with the wait already over and checks the sample-photo viewer, local-file
 * matching by task id, deletion, and the empty-upload toast.
 */
package cn.renridor.yinglian.upload;

import static cn.renridor.yinglian.AppTestRunner.waitFor;
import static cn.renridor.yinglian.Journey.rows;
import static cn.renridor.yinglian.Journey.text;
import static cn.renridor.yinglian.records.TaskRecordsTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Store;
import backend.UploadApi;
import cn.renridor.local_pics_library.IntentList;
import cn.renridor.local_pics_library.MutiChoosePicAct;
import cn.renridor.yinglian.AppTestRunner;
import cn.renridor.yinglian.Journey;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.RejectCardListsActivity;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.activity.TaskDetailViewPagerActivity;
import cn.renridor.yinglian.activity.UploadTaskActivity;
import cn.renridor.yinglian.activity.UploadTaskViewPagerActivity;

/** A task of type 6: its detail, the wait, the pictures and their upload. */
@RunWith(AppTestRunner.class)
public class UploadTaskTest {

    @Before
    public void storage() {
        // Both tests work with pictures under Environment's external storage; the second writes
        // files into the external storage directory itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text,
     * so two matching views both get clicked. The text argument must not be null.
     */
    static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are searched further; any other non-matching view ends that branch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void hiddenUploadTaskIsDoneAndItsPicturesUploaded() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        synchronized (Store.class) {
            // Adding 601 to the user's refused set puts it in the hidden-task list, which the next
            // steps expect to hold exactly one row.
            Store.set(Store.refused, u.uid).add("601");
            Store.mission("601").addProperty("waitTime", "2");   // so at least a second is left when the detail comes
        }
        try {
            // Opens the hidden-task list from the home screen's person-centre entry.
            Activity hidden = open(Journey.home(u), R.id.act_main_personcenter_hindTask, RejectCardListsActivity.class);
            waitFor(() -> rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getCount() == 1);
            rows(hidden.getWindow().getDecorView(), R.id.act_reject_card_lv).getView(0, null, null).performClick();
            TaskDetailActivity detail = Journey.open(hidden, TaskDetailActivity.class);
            waitFor(() -> "晒单有礼".equals(text(detail, R.id.act_task_detail_name)));
            assertEquals("去完成任务", text(detail, R.id.act_task_detail_do));
            assertEquals(2, ((ViewPager) detail.findViewById(R.id.act_task_detail_photos)).getAdapter().getCount());

            detail.findViewById(R.id.act_task_detail_do).performClick();
            waitFor(() -> text(detail, R.id.act_task_detail_count_down).startsWith("还剩"));
            // 2100 ms is just past the 2-second waitTime, so Store.now(), which counts whole
            // seconds, has also moved past the wait when the button changes.
            Thread.sleep(2100);   // the server's clock, too, goes past the wait
            waitFor(() -> "上传图片".equals(text(detail, R.id.act_task_detail_do)));
            detail.findViewById(R.id.act_task_detail_do).performClick();
            UploadTaskActivity upload = Journey.open(detail, UploadTaskActivity.class);

            ((GridView) upload.findViewById(R.id.act_upload_task_grid)).performItemClick(null, 0, 0);   // the camera cell
            // Clicking the first grid cell opens a bottom dialog, and its gallery entry starts the
            // multi-picture picker.
            ShadowDialog.getLatestDialog().findViewById(R.id.bottom_window_gallery).performClick();
            Intent gallery = shadowOf(upload).getNextStartedActivity();
            assertEquals(MutiChoosePicAct.class.getName(), gallery.getComponent().getClassName());
            byte[] photo = {1, 2, 3};
            File one = File.createTempFile("one", ".jpg"), two = File.createTempFile("two", ".jpg");
            Files.write(one.toPath(), photo);
            Files.write(two.toPath(), new byte[] {4, 5});
            IntentList chosen = new IntentList();   // what the picker returns
            chosen.setList(Arrays.asList(one.getPath(), two.getPath()));
            Bundle extras = new Bundle();
            extras.putSerializable("intentList", chosen);
            // Hands the picker's result back as an IntentList under "intentList", the key the
            // upload screen reads; the two paths become the two entries of the static list.
            shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtras(extras));
            assertEquals(2, UploadTaskActivity.list.size());

            upload.findViewById(R.id.act_upload_task_submit).performClick();
            // The upload screen finishes itself once the submit has gone through, so this is the
            // signal that the request is done.
            waitFor(upload::isFinishing);
            synchronized (Store.class) {
                // Attempts are keyed "taskId|uid", the same key the second test fills in by hand.
                UploadApi.Attempt a = UploadApi.attempts.get("601|" + u.uid);
                assertEquals(2, a.files.size());
                // Files are compared in chosen order, so file 0 must carry the three bytes written
                // to "one".
                assertArrayEquals(photo, a.files.get(0).bytes);
            }
        } finally {
            synchronized (Store.class) {
                // Runs even when an assertion fails, putting back the long wait so later code
                // using the static Store does not get the 2-second one.
                Store.mission("601").addProperty("waitTime", "3600");
            }
        }
    }

    @Test
    public void samplePhotosDeletingAPictureAndAnEmptyUpload() throws Exception {
        Store.User u = Journey.account(Journey.newPhone(), "pw123456");
        synchronized (Store.class) {
            // A ready attempt stands for a finished wait, so the detail screen goes straight to
            // "上传图片".
            UploadApi.Attempt a = new UploadApi.Attempt();   // the wait is over
            a.ready = true;
            UploadApi.attempts.put("601|" + u.uid, a);
        }
        Journey.home(u);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("msid", "601")).setup().get();
        waitFor(() -> "上传图片".equals(text(detail, R.id.act_task_detail_do)));
        ViewPager photos = detail.findViewById(R.id.act_task_detail_photos);
        // The first sample photo opens the full-size pager at "1/2", matching the two sample
        // photos.
        photos.getChildAt(0).findViewById(R.id.task_detail_view_iv).performClick();
        TaskDetailViewPagerActivity big = Journey.open(detail, TaskDetailViewPagerActivity.class);
        assertEquals("1/2", text(big, R.id.tv_include_title));

        File dir = new File(Environment.getExternalStorageDirectory(), "赢联任务图片");
        dir.mkdirs();
        Files.write(new File(dir, "601_a.jpg").toPath(), new byte[] {1});
        Files.write(new File(dir, "601_b.jpg").toPath(), new byte[] {2});
        // The upload pager's "1/2" below shows that only the two "601_" files were taken and
        // "6010_c.jpg" was left out.
        Files.write(new File(dir, "6010_c.jpg").toPath(), new byte[] {3});   // another task's, whose id starts alike
        detail.findViewById(R.id.act_task_detail_do).performClick();
        UploadTaskActivity upload = Journey.open(detail, UploadTaskActivity.class);
        ((GridView) upload.findViewById(R.id.act_upload_task_grid)).performItemClick(null, 0, 0);
        UploadTaskViewPagerActivity pager = Journey.open(upload, UploadTaskViewPagerActivity.class);
        assertEquals("1/2", text(pager, R.id.tv_include_title));
        for (String left : new String[] {"[601_b.jpg]", "[]"}) {   // deleting the last one closes the page
            pager.findViewById(R.id.tv_include_del).performClick();
            // Confirms the delete dialog by clicking its "删除" view.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
            assertEquals(left, UploadTaskActivity.list.toString());
        }
        // After the second delete the list is empty and the pager has finished.
        assertEquals(true, pager.isFinishing());

        // nothing left to upload: the server says so
        upload.findViewById(R.id.act_upload_task_submit).performClick();
        // The toast comes after the server's answer, so it is polled for rather than asserted at
        // once.
        waitFor(() -> "请选择要上传的图片".equals(ShadowToast.getTextOfLatestToast()));
    }
}
