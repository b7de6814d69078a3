/*
 * Shows a popup of label actions as a horizontal row of operation buttons and carries out the
 * tapped one against the label identified by appId, labelId and type. A tapped row goes through
 * operate, which starts a set-default request, opens the filter editor, or builds a confirm dialog
 * for rename or delete, and then closes the popup. Server requests report back through callbacks
 * that toast the outcome and tell the LabelRefreshListener which label changed, by group and child
 * position, so the listener must be set before any request can succeed. Closing the popup restores
 * the host window's opacity.
 */
package com.android.ayplatform.activity.customfilter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.CustomFilterActivity;
import com.android.ayplatform.activity.workflow.adapter.FlowOperateRecyclerAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.ToastUtil;

import java.util.List;

public class InfoLabelOperateView extends PopupWindow
        implements AdapterView.OnItemClickListener, ProgressDialogCallBack {

    /**
     * Host activity, used for inflation, dimming its window, progress indicators, toasts and
     * starting the editor.
     */
    private BaseActivity context;
    private List<Operate> list;
    private String appId;
    private String labelId;
    private String labelName;
    private String type;
    /**
     * groupPosition and childPosition are not used to look anything up here; they are passed back
     * to the listener and to the editor so the caller can find the label in its grouped list.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * Receives the result of each successful server action; defaultLabel gets the new default
     * label id, or an empty id when the default was cleared.
     */
    public interface LabelRefreshListener{
        void defaultLabel(String labelId);
        void renameAndRefreshLabel(int groupPosition, int childPosition,String labelName);
        void deleteAndRefreshLabel(int groupPosition,int childPosition);
    }
    private View conentView;

    private LabelRefreshListener labelRefreshListener;

    public void setLabelRefreshListener(LabelRefreshListener labelRefreshListener) {
        this.labelRefreshListener = labelRefreshListener;
    }

    /**
     * Fields are assigned before initPopupWindow because building the row reads list and context.
     */
    public InfoLabelOperateView(BaseActivity context, List<Operate> list, String appId,String labelId,String labelName,String type,int groupPosition,int childPosition) {
        this.context = context;
        this.list = list;
        this.appId = appId;
        this.labelId = labelId;
        this.labelName = labelName;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.type = type;
        initPopupWindow();
    }

    private void initPopupWindow(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_flowoperate3, null);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        init();
        setContentView(conentView);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which runs the dismiss listener that undoes the dimming.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The background has alpha 0, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // The host window is dimmed to 0.7 as soon as the popup is constructed, not when it is
        // shown; only dismissal sets it back to 1.
        backgroundAlpha(0.7f);
        setOnDismissListener(new popOnDismissListener());
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it instead of showing it again.
     */
    public void showPopupWindow(View parent){

        if (!isShowing()) {


            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Anchored to the screen's top-right, 10dp in from the right edge and 20dp below the
            // parent's top; for example, with density 3 and the parent's top at 300px, y is 300 +
            // 60 = 360px.
            showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 10), location[1]+ DensityUtil.dip2px(context,20));
        } else {
            this.dismiss();
        }
    }

    /**
     * Lays the operations out horizontally; a tap in the adapter goes straight to operate, which
     * dismisses the popup itself.
     */
    private void init() {
        RecyclerView mRcv = (RecyclerView) conentView.findViewById(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        FlowOperateRecyclerAdapter recyclerAdapter = new FlowOperateRecyclerAdapter(list,context);
        mRcv.setLayoutManager(manager);
        mRcv.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new FlowOperateRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                operate(position);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        operate(position);
    }


    private void operate(int position) {

        // result[0] is the action key that buildDialog and its confirm button switch on; result[1]
        // is the dialog's message.
        String[] result = new String[2];

        Operate entity = list.get(position);

        switch (entity.type) {



            // The two default-toggle entries send flag "1" to set and "0" to clear this label as
            // the default.
            case "设为默认":
                setDefaultLabel("1");
                break;

            case "取消默认":
                setDefaultLabel("0");

                break;

            case "编辑":
                edit();
                break;

            case "RENAME":

                result[0]="rename";
                result[1] = "设置标签名称";

                buildDialog(result);
                break;
            case "DELETE":

                result[0]="delete";
                result[1] = "确定要删除该标签吗？";

                buildDialog(result);

                break;
            default:
                break;
        }
        // Runs for every type, unknown ones included, so the popup closes once the request, dialog
        // or editor has been started; the dialog and editor are separate windows and outlive it.
        dismiss();

    }

    /**
     * Opens the filter editor prefilled with this label; request code 1024 means the outcome
     * arrives in the host activity's onActivityResult, not here.
     */
    public void edit(){

        Intent intent = new Intent(context, CustomFilterActivity.class);
        intent.putExtra("title","编辑筛选");
        intent.putExtra("appId",appId);
        intent.putExtra("type",type);
        intent.putExtra("labelId",labelId);
        intent.putExtra("labelName",labelName);
        intent.putExtra("groupPosition",groupPosition);
        intent.putExtra("childPosition",childPosition);
        context.startActivityForResult(intent,1024);

    }

    class popOnDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the whole host window's alpha, so the activity behind the popup fades; 0.7 dims it
     * and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
         WindowManager.LayoutParams lp = context.getWindow().getAttributes();
         lp.alpha = bgAlpha;
         context.getWindow().setAttributes(lp);
    }

    /**
     * This popup is passed as the ProgressDialogCallBack to each request callback below; these two
     * methods forward to the host activity's progress indicator.
     */
    @Override
    public void showProgressDialog() {
        context.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        context.hideProgress();
    }

    /**
     * Builds the confirm dialog for delete or rename, with result[0] picking the mode; gravity 17
     * is Gravity.CENTER for the delete message and 3 is Gravity.LEFT for the rename input.
     */
    private void buildDialog(String[] result) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(17);
        dialog.setMessage(result[1]);
        if (result[0].equals("rename")) {
           dialog.setTipTextGravity(3);
           dialog.isVisible(true);
           dialog.setMaxLength(8);
           dialog.setHint("设置标签名称(不超过8个字)");
           // The input is capped at 8 characters and prefilled with the current name cut to fit,
           // so a 10-character name shows only its first 8.
           dialog.setMsg(labelName.length() > 8 ? labelName.substring(0, 8) : labelName);
        }
        // The positive button only closes the dialog; the negative button carries out the
        // confirmed action.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (result[0]) {

                    case "delete":
                        deleteLabel();
                        dialog.dismiss();
                        break;
                    case "rename":
                        // An empty name keeps the dialog open with a prompt, so no rename request
                        // is sent with blank text.
                        if (TextUtils.isEmpty(dialog.getMsg())) {
                            context.showToast("请填写标签名称");
                        } else {
                            renameLabel(dialog.getMsg());
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * On success the listener gets the group and child positions so it can drop the row; on
     * failure the server's message is toasted and nothing changes locally.
     */
    private void deleteLabel(){
        InfoServiceImpl.deleteInfoLabel(labelId, new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String t) {

                ToastUtil.getInstance().showToast("标签删除成功", ToastUtil.TOAST_TYPE.SUCCESS);
                labelRefreshListener.deleteAndRefreshLabel(groupPosition,childPosition);
            }

            @Override
            public void onFail(ApiException e) {

                ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    private void renameLabel(String name){
        // The first argument is the literal "information", while setDefaultLabel passes the type
        // field; the new name reaches the listener only after the server accepts it.
        InfoServiceImpl.renameInfoLabel("information",appId, labelId, name, new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String t) {

                ToastUtil.getInstance().showToast("标签重命名成功", ToastUtil.TOAST_TYPE.SUCCESS);
                labelRefreshListener.renameAndRefreshLabel(groupPosition,childPosition,name);
            }

            @Override
            public void onFail(ApiException e) {

                ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * defaultType is final so the callback can read it to choose which toast and which listener
     * value to send.
     */
    private void setDefaultLabel(final String defaultType){
        InfoServiceImpl.setDefaultLabel(type, appId, labelId,defaultType , new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String result) {

                if(defaultType.equals("1")){
                    ToastUtil.getInstance().showToast("标签设为默认成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    labelRefreshListener.defaultLabel(labelId);

                }else{
                    ToastUtil.getInstance().showToast("标签取消默认成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    labelRefreshListener.defaultLabel("");
                }
            }

            @Override
            public void onFail(ApiException e) {

                ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }
}
