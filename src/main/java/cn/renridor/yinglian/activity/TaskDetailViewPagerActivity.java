/*
 * Shows a task's photos in a swipeable pager, starting at the 1-based "index" extra; the photos
 * arrive as a serialized TaskBundle under "list". The title shows the position as "n/total", and a
 * translucent text box shows the current photo's intro. onPageSelected keeps both in step as the
 * user swipes. onCreate must run initView, then initArgs (which creates the adapter), then
 * initData (which fills it), in that order.
 */
package cn.renridor.yinglian.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.TaskDetailViewPagerAdatper;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.TaskBundle;
import cn.renridor.yinglian.domain.TaskDetailBean;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.HackyViewPager;

import java.util.List;

/**
 * 任务详情图片多页展示Activity
 */
public class TaskDetailViewPagerActivity extends BaseActivity {
	private HackyViewPager act_task_detail_view_pager_hacky;
	private TextView act_tast_detail_content;
	private LinearLayout back;
	
	
	private TextView tv_include_del;
	private TextView tv_include_title;
	
	private CustomerAlertDialog.Builder customerAlertDialog;
	public static String name;
	private TaskDetailViewPagerAdatper taskDetailViewPagerAdatper;
	private List<String> list;
	
	private TaskBundle taskBundle;
	private int index = 0;
	/**
	 * Stays null when the bundle or TaskBundle is missing; each use checks for null and emptiness
	 * first.
	 */
	List<TaskDetailBean.Photo> photos ;//集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_detail_view_pager);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			taskBundle = (TaskBundle) bundle.getSerializable("list");
			// index is 1-based and defaults to 1 when absent; initData subtracts one for the pager
			// position.
			index = bundle.getInt("index",1);
		}
		if(taskBundle!=null)
		{
			photos =   taskBundle.getPhotos();
		}
		Constants.log_i("TaskDetailViewPagerActivity","TaskDetailViewPagerActivity","photos="+photos+",taskBundle="+taskBundle);
		initView();
		initArgs();
		initData();
	}
	
	private void initData() {
		if(photos!=null&&photos.size()>0)
		{
			// Example: index 3 with 5 photos shows 3/5, selects page 2 and shows the third photo's
			// intro. An index below 1 or above the photo count makes photos.get throw
			// IndexOutOfBoundsException.
			setTitle(""+index, ""+photos.size());
			taskDetailViewPagerAdatper.refresh(photos);
			act_task_detail_view_pager_hacky.setCurrentItem(index-1);
			act_tast_detail_content.setText(photos.get(index-1).getP_intro());
		}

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
		// Alpha 150 of 255 makes the caption background partly see-through over the photo; the
		// layout must give this view a background or getBackground returns null.
		act_tast_detail_content.getBackground().setAlpha(150);
		tv_include_title.setText("任务详情");
		
        act_task_detail_view_pager_hacky.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if(photos!=null&&photos.size()>0)
				{
					// arg0 is the 0-based page, so one is added for the title: page 0 of 4 shows
					// 1/4.
					setTitle(""+(arg0+1), ""+photos.size());
					act_tast_detail_content.setText(photos.get(arg0).getP_intro());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void setTitle(String num,String size)
	{
		Constants.log_i("currentView","currentView",num);
		tv_include_title.setText(num+"/"+size);
	}
	@Override
	public void initArgs() {
		 // The adapter starts with no data; initData later passes the photos in through refresh.
		 taskDetailViewPagerAdatper = new TaskDetailViewPagerAdatper(this, null);
		 act_task_detail_view_pager_hacky.setAdapter(taskDetailViewPagerAdatper);
		 customerAlertDialog = new CustomerAlertDialog.Builder(this);
	}
	
	
	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
	}


	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	


}
