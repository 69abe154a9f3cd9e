/*
 * Pages through locally saved task pictures. Each page decodes imgPath plus a file name into a
 * bitmap shown in a new ImageView, which destroyItem removes again. getItemPosition returns
 * POSITION_NONE, so after refresh every existing page is rebuilt from the new list and a deleted
 * picture disappears.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renridor.yinglian.utils.ImageUtils;

import java.util.List;

/**
 * 待上传任务图片的大图浏览：每页一张本地图片，路径为imgPath加文件名（UploadTaskViewPagerActivity用）。
 */
public class UploadTaskViewPagerAdatper extends PagerAdapter {

    private Context context;
    private List<String> list;
    private String imgPath;

    public UploadTaskViewPagerAdatper(Context context, List<String> list, String imgPath) {
        this.context = context;
        this.list = list;
        this.imgPath = imgPath;
    }

    public void refresh(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 删除图片后让已有的页面重新生成
    @Override
    public int getItemPosition(Object object) {
        // Without this, pages already built would keep their bitmaps; for example, deleting the
        // second of 3 pictures would leave the second page showing the deleted one instead of the
        // former third.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // imgPath must end with a separator, because the file name is appended directly; the
        // bitmap is decoded on the UI thread each time a page is built.
        imageView.setImageBitmap(ImageUtils.getBitmap(imgPath + list.get(position)));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
