/*
 * Shows one page of the first-run guide with the image and page tag given through setData, which
 * must be called before the view is created. On tag 3 the button reads "立即体验", opens LoginActivity
 * and finishes the host activity. On every other tag it calls next() on the host, so the host must
 * be a FirstStartAct.
 */
package cn.renridor.yinglian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.FirstStartAct;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.base.BaseFragment;

public class FirstLeadContentFrag extends BaseFragment {

    private int imageId;
    private int tag;

    /**
     * These are plain fields, read only when onViewCreated runs.
     */
    public void setData(int tag, int imageId) {
        this.tag = tag;
        this.imageId = imageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.frag_first_lead_content, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.frag_first_lead_content_iv);
        imageView.setImageResource(imageId);
        Button nextBtn = (Button) view.findViewById(R.id.frag_first_lead_content_next);
        // Tag 3 is the last guide page.
        if (tag == 3) {
            nextBtn.setText("立即体验");
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotLoginView();
                }
            });
        } else {
            nextBtn.setText("下一步");
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstStartAct) getActivity()).next();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Finishing the host activity keeps back navigation from returning to the guide.
     */
    public void gotLoginView() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("tag", "1");
        startActivity(intent);
        getActivity().finish();
    }
}
