/*
 * Feeds a list of EachDay records to a list view, one row per record with its time and income,
 * plus an inner list of movie name and gold rows built from that record's list. Tapping a row
 * toggles it between a first and a second layout. The adapter keeps one expanded position in
 * currentPosition and rebinds every row through notifyDataSetChanged, so at most one row shows its
 * second layout. A single record with a null list is drawn as an empty-state layout instead.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.EachDay;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.UIUtils;

import java.util.List;

/*
 * 今日收益每次收益的适配器
 * */
public class ActTodayIncomeEachTimeIncomeAdapter extends BaseAdapter {

    private static int iv_height;
    private Context context;
    /**
     * Set only through setData, and getCount reads it directly, so setData must run before the
     * list view first asks for the count.
     */
    private List<EachDay> mData;
    private TextView[] mTvMovieIncomes;


    private TextView movie_num1;
    private TextView movie_num2;
    private TextView movie_num3;
    private TextView movie_num4;

    private ImageView view_vertical;

    private View.OnClickListener onClickListener;
    private String LOG_TAG = "今日收益接口文档要改动";

    public ActTodayIncomeEachTimeIncomeAdapter(Context context) {
        this.context = context;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the row now showing its second layout, or -1 when every row shows its first
     * layout.
     */
    private int currentPosition=-1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        //判断当有条目数据没有时显示的布局
        if (getCount() == 1 && mData.get(position).getList() == null) {
            Constants.print(LOG_TAG, "没有数据的时候走了这里", "");
            view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.act_todayincome_list_empty, null);
        } else {
            //listview优化固定写法
            TodayIncomeViewHolder vh;
            // A recycled view may be the tagless placeholder, so it is reused only when its tag
            // really is a holder; otherwise a new row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof TodayIncomeViewHolder)) {
                vh = new TodayIncomeViewHolder();
                //获取空间
                convertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.act_today_income_list_item, null);
                vh.time = (TextView) convertView.findViewById(R.id.act_todayincome_item_time);
                vh.tv_income = (TextView) convertView.findViewById(R.id.act_eachtime_income);
                vh.rl_layout1 = (RelativeLayout) convertView.findViewById(R.id.rl_list_item_first);
                vh.rl_layout2 = (LinearLayout) convertView.findViewById(R.id.rl_list_item_second);
                vh.listview = (LinearLayout) convertView.findViewById(R.id.act_todayincome_movie_list);
                vh.num1 = (TextView) convertView.findViewById(R.id.act_todayincome_move_num1);
                vh.num2 = (TextView) convertView.findViewById(R.id.act_todayincome_move_num2);
                vh.num3 = (TextView) convertView.findViewById(R.id.act_todayincome_move_num3);
                vh.num4 = (TextView) convertView.findViewById(R.id.act_todayincome_move_num4);
                vh.view_vertical = (ImageView) convertView.findViewById(R.id.view_vertical_1);

                //holder 标记
                convertView.setTag(vh);
            } else {
                //优化固定写法
                vh = (TodayIncomeViewHolder) convertView.getTag();
            }
            // Stored on the holder so that the click listener, which reads the holder from the
            // tapped view, sees the position this view is bound to now rather than one from an
            // earlier binding.
            vh.index=position;
            vh.time.setText(mData.get(position).time);
            vh.tv_income.setText("" + mData.get(position).income);

            // A recycled row still holds the movie rows of its previous position, so clearing them
            // first keeps rows from piling up across rebinds.
            vh.listview.removeAllViews();
            List<EachDay.MovieItem> items=mData.get(position).list;

            for(EachDay.MovieItem item:items){

                View sonView= LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.movie_item,null);

                TextView name=(TextView)sonView.findViewById(R.id.movie_name);
                TextView gold=(TextView)sonView.findViewById(R.id.movie_gold);

                name.setText(item.name);
                gold.setText(item.gold);
                vh.listview.addView(sonView);
            }

            //当前的读取的位置和点击的位置吻合 则隐藏第一个界面显示第二个界面
            if(vh.index==currentPosition){
                vh.rl_layout1.setVisibility(View.GONE);
                vh.rl_layout2.setVisibility(View.VISIBLE);
            }else{
                vh.rl_layout1.setVisibility(View.VISIBLE);
                vh.rl_layout2.setVisibility(View.GONE);
            }

            // Rebuilt on each bind, so this field only refers to the number views of the row bound
            // last; the income goes in as text.
            mTvMovieIncomes = new TextView[]{vh.num1, vh.num2, vh.num3, vh.num4};
            StringUtill.setTextViewsNumber(mTvMovieIncomes, "" + mData.get(position).income);

            view=convertView;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final TodayIncomeViewHolder holder = (TodayIncomeViewHolder) v.getTag();

                    // Tapping the expanded row sets -1 and collapses it, and tapping any other row
                    // moves the expansion there. Example: from -1, tapping position 2 sets 2, and
                    // tapping it again returns to -1.
                    if (currentPosition == holder.index) {
                        currentPosition = -1;
                    } else {
                        currentPosition = holder.index;
                    }

                    // Visibility is set only inside getView, so rebinding all rows is what applies
                    // the new currentPosition.
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    public class TodayIncomeViewHolder {


        TextView num1;
        TextView num2;
        TextView num3;
        TextView num4;
        ImageView view_vertical;
        TextView time;
        TextView tv_income;
        RelativeLayout rl_layout1;
        LinearLayout rl_layout2;
        LinearLayout listview;
        TextView[] tvs;
        int index;

    }
}
