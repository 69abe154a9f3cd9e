/*
 * Pages through task images kept on external storage under the "赢联任务图片" folder and filtered by
 * taskId, showing "current/total" in the title and letting the user delete the image on screen.
 * onCreate reads the extras, builds imgPath, then runs initView before initArgs. initArgs attaches
 * the adapter and calls upload and then localData, which fills the list and moves to the requested
 * page. A delete removes the file, updates the list, shares it with UploadTaskActivity.list,
 * refreshes the adapter and decrements the count.
 */
package cn.renridor.yinglian.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.UploadTaskViewPagerAdatper;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.TaskBundle;
import cn.renridor.yinglian.domain.TaskDetailBean;
import cn.renridor.yinglian.utils.FileUtils;
import cn.renridor.yinglian.utils.ImageUtils;
import cn.renridor.yinglian.utils.SystemUtil;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.HackyViewPager;

import java.io.File;
import java.util.List;

/**
 * 查看任务详情
 */

public class UploadTaskViewPagerActivity extends BaseActivity {

    private LinearLayout back;
    private HackyViewPager act_task_detail_view_pager_hacky;
    private TextView tv_include_title, tv_include_del, act_tast_detail_content;
    private CustomerAlertDialog.Builder customerAlertDialog;
    /**
     * Zero-based index of the visible page. It starts from the "index" extra, follows
     * onPageSelected, and picks the image a delete targets.
     */
    private int currentView = 0;
    private UploadTaskViewPagerAdatper taskDetailViewPagerAdatper;
    private List<String> list;
    private String type = "";
    /**
     * Used by ImageUtils.listPath to choose which stored images belong to this task.
     * Bundle.getString returns null when the extra is missing, which replaces the "" default.
     */
    private String taskId = "";
    /**
     * The total shown in the title. It is set from list.size() in localData and lowered by one
     * after each successful delete.
     */
    private int size;
    /**
     * Stays null when SystemUtil.hasSdCard() is false, and is passed as-is to the adapter and to
     * listPath.
     */
    private String imgPath;

    private TaskBundle taskBundle;
    List<TaskDetailBean.Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_task_detail_view_pager);
        if (SystemUtil.hasSdCard()) {
            String dir = Environment.getExternalStorageDirectory()
                    .getPath();
            // With a storage root of /sdcard this gives "/sdcard/赢联任务图片/". The trailing separator
            // lets file names be appended directly.
            imgPath = dir + File.separator + "赢联任务图片" + File.separator;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskBundle = (TaskBundle) bundle.getSerializable("list");
            type = bundle.getString("type");
            taskId = bundle.getString("taskId");
            // Bundle.getInt returns 0 when "index" is absent, so the pager then opens on the first
            // image.
            currentView = bundle.getInt("index");
        }

        if (taskBundle != null) {
            photos = taskBundle.getPhotos();
        }
        // initView must come first, because initArgs sets the adapter on the pager that initView
        // finds and localData writes the title view.
        initView();
        initArgs();

    }

    @Override
    public void initView() {

        act_task_detail_view_pager_hacky = (HackyViewPager) findViewById(R.id.act_task_detail_view_pager_hacky);

        tv_include_title = (TextView) findViewById(R.id.tv_include_title);

        tv_include_del = (TextView) findViewById(R.id.tv_include_del);

        back = (LinearLayout) findViewById(R.id.back);

        tv_include_del.setOnClickListener(this);
        back.setOnClickListener(this);
        act_tast_detail_content = (TextView) findViewById(R.id.act_tast_detail_content);

        tv_include_title.setText("任务详情");
        act_task_detail_view_pager_hacky
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int index) {
                        currentView = index;
                        // Turns the zero-based index into a one-based position, so selecting the
                        // third of five images shows "3/5".
                        setTitle((index + 1) + "", size + "");
                    }
                });
    }

    private void setTitle(String index, String size) {
        Constants.log_i("currentView", "currentView", index);
        tv_include_title.setText(index + "/" + size);
    }

    @Override
    public void initArgs() {
        // list is still null at this point because it is first assigned in localData. The refresh
        // call there gives the adapter its data.
        taskDetailViewPagerAdatper = new UploadTaskViewPagerAdatper(this, list, imgPath);
        act_task_detail_view_pager_hacky.setAdapter(taskDetailViewPagerAdatper);
        customerAlertDialog = new CustomerAlertDialog.Builder(this);
        upload();
    }

    private void upload() {
        tv_include_del.setVisibility(View.VISIBLE);
        act_tast_detail_content.setVisibility(View.GONE);
        localData();
    }

    /**
     * Lists this task's image names under imgPath, updates size and the title from currentView,
     * then refreshes the adapter and jumps to currentView.
     */
    private void localData() {
        list = ImageUtils.listPath(imgPath, taskId);
        size = list.size();
        setTitle((currentView + 1) + "", size + "");
        taskDetailViewPagerAdatper.refresh(list);
        act_task_detail_view_pager_hacky.setCurrentItem(currentView);
    }

    @Override
    public void onReceive(int whichServer, String errorCode, String msg,
                          Object data) {
        super.onReceive(whichServer, errorCode, msg, data);

    }

    @Override
    public void onFile(int whichServer, Object file) {
        super.onFile(whichServer, file);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each press reuses the builder created in initArgs and sets its message again before the
        // dialog is shown.
        if (v.getId() == R.id.tv_include_del) {

            CustomerAlertDialog.Builder builder = customerAlertDialog
                    .setMessage("要删除这张图片吗?");
            builder.setPositiveButton("删除",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The range check keeps get() from running on an empty list or on an
                            // index past its end.
                            if (currentView >= 0
                                    && currentView < list.size()) {
                                String x = list.get(currentView);
                                Constants.log_i("onClick", "onClick", x);
                                // The path passed to FileUtils.deleteFile is the folder name with
                                // separators plus the entry, so list entries act as names relative
                                // to that folder. The list changes only when deleteFile returns
                                // true.
                                if (FileUtils.deleteFile(File.separator + "赢联任务图片" + File.separator + x)) {
                                    // x is a String, so this is remove(Object), which drops the
                                    // first entry equal to x.
                                    list.remove(x);
                                    // Calling finish() does not return early, so the shared list,
                                    // adapter and title are still updated after the last image is
                                    // removed.
                                    if (list.size() == 0) {
                                        finish();
                                    }
                                    // Writes the shortened list into UploadTaskActivity's static
                                    // field so that screen sees the removal.
                                    UploadTaskActivity.list = list;
                                    taskDetailViewPagerAdatper.refresh(list);
                                    size -= 1;
                                    // currentView is left unchanged. Deleting page 2 of 5 shows
                                    // "2/4", with the next image moving into index 1.
                                    setTitle((currentView + 1) + "", size + "");
                                }
                            }
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else if (v.getId() == R.id.back) {
        }
    }

    /**
     * Ignores its argument and just closes the screen.
     */
    public void finish(String s) {
        finish();
    }
}
