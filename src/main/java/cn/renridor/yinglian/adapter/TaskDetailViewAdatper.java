/*
 * Pages through a list of task photos, one ImageView per page, loaded by Universal Image Loader
 * with a stub image shown while loading, for an empty URI and on failure. Tapping a photo opens
 * TaskDetailViewPagerActivity and passes it the whole photo list and the number of the tapped
 * page.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.TaskDetailViewPagerActivity;
import cn.renridor.yinglian.domain.TaskBundle;
import cn.renridor.yinglian.domain.TaskDetailBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskDetailViewAdatper extends PagerAdapter implements View.OnClickListener {

    private LayoutInflater listContainer;
    private List<TaskDetailBean.Photo> list;

    private Context context;

    private DisplayImageOptions options;

    public TaskDetailViewAdatper(Context context, List<TaskDetailBean.Photo> list) {
        this.listContainer = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        // Built once here and shared by every page.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_stub) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the inflated view that instantiateItem returns, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    /**
     * Removes the view that instantiateItem added, which is also the page's key object.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = listContainer.inflate(R.layout.task_detail_view_item, null);
        ImageView task_detail_view_pager_iv = (ImageView) view.findViewById(R.id.task_detail_view_iv);
        TaskDetailBean.Photo p = list.get(position);
        ImageLoader.getInstance().displayImage(p.getUrl(), task_detail_view_pager_iv, options);
        // The tag carries the page position to onClick, since one listener, this adapter, serves
        // every page.
        task_detail_view_pager_iv.setTag(position);
        task_detail_view_pager_iv.setOnClickListener(this);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, TaskDetailViewPagerActivity.class);
        Bundle bundle = new Bundle();
        TaskBundle taskBundle = new TaskBundle();
        // The photo list is wrapped in a TaskBundle and put in the bundle as a Serializable under
        // the key list.
        taskBundle.setPhotos(list);
        bundle.putSerializable("list", taskBundle);
        // The tag unboxes from Integer, and the index sent is one-based: tapping the first page,
        // position 0, sends 1.
        intent.putExtra("index", (int) view.getTag() + 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
