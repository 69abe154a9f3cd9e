/*
 * Uses ActInviteAdapter2 for the data and overrides only getView to draw one day of invite income
 * per row. Each row shows the date as its name, the income wrapped in [&] markers for
 * setTextViewColorText, and a click that hands the ItemBean to the listener. A list with one item
 * and no date is drawn as an empty-state message instead. Each call inflates a new view and
 * ignores convertView, so a row never carries state from another position.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActInviteMainBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.StringUtill;

//邀请好友之邀请收益：每行一天的邀请收益，点击查看当天明细。数据的存取同ActInviteAdapter2
public class ActInviteAdapter extends ActInviteAdapter2 {

    /**
     * Kept here because getView needs them; the constructor passes the same objects on to
     * ActInviteAdapter2.
     */
    private Context context;
    private MyOnitemClickListener myOnitemClickListener;

    public ActInviteAdapter(Context context, MyOnitemClickListener myOnitemClickListener) {
        super(context, myOnitemClickListener);
        this.context = context;
        this.myOnitemClickListener = myOnitemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActInviteMainBean.ItemBean bean = (ActInviteMainBean.ItemBean) getItem(position);
        // 只有一项且没有日期时表示还没有邀请收益
        if (getCount() == 1 && bean.getDate() == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.act_invite_item_empty, null, false);
            TextView textView = (TextView) view.findViewById(R.id.act_invite_item_empty_msg);
            textView.setText("亲，你还没有获得邀请收益，快去邀请好友加入，一起赚钱吧。");
            return view;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.act_invite_item2, null, false);
        // The tx view from the shared row layout is hidden, since income rows do not use it.
        view.findViewById(R.id.act_invite_item2_tx).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.act_invite_item2_name)).setText(bean.getDate());
        // For example, an income of 12 gives the text 获得邀请收益[&]12[&]赢币.
        StringUtill.setTextViewColorText((TextView) view.findViewById(R.id.act_invite_item2_desc),
                "获得邀请收益[&]" + bean.getIncome() + "[&]赢币");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnitemClickListener.onItemClick(bean);
            }
        });
        return view;
    }
}
