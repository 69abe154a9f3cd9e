/*
 * Builds a share dialog whose lower area is a ViewPager of comment pages, with a row of dots
 * marking the current page. onCreateDialog inflates the share layout, wires the share buttons to
 * the listener from setOnClickListener and hides one option according to the tag from
 * setItemVisible, so both setters must run first. setMessages then fills viewList, builds one dot
 * per comment and attaches the pager adapter. It uses viewPager and dotIndicator, which
 * onCreateDialog assigns, so it must run after the dialog is created.
 */
package cn.renridor.yinglian.dialog;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ShareMessageBean;
import cn.renridor.yinglian.widget.blurdialog.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表分享对话框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomerDialog extends BlurDialogFragment {
    /**
     * Set by setItemVisible: 1 hides the app-message option, 2 hides the timeline option, and any
     * other value, including the default 0, hides neither.
     */
    private int tag;
    private View.OnClickListener onClickListener = null;
    private LinearLayout dotIndicator;
    private ViewPager viewPager;
    /**
     * One dot per comment, in page order; it stays null until a non-empty list reaches
     * setMessages, which is why dotSelector checks for null.
     */
    private ImageView[] imageViews = null;
    private List<View> viewList = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setItemVisible(String Tag) {
        // Integer.valueOf throws NumberFormatException for text that is not a decimal integer,
        // such as "a".
        tag = Integer.valueOf(Tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popwindow_view = inflater.inflate(R.layout.popwindow_share, null);
        // One listener serves all three buttons, so it must tell them apart by the clicked view;
        // it is read here, so a listener set after the dialog is built is never attached.
        popwindow_view.findViewById(R.id.iv_wx_timeline).setOnClickListener(onClickListener);
        popwindow_view.findViewById(R.id.iv_wx_appmessage).setOnClickListener(onClickListener);
        popwindow_view.findViewById(R.id.iv_wx_dismiss).setOnClickListener(onClickListener);
        viewPager = (ViewPager) popwindow_view.findViewById(R.id.popwindow_share_viewpager);
        dotIndicator = (LinearLayout) popwindow_view.findViewById(R.id.popwindow_share_dots);
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        switch (tag) {
            case 1:
                popwindow_view.findViewById(R.id.weixin_appmessage_layout).setVisibility(View.GONE);
                break;
            case 2:
                popwindow_view.findViewById(R.id.iv_wx_timeline_layout).setVisibility(View.GONE);
                break;
        }
        dialog.setContentView(popwindow_view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
        // only as tall as its content.
        dialog.getWindow().setLayout(-1, -2);
        return dialog;
    }

    public void setMessages(List list) {
        if (list == null)
            list = new ArrayList<>();
        // With no comments the pager gets a single placeholder page and no dots are built, so
        // imageViews keeps whatever it held before.
        if (list.size() == 0) {
            TextView textView = new TextView(getActivity());
            textView.setText("该任务赞无评论");
            textView.setLayoutParams(new ActionBar.LayoutParams(-1, -1));
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(3);
            viewList.add(textView);
        } else {
            for (int i = 0; i < list.size(); i++) {
                ShareMessageBean shareMessageBean = (ShareMessageBean) list.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_message_layout, null, false);
                TextView message = (TextView) view.findViewById(R.id.share_message_layout_message);
                TextView copy = (TextView) view.findViewById(R.id.share_message_layout_copy);
                message.setText(shareMessageBean.getComment());
                viewList.add(view);
            }
            // Dots use the same count as the pages, so dot i matches page i; with 3 comments there
            // are dots 0 to 2, and dot 0 starts selected because the pager opens on page 0.
            imageViews = new ImageView[list.size()];
            for(int i = 0 ; i<list.size() ; i++){
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new ActionBar.LayoutParams(20,20));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setPadding(10,0,10,0);
                imageViews[i] = imageView;
                if(i ==0){
                    imageView.setImageResource(R.drawable.selected);
                }else{
                    imageView.setImageResource(R.drawable.unselected);
                }
                dotIndicator.addView(imageView);
            }
        }
        // The adapter is attached only after viewList is filled, because getCount reports
        // viewList.size() as the page count.
        viewPager.setAdapter(new Adapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotSelector(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks the dot at position as selected and every other dot as unselected. The loop runs over
     * imageViews only, so pages without a dot leave every dot unselected.
     */
    public void dotSelector(int position) {
        if (imageViews == null)
            return;
        int size = imageViews.length;
        for (int i = 0; i < size; i++) {
            if (position == i) {
                imageViews[i].setImageResource(R.drawable.selected);
            } else {
                imageViews[i].setImageResource(R.drawable.unselected);
            }
        }
    }

    /**
     * Serves the prebuilt views in viewList instead of creating pages, and each page's view
     * doubles as its key object.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Comparing by identity works because instantiateItem returns the very view it added.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in viewList and is added again when its page
            // comes back.
            container.removeView((View) object);
        }
    }
}
