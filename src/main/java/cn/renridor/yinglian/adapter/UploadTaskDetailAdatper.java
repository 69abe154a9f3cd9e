/*
 * Shows the chosen photos followed by one button cell, and sends taps on that button to a bottom
 * popup that offers the camera or the gallery. getCount sets size to the photo count plus one, and
 * getView uses that value to tell photo cells from the trailing button cell, so getCount must run
 * before getView after each data change. refresh swaps in a new list and button style, then calls
 * notifyDataSetChanged so the list view calls getCount and getView again. The context must be an
 * UploadTaskActivity, because both the constructor and chooseItem cast it.
 */
package cn.renridor.yinglian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.UploadTaskActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.utils.ImageUtils;
import cn.renridor.yinglian.widget.BottomWindow;

import java.util.List;

/**
 * 名称 UploadTaskDetailAdatper
 * 功能 上传任务Adapter
 */

public class UploadTaskDetailAdatper extends BaseAdapter implements BottomWindow.ImageChoose {

    private Context context;
    private LayoutInflater listContainer;
    /**
     * Holds the holder of the cell that initView prepared most recently; getView reads it straight
     * after initView sets it.
     */
    private ViewHolder viewHolder;
    private int empty = 0; // 为0时最后一项显示拍照图，否则显示+图
    private BottomWindow bottomWindow;
    private List<String> list;
    private String imgPath;
    /**
     * Photo count plus one, cached by getCount; while list is null it keeps its previous value,
     * which starts at 0.
     */
    private int size;

    public UploadTaskDetailAdatper(Context context, List<String> list, String imgPath) {
        listContainer = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.imgPath = imgPath;
        // The cast throws ClassCastException unless the context is an Activity.
        bottomWindow = new BottomWindow((Activity) context, this);
    }

    @Override
    public int getCount() {
        if(list == null){
            return 1;
        }else{
            size = list.size() + 1;
            Constants.log_i("UploadTaskDetailAdatper", "getCount", size + "");
            return size;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // With 3 photos size is 4, so positions 0 to 2 take this branch and position 3 becomes the
        // button; when size is 0 no position does.
        if(position < size - 1){ // 已选图片
            view = initView(convertView);
            // Each stored file name is appended to imgPath to build the full path that is decoded.
            Bitmap bitmap = ImageUtils.getBitmap(imgPath + list.get(position));
            viewHolder.task_iv.setImageBitmap(bitmap);
            viewHolder.task_iv.setVisibility(View.VISIBLE);
        }else{ // 最后一项：拍照或+
            view = initView(convertView);
            int id = R.drawable.add_pic; // empty为0时放拍照图，否则放+图
            if(empty == 0) {
                id = R.drawable.take_picture;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            viewHolder.task_iv.setImageBitmap(bitmap);
            // A size of 10 means nine photos plus the button cell, so the button is hidden once
            // nine photos are chosen.
            if(size == 10){ // 如果图片是9张的话，就隐藏掉拍照或者+
                viewHolder.task_iv.setVisibility(View.GONE);
            } else {
                viewHolder.task_iv.setVisibility(View.VISIBLE);
            }
            // Only the button cell gets its position stored as the image view's tag.
            viewHolder.task_iv.setTag(position);
        }
        return view;
    }

    /**
     * 用来装载视图
     * @param convertView
     * @return
     */
    private View initView(View convertView) {
        View view = null;
        // A row is inflated only when no recycled view is given; otherwise the holder saved in its
        // tag is reused, which avoids repeating findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            view = listContainer.inflate(R.layout.upload_task_detail_list_item, null);
            viewHolder.task_iv = (ImageView)view.findViewById(R.id.task_detail_list_item_iv);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        return view;
    }

    public static class ViewHolder{
        public ImageView task_iv;
    }

    /**
     * 点击+或者拍照的时候，弹出窗口选择是拍照还是选择本地的照片
     */
    public void addClick() {
        bottomWindow.show();
    }

    /**
     * 两种按钮可以选择是拍照还是选择本地照片
     */
    @Override
    public void chooseItem(View v) {
        // The gallery button passes 1006 and the camera button passes 1005 to the activity; any
        // other view only closes the popup.
        if (v.getId() == R.id.bottom_window_gallery) {
            ((UploadTaskActivity) context).getLocalPic(1006);
        } else if (v.getId() == R.id.bottom_window_take_picture) {
            ((UploadTaskActivity) context).takePhoto(1005);
        }
        if (bottomWindow != null && bottomWindow.isShowing()) {
            bottomWindow.dismiss();
        }
    }

    /**
     * 通过刷新集合最终刷新界面
     * @param imgs 图片集合，用户选取的
     * @param empty 记录是否为空
     */
    public void refresh(List<String> imgs, int empty) {
        // imgs must not be null, because its size is read for the log before anything else.
        Constants.log_i("UploadTaskDetailAdatper", "refresh", imgs.size()+ ",empty = " + empty );
        this.list = imgs;
        this.empty = empty;
        notifyDataSetChanged();
    }

}
