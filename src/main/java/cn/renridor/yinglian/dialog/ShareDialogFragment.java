/*
 * Builds a share dialog with up to four platform options and a ViewPager of comments that can be
 * copied. onCreateDialog inflates the layout, wires the four option layouts to the listener from
 * setOnClickListener, lets the close icon dismiss the dialog, and makes visible only the options
 * whose ids came through setItemVisible, so both setters must run first. setMessages must run
 * after the dialog exists because it uses viewPager and dotIndicator; it builds one page and one
 * dot per comment and attaches the pager adapter. Each page change calls dotSelector to move the
 * highlighted dot.
 */
package cn.renridor.yinglian.dialog;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ShareMessageBean;
import cn.renridor.yinglian.widget.blurdialog.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表分享对话框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareDialogFragment extends BlurDialogFragment {
    private ImageView iv_dismiss;
    private LinearLayout iv_wx_timeline_layout;
    private LinearLayout weixin_appmessage_layout;
    private LinearLayout iv_weibo_layout;
    private LinearLayout iv_qq_zone_layout;
    /**
     * Ids from setItemVisible: 1 shows weixin_appmessage_layout, 2 iv_wx_timeline_layout, 3
     * iv_qq_zone_layout and 4 iv_weibo_layout. onCreateDialog iterates over this list, so it must
     * be non-null by then.
     */
    private List<Integer> mPlatFormList;
    private View.OnClickListener onClickListener = null;
    private LinearLayout dotIndicator;
    private ViewPager viewPager;
    /**
     * One dot per comment, in page order; it stays null until a non-empty list reaches
     * setMessages.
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

    public void setItemVisible(List<Integer> plat_id) {
        mPlatFormList = plat_id;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popwindow_view = inflater.inflate(R.layout.popwindow_share, null);

        iv_wx_timeline_layout = (LinearLayout) popwindow_view.findViewById(R.id.iv_wx_timeline_layout);
        weixin_appmessage_layout = (LinearLayout) popwindow_view.findViewById(R.id.weixin_appmessage_layout);
        iv_weibo_layout = (LinearLayout) popwindow_view.findViewById(R.id.iv_weibo_layout);
        iv_qq_zone_layout = (LinearLayout) popwindow_view.findViewById(R.id.iv_qq_zone_layout);
        iv_dismiss = (ImageView) popwindow_view.findViewById(R.id.iv_wx_dismiss);
        viewPager = (ViewPager) popwindow_view.findViewById(R.id.popwindow_share_viewpager);
        dotIndicator = (LinearLayout) popwindow_view.findViewById(R.id.popwindow_share_dots);

        // The close icon dismisses the dialog directly instead of going through onClickListener,
        // so callers get no click for it.
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // One listener handles all four options and must tell them apart by the clicked view; it
        // is read here, so it has to be set before the dialog is created.
        iv_wx_timeline_layout.setOnClickListener(onClickListener);
        weixin_appmessage_layout.setOnClickListener(onClickListener);
        iv_weibo_layout.setOnClickListener(onClickListener);
        iv_qq_zone_layout.setOnClickListener(onClickListener);

        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);

        // Each listed id turns its option on, and ids outside 1 to 4 match no case; for the list
        // [2, 4], iv_wx_timeline_layout and iv_weibo_layout become visible.
        for (int i = 0; i < mPlatFormList.size(); i++) {
            showPlatFrom(mPlatFormList.get(i));
        }

        dialog.setContentView(popwindow_view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window is as wide as the screen and as
        // tall as its content.
        dialog.getWindow().setLayout(-1, -2);
        return dialog;
    }

    /**
     * Only ever sets VISIBLE, so options that are not listed keep the visibility the layout gives
     * them.
     */
    private void showPlatFrom(Integer plat_id) {
        switch (plat_id) {
            case 1:
                weixin_appmessage_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_wx_timeline_layout.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_qq_zone_layout.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_weibo_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setMessages(List list) {
        if (list == null)
            list = new ArrayList<>();
        // No comments gives one placeholder page and no dots, leaving imageViews as it was.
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
                // Copied into a final local so each copy button's listener keeps the comment from
                // its own page.
                final String comment = shareMessageBean.getComment();
                // Tapping copy puts this page's comment on the system clipboard as plain text and
                // confirms with a short toast.
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 评论复制到剪贴板，带去微信
                        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment);
                        Toast.makeText(getActivity(), "评论已复制", Toast.LENGTH_SHORT).show();
                    }
                });
                viewList.add(view);
            }
            // Dots use the same count as the pages, so dot i tracks page i; with 3 comments, dots
            // 0, 1 and 2 exist and dot 0 starts selected because the pager opens on page 0.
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
        // The adapter is set after viewList is filled because getCount returns viewList.size().
        viewPager.setAdapter(new Adapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the third of 3 pages calls dotSelector(2), which selects dot 2 and
                // clears dots 0 and 1.
                dotSelector(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks the dot at position as selected and every other dot as unselected. The loop bound is
     * the number of dots in imageViews, which may be fewer than the pages in viewList.
     */
    public void dotSelector(int position) {
        int size = imageViews == null ? 0 : imageViews.length;
        for (int i = 0; i < size; i++) {
            if (position == i) {
                imageViews[i].setImageResource(R.drawable.selected);
            } else {
                imageViews[i].setImageResource(R.drawable.unselected);
            }
        }
    }

    /**
     * Hands out the prebuilt views from viewList, and each view doubles as its page key, which is
     * why isViewFromObject compares by identity.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching keeps the view in viewList, so instantiateItem can add it again when the
            // page returns.
            container.removeView((View) object);
        }
    }
}
