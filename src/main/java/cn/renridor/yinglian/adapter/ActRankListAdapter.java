/*
 * Shows ranking entries (ActRankListMainBean.UserInfo) in rows that each hold two alternative
 * layouts, a compact layout1 and an expanded layout2. Both layouts are filled with the same name,
 * rank, gold and avatar on every bind. Clicking a row stores its position in current_position and
 * refreshes the list, so that row shows layout2 and the other rows show layout1. After the
 * selection step, the row whose bean has isMe is also switched to layout2 with a red badge and the
 * name "我". setData installs a new list and clears the selection.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActRankListMainBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ActRankListAdapter extends BaseAdapter {

    private List<ActRankListMainBean.UserInfo> list = new ArrayList<>();
    private MyOnitemClickListener myOnitemClickListener;
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * Position of the selected row. The value -1 matches no position, since positions start at 0,
     * so no row is expanded.
     */
    private int current_position = -1;

    public ActRankListAdapter(Context context, final MyOnitemClickListener myOnitemClickListener) {
        this.myOnitemClickListener = myOnitemClickListener;
        this.context = context;
        // Sets the selection from the index stored in the clicked row's ViewHolder tag and then
        // redraws the list.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                current_position = viewHolder.index;
                notifyDataSetChanged();
                notifyDataSetChanged();
            }
        };
    }

    public void clear() {
        // Skips the refresh when the list is already empty, so clearing an empty adapter does not
        // trigger a redraw.
        if (list != null && list.size() != 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void setData(List list) {
        this.list = list;
        // A new list resets the selection, so a position chosen in the old data is not expanded in
        // the new data.
        current_position = -1;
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

    /**
     * Becomes true the first time a bound row has isMe, and nothing in this class sets it back to
     * false. Only rows whose bean has isMe are drawn with layout2 and the name "我".
     */
    private boolean isHaveMe = false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActRankListMainBean.UserInfo bean = list.get(position);
        final ViewHolder holder;
        // Inflates a row and caches its views when there is nothing to reuse. The six gold digit
        // views of each layout are gathered into arrays for StringUtill.setTextViewsNumber.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.act_rank_list_item, null, false);

            holder.icon1 = (RoundImageView) convertView.findViewById(R.id.act_rank_list_item_icon);
            holder.icon2 = (RoundImageView) convertView.findViewById(R.id.act_rank_list_item2_icon);

            holder.name1 = (TextView) convertView.findViewById(R.id.act_rank_list_item_name);
            holder.name2 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_name);

            holder.num1 = (TextView) convertView.findViewById(R.id.act_rank_list_item_num);
            holder.num2 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_num);

            holder.taskCount = (TextView) convertView.findViewById(R.id.act_rank_list_item2_taskCount);

            final TextView number1 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv1);
            final TextView number2 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv2);
            final TextView number3 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv3);
            final TextView number4 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv4);
            final TextView number5 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv5);
            final TextView number6 = (TextView) convertView.findViewById(R.id.act_rank_list_item_tv6);
            holder.textViews1 = new TextView[]{number1, number2, number3, number4, number5, number6};

            final TextView number11 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv1);
            final TextView number22 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv2);
            final TextView number33 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv3);
            final TextView number44 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv4);
            final TextView number55 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv5);
            final TextView number66 = (TextView) convertView.findViewById(R.id.act_rank_list_item2_tv6);
            holder.textViews2 = new TextView[]{number11, number22, number33, number44, number55, number66};

            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.act_rank_list_item_layout1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.act_rank_list_item_layout2);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.index = position;

        // Both layouts get the same values, so switching visibility later needs no new binding.
        // Names are reset here on every bind, so a recycled row that showed "我" gets its own name
        // back.
        holder.name1.setText(bean.getRankName());
        holder.name2.setText(bean.getRankName());

        holder.num1.setText(bean.getTodayNum());
        holder.num2.setText(bean.getTodayNum());

        holder.taskCount.setText(bean.getMissionNum());

        StringUtill.setTextViewsNumber(holder.textViews1, bean.getGold());
        StringUtill.setTextViewsNumber(holder.textViews2, bean.getGold());

        final ImageView imageView1 = holder.icon1;
        final ImageView imageView2 = holder.icon2;
        // The avatar is requested only for icon1. On completion the same bitmap is also set on
        // icon2, so both layouts show it.
        ImageLoader.getInstance().displayImage(bean.getRankImage(), imageView1, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView1.setImageBitmap(bitmap);
                imageView2.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        if (bean.isMe) {
            isHaveMe = true;
        }


        String todayNum = bean.getTodayNum();
        // Ranks are compared as strings: "1" to "3" get the red badge and any other value gets the
        // gray one. For example "4" is gray unless the isMe block below turns it red. Both
        // branches set a background, so a recycled row does not keep an old color.
        if (todayNum.equals("1") || todayNum.equals("2") || todayNum.equals("3")) {
            holder.num1.setBackgroundResource(R.drawable.bg_red_round);
            holder.num2.setBackgroundResource(R.drawable.bg_red_round);
        } else {
            holder.num1.setBackgroundResource(R.drawable.bg_gray_round);
            holder.num2.setBackgroundResource(R.drawable.bg_gray_round);
        }

        // Order matters. The selection decides the layout first, and the isHaveMe block below then
        // overrides the current user's row. So that row can show layout2 while another row is also selected.
        if (position == current_position) {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout1.setVisibility(View.GONE);
            holder.num2.setText(bean.getTodayNum());
        } else {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
        }


        // The current user's row is forced to the red badge and the name "我" whatever its rank.
        // Other rows keep the names set above.
        if (isHaveMe) {
            if (bean.isMe) {
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout1.setVisibility(View.GONE);

                holder.num1.setBackgroundResource(R.drawable.bg_red_round);
                holder.num2.setBackgroundResource(R.drawable.bg_red_round);
                holder.name1.setText("我");
                holder.name2.setText("我");

                holder.num2.setText(bean.getTodayNum());
            }

        }

        // A new listener that captures this position is attached on each bind. Clicking row 5
        // after row 2 sets current_position to 5, and the redraw returns row 2 to layout1 and
        // shows layout2 on row 5.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_position = position;
                notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Fields ending in 1 are found by act_rank_list_item_ ids and those ending in 2 by
     * act_rank_list_item2_ ids, and getView fills each pair together. taskCount exists only under
     * an item2 id.
     */
    private class ViewHolder {

        RoundImageView icon1;
        RoundImageView icon2;

        TextView name1;
        TextView name2;

        TextView num1;
        TextView num2;

        TextView taskCount;

        TextView[] textViews1;
        TextView[] textViews2;

        LinearLayout layout1;
        LinearLayout layout2;
        /**
         * Position last bound into this row, read by the onClickListener built in the constructor.
         */
        int index;

    }
}
