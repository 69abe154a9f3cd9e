/*
 * Serves a ViewPager with CardItemFrag pages built from a list of ActMainTaskCardBean items. Each
 * time a page is instantiated, the fragment supplied by the base class is swapped for a newly
 * created one under the same tag. POSITION_NONE makes every data change rebuild the pages from the
 * current list.
 */
package cn.renridor.yinglian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.fragment.CardItemFrag;

import java.util.ArrayList;
import java.util.List;

public class NoEndFragAdapter extends  FragmentPagerAdapter{

    FragmentTransaction mCurTransaction;

    FragmentManager mFragmentManager;

    //滑动到末尾后需要一个服务员大叔给我们变出来的数据
    private List<ActMainTaskCardBean> tempCardList=new ArrayList<>();

    private String LOG_TAG="NoEndFragAdapter";

    public NoEndFragAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager=fm;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment=(Fragment)super.instantiateItem(container,position);

        final String fragmentTag=fragment.getTag();//获取fragment的tag标签

        FragmentTransaction fragmentTransaction= mFragmentManager.beginTransaction();
        //移除旧的fragment
        fragmentTransaction.remove(fragment);
        //换成新的fragment
        int len=tempCardList.size();

        // Wraps any position, negatives included, into 0 to len-1. Example with len 3: position -1
        // gives (-1 + 3) % 3 = 2, and position 4 gives 1. len must be above zero, and with an
        // empty list getCount is 0, so no page is asked for.
        int realPosition=(position%len+len)%len;

        CardItemFrag newFragment= CardItemFrag.newInstance(tempCardList.get(realPosition));

        //添加新的fragment时必须用前面获得的tag，一遍每次切换fragment
        fragmentTransaction.add(container.getId(),newFragment,fragmentTag);
        //提交完成更新
        fragmentTransaction.attach(newFragment);
        // Allows the swap to run even after the host has saved its state, at the cost of that
        // change possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        return newFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the notifyDataSetChanged in setData drop and
        // re-instantiate each page.
        return POSITION_NONE;
    }
    //把传进来的数据丢到开始放着的空间里
    public void setData(List<ActMainTaskCardBean> cardList2){

        Constants.print(LOG_TAG, "setData了", cardList2.toString());

        tempCardList=cardList2;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return tempCardList.size();
    }

    @Override
    public Fragment getItem(int position) {

        int len=tempCardList.size();

        int realPosition=(position%len+len)%len;

        CardItemFrag cardBotHotFrag= CardItemFrag.newInstance(tempCardList.get(realPosition));
        return cardBotHotFrag;
    }
}
