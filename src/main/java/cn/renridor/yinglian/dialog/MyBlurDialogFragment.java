/*
 * Shows a caller-supplied view in a blur dialog sized to that view. setContentView must be called
 * before the dialog is created, because onCreateDialog reads contentView when it builds the
 * window.
 */
package cn.renridor.yinglian.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.widget.blurdialog.BlurDialogFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyBlurDialogFragment extends BlurDialogFragment {

    private int tag;
    private View contentView;
    private View.OnClickListener onClickListener = null;
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    public void setContentView(View view){
        contentView = view;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(),R.style.myDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Both dimensions wrap content, so the window is only as large as the supplied view.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the style's window background with a BitmapDrawable that holds no bitmap, so
        // nothing is painted behind the content.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        return dialog;
    }
}
