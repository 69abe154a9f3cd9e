/*
 * Turns a list of EachDay.MovieItem entries into rows showing each movie's name and gold value,
 * reusing recycled rows through a MovieHolder kept in the view tag.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.EachDay;
import cn.renridor.yinglian.utils.UIUtils;

import java.util.List;

public class MovieDetailAdapter extends BaseAdapter {

    private Context context;

    private List<EachDay.MovieItem> mList;

    public MovieDetailAdapter(Context context,List data){

        this.context=context;
        // The caller's list is kept by reference and not copied, so later changes to it appear
        // when the list view rebinds; there is no setter to swap it.
        mList=data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MovieHolder vh;
        // This adapter has only one row layout, so any recycled view is taken to carry a
        // MovieHolder tag.
        if(convertView==null) {
            convertView=LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.movie_item, null);
            vh=new MovieHolder();

            vh.name=(TextView)convertView.findViewById(R.id.movie_name);
            vh.gold=(TextView)convertView.findViewById(R.id.movie_gold);
            convertView.setTag(vh);
        }else{
            vh=(MovieHolder)convertView.getTag();
        }
        vh.name.setText(mList.get(position).name);
        vh.gold.setText(mList.get(position).gold);
        return convertView;
    }

    public class MovieHolder{
       public TextView name;
       public TextView gold;
    }
}
