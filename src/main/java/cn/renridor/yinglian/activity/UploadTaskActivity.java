package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.UploadTaskDetailAdatper;
import cn.renridor.yinglian.utils.ImageUtils;
import cn.renridor.yinglian.utils.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主线任务的图片提交页：拍照或从相册选图，图片存到“赢联任务图片”目录（文件名以任务id开头），
 * 点击图片进入UploadTaskViewPagerActivity查看、删除。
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
		if (SystemUtil.hasSdCard()) {
			imgPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "赢联任务图片" + File.separator;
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
		adapter = new UploadTaskDetailAdatper(this, list, imgPath);
		GridView gridView = (GridView) findViewById(R.id.act_upload_task_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == list.size()) {
					adapter.addClick();
				} else {
					Intent intent = new Intent(UploadTaskActivity.this, UploadTaskViewPagerActivity.class);
					intent.putExtra("taskId", taskId);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || imgPath == null) {
			return;
		}
		if (requestCode == 1006 && data != null) {
			tempUri = data.getData();
		}
		if ((requestCode == 1005 || requestCode == 1006) && tempUri != null) {
			String name = taskId + "_" + System.currentTimeMillis() + ".jpg";
			try {
				InputStream in = getContentResolver().openInputStream(tempUri);
				OutputStream out = new FileOutputStream(imgPath + name);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				list.add(name);
				adapter.refresh(list, 1);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("图片保存失败");
			}
		}
	}
}
