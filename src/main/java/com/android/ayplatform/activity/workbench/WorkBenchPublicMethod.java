/*
 * Turns a workbench news entity into row text and handles taps on it. newsDataRender picks the
 * avatar, date and styled HTML lines by notice type and app, and shows or hides the secondary
 * views for each case. newsJumpData routes a tap by the same notice type to a workflow detail, an
 * info screen or a message-center screen. jumpWorkFlow and jumpInfo take the ids from the item's
 * underscore-separated app key or from a URL path. readUnreadMessageById sends the item's id to
 * mark it read, and the class keeps no state between calls.
 */
package com.android.ayplatform.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.messagecenter.MessageCenterJobChangeActivity;
import com.android.ayplatform.activity.messagecenter.MessageCenterSystemMessageActivity;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.HomePageDataServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AYTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class WorkBenchPublicMethod {
    /**
     * Every branch calls equals on the item's notice type or app, so both must be non-null when
     * that branch is reached; a type that matches no branch leaves the views as they were, apart
     * from the two visibility resets at the top.
     */
    public  void newsDataRender(WorkBenchNewsItemEntity item, FbImageView itemWorkbenchNewsItemImg, AYTextView itemWorkbenchNewsItemTitle, AYTextView itemWorkbenchNewsItemTitleContent, TextView itemWorkbenchNewsItemDate,
                                      TextView itemWorkbenchNewsItemContent,TextView itemWorkbenchNewsItemDescription) {
        // Reset first because a row's views are set anew on each call: the title-content line is
        // shown only by the comment branches, and the content line is hidden by the information
        // and jobchange branches.
        itemWorkbenchNewsItemTitleContent.setVisibility(View.GONE);
        itemWorkbenchNewsItemContent.setVisibility(View.VISIBLE);
        String sendUserName = item.getSend_user_name();
        String action_title = item.getAction_title();
        String appTitle = item.getApp_title();
        // Drops the first five and the last three characters of the creation time; a 19-character
        // value keeps indices 5 to 15. The value must be at least 8 characters long, or substring
        // throws.
        String time = item.getCreated_time().substring(5,item.getCreated_time().length()-3);
        int count = item.getCount();
        String moduleTitle = item.getModule_title();
        String app = item.getApp();
        String sendUser = item.getSend_user();
        String commentContent = item.getComment_content();
        String reason = item.getReason();
        //头像Url
        loadPhoto(sendUser,itemWorkbenchNewsItemImg);

        String fielName = item.getField_name();
        String fieldContent = item.getField_content();

        // The consign, cc, interrupt and resume cases all put the app title in the highlight
        // colour on the content line; only the title wording and the description line differ.
        if (item.getNotice_type().equals("consign")){
            itemWorkbenchNewsItemDate.setText(time);
            itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>"+action_title+"</font>了一项工作给您"));
            itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+appTitle+"</font>"));
            itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
        }else if (item.getNotice_type().equals("comment")){
            if (item.getApp().equals("comment")){
                itemWorkbenchNewsItemTitleContent.setVisibility(View.VISIBLE);
                itemWorkbenchNewsItemDate.setText(time);
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>@</font>我:"));
                // The comment text goes through the AYTextView's own getSpannableString rather
                // than Html.fromHtml.
                itemWorkbenchNewsItemTitleContent.setText(itemWorkbenchNewsItemTitleContent.getSpannableString(commentContent));
                itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+appTitle+"</font>"));
                itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
            }else if (item.getApp().equals("textat")){
                itemWorkbenchNewsItemTitleContent.setVisibility(View.VISIBLE);
                itemWorkbenchNewsItemDate.setText(time);
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>@</font>我:"));
                itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+moduleTitle+"</font>"));
                itemWorkbenchNewsItemDescription.setVisibility(View.VISIBLE);
                // Textat items show the module title as content, and the field name and its value
                // on the description line.
                itemWorkbenchNewsItemDescription.setText(Html.fromHtml("<font color='#4680ff'>"+fielName + ":</font>"+fieldContent));
            }
        }else if (item.getNotice_type().equals("other")){
            itemWorkbenchNewsItemDate.setText(time);
            if (app.equals("cc")){//抄送
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>"+action_title+"</font>了一项工作给您"));
                itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+appTitle+"</font>"));
                itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
            }else if (app.equals("interrupt")){//中断
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>"+action_title+"</font>了工作"));
                itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+appTitle+"</font>"));
                // The reason line appears only when the item carries a reason; otherwise it is
                // hidden so that a reused row shows none.
                if (reason!=null){
                    itemWorkbenchNewsItemDescription.setVisibility(View.VISIBLE);
                    itemWorkbenchNewsItemDescription.setText("原因:"+reason);
                }else {
                    itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
                }
            }else if (app.equals("resume")){//恢复
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "<font color='#4680ff'>"+action_title+"</font>了工作"));
                itemWorkbenchNewsItemContent.setText(Html.fromHtml("<font color='#4680ff'>"+appTitle+"</font>"));
                if (reason!=null){
                    itemWorkbenchNewsItemDescription.setVisibility(View.VISIBLE);
                    itemWorkbenchNewsItemDescription.setText("原因:"+reason);
                }else {
                    itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
                }
            }
        }else if (item.getNotice_type().equals("information")){
            itemWorkbenchNewsItemDate.setText(time);
            itemWorkbenchNewsItemContent.setVisibility(View.GONE);
            itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
            if (item.getApp().equals("share")){
                // Count selects the wording: with a count of 3 the title names the module and the
                // number 3, while a count of 1 or less names the app title and the action instead.
                if (count>1){
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "在<font color='#4680ff'>"+moduleTitle+"</font>中共享了<font color='#4680ff'>"+count+"</font>条数据给您"));
                }else {
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "已将<font color='#4680ff'>"+appTitle+"</font>数据<font color='#4680ff'>"+action_title+"</font>给您"));
                }
            }else if (item.getApp().equals("transfer")){
                if (count>1){
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "在<font color='#4680ff'>"+moduleTitle+"</font>中移交了<font color='#4680ff'>"+count+"</font>条数据给您"));
                }else {
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml(sendUserName + "已将<font color='#4680ff'>"+appTitle+"</font>数据<font color='#4680ff'>"+action_title+"</font>给您"));
                }
            }else if (item.getApp().equals("remind")){
                if (count>1){
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml("您在<font color='#4680ff'>"+moduleTitle+"</font>中有<font color='#4680ff'>"+count+"</font>条数据待查看"));
                }else {
                    itemWorkbenchNewsItemTitle.setText(Html.fromHtml("您在<font color='#4680ff'>"+appTitle+"</font>中有数据待查看"));
                }
            }else if (item.getApp().equals("rulesengine")){
                // Rulesengine items show the raw body as the title, wrapped in the highlight
                // colour.
                itemWorkbenchNewsItemTitle.setText(Html.fromHtml("<font color='#4680ff'>"+item.getBody()+"</font>"));
            }
        }else if (item.getNotice_type().equals("jobchange")){
            itemWorkbenchNewsItemDate.setText(time);
            itemWorkbenchNewsItemContent.setVisibility(View.GONE);
            itemWorkbenchNewsItemDescription.setVisibility(View.GONE);
            itemWorkbenchNewsItemTitle.setText(Html.fromHtml("您的岗位有变动,请点击<font color='#4680ff'>查看详情</font>"));
        }
    }

    //加载头像
    private void loadPhoto(String userid, FbImageView itemWorkbenchNewsItemImg) {
        // The avatar URL is built from the sender's user id, not from any URL on the item.
        String url = LoadAvatarUtils.getLoadAvatarUrl(userid);
        itemWorkbenchNewsItemImg.setImageURI(url);
    }

    //点击跳转数据
    public  void newsJumpData(WorkBenchNewsItemEntity itemEntity, Context context){
        // This split runs only when an app key is present, so jobchange and system items may
        // carry none.
        String s = itemEntity.getApp_key() != null ? itemEntity.getApp_key().split("_")[0] : null;
        // Consign items are routed by node status: untreated opens the workflow with action 2 and
        // nodeJudge true, and accept opens it with action 0 and nodeJudge false. Refuse shows a
        // toast and still opens it with action 2, the cc label and nodeJudge true. Any other
        // status does nothing.
        if (itemEntity.getNotice_type().equals("consign")){//工作移交
            String nodeStatus = itemEntity.getNodeStatus();
            if (nodeStatus.equals("untreated")){//未处理
                jumpWorkFlow(itemEntity,2,"",true,context);
            }else if (nodeStatus.equals("accept")){//已接收
                jumpWorkFlow(itemEntity,0,"",false,context);
            }else if (nodeStatus.equals("refuse")){//已拒绝
                ToastUtil.getInstance().showShortToast("已被您拒绝,无权操作");
                jumpWorkFlow(itemEntity,2,"抄送",true,context);
            }
        }else if (itemEntity.getNotice_type().equals("comment")) {//有人评论
            if (itemEntity.getApp().equals("comment")){//评论的APP
                // For comment items the app type decides: workflow opens the flow detail, store
                // only shows a toast, and any other type goes to jumpInfo.
                if (itemEntity.getApp_type().equals("workflow")){//工作
                    jumpWorkFlow(itemEntity,2,"",false,context);
                }else if (itemEntity.getApp_type().equals("store")){//文档不支持跳转
                    ToastUtil.getInstance().showShortToast("文档暂不支持查看");
                }else {//其他都是信息
                    jumpInfo(itemEntity, context);
                }
            }else if (itemEntity.getApp().equals("textat")){
                if (itemEntity.getApp_type().equals("workflow")){//工作
                    jumpWorkFlow(itemEntity,2,"",false,context);
                }else {//其他都是信息
                    jumpInfo(itemEntity, context);
                }
            }
        }else if (itemEntity.getNotice_type().equals("other")){//其他
            // The action title is compared with the cc label, and a match passes that label on as
            // labelName.
            if (itemEntity.getAction_title().equals("抄送")){
                jumpWorkFlow(itemEntity,2,"抄送",false,context);
            }else {
                jumpWorkFlow(itemEntity,2,"",false,context);
            }
        }else if (itemEntity.getNotice_type().equals("information")){//信息
            jumpInfo(itemEntity,context);
        }else if (itemEntity.getNotice_type().equals("jobchange")){//岗位变动
            // Job-change and system items open fixed message-center screens with no extras, so
            // they need no app key.
            Intent intent = new Intent();
            intent.setClass(context, MessageCenterJobChangeActivity.class);
            context.startActivity(intent);
        }else if (itemEntity.getNotice_type().equals("system")){//系统消息
            context.startActivity(new Intent(context, MessageCenterSystemMessageActivity.class));
        }
    }

    //跳转信息
    private void jumpInfo(WorkBenchNewsItemEntity itemEntity, Context context) {
        Intent intent = new Intent();
        // Comment notices reach this method from newsJumpData's comment branch, and information
        // notices take the else path.
        if (itemEntity.getNotice_type().equals("comment")){//评论
            if (itemEntity.getApp_key()!=null){
                // The key must have at least four underscore parts: for a_b_c_d, appId is b,
                // tableId is c and instanceId is d. A comment item with a null key opens nothing.
                String[] app_key = itemEntity.getApp_key().split("_");
                intent.setClass(context, InfoDetailActivity.class);
                intent.putExtra("appId", app_key[1]);
                intent.putExtra("instanceId", app_key[3]);
                intent.putExtra("infoTitle", itemEntity.getModule_title());
                intent.putExtra("tableId", app_key[2]);
                intent.putExtra("init", "init");
                intent.putExtra("action", 2);
                // The context must be an Activity for the cast below; overridePendingTransition(0,
                // 0) turns off the open animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }else {
            // The table id is the last path segment of the link when an app title exists, and of
            // the url otherwise; for x/y/z it is z. The chosen string must be non-null.
            if (itemEntity.getApp_title()!=null){
                String[] currentUrl = itemEntity.getLink().split("/");
                intent.putExtra("tableId", currentUrl[currentUrl.length - 1]);
            }else {
                String[] dataUrl = itemEntity.getUrl().split("/");
                intent.putExtra("tableId", dataUrl[dataUrl.length-1]);
            }
            intent.setClass(context, InfoActivity.class);
            intent.putExtra("title", itemEntity.getApp_title());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    //跳转工作
    private void jumpWorkFlow(WorkBenchNewsItemEntity itemEntity, int action, String lableName, boolean nodeJudge, Context context) {
        // The app key must be non-null and have at least three underscore parts.
        String[] app_key = itemEntity.getApp_key().split("_");
        Intent intent = new Intent();
        intent.setClass(context, FlowDetailActivity.class);
        // The cc id is added based on the item's action title, independent of the lableName
        // argument.
        if (itemEntity.getAction_title().equals("抄送")){
            intent.putExtra("scId",itemEntity.getCc_id());
        }
        intent.putExtra("workTitle", itemEntity.getApp_title());

        // Ids are counted from the end of the key: for p_q_r_s_t, workflowId is r and instanceId
        // is t, so extra leading parts do not shift them.
        intent.putExtra("workflowId", app_key[app_key.length-3]);
        intent.putExtra("instanceId", app_key[app_key.length-1]);
        // Both nodeId and stepId carry the same node key.
        intent.putExtra("nodeId", itemEntity.getNode_key());
        intent.putExtra("labelName", lableName);
        intent.putExtra("stepId", itemEntity.getNode_key());
        intent.putExtra("action", action); //查看Action
        intent.putExtra("nodeJudge",nodeJudge);//判断是否为经办人节点
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    //标记已读未读
    public void readUnreadMessageById(WorkBenchNewsItemEntity entity) {
        // The service takes an array of ids; here it holds just this one.
        String[] id = {entity.getId()};
        HomePageDataServiceImpl.readUnreadMessageById(id, new AyResponseCallback<String>() {
            // Nothing is done on success, so the item in the list is not changed here.
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(ApiException e) {
                // A failure shows the server's message as an error toast.
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }
}
