/*
 * Shows ActMainTaskCardBean cards from a raw list and inflates a fresh act_reject_card_item view
 * on every call to getView. Filling the card's fields is left to ActMainCardItemDataHelper.
 * Clicking a card passes its bean to the MyOnitemClickListener given at construction.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.helper.ActMainCardItemDataHelper;
import cn.renridor.yinglian.listener.MyOnitemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ActRejectCardAdt extends BaseAdapter {

    private static final String LOG_TAG = "ActMainCardAdapter";
    private Context context;
    private List list;
    private MyOnitemClickListener onitemClickListener;

    public ActRejectCardAdt(Context context,
                            MyOnitemClickListener onitemClickListener) {
        this.context = context;
        this.onitemClickListener = onitemClickListener;
        list = new ArrayList();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Constants.print(LOG_TAG, "getCardView", "" + position);
        // The index is taken modulo the list size, so a position past the end wraps around: with 3
        // items, position 4 reads item 1. Within getCount the index is just the position.
        final ActMainTaskCardBean bean = (ActMainTaskCardBean) this.list
                .get(position % list.size());
        Constants.print(LOG_TAG, "getCardView", "" + position);
        // convertView is not reused. Every call inflates a new card, so no state from an earlier
        // card carries over.
        View card_view = LayoutInflater.from(context).inflate(
                R.layout.act_reject_card_item, null, false);
        final View layout = card_view
                .findViewById(R.id.act_main_card_item_cardLayout);


        // Only emp "1" sets the important background, and any other value keeps the layout's own
        // background.
        if (bean.getEmp().equals("1")) {
            layout.setBackgroundResource(R.drawable.card_important_bg);
        }

        // The helper receives the newly inflated card view together with its bean, and initData
        // writes the bean's data into that card.
        ActMainCardItemDataHelper dataHelper = new ActMainCardItemDataHelper(
                card_view, bean);
        dataHelper.initData();

        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onItemClick(bean);
            }
        });

        return card_view;
    }

}
