/*
 * Collects the pictures for one task as files copied into the task image folder and named
 * taskId_<nanoTime>.jpg. Their names are kept in the static list, which
 * UploadTaskViewPagerActivity also changes. A camera result (request 1005) is read from tempUri, a
 * chooser result (request 1006) is read from the paths in an IntentList, and each is streamed into
 * a new file by keep before the grid refreshes. Submit sends every listed file as file0, file1 and
 * so on, with uid, token and msid, in one multipart request; a reply with code "0" closes the
 * page.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.renridor.local_pics_library.IntentList;
import cn.renridor.local_pics_library.LocalPicSelectPaths;
import cn.renridor.local_pics_library.MutiChoosePicAct;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.UploadTaskDetailAdatper;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.utils.ImageUtils;
import cn.renridor.yinglian.utils.SystemUtil;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主线任务的图片提交页：拍照或从相册(MutiChoosePicAct)选图，图片存到“赢联任务图片”目录（文件名以任务id开头），
 * 点击图片进入UploadTaskViewPagerActivity查看、删除，“提交”把图片上传(uploadTask)。
 */
public class UploadTaskActivity extends PhotoBaseAct {

	/** 已选图片的文件名（相对imgPath），UploadTaskViewPagerActivity删除图片后会写回这里 */
	public static List<String> list;

	private String taskId;
	private String imgPath;
	private UploadTaskDetailAdatper adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_upload_task);
		taskId = getIntent().getStringExtra("taskId");
		// Without an SD card imgPath stays null and the list stays empty, so onActivityResult
		// ignores every result.
		if (SystemUtil.hasSdCard()) {
			imgPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "赢联任务图片" + File.separator;
			// The folder must exist before keep opens files inside it.
			new File(imgPath).mkdirs();
			list = ImageUtils.listPath(imgPath, taskId);
		} else {
			list = new ArrayList<String>();
		}
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		initTitle("提交任务");
		findViewById(R.id.act_upload_task_submit).setOnClickListener(this);
		adapter = new UploadTaskDetailAdatper(this, list, imgPath);
		GridView gridView = (GridView) findViewById(R.id.act_upload_task_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell after the last picture is the add cell; with 3 pictures, positions 0 to
				// 2 open the viewer and position 3 adds more.
				if (position == list.size()) {
					adapter.addClick();
				} else {
					Intent intent = new Intent(UploadTaskActivity.this, UploadTaskViewPagerActivity.class);
					intent.putExtra("taskId", taskId);
					// index tells the viewer which picture to show first.
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从大图页删除图片后回到这里
		adapter.refresh(list, list.size() == 0 ? 0 : 1);
	}

	/** 相册：多选本地图片，连同已选的最多9张 */
	@Override
	public void getLocalPic(int requestCode) {
		// Clears the shared selection so the chooser starts with nothing selected.
		LocalPicSelectPaths.clear();
		Intent intent = new Intent(this, MutiChoosePicAct.class);
		// Passes how many pictures are already kept; for example, with 4 kept, 5 more fit under
		// the limit of 9 given above.
		intent.putExtra("count", list.size());
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored when cancelled, or when there is no folder to copy into.
		if (resultCode != RESULT_OK || imgPath == null) {
			return;
		}
		try {
			if (requestCode == 1006 && data != null) {
				IntentList intentList = (IntentList) data.getExtras().getSerializable("intentList");
				for (String path : intentList.getList()) {
					// Each chosen file is copied in order; if one copy fails, the copies made
					// before it stay listed.
					keep(new FileInputStream(path));
				}
				// The shared selection is cleared only after every copy succeeds.
				LocalPicSelectPaths.clear();
			} else if (requestCode == 1005 && tempUri != null) {
				keep(getContentResolver().openInputStream(tempUri));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片保存失败");
		}
		// Runs after a failure as well, so partly completed copies still appear in the grid.
		adapter.refresh(list, list.size() == 0 ? 0 : 1);
	}

	/** 把图片复制到imgPath，文件名以任务id开头 */
	private void keep(InputStream in) throws Exception {
		// nanoTime keeps the names of pictures added in one batch distinct, as in 42_123456789.jpg
		// for task 42.
		String name = taskId + "_" + System.nanoTime() + ".jpg";
		try {
			// The nested finally blocks close the output file and then the input stream, even when
			// the copy throws.
			OutputStream out = new FileOutputStream(imgPath + name);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		// The name is recorded only after the copy completes, so a failed copy is never listed.
		list.add(name);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.act_upload_task_submit) {
			RequestParams params = new RequestParams();
			params.put("uid", checLogin().getUid());
			params.put("token", checLogin().getToken());
			params.put("msid", taskId);
			try {
				for (int i = 0; i < list.size(); i++) {
					// Files map to numbered fields, so 3 pictures become file0, file1 and file2.
					// If a file cannot be attached, the loop stops there and the request is still
					// sent with the files added so far.
					params.put("file" + i, new File(imgPath + list.get(i)), "image/jpeg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			startProgressDialog();
			new NetWorkUtill1_7().uploadTask(params, this);
		}
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		checkErrorCode(code, msg);
		// The server's message is shown whatever the code.
		showToast(msg);
		if ("0".equals(code)) {
			finish();
		}
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		showToast(data.toString());
	}
}
