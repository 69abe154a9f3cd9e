/*
 * Fills a dialog list with income records, one line per user showing the nickname and the income,
 * both highlighted through StringUtill. Each call to getView inflates a new row and ignores
 * convertView, so no state carries over between rows. The first and last rows each hide one of
 * their two line views.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActInviteIncomeItemBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class ActInviteIncomeDialogAdapter extends BaseAdapter{

    private Context context;
    private List<ActInviteIncomeItemBean> list;
    private MyOnitemClickListener myOnitemClickListener;
    private View.OnClickListener onClickListener;

    public ActInviteIncomeDialogAdapter(Context context, MyOnitemClickListener myOnitemClickListener){
        this.list=new ArrayList<>();
        this.myOnitemClickListener=myOnitemClickListener;
        this.context=context;

        onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * Empties whatever list setData last stored, which is the caller's own list object.
     */
    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setData(List list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActInviteIncomeItemBean bean=this.list.get(position);

        // convertView is not reused; a new row view is inflated on every call.
        View view= LayoutInflater.from(this.context).inflate(R.layout.act_invite_income_dialog_view_item,null,false);

        TextView descTv= (TextView) view.findViewById(R.id.act_invite_income_dialog_view_item_text);
        View line1=view.findViewById(R.id.act_invite_income_dialog_view_item_line1);
        View line2=view.findViewById(R.id.act_invite_income_dialog_view_item_line2);
        // Two [&] pairs mark the nickname and the income; the extra argument passes #000000 to
        // setTextViewColorText.
        String desc="用户  [&]"+bean.getNickname()+"[&]  为您获得了  [&]"+bean.getIncome()+"[&]   赢币收益";

        StringUtill.setTextViewColorText(descTv,desc,"#000000");

        //首行和尾行有特殊显示
        if (position==0&&list.size()>0){
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
        }else if (position==list.size()-1&&list.size()>0){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(onClickListener);
        return view;
    }
}
