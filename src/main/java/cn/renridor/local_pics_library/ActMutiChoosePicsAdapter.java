/*
 * Drives the multi-select picture grid. setData takes a list of beans, marks each one selected
 * when LocalPicSelectPaths already holds it, and redraws. getView builds a cell the first time, or
 * reuses one, holding a 120 dp tall thumbnail with a checkbox image in the top-right corner. Both
 * child views share one click listener per bind, which hands the bean and the tapped view's id to
 * MyMutiOnitemClickListener, so a tap on the picture and a tap on the check mark can be told
 * apart. The adapter never toggles isSelect itself on a click.
 */
package cn.renridor.local_pics_library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.renridor.yinglian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页面的图片网格。每格为图片（act_muti_choose_pics_item_pic）和右上角的选中标记
 * （act_muti_choose_pics_item_isSelect）；点击时把图片和所点的view id交给监听。
 */
public class ActMutiChoosePicsAdapter extends BaseAdapter {

    private Context context;
    private MyMutiOnitemClickListener listener;
    /**
     * Starts as an empty list so getCount works before setData is called; setData later replaces
     * the reference.
     */
    private List<ActMutiChoosePicsItemBean> list = new ArrayList<ActMutiChoosePicsItemBean>();

    public ActMutiChoosePicsAdapter(Context context, MyMutiOnitemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 设置图片，已在 LocalPicSelectPaths 中的图片标为选中
     */
    public void setData(List<ActMutiChoosePicsItemBean> data) {
        // A null argument becomes an empty list, so the grid shows nothing instead of failing in
        // getCount. A non-null list is kept by reference, so the loop below writes isSelect into
        // the caller's own beans.
        list = data == null ? new ArrayList<ActMutiChoosePicsItemBean>() : data;
        // Selection is recomputed on every setData, so a bean that arrives with a stale isSelect
        // is corrected to match LocalPicSelectPaths.
        for (ActMutiChoosePicsItemBean bean : list) {
            bean.setIsSelect(LocalPicSelectPaths.isContain(bean));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Converts 120 dp to pixels and truncates with the int cast; for example, density 2.0
            // gives 240 px and density 1.5 gives 180 px.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new ViewHolder();
            holder.pic = new ImageView(context);
            // The ids let the click callback report which child was tapped, through v.getId().
            holder.pic.setId(R.id.act_muti_choose_pics_item_pic);
            holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(holder.pic, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder.isSelect = new ImageView(context);
            holder.isSelect.setId(R.id.act_muti_choose_pics_item_isSelect);
            layout.addView(holder.isSelect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            convertView = layout;
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its ViewHolder in the tag, so no child lookups are
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }
        final ActMutiChoosePicsItemBean bean = list.get(position);
        // The check image is set on every bind because a recycled cell still shows the previous
        // item's state.
        holder.isSelect.setImageResource(bean.isSelect() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        ImageLoader.getInstance().displayImage("file://" + bean.getThumbPath(), holder.pic);
        // A new listener is made per bind so that it captures this position's bean and replaces
        // the one left on a recycled cell.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean, v.getId());
                }
            }
        };
        holder.pic.setOnClickListener(onClickListener);
        holder.isSelect.setOnClickListener(onClickListener);
        return convertView;
    }

    private static class ViewHolder {
        ImageView pic;
        ImageView isSelect;
    }
}
