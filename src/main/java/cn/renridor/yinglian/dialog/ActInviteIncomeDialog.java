/*
 * Shows income records in a dialog. onCreateDialog inflates a list view bound to an adapter that
 * starts empty, then getData requests the records over the network and passes the returned list to
 * the adapter when the reply arrives. The request parameters come from the GetParamsUtill passed
 * to setData, so setData must be called before the dialog is created.
 */
package cn.renridor.yinglian.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActInviteIncomeDialogAdapter;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill2_0;

import java.util.List;

/**
 * 历史记录
 */
public class ActInviteIncomeDialog extends DialogFragment {

    /**
     * Holds the list from the latest successful reply; each such reply replaces it rather than
     * merging into it.
     */
    private List list;
    private ActInviteIncomeDialogAdapter adapter; //适配器
    private GetParamsUtill paramsUtill; //参数

    public void setData(GetParamsUtill paramsUtill){
        this.paramsUtill = paramsUtill;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter gets no data here, so the list shows nothing until getData's reply fills it.
        adapter = new ActInviteIncomeDialogAdapter(getActivity(),null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_invite_income_dialog_view,null,false);
        ListView lv_history = (ListView) view.findViewById(R.id.act_invite_income_dialog_view_lv);
        lv_history.setAdapter(adapter);

        mBuilder.setView(view);
        // The request starts before the dialog is built, which is fine because the adapter is
        // already on the list view and a later reply only has to update the adapter.
        getData();
        return mBuilder.create();
    }


    /**
     * 获取收益记录
     */
    public void getData() {
        NetWorkUtill2_0 mNetWorkUtill = new NetWorkUtill2_0();
        mNetWorkUtill.getInviteIncomeData(paramsUtill.getParams(), new MyReceiveDataListener() {
            @Override
            public void onReceive(int what, String code, String msg, Object object) {
                // Only a code of "0" updates the list; any other code, and any onFile callback,
                // leave the adapter as it was.
                if(code.equals("0")){
                    list = (List) object;
                    adapter.setData(list);
                }
            }

            @Override
            public void onFile(int what, Object object) {

            }
        });
        Constants.print("ActInviteIncomeDialog","获得收益详情url", Constants2_0.GET_INCOME_DETAIL_URL+paramsUtill.getApandParams());
    }
}
