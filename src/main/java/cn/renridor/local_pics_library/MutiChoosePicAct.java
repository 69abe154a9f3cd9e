/*
 * Multi-select picture grid. On creation it seeds the shared LocalPicSelectPaths selection from a
 * path list in the intent, loads device images on a background thread and shows the "所有图片" folder
 * through ActMutiChoosePicsAdapter. Tapping an item toggles its selection, and adding is refused
 * once the selection plus the caller-supplied count reaches 9. The ok button returns the selected
 * paths as a serialized IntentList. Back, by key or button, asks for confirmation before clearing
 * a non-empty selection.
 */
package cn.renridor.local_pics_library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;

import java.util.ArrayList;
import java.util.List;

public class MutiChoosePicAct extends BaseLocalPicsAct implements View.OnClickListener{
    private GridView gridView;
    private LocalImageHelper helper;
    private ActMutiChoosePicsAdapter adapter;
    private TextView okTv,chooseNum;

    /**
     * Request code that onActivityResult matches; pics_path then holds the folder path from that
     * result.
     */
    private int GO_TUKU_ACTION = 1008;
    private String pics_path = "";
    /**
     * Pictures the caller already holds, from the "count" extra (0 when absent). They count
     * against the limit of 9 but not toward the "/9" figure on the button.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_muti_choose_local_pics);
        initArgs();
        initView();
    }

    /**
     * Wraps each path in a new bean, using the same string as full and thumbnail path; a null list
     * yields an empty one.
     */
    public List<ActMutiChoosePicsItemBean> convertPathsToItemBeans(
            List<String> paths) {
        List<ActMutiChoosePicsItemBean> data = new ArrayList<ActMutiChoosePicsItemBean>();
        if (paths != null) {
            for (String path : paths) {
                ActMutiChoosePicsItemBean bean = new ActMutiChoosePicsItemBean();
                bean.setPath(path);
                bean.setThumbPath(path);
                data.add(bean);
            }
        }

        return data;
    }

    public void initArgs() {

        // Expects the intent to carry extras. When an "intentList" with a non-null list is
        // present, its paths replace the shared selection outright; otherwise any earlier
        // selection stays.
        IntentList intentList= (IntentList)getIntent().getExtras().getSerializable("intentList");
        if(intentList!=null){
            List<String> paths=intentList.getList();
            if(paths!=null){
                LocalPicSelectPaths.paths=convertPathsToItemBeans(paths);
            }
        }
        count=getIntent().getIntExtra("count",0);
        helper= LocalImageHelper.getInstance();
        // The checkbox and the picture both route to the same toggle, so tapping either one
        // selects or deselects the item.
        adapter = new ActMutiChoosePicsAdapter(this,new MyMutiOnitemClickListener(){

            @Override
            public void onItemClick(Object bean, int id) {
                ActMutiChoosePicsItemBean itemBean=(ActMutiChoosePicsItemBean) bean;
                if (R.id.act_muti_choose_pics_item_isSelect == id) {
                    onSelectClick(itemBean);
                }else  if (R.id.act_muti_choose_pics_item_pic == id) {
                    onSelectClick(itemBean);
                }
            }});
    }

    public void initView() {
        okTv=(TextView) findViewById(R.id.ok);

        chooseNum=(TextView) findViewById(R.id.act_muti_choose_pics_num);
        // These labels are set once here and again after each successful toggle in onSelectClick.
        chooseNum.setText("您已选择"+LocalPicSelectPaths.getPicsCount()+"张照片");
        String okText="("+LocalPicSelectPaths.getPicsCount()+"/"+(9)+")完成";
        okTv.setText(okText);

        gridView = (GridView) findViewById(R.id.act_muti_choose_pics_grid);
        gridView.setAdapter(adapter);

        // initImage runs off the UI thread, and setData is posted back with runOnUiThread because
        // adapter changes must happen on the UI thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                helper.initImage();
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        adapter.setData(convert(helper.getFolderMap().get("所有图片") ));
                    }});
            }}).start();

    }

    /**
     * Converts each LocalFile's original and thumbnail URIs to file paths through
     * StringUtill.getPath; null input gives an empty list, so the grid simply shows nothing.
     */
    public List convert(List<LocalImageHelper.LocalFile> origin) {
        List data =new ArrayList<>();
        if (origin == null) {
            data = new ArrayList<>();
        }else{
            data =new ArrayList<>();
            for (LocalImageHelper.LocalFile e : origin) {
                ActMutiChoosePicsItemBean itemBean=new ActMutiChoosePicsItemBean();
                itemBean.setPath(StringUtill.getPath(this,e.getOriginalUri()));
                itemBean.setThumbPath(StringUtill.getPath(this,e.getThumbnailUri()));
                data.add(itemBean);
            }
        }
        return data;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With a selection it asks first: only "确定" clears the shared
        // list and finishes, while "取消" keeps both the screen and the selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(LocalPicSelectPaths.paths.size()!=0){
                new AlertDialog.Builder(MutiChoosePicAct.this).setTitle("提示").setMessage("确定放弃已选图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        LocalPicSelectPaths.clear();
                        finish();
                    }}).setNegativeButton("取消", null).create().show();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deselecting always proceeds. Selecting is refused with a toast once the selection plus count
     * reaches 9, and in that case the labels are not refreshed.
     */
    private void onSelectClick(ActMutiChoosePicsItemBean itemBean) {
        if (itemBean.isSelect()) {
            itemBean.setIsSelect(false);
            adapter.notifyDataSetChanged();
            LocalPicSelectPaths.removeOne(itemBean);
        } else {
            // Example: with count 3 and 6 already selected the sum is 9, so the next select tap
            // only shows the toast.
            if (LocalPicSelectPaths.getPicsCount()+count == 9) {
                Toast.makeText(MutiChoosePicAct.this, "最多可上传"+(9)+"张照片", Toast.LENGTH_SHORT).show();
                return;
            }
            itemBean.setIsSelect(true);
            adapter.notifyDataSetChanged();
            LocalPicSelectPaths.addOne(itemBean);

        }
        chooseNum.setText("您已选择"+LocalPicSelectPaths.getPicsCount()+"张照片");
        String okText="("+LocalPicSelectPaths.getPicsCount()+"/"+(9)+")完成";
        okTv.setText(okText);
    }

    private void goPicDetailView(ActMutiChoosePicsItemBean bean){
    }
    //选择完毕
    private void goChooseOkView(){
        // With nothing selected the tap is ignored and the screen stays open.
        if(LocalPicSelectPaths.getPicsCount()==0){
        }else{
            Intent intent=new Intent();
            IntentList intentList=new IntentList();
            // Only full paths are returned, not thumbnails, and the shared list is not cleared
            // here.
            List<ActMutiChoosePicsItemBean> itemBeans=new ArrayList<ActMutiChoosePicsItemBean>(LocalPicSelectPaths.paths);
            List<String> paths=new ArrayList<String>();
            for(int i=0;i<itemBeans.size();i++){
                paths.add(itemBeans.get(i).getPath());
            }
            intentList.setList(paths);
            Bundle mBundle=new Bundle();
            mBundle.putSerializable("intentList", intentList);
            intent.putExtras(mBundle);
            // -1 is Activity.RESULT_OK.
            setResult(-1, intent);
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to GO_TUKU_ACTION replaces the grid with the images of the folder
        // named by its "pics_path" extra.
        if (requestCode == GO_TUKU_ACTION && resultCode == -1 && data != null) {
            pics_path = data.getStringExtra("pics_path");
            adapter.setData(convert(helper.getFolder(pics_path)));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.ok){
            goChooseOkView();
        }else if(v.getId()==R.id.btn_layout_back){
            onBackClick();
        }
    }

    /**
     * Same confirm-then-clear flow as the back key in onKeyDown.
     */
    public void onBackClick() {
        if(LocalPicSelectPaths.paths.size()!=0){
            new AlertDialog.Builder(MutiChoosePicAct.this).setTitle("提示").setMessage("确定放弃已选图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    LocalPicSelectPaths.clear();
                    finish();
                }}).setNegativeButton("取消", null).create().show();
        }else{
            finish();
        }
    }
}
