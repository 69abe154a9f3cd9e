/*
 * Shows one task card built from an ActMainTaskCardBean passed as a fragment argument by
 * newInstance. After the activity is created, presentData fills the icon, titles, time and status.
 * For status "2" cards, refreshTime redraws a countdown every second through chained loading
 * calls, and the isLoop flag ends the chain. setUserVisibleHint and onDestroy control that flag.
 * Tapping the card asks the host activity to open CardDetailActivity for a result.
 */
package cn.renridor.yinglian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.CardDetailActivity;
import cn.renridor.yinglian.base.BaseFragment;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.utils.StringUtill;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CardItemFrag extends BaseFragment {

    private static final String DATA_EXTRA = "extra_data";
    private static final String LOG_TAG = "ContentFragment";
    private View rootView;
    private ImageView iv;
    private ActMainTaskCardBean tempCardBean;
    private TextView timeTv, status;
    /**
     * Request code for CardDetailActivity; the host activity's onActivityResult receives it,
     * because the activity, not this fragment, starts the request.
     */
    public static final int GO_CARD_DETAIL_ATION = 1004;

    /*
     * This is how you often see fragments instantiated
     * in Activities and other Fragments
     */
    public static CardItemFrag newInstance(ActMainTaskCardBean image) {
        CardItemFrag f = new CardItemFrag();
        Bundle args = new Bundle();
        // The key "image" must match the one read in onCreate.
        args.putSerializable("image", image);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown chain from scheduling another tick; a tick already pending still
        // runs once.
        isLoop = false;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when there are no arguments; every method except setUserVisibleHint then uses it
        // without a check.
        tempCardBean = (ActMainTaskCardBean) (getArguments() != null ? getArguments().getSerializable("image") : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.act_main_card_item, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCardDetailView();
            }
        });
        return rootView;
    }

    public void goCardDetailView() {
        Intent intent = new Intent(getActivity(), CardDetailActivity.class);
        Bundle bundle = new Bundle();
        // Only the card id is passed, under the key "msid".
        intent.putExtra("msid", tempCardBean.getId());

        getActivity().startActivityForResult(intent, GO_CARD_DETAIL_ATION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presentData();
    }

    private boolean isLoop = true;

    /**
     * Each tick takes trueStart when it is not empty or zero, otherwise start, and formats it with
     * getHowLong. A result of "-1" ends the countdown: the date range replaces it, the loop stops
     * and the status reads "待分享". Otherwise, while isLoop is true, the handler calls refreshTime
     * again, so one tick schedules the next about 1000 ms later.
     */
    public void refreshTime() {
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // timeTv stays null until presentData runs; the chain keeps going even when
                // nothing can be drawn.
                if (timeTv != null) {
                    String trueStart = tempCardBean.getTrueStart();
                    String start = tempCardBean.getStart();
                    String timeText;
                    if (!StringUtill.isEmptyIncludeZero(trueStart)) {
                        timeText = StringUtill.getHowLong(trueStart);
                    } else {
                        timeText = StringUtill.getHowLong(start);
                    }
                    if (!timeText.equals("-1")) {
                        timeTv.setText(timeText);
                    } else {
                        presentNoPreTime();
                        isLoop = false;
                        status.setText("待分享");
                    }
                }
                if (isLoop) {
                    refreshTime();
                }
            }
        }, 1000);
    }

    /**
     * The start date comes from trueStart when it is not empty or zero, otherwise from start, and
     * the end date comes from stop. If getData returns X and Y, the text is "X—Y".
     */
    public void presentNoPreTime() {
        String trueStart = tempCardBean.getTrueStart();
        String start = tempCardBean.getStart();
        String stop = tempCardBean.getStop();
        String startDate;
        String endDate;
        if (!StringUtill.isEmptyIncludeZero(trueStart)) {
            startDate = StringUtill.getData(trueStart);
        } else {
            startDate = StringUtill.getData(start);
        }
        endDate = StringUtill.getData(stop);
        String timeStr = startDate + "—" + endDate;
        timeTv.setText(timeStr);
    }


    /**
     * Only status "2" cards react: becoming visible sets isLoop and starts a tick chain, and
     * hiding stops it. The null check matters because this can be called before onCreate has read
     * the arguments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tempCardBean != null && tempCardBean.getStatus().equals("2")) {
            if (isVisibleToUser) {//当前显示的
                isLoop = true;
                refreshTime();
            } else {
                isLoop = false;
            }
        }

    }

    /**
     * Needs rootView from onCreateView and a non-null card bean.
     */
    public void presentData() {
        ImageView icon = (ImageView) rootView.findViewById(R.id.act_main_card_item_icon);
        TextView title1 = (TextView) rootView.findViewById(R.id.act_main_card_item_title1);
        TextView title2 = (TextView) rootView.findViewById(R.id.act_main_card_item_title2);
        timeTv = (TextView) rootView.findViewById(R.id.act_main_card_item_time);
        status = (TextView) rootView.findViewById(R.id.act_main_card_item_status);
        TextView directIncomeTv = (TextView) rootView.findViewById(R.id.act_main_card_item_directIncomeTv);
        TextView inDirectIncomeTv = (TextView) rootView.findViewById(R.id.act_main_card_item_inDirectIncomeTv);

        ImageLoader.getInstance().displayImage(tempCardBean.getIcon(), icon);
        title1.setText(tempCardBean.getName());
        title2.setText(tempCardBean.getAbs());

        if (tempCardBean.getStatus().equals("2")) {//预告
            String trueStart = tempCardBean.getTrueStart();
            String start = tempCardBean.getStart();
            if (!StringUtill.isEmptyIncludeZero(trueStart)) {
                timeTv.setText(StringUtill.getHowLong(trueStart));
            } else {
                timeTv.setText(StringUtill.getHowLong(start));
            }
            refreshTime();
        } else {
            presentNoPreTime();
        }
        // The raw status is shown first and then replaced for codes "2", "3", "4" and "5"; any
        // other code stays on screen as it is.
        status.setText(tempCardBean.getStatus());

        if (tempCardBean.getStatus().equals("2")) {//预告
            status.setText("预告");
        } else if (tempCardBean.getStatus().equals("3")) {
            status.setText("待分享");
        } else if (tempCardBean.getStatus().equals("5") || tempCardBean.getStatus().equals("4")) {
            status.setText("已下线");
        }

    }

}
