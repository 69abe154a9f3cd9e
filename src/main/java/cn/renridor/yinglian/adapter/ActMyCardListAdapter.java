/*
 * Binds a list of ActMyCardListBean records to reusable frag_my_card_list_item rows, each showing
 * a name, a gold total, an open time, an optional quantity limit and an icon. setData swaps in the
 * caller's list and clear empties it, and both call notifyDataSetChanged so the list view binds
 * its rows again. getView reuses rows through a ViewHolder kept as the view tag. A single click
 * listener reads the holder's index from that tag and passes the bean at that position to the
 * MyOnitemClickListener.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMyCardListBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.RoundImageUtill;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ActMyCardListAdapter extends BaseAdapter {

    private List<ActMyCardListBean> list = new ArrayList<>();
    private MyOnitemClickListener myOnitemClickListener;
    private Context context;
    private View.OnClickListener onClickListener;
    public ActMyCardListAdapter(Context context, final MyOnitemClickListener myOnitemClickListener) {
        this.myOnitemClickListener = myOnitemClickListener;
        this.context = context;
        // Built once and shared by every row. It finds the row through the ViewHolder tag instead
        // of capturing a position, so it stays correct when a row view is recycled for another
        // position.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                myOnitemClickListener.onItemClick(list.get(viewHolder.index));
            }
        };
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List list) {
        // Keeps the caller's list itself rather than a copy, so a later clear call empties that
        // same list.
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActMyCardListBean bean = list.get(position);
        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once and cached in the holder. Otherwise the cached holder is
        // read back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_my_card_list_item, null, false);
            holder.titel1 = (TextView) convertView.findViewById(R.id.frag_my_card_list_item_title1);
            holder.numerLayout = (MyNumerLayout) convertView.findViewById(R.id.frag_my_card_list_item_income);
            holder.createTime = (TextView) convertView.findViewById(R.id.frag_my_card_list_item_time);
            holder.staus = (TextView) convertView.findViewById(R.id.frag_my_card_list_item_status);
            holder.icon = (ImageView) convertView.findViewById(R.id.frag_my_card_list_item_icon);

            holder.cardView = convertView.findViewById(R.id.act_main_card_item_cardLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be set on every bind, because a recycled row still holds the index it last showed
        // and the shared click listener reads this value.
        holder.index = position;
        holder.titel1.setText(bean.getMsName());
        holder.numerLayout.refreshNumer(bean.getTotGold());
        holder.createTime.setText("开启时间: " + bean.getCreatetime());
        Constants.print("卡片记录adapter", bean.getMaxNumber());
        // The limit label is shown only when isEmptyIncludeZero returns false for maxNumber.
        // INVISIBLE rather than GONE keeps the label's space in the row, so the layout does not
        // shift.
        if (!StringUtill.isEmptyIncludeZero(bean.getMaxNumber())) {
            holder.staus.setVisibility(View.VISIBLE);
            holder.staus.setText("限量 " + bean.getMaxNumber());
            Constants.print("卡片记录adapter", "限量不为0，限量为" + bean.getMaxNumber());

        } else {
            Constants.print("卡片记录adapter", "限量为0，限量为" + bean.getMaxNumber());
            holder.staus.setVisibility(View.INVISIBLE);
        }

        String status = bean.getStatus();
        // Statuses "4" and "5" get the gray card background and any other status gets the blue
        // one. Both branches set a background, so a recycled row never keeps the previous row's
        // color.
        if (status.equals("4") || status.equals("5")) {
            holder.cardView.setBackgroundResource(R.drawable.corners_cards_gray);
        } else {
            holder.cardView.setBackgroundResource(R.drawable.corners_blue);
        }

        final ImageView imageView = holder.icon;
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The loaded bitmap goes through RoundImageUtill.toRoundCorner with a value of 8
                // before it is set on the captured icon view.
                imageView.setImageBitmap(RoundImageUtill.toRoundCorner(bitmap, 8));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated. index is the
     * list position last bound into this row.
     */
    private class ViewHolder {
        TextView titel1;
        MyNumerLayout numerLayout;
        TextView createTime;
        TextView staus;
        ImageView icon;

        int index;
        View cardView;

    }
}
