/*
 * Carries out record-level operations for an information screen. The caller must call register
 * first, because every other method reads the activity and the identifiers it stores, and uses
 * context without a null check. operate routes a built-in Operate by its type string. When there
 * is no Operate, it handles a custom app button instead, which opens a new information record or
 * workflow prefilled with values copied from the current screen's node. Delete, follow, unfollow
 * and print call InfoServiceImpl asynchronously and show progress until the callback returns.
 */
package com.android.ayplatform.activity.info.interf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.InfoAccessDetailActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.info.InfoFragment;
import com.android.ayplatform.activity.info.InfoHistoryActivity;
import com.android.ayplatform.activity.info.adapter.InfoOperateHorAdapter;
import com.android.ayplatform.activity.info.adapter.InfoOperateVerAdapter;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.models.appbutton.InfoFieldGroup;
import com.android.ayplatform.activity.info.models.appbutton.InfoLinkApp;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.print.utils.AidlUtil;
import com.android.ayplatform.activity.print.utils.PrintUtil;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Print;
import com.android.ayplatform.activity.workflow.core.utils.DateTimeUtil;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.utils.TimeFormatUtil;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InfoOperateInterfImpl implements InfoOperateInterf {
    private BaseActivity context;
    private String appId = "";
    private String tableId = "";
    private String recordId = "";
    private String infoTitle = "";
    /**
     * Compared as text with "true"; any other value counts as not followed. It decides whether
     * FOLLOW follows or unfollows.
     */
    private String isWatch = "false";
    private Node node;
    private String access_deleteable = "";
    /**
     * When true, custom app buttons ask for confirmation first, because unsaved edits may be lost.
     * It stays false unless the nine-argument register is used.
     */
    private boolean isEditOrNew;

    @Override
    public void register(BaseActivity context, String appId, String tableId, String recordId, String infoTitle, String isWatch, Node node, String access_deleteable) {
        this.context = context;
        this.appId = appId;
        this.tableId = tableId;
        this.recordId = recordId;
        this.infoTitle = infoTitle;
        this.isWatch = isWatch;
        this.node = node;
        this.access_deleteable = access_deleteable;
    }

    @Override
    public void register(BaseActivity context, String appId, String tableId, String recordId, String infoTitle, String isWatch, Node node, String access_deleteable, boolean isEditOrNew) {
        // Delegates so the shared fields are set in one place. The eight-argument form leaves
        // isEditOrNew as it was after any earlier call.
        register(context,appId,tableId,recordId,infoTitle,isWatch,node,access_deleteable);
        this.isEditOrNew = isEditOrNew;
    }

    @Override
    public void operate(InfoOperate infoOperate) {
        // 信息表默认操作
        final Operate entity = infoOperate.getOperate();
        if (entity != null) {
            // A switch on a String throws NullPointerException when type is null. Unknown types
            // fall through and do nothing.
            switch (entity.type) {
                case "HISTORY":
                    viewHistory();
                    break;
                case "EDIT":
                    edit();
                    break;
                case "FOLLOW":
                    // The registered isWatch value chooses the call, and this method does not
                    // change it after success.
                    if ("true".equals(isWatch))
                        unFollow();
                    else
                        follow();
                    break;
                case "RIGHT":
                    viewPermission();
                    break;
                case "DELETE":
                    delete();
                    break;
                case "TRANSFER":
                    context.showToast("开发中...");
                    break;
                case "SHARE":
                    context.showToast("开发中...");
                    break;
                case "PRINT":
                    print();
                    break;
            }
        } else {
            //信息表自定义按钮跳转
            final InfoAppButtonBean appButtonBean = infoOperate.getAppButtonBean();
            // Operations with neither an Operate nor a linked app are ignored.
            if(appButtonBean != null){
                final InfoLinkApp infoLinkApp = appButtonBean.getLinkApp();
                if(infoLinkApp != null){
                    // The continue button runs the same jump as the else branch, but only after
                    // the user confirms.
                    if(isEditOrNew){
                        // 正在编辑或新建时
                        final AlertDialog dialog = new AlertDialog(context);
                        dialog.setMessage("当前编辑的数据可能会丢失，是否继续操作");
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("继续", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                doAppButtonOperate(appButtonBean, infoLinkApp);
                            }
                        });
                    }else{
                        doAppButtonOperate(appButtonBean, infoLinkApp);
                    }

                }
            }

        }
    }

    private void doAppButtonOperate(InfoAppButtonBean appButtonBean, InfoLinkApp infoLinkApp) {
        // Link types other than "information" and "workflow" do nothing. Both branches open a new
        // entry with instanceId "-1" and action 1, but they pass the prefilled values under
        // different extra keys: qrcode_fields or fields.
        if("information".equals(infoLinkApp.getType())){
            //信息表字段
            Intent intent = new Intent(context, InfoDetailActivity.class);
            intent.putExtra("appId", infoLinkApp.getId());
            intent.putExtra("infoTitle", infoLinkApp.getText());
            intent.putExtra("init", "init");
            intent.putExtra("instanceId","-1");
            intent.putExtra("action", 1);
            final JSONObject fieldValueJson = getFieldValue(appButtonBean.getFieldGroup());
            // The extra is left out when nothing was mapped, so the target screen starts without
            // prefilled values.
            if(!fieldValueJson.isEmpty()){
                intent.putExtra("qrcode_fields",fieldValueJson.toJSONString());
            }
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        }else if("workflow".equals(infoLinkApp.getType())){
            //流程字段;
            Intent intent = new Intent(context, FlowDetailActivity.class);
            intent.putExtra("workflowId", infoLinkApp.getId());
            intent.putExtra("workTitle", infoLinkApp.getText());
            intent.putExtra("instanceId", "-1");
            intent.putExtra("action", 1);
            final JSONObject fieldValueJson = getFieldValue(appButtonBean.getFieldGroup());
            if(!fieldValueJson.isEmpty()){
                intent.putExtra("fields",fieldValueJson.toJSONString());
            }
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        }
    }


    /**
     * Returns a JSON object that maps target field ids to values. First it collects source values
     * by schema id from the activity's node, which works only if the activity implements
     * GetNodeCallback. Then it copies each group's source value to the group's target id. Example:
     * a group from source "f1" to target "g7", with node field f1 holding "A", yields {"g7":"A"}.
     * Groups whose source id is absent are skipped.
     */
    private JSONObject getFieldValue(List<InfoFieldGroup> infoFieldGroupList){
        final HashMap<String, String> fieldValueMap = new HashMap<>();
        if(context instanceof GetNodeCallback){
            final Node node = ((GetNodeCallback)context).getNode();
            if(node != null && node.fields != null){
                final List<Field> fieldList = node.fields;
                for(Field field: fieldList){
                    // 表单的内容
                    String value = PrimaryKeyUtils.filterArr(field.getValue().getValue());
                    // 如果字段类型是 datetime 型 时间需要转换
                    if ("datetime".equals(field.getSchema().getType())) {
                        // 获取时间格式
                        final String timeFormat = DateTimeUtil.getTimeFormat(field);
                        //把时间转化为标准的 yyyy-MM-dd HH:mm:ss的格式
                        final Date data = TimeFormatUtil.parse(timeFormat, value);
                        value = TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss", data);
                    }
                    // If two fields share a schema id, the later field's value replaces the
                    // earlier one.
                    fieldValueMap.put(field.getSchema().getId(),value);
                }
            }
        }
        JSONObject fieldValueJson = new JSONObject();
        if(!fieldValueMap.isEmpty() && infoFieldGroupList!= null && !infoFieldGroupList.isEmpty()){
            for(InfoFieldGroup infoFieldGroup: infoFieldGroupList){
                // 目标字段的内容取自源字段的值
                if(fieldValueMap.containsKey(infoFieldGroup.getSourceField().getId())){
                    fieldValueJson.put(infoFieldGroup.getTargetField().getId(),fieldValueMap.get(infoFieldGroup.getSourceField().getId()));
                }
            }
        }
        return fieldValueJson;
    }
    @Override
    public void edit() {
        // Requires a non-null registered node. It sets the flag on that shared Node object itself
        // before passing it in the intent.
        node.is_current_node = true;
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("instanceId", recordId);
        intent.putExtra("infoTitle", infoTitle);
        intent.putExtra("tableId", tableId);
        intent.putExtra("action", 0);
        intent.putExtra("infoNode", node);
        intent.putExtra("access_deleteable", access_deleteable);
        // The result returns to the activity with request code REQ_INFO_DETAIL_RESULT.
        context.startActivityForResult(intent, InfoFragment.REQ_INFO_DETAIL_RESULT);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void delete() {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("删除后将无法恢复，你确定要执行此操作吗？");
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service takes a list, so the single record id is wrapped in one. The first
                // argument is passed as an empty string.
                ArrayList<String> recordIds = new ArrayList<>();
                recordIds.add(recordId);
                context.showProgress();
                InfoServiceImpl.deleteInfoData("", tableId, recordIds, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        context.hideProgress();
                        ToastUtil.getInstance().showToast("数据删除成功", ToastUtil.TOAST_TYPE.SUCCESS);
                        // The hook runs only after a successful delete.
                        InfoOperateInterfImpl.this.afterDelete();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        context.hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
                // Dismisses immediately, so the dialog closes while the request is still pending
                // and the progress indicator takes its place.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void follow() {
        context.showProgress();
        InfoServiceImpl.infoFollow(appId, tableId, recordId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                context.hideProgress();
                // Only a response body of exactly "true" counts as success. Any other body just
                // hides progress, with no toast and no hook call.
                if ("true".equals(data)) {
                    ToastUtil.getInstance().showToast("已关注", ToastUtil.TOAST_TYPE.SUCCESS);
                    InfoOperateInterfImpl.this.afterFollowOrUn();
                }
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    @Override
    public void unFollow() {
        context.showProgress();
        InfoServiceImpl.unFollow(appId, tableId, recordId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                context.hideProgress();
                // Same rule as follow: any body other than "true" skips the toast and
                // afterFollowOrUn.
                if ("true".equals(data)) {
                    ToastUtil.getInstance().showToast("已取消关注", ToastUtil.TOAST_TYPE.SUCCESS);
                    InfoOperateInterfImpl.this.afterFollowOrUn();
                }
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }


    @Override
    public void viewPermission() {
        Intent intent = new Intent(context, InfoAccessDetailActivity.class);
        intent.putExtra("tableId", tableId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    @Override
    public void viewHistory() {
        Intent intent = new Intent(context, InfoHistoryActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("tableId", tableId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    @Override
    public void print() {
        // Printing needs the printer service reached through AidlUtil to be connected. The printer
        // is initialised before the detail is fetched, and PrintUtil prints the returned Print.
        boolean isConnect = AidlUtil.getInstance().isConnect();
        if (isConnect) {
            AidlUtil.getInstance().initPrinter();
            context.showProgress();
            InfoServiceImpl.dFDetailPrint(appId, tableId, recordId, new AyResponseCallback<Print>() {
                @Override
                public void onSuccess(Print data) {
                    context.hideProgress();
                    PrintUtil.printText(data);
                }

                @Override
                public void onFail(ApiException e) {
                    context.hideProgress();
                    context.showToast(e.message);
                }
            });
        } else {
            ToastUtil.getInstance().showToast(R.string.no_printer, ToastUtil.TOAST_TYPE.WARNING);
        }
    }

    @Override
    public void afterDelete() {

    }

    @Override
    public void afterFollowOrUn() {

    }

    @Override
    public ListAdapter getVerAdapter(List<InfoOperate> infoOperateList) {
        // Uses the registered context, so call this after register.
        return new InfoOperateVerAdapter(context, infoOperateList);
    }

    @Override
    public RecyclerView.Adapter getHorAdapter(List<InfoOperate> infoOperateList, InfoOperateView.OnItemClickListener onItemClickListener) {
        // The horizontal adapter receives the isWatch value captured at register time, so later
        // follow changes are not reflected in it.
        InfoOperateHorAdapter recyclerAdapter = new InfoOperateHorAdapter(infoOperateList, context, isWatch);
        recyclerAdapter.setOnItemClickListener(onItemClickListener);
        return recyclerAdapter;
    }
}
