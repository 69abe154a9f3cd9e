/*
 * Pages through a task's network photos. Each page is a new ImageView that fills the container,
 * has its image loaded from the Photo's url by the image loader, and is removed again in
 * destroyItem. A null list counts as zero pages, and refresh swaps the list and notifies the
 * pager.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renridor.yinglian.domain.TaskDetailBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 任务详情大图浏览：每页一张网络图片（TaskDetailViewPagerActivity用）。
 */
public class TaskDetailViewPagerAdatper extends PagerAdapter {

    private Context context;
    private List<TaskDetailBean.Photo> list;

    public TaskDetailViewPagerAdatper(Context context, List<TaskDetailBean.Photo> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<TaskDetailBean.Photo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole photo visible without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(list.get(position).getUrl(), imageView);
        // The view must be added to the container here, because the pager only displays views that
        // instantiateItem attaches.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
