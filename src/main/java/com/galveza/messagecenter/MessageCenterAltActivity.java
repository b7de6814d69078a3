/*
 * Handles taps in the list of messages where the user was commented on or mentioned. onCreate
 * configures the inherited list screen with the "comment" work type, and clickItem routes each
 * tapped entry by its app and app_type fields. Workflow entries open the flow detail route and
 * other entries open the info detail route, both built from ids cut out of the entry's app key.
 * "store" comment entries only show a toast, and entries whose app is neither "comment" nor
 * "textat" do nothing.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;

public class MessageCenterAltActivity extends MessageCenterBasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("comment", "提到我的");
    }

    @Override
    public void clickItem(MessageCenterDataItemEntity entity) {
        //查看评论
        if (entity.getApp().equals("comment")) {
            // app and app_type must be non-null, since equals is called on them directly.
            if (entity.getApp_type().equals("workflow")) {
                jumpWorkFlow(entity);
            } else if (entity.getApp_type().equals("store")) {
                showToast("文档暂不支持查看");
            } else {
                jumpInfo(entity);
            }

            //文本中提到我的
        } else if (entity.getApp().equals("textat")) {
            if (entity.getApp_type().equals("workflow")) {
                jumpWorkFlow(entity);
            } else {
                jumpInfo(entity);
            }

        }
    }

    private void jumpInfo(MessageCenterDataItemEntity entity) {
        // The app key is read as underscore-separated parts and needs at least four of them: for
        // "a_b_c_d" appId is "b", tableId is "c" and instanceId is "d". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] app_key = entity.getApp_key().split("_");

        ARouter.getInstance()
                .build("/coreflow/InfoDetailActivity")
                .withString("appId", app_key[1])
                .withString("tableId", app_key[2])
                .withString("instanceId", app_key[3])
                .withString("infoTitle", entity.getModule_title())
                .withString("init", "init")
                .withInt("action", 2)
                .navigation();

        // Zero resources for both animations mean the opened screen appears without a transition.
        overridePendingTransition(0, 0);
    }


    /**
     * 点击工作流 item 跳转
     *
     * @param entity item 消息体
     */
    private void jumpWorkFlow(MessageCenterDataItemEntity entity) {
        // Only the last path segment of the link and the last part of the app key are used, so no
        // fixed part count is needed: for link "a/b/42" workflowId is "42". The node key is sent
        // as both nodeId and stepid.
        String[] link = entity.getLink().split("/");
        String[] appKey = entity.getApp_key().split("_");

        ARouter.getInstance()
                .build("/coreflow/FlowDetailActivity")
                .withString("workTitle", entity.getApp_title())             // 标题
                .withString("workflowId", link[link.length - 1])            // WorkflowId
                .withString("instanceId", appKey[appKey.length - 1])        // 实例id
                .withString("nodeId", entity.getNode_key())                 // 节点ID
                .withString("stepid", entity.getNode_key())                 // 节点ID
                .withBoolean("nodeJudge", false)
                .withInt("action", 2)
                .withTransition(0, 0)
                .navigation();
    }
}
