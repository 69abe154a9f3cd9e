/*
 * Lists EnergyItem records as rows that show a time and a sentence saying how many vitality points
 * an action earned. When the only item has an empty time, type and value, an empty-state layout is
 * shown instead. The numeric type chooses the action word and the sentence form, and the task name
 * inside the sentence is then recolored with a span.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.EnergyItem;
import cn.renridor.yinglian.utils.StringUtill;

import java.util.List;

/*
 *BaseAdapter必须重写四个方法
 *
 * */
public class ActVitalityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set through setData, and getCount reads it directly, so it must be set before the list view
     * asks for the count.
     */
    private List<EnergyItem> mData;

    private final String TAG="ActVitalityAdapter";

    public ActVitalityAdapter(Context context) {
        this.context=context;
    }

    /*
     *
     * 暴露一个设置适配器空间的方法，里面传个集合，然后上面前面存好的集合=方法里面集合
     * */
    public void setData(List<EnergyItem> data){

        mData=data;
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VitalityViewHolder holder;
        View view;
        if(getCount()==1&&StringUtill.isEmpty(mData.get(position).getActtime())&&StringUtill.isEmpty(mData.get(position).getActtype())&&StringUtill.isEmpty(mData.get(position).getActvalue())){

            Constants.print(TAG, "getview", "填充了没有数据的布局");

            view=LayoutInflater.from(context).inflate(R.layout.act_vitality_list_empty,null);

        }else{
            // The placeholder view has no holder tag, so it is never reused for a normal row.
            if (convertView==null||!(convertView.getTag() instanceof VitalityViewHolder)){
                convertView=LayoutInflater.from(context).inflate(R.layout.act_vitality_item,null);
                holder=new VitalityViewHolder();
                holder.time=(TextView)convertView.findViewById(R.id.act_vitality_list_item_time);
                holder.movie_des=(TextView)convertView.findViewById(R.id.act_vitality_list_item_movie_des);
                convertView.setTag(holder);
            }else{
                holder=(VitalityViewHolder) convertView.getTag();
            }
            holder.time.setText(mData.get(position).acttime);
            String action_type="";
            // type must be a decimal integer string, or parseInt throws NumberFormatException.
            // Codes other than 0, 1, 2, 3, 13 and 14 leave the action word empty.
            int type=Integer.parseInt(mData.get(position).type);
            if(type==0){
                action_type="点击";
            }else if(type==1){
                action_type="转发";
            }else if(type==2){
                action_type="购买";
            }else if(type==3){
                action_type="分享";
            }else if(type==13){
                action_type="分享提现收益";
            }else if(type==14){
                action_type="截图上传";
            }
            // Type 3 uses its own sentence without the action word, so the word picked above for 3
            // is not shown.
            if(type==3){  //type==3的时候
                holder.movie_des.setText("你分享 "+mData.get(position).acttype+" 任务，获得了"+mData.get(position).actvalue+"点活力值。");
            }else{
                holder.movie_des.setText("你的 "+mData.get(position).acttype+" 任务被"+action_type+",获得了"+mData.get(position).actvalue+"点活力值。");
            }

            ForegroundColorSpan span=new ForegroundColorSpan(Color.parseColor("#B2B2B2"));

// 当前想要设置的全部字体
            SpannableStringBuilder builder =new SpannableStringBuilder(holder.movie_des.getText().toString());

            String text=holder.movie_des.getText().toString();

            // Finds the first occurrence of the task name in the finished sentence. Example: for
            // type 1 the sentence has three characters before the name (two Chinese characters and
            // a space), so a name of length 4 gets the span from 3 to 7.
            int start=text.indexOf(mData.get(position).acttype);

            int start2=text.indexOf(mData.get(position).acttype);
// 设置文字前景色
            builder.setSpan(span, start, start2 +mData.get(position).getActtype().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Setting the builder replaces the plain text with the same text carrying the span, so
            // the color is applied again on every bind, recycled views included.
            holder.movie_des.setText(builder);


            view=convertView;
        }

        return view;
    }

    class VitalityViewHolder{
        TextView time;
        TextView movie_des;
    }
}
