/*
 * Shows one image row per file name in a list, loading each bitmap from imgPath followed by that
 * name.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.utils.ImageUtils;

import java.util.List;

public class TaskDetailAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    /**
     * Shared across calls and overwritten on each getView; each row's own holder lives in its view
     * tag.
     */
    private ViewHolder viewHolder;
    private Context context;
    private List<String> list;
    //图片存储
    public static class ViewHolder {
        public ImageView task_iv;
    }
    public TaskDetailAdapter(Context context, List<String> list, String imgPath) {
        this.listContainer = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.imgPath = imgPath;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null? 0:list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values, so no entry can be looked up through them.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private String imgPath;

    @Override
    //getView 把图片显示
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = listContainer.inflate(R.layout.task_detail_list_item, null);
            viewHolder.task_iv = (ImageView) view.findViewById(R.id.task_detail_list_item_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The path is a plain concatenation with nothing inserted between the two parts, and the
        // bitmap is fetched again on every bind of the row.
        Bitmap bt = ImageUtils.getBitmap(imgPath + list.get(i));
        viewHolder.task_iv.setImageBitmap(bt);
        return view;
    }

    //刷新的数据
    public void refresh(List<String> list){
        // Only the list is replaced; imgPath stays as given to the constructor.
        this.list = list;
        notifyDataSetChanged();
    }
}
