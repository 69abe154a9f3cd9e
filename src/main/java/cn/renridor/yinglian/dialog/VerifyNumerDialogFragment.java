/*
 * Shows a blurred dialog with a picture challenge from the server and six text options as
 * checkboxes, and sends the two options the user picks back for checking. onCreateDialog builds
 * the views and calls getNumberPic at once; that method fetches a challenge descriptor, loads its
 * image in a second request, and resets and relabels the six boxes. onCheckedChanged keeps
 * selectCount, selectIndex and the box colours in step, and refuses a third selection. OK runs
 * getCodeStr, which turns the selected option ids into a bracketed list, then varifyNumer, which
 * posts it with the device UUID and reports through OnVarifyCallBack. The callback is called
 * without a null check, so it has to be set before OK is pressed.
 */
package cn.renridor.yinglian.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.SafeCodeBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.widget.blurdialog.BlurDialogFragment;

import com.loopj.android.http.RequestParams;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VerifyNumerDialogFragment extends BlurDialogFragment implements CompoundButton.OnCheckedChangeListener {
    private String LOG_TAG = VerifyNumerDialogFragment.class.getSimpleName();
    private NetWorkUtill1_6 netWorkUtill1_6;
    private int tag;
    /**
     * Latest challenge from getNumberPic; getCodeStr reads option texts and ids from it by the
     * same index used in selectIndex.
     */
    private SafeCodeBean safeCodeBean;
    private Dialog dialog;
    private TextView erroTv;
    private ImageView numIv;
    /**
     * Box n shows option n-1 of the challenge and owns slot n-1 of selectIndex.
     */
    private CheckBox cb1, cb2, cb3, cb4, cb5, cb6;
    private Button cancelBtn, okBtn;

    private MyOnclickLister myOnclickLister;
    private OnVarifyCallBack onVarifyCallBack;

    /**
     * Applied to the OK button only in onCreateDialog, so changing it afterwards does not relabel
     * an existing dialog.
     */
    private String okText = "确定";

    public void setOnVarifyCallBack(OnVarifyCallBack onVarifyCallBack) {
        this.onVarifyCallBack = onVarifyCallBack;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; blur
     * radius 15 and downscale factor 5 are passed as fragment arguments rather than constructor
     * parameters for that reason.
     */
    public VerifyNumerDialogFragment() {
        Bundle args = new Bundle();
        args.putInt("bundle_key_blur_radius", 15);
        args.putFloat("bundle_key_down_scale_factor", 5f);
        setArguments(args);
        setCancelable(true);
        debug(false);
    }



    /**
     * The network helper and click listener are created here because onCreateDialog, which runs
     * later, uses both straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkUtill1_6 = new NetWorkUtill1_6();
        myOnclickLister = new MyOnclickLister();
    }

    /**
     * One flag per checkbox, 1 when selected and 0 otherwise; getCodeStr walks it in order to
     * build the submitted list.
     */
    private int[] selectIndex = {0, 0, 0, 0, 0, 0};
    /**
     * Count of boxes the listener has seen checked, compared against 2 to block extra selections.
     */
    private int selectCount = 0;
    private View loadingView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.numer_varify_dialog_view, null);
        // Looked up before getNumberPic runs, since startLoading makes this view visible.
        loadingView = contentView.findViewById(R.id.numer_varify_dialog_view_loading_view);
        okBtn = (Button) contentView.findViewById(R.id.numer_varify_dialog_view_okBtn);
        okBtn.setText(okText);
        cb1 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb1);
        cb1.setOnCheckedChangeListener(this);
        cb2 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb2);
        cb2.setOnCheckedChangeListener(this);
        cb3 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb3);
        cb3.setOnCheckedChangeListener(this);
        cb4 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb4);
        cb4.setOnCheckedChangeListener(this);
        cb5 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb5);
        cb5.setOnCheckedChangeListener(this);
        cb6 = (CheckBox) contentView.findViewById(R.id.numer_varify_dialog_view_cb6);
        cb6.setOnCheckedChangeListener(this);

        numIv = (ImageView) contentView.findViewById(R.id.numer_varify_dialog_view_munPic);
        numIv.setOnClickListener(myOnclickLister);
        // Reset because the dialog, and so the boxes, may be rebuilt while the fragment keeps its
        // fields.
        selectCount = 0;
        getNumberPic();

        contentView.findViewById(R.id.numer_varify_dialog_view_cancelBtn).setOnClickListener(myOnclickLister);
        contentView.findViewById(R.id.numer_varify_dialog_view_okBtn).setOnClickListener(myOnclickLister);

        erroTv = (TextView) contentView.findViewById(R.id.numer_varify_dialog_view_erro);

        dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        window.setLayout(-1, -2);
        // An empty drawable, so the window paints no background of its own behind the content
        // view.
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Fires for every box; the count goes up on check and down on uncheck before the limit is
     * tested.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any earlier error is cleared on each change, so the message only describes the latest
        // action.
        erroTv.setText("");
        if (isChecked) {
            selectCount++;
        } else {
            selectCount--;
        }
        // With two boxes checked, checking a third pushes the count to 3, the error text is set
        // and that box is unchecked again; setChecked(false) re-enters this method with isChecked
        // false.
        if (selectCount > 2) {
            erroTv.setText("最多选择两项");
            if (isChecked) {
                buttonView.setChecked(false);
                selectCount--;
            }
        } else {
            // Within the limit, the box's id picks its selectIndex slot, and the text turns red
            // when selected and back to black1 when cleared.
            switch (buttonView.getId()) {
                case R.id.numer_varify_dialog_view_cb1:
                    selectIndex[0] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb1.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb1.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                case R.id.numer_varify_dialog_view_cb2:
                    selectIndex[1] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb2.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb2.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                case R.id.numer_varify_dialog_view_cb3:
                    selectIndex[2] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb3.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb3.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                case R.id.numer_varify_dialog_view_cb4:
                    selectIndex[3] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb4.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb4.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                case R.id.numer_varify_dialog_view_cb5:
                    selectIndex[4] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb5.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb5.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                case R.id.numer_varify_dialog_view_cb6:
                    selectIndex[5] = isChecked ? 1 : 0;
                    if (isChecked) {
                        cb6.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        cb6.setTextColor(getResources().getColor(R.color.black1));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Two requests run in sequence: the first returns a SafeCodeBean with an image URL and
     * options, the second loads that image into numIv.
     */
    public void getNumberPic() {
        RequestParams requestParams = new RequestParams();
        // The same vuuid and vtype "2" are sent again in varifyNumer, tying the answer to this
        // challenge.
        requestParams.put("vuuid", Constants.getUUID(getActivity()));
        requestParams.put("vtype", "2");
        startLoading();
        Constants.print(LOG_TAG, "请求验证码url", Constants1_6.GET_VARIFY_PIC_URL + "?vuuid=" + Constants.getUUID(getActivity()) + "&vtype=2");
        netWorkUtill1_6.getVarifyPic(requestParams, new MyReceiveDataListener() {
            @Override
            public void onReceive(int action, String code, String msg, Object data) {
                // Any code other than "0" is a failure; the loading view is hidden and the
                // server's message is shown.
                if (!code.equals("0")) {
                    stopLoading();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                safeCodeBean = (SafeCodeBean) data;
                Constants.print(LOG_TAG, "验证码地址", safeCodeBean.getImgurl());
                // The image loads asynchronously, so the option labels below are set without
                // waiting for it.
                netWorkUtill1_6.getVarifyBitmap(safeCodeBean.getImgurl(), new MyReceiveDataListener() {
                    @Override
                    public void onReceive(int action, String code, String msg, Object data) {
                        stopLoading();
                        Bitmap bitmap = (Bitmap) data;
                        numIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFile(int action, Object data) {
                        stopLoading();
                    }
                });
                // The listener only fires for boxes that were checked, which clears their
                // selectIndex slots and colours; selectCount is then forced to 0.
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                cb4.setChecked(false);
                cb5.setChecked(false);
                cb6.setChecked(false);
                selectCount = 0;
                // The six options are read by index 0 to 5, so the challenge must carry at least
                // six. Short texts are padded for alignment: a two-character text gets four
                // spaces, a one-character text eight, any other length is left unchanged.
                String option1 = safeCodeBean.getOption().get(0).getText();
                if (option1.length() == 2) {
                    option1 += "    ";
                } else if (option1.length() == 1) {
                    option1 += "        ";
                }
                String option2 = safeCodeBean.getOption().get(1).getText();
                if (option2.length() == 2) {
                    option2 += "    ";
                } else if (option2.length() == 1) {
                    option2 += "        ";
                }

                String option3 = safeCodeBean.getOption().get(2).getText();
                if (option3.length() == 2) {
                    option3 += "    ";
                } else if (option3.length() == 1) {
                    option3 += "        ";
                }

                String option4 = safeCodeBean.getOption().get(3).getText();
                if (option4.length() == 2) {
                    option4 += "    ";
                } else if (option4.length() == 1) {
                    option4 += "        ";
                }

                String option5 = safeCodeBean.getOption().get(4).getText();
                if (option5.length() == 2) {
                    option5 += "    ";
                } else if (option5.length() == 1) {
                    option5 += "        ";
                }

                String option6 = safeCodeBean.getOption().get(5).getText();
                if (option6.length() == 2) {
                    option6 += "    ";
                } else if (option6.length() == 1) {
                    option6 += "        ";
                }

                cb1.setText(option1);
                cb2.setText(option2);
                cb3.setText(option3);
                cb4.setText(option4);
                cb5.setText(option5);
                cb6.setText(option6);
            }

            // Transport failure of the first request; the image and options from the previous
            // challenge stay on screen.
            @Override
            public void onFile(int action, Object data) {
                stopLoading();
                showToast("网络不好，请检查网络链接！");
            }
        });
    }

    /**
     * Centred, shifted 100 pixels down from the middle.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }


    public void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shared by the cancel button, the OK button and the challenge image, told apart by view id.
     */
    private class MyOnclickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.numer_varify_dialog_view_cancelBtn:
                    dismiss();
                    break;
                case R.id.numer_varify_dialog_view_okBtn:
                    // Disabled to block repeat submits; varifyNumer enables it again when the
                    // selection is rejected, when the verification response arrives, or on network
                    // failure.
                    okBtn.setEnabled(false);
                    varifyNumer(getCodeStr());
                    break;
                // Tapping the picture asks for a new challenge, which also clears the current
                // selection.
                case R.id.numer_varify_dialog_view_munPic:
                    getNumberPic();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null, with an error shown, when fewer than two options are selected. Otherwise it
     * builds a JSON-style id list: if boxes 2 and 4 are selected and their options have ids 11 and
     * 14, the buffer becomes "[11,14," and the trailing comma is cut to give "[11,14]". ret
     * collects the option texts only for the log line.
     */
    public String getCodeStr() {
        String ret = "";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        int count = 0;
        for (int i = 0; i < selectIndex.length; i++) {
            if (selectIndex[i] != 0) {
                count++;
                ret = ret + this.safeCodeBean.getOption().get(i).getText();
                stringBuffer.append(this.safeCodeBean.getOption().get(i).getId()).append(",");
            }
        }
        if (count < 2) {
            erroTv.setText("至少选择两个选项");
            return null;
        } else {
            Constants.print(LOG_TAG, "选的结果", ret);
            return stringBuffer.substring(0, stringBuffer.length() - 1) + "]";
        }
    }

    /**
     * A null vcode means getCodeStr rejected the selection, so the OK button comes back and
     * nothing is sent.
     */
    public void varifyNumer(final String vcode) {

        if (vcode == null) {
            okBtn.setEnabled(true);
            return;
        }
        Constants.print(LOG_TAG, "验证码字符串", vcode);
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("vuuid", Constants.getUUID(getActivity()));
        getParamsUtill.add("vcode", vcode);
        getParamsUtill.add("vtype", "2");
        startLoading();
        netWorkUtill1_6.varifyNumer(getParamsUtill.getParams(), new MyReceiveDataListener() {
            @Override
            public void onReceive(int action, String code, String msg, Object data) {
                // Only the response for the verification action is handled; other actions leave
                // the loading view and OK button as they are.
                if (action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION) {
                    stopLoading();
                    okBtn.setEnabled(true);
                    // On success the caller gets the submitted id list before the dialog closes.
                    if (code.equals("0")) {//正确通过
                        onVarifyCallBack.onsuccess(vcode);
                        dismiss();
                    } else {
                        // On rejection a fresh challenge is requested, the boxes are cleared, and
                        // the server's message is shown in the error view, which is also made
                        // visible.
                        getNumberPic();
                        erroTv.setVisibility(View.VISIBLE);
                        onVarifyCallBack.onFail();
                        cb1.setChecked(false);
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                        erroTv.setText(msg);
                    }
                }
            }

            // Network failure counts as a failed check for the caller, and the same selection can
            // be submitted again.
            @Override
            public void onFile(int action, Object data) {
                stopLoading();
                Toast.makeText(getActivity(), "网络不好，请重试", Toast.LENGTH_SHORT).show();
                onVarifyCallBack.onFail();
                okBtn.setEnabled(true);
            }
        });
        // Logged after the request is started, using the parameter string built from the same
        // GetParamsUtill.
        Constants.print(LOG_TAG, "请求验证传递url", Constants1_6.VARIFY_NUMBER_URL + getParamsUtill.getApandParams());
    }


    private class Str {
        public String id;
    }

    /**
     * onsuccess receives the id list string that passed; onFail is called for a rejected answer
     * and for a network failure.
     */
    public interface OnVarifyCallBack {
        void onsuccess(String vcode);

        void onFail();
    }
}
