/*
 * Lists the messages in which the user was mentioned and opens the matching detail screen when one
 * is tapped. It passes the "comment" type and its title to MessageCenterBasicActivity. Comment and
 * text-mention items of workflow type open FlowDetailActivity. Comments on documents ("store")
 * only show a toast, and other types open InfoDetailActivity. Items of any other app are ignored.
 */
package com.android.ayplatform.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;

import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;

public class MessageCenterAltActivity extends MessageCenterBasicActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setWorkType("comment", "提到我的");
    }


    @Override
    public void clickItem(MessageCenterDataItemEntity nd) {
        // getApp and getApp_type must be non-null, since equals is called on them directly.
        if (nd.getApp().equals("comment")) {
            // 评论
            if (nd.getApp_type().equals("workflow")) {
                jumpWorkFlow(nd);
            } else if (nd.getApp_type().equals("store")) {
                showToast("文档暂不支持查看");
            } else {
                jumpInfo(nd);
            }
        } else if (nd.getApp().equals("textat")) {
            if (nd.getApp_type().equals("workflow")) {
                jumpWorkFlow(nd);
            } else {
                jumpInfo(nd);
            }
        }
    }

    private void jumpInfo(final MessageCenterDataItemEntity nd){
        // The key must split on underscores into at least four parts. For "x_12_34_56", appId is
        // "12", tableId is "34" and instanceId is "56". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] app_key = nd.getApp_key().split("_");
        Intent intent = new Intent();
        intent.setClass(MessageCenterAltActivity.this, InfoDetailActivity.class);
        intent.putExtra("appId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("infoTitle", nd.getModule_title());
        intent.putExtra("tableId", app_key[2]);
        intent.putExtra("init", "init");
        intent.putExtra("action", 2);
        startActivity(intent);
        // Passing 0 for both animations turns off the transition when the detail screen opens.
        overridePendingTransition(0, 0);
    }

    private void jumpWorkFlow(final MessageCenterDataItemEntity nd){
        // The workflow id is the last slash-separated segment of the link, and the instance id is
        // the last underscore-separated part of the key. For example, "a/b/wf9" with "p_q_77"
        // gives "wf9" and "77".
        String[] link = nd.getLink().split("/");
        String[] app_key = nd.getApp_key().split("_");
        Intent intent = new Intent();
        intent.setClass(MessageCenterAltActivity.this, FlowDetailActivity.class);
        intent.putExtra("workTitle", nd.getApp_title());
        intent.putExtra("workflowId", link[link.length - 1]);
        intent.putExtra("instanceId", app_key[app_key.length - 1]);
        // The same node key is passed under both the "nodeId" and "stepid" extras.
        intent.putExtra("nodeId", nd.getNode_key());
        intent.putExtra("stepid", nd.getNode_key());
        intent.putExtra("nodeJudge", false);
        intent.putExtra("action", 2);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

}
