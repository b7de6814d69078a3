/*
 * Opens the record that a data-source field value points to. The text after "#@" is split on "_"
 * to get a table id and a record id. These are sent to WorkflowServiceImpl.getDatasourceSchema
 * while the activity shows its progress indicator. The reply decides the target screen: a plain
 * record detail screen, or a workflow detail screen when the server returns an instance id.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.content.Intent;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.Map;

public class DataSourceTraceUtil {

    public static void getDatasourceSchema(BaseActivity activity, String value) {
        try {
            // If "#@" is absent, indexOf gives -1 and the substring starts at index 1, so only the
            // first character is dropped; for "x#@t1_f_r9" the result is "t1_f_r9".
            value = value.substring(value.indexOf("#@") + 2);
            if (value.indexOf("_") >= 0) {
                // At least three parts are needed: "t1_f_r9" gives table t1 and record r9, and the
                // middle part is not used. With fewer parts, temps[2] throws and the catch below
                // ends the call without a request.
                String[] temps = value.split("_");
                String tableId = temps[0];
                String recodeId = temps[2];
                // The progress callbacks show and hide the activity's own progress indicator
                // around the request.
                WorkflowServiceImpl.getDatasourceSchema(tableId, recodeId, new AyResponseCallback<Map<String, String>>(new ProgressDialogCallBack() {
                    @Override
                    public void showProgressDialog() {
                        activity.showProgress();
                    }

                    @Override
                    public void hideProgressDialog() {
                        activity.hideProgress();
                    }
                }) {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // Without an instanceId the record opens in the info detail screen using
                        // the record id from the value. Otherwise the workflow detail screen opens
                        // using the server's id, instanceId and title.
                        if (!map.containsKey("instanceId")) {
                            Intent intent = new Intent(activity, InfoDetailActivity.class);
                            intent.putExtra("appId", map.get("id"));
                            intent.putExtra("instanceId", recodeId);
                            intent.putExtra("init", "init");
                            intent.putExtra("tableId", tableId);
                            intent.putExtra("action", 2);
                            activity.startActivity(intent);
                            // overridePendingTransition(0, 0) opens the new screen without a
                            // transition animation.
                            activity.overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(activity, FlowDetailActivity.class);
                            intent.putExtra("workflowId", map.get("id"));
                            intent.putExtra("instanceId", map.get("instanceId"));
                            intent.putExtra("workTitle", map.get("title"));
                            intent.putExtra("action", 2);
                            intent.putExtra("nodeJudge", true);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Request failures only show the error message as a toast; no screen is
                        // opened.
                        activity.showToast(e.message);
                    }
                });
            }
        } catch (Exception e) {
            // Parsing errors are only printed; the user sees nothing and no request is made.
            e.printStackTrace();
        }
    }
}
