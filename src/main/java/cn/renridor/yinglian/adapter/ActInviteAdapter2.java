/*
 * Lists invited friends with each one's name, avatar and accumulated income, and reports a tapped
 * row's item to the listener passed in. A list that holds a single item with a null nickname is
 * treated as the empty state and drawn as a fixed message instead of a row. setData stores the
 * list it is given, so clear() empties that same list object held by the caller.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActInviteMainBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.StringUtill;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//邀请好友之邀请记录
public class ActInviteAdapter2 extends BaseAdapter{

    private Context context;
    private List<ActInviteMainBean.ItemBean> list;
    private MyOnitemClickListener myOnitemClickListener;
    private View.OnClickListener onClickListener;

    public ActInviteAdapter2(Context context,MyOnitemClickListener myOnitemClickListener){
        this.list=new ArrayList<>();
        this.myOnitemClickListener=myOnitemClickListener;
        this.context=context;

        onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder= (ViewHolder) v.getTag();
                // holder.index is set on every bind, so a recycled row reports the item it shows
                // now.
                myOnitemClickListener.onItemClick(list.get(holder.index));
            }
        };
    }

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

        ActInviteMainBean.ItemBean bean=this.list.get(position);

        View view;
        // The empty-state view is inflated fresh on each call and gets no tag and no click
        // listener.
        if (this.list.size()==1&&bean.getNickname()==null){
            view= LayoutInflater.from(this.context).inflate(R.layout.act_invite_item_empty,null,false);
            TextView textView= (TextView) view.findViewById(R.id.act_invite_item_empty_msg);
            textView.setText("亲，你还没有邀请任何好友，快去邀请好友加入，一起赚钱吧。");
        }else{
            ViewHolder holder;
            // The instanceof test also rejects a recycled empty-state view, whose tag is null, so
            // a real row layout is inflated in its place.
            if (convertView==null||!(convertView.getTag() instanceof ViewHolder)){

                holder=new ViewHolder();
                convertView= LayoutInflater.from(this.context).inflate(R.layout.act_invite_item2,null,false);

                holder.name= (TextView) convertView.findViewById(R.id.act_invite_item2_name);
                holder.desc= (TextView) convertView.findViewById(R.id.act_invite_item2_desc);
                holder.icon= (ImageView) convertView.findViewById(R.id.act_invite_item2_tx);

                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }

            // Updated before the listener is attached, so the shared listener looks up the current
            // item.
            holder.index=position;


            // The [&] markers wrap the income for StringUtill.setTextViewColorText, which renders
            // the text into desc.
            String desc="累计为您赢得了[&]"+bean.getIncome()+"[&]赢币收益";

            holder.name.setText(bean.getNickname());
            StringUtill.setTextViewColorText(holder.desc,desc);
            // Universal Image Loader fetches the avatar by the icon value into the possibly
            // recycled ImageView.
            ImageLoader.getInstance().displayImage(bean.getIcon(),holder.icon);

            convertView.setOnClickListener(onClickListener);

            view=convertView;
        }
        return view;
    }

    private class ViewHolder{
        TextView name;
        TextView desc;
        ImageView icon;

        int index;
    }
}
