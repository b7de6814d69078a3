/*
 * Renders chat cards for replies to a work delegation: refused, accepted or cancelled. bindView
 * puts a sentence built from the accept code into the main line and the title into the sub line,
 * and the summary reuses that sentence. A tap, after a double-click guard and a check that the
 * cached user has an enterprise id, is routed by clickItem on the target id's prefix. That prefix
 * decides between the workflow detail screen and the information detail screen, and each screen
 * gets extras split from the same id.
 */
package com.android.ayplatform.activity.chat.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.activity.chat.models.FlowRefuseOrAcceptChatMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.utils.Utils;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = FlowRefuseOrAcceptChatMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false)
public class FlowRefuseOrAcceptMessageProvider extends IContainerItemProvider.MessageProvider<FlowRefuseOrAcceptChatMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int i, FlowRefuseOrAcceptChatMessage content, UIMessage message) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView)v;
        contentPanel.resetBaseInfo(0xFFE6717C, "工作提醒", "工作提醒", Utils.resetTime(message.getSentTime()));
        contentPanel.setMainInfo(getMsg(content));
        contentPanel.setSubInfo(content.getTitle());
    }

    /**
     * Accept code 0 means refused, 1 accepted and 2 cancelled; any other value gives an empty
     * string.
     */
    private String getMsg(FlowRefuseOrAcceptChatMessage content) {
        String contentStr = "";
        switch (content.getAccept()) {
            case 0:
                contentStr = content.getSend_user_name() + " 拒绝了您的工作委托";
                break;
            case 1:
                contentStr = content.getSend_user_name() + " 接受了您的工作委托";
                break;
            case 2:
                contentStr = content.getSend_user_name() + " 取消了工作委托";
                break;
        }
        return contentStr;
    }

    private void clickItem(Context ctx,FlowRefuseOrAcceptChatMessage nd) {

        // Dispatch is by prefix: "workflow" ids open a flow, "information" ids open an info
        // record, and anything else shows a not-supported toast.
        if(nd.getTargetId().startsWith("workflow")) {
            jumpWorkFlow(ctx, nd);
        }else if(nd.getTargetId().startsWith("information")) {
            jumpInfo(ctx, nd);
        }else {
            ToastUtil.getInstance().showShortToast("移动端不支持查看");
        }
    }

    private void jumpWorkFlow(Context ctx, FlowRefuseOrAcceptChatMessage nd) {
        // Needs at least four "_" parts, as in "workflow_12_x_34", which gives workflowId "12" and
        // instanceId "34".
        String[] app_key = nd.getTargetId().split("_");
        Intent intent = new Intent(ctx, FlowDetailActivity.class);
        intent.putExtra("workTitle", nd.getTitle());
        intent.putExtra("workflowId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("nodeId", nd.getNodeKey());
        intent.putExtra("stepid", nd.getNodeKey());
        // The flow screen is told not to judge the node here.
        intent.putExtra("nodeJudge", false);
        intent.putExtra("action", 2);
        ctx.startActivity(intent);
        ((Activity)ctx).overridePendingTransition(0, 0);
    }

    private void jumpInfo(Context ctx, FlowRefuseOrAcceptChatMessage nd) {
        // For "information_5_7_9", appId is "5", tableId is "7" and instanceId is "9"; fewer than
        // four parts would throw.
        String[] app_key = nd.getTargetId().split("_");
        Intent intent = new Intent(ctx, InfoDetailActivity.class);
        intent.putExtra("appId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("infoTitle", nd.getTitle());
        intent.putExtra("tableId", app_key[2]);
        intent.putExtra("init", "init");
        intent.putExtra("action", 2);
        ctx.startActivity(intent);
        ((Activity)ctx).overridePendingTransition(0, 0);
    }

    @Override
    public Spannable getContentSummary(FlowRefuseOrAcceptChatMessage data) {
        return new SpannableString(getMsg(data));
    }

    @Override
    public void onItemClick(View view, int i, FlowRefuseOrAcceptChatMessage content, UIMessage uiMessage) {
        if(!Utils.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            // Navigation needs only a non-empty enterprise id on the cached user; the message's
            // enterprise is not compared.
            if (!TextUtils.isEmpty(user.getEntId())) {
                clickItem(view.getContext(), content);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, FlowRefuseOrAcceptChatMessage data, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view,i,message);
    }
}
