/*
 * Renders a chat card for an incoming work-delegation message and opens the delegated workflow
 * when the card is tapped. The chat kit calls newView once to get a card, then bindView to fill it
 * with a colour, labels, the sent time, a "sender delegates title" line and an optional note.
 * getMsgContent builds that line, and the conversation-list summary reuses it. A tap checks the
 * cached user's enterprise id against the message's, and only on a match does goToFlowInfo turn
 * the message's target id into extras for the flow detail screen.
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

import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.chat.models.FlowCommissionedChatMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.EllipsizeText;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.activity.WebBrowserActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to FlowCommissionedChatMessage, shows it centred, and hides both the
 * portrait and the sender name in the summary.
 */
@ProviderTag(
        messageContent = FlowCommissionedChatMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false)
public class FlowCommissionedMessageProvider extends IContainerItemProvider.MessageProvider<FlowCommissionedChatMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int i, FlowCommissionedChatMessage content, UIMessage message) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView)v;
        // The colour is ARGB, opaque with alpha FF, and Utils.resetTime formats the message's sent
        // timestamp for the header.
        contentPanel.resetBaseInfo(0xFFE6717C, "工作提醒", "工作提醒", Utils.resetTime(message.getSentTime()));
        contentPanel.setMainInfo("工作委托");
        contentPanel.setSubInfo(getMsgContent(content));
        // The note line and its link listener are set only when the message carries a non-empty
        // note.
        if(!TextUtils.isEmpty(content.getContentMsg())) {
            contentPanel.setSubDesc("留言: "+content.getContentMsg());
            contentPanel.setSubDescEllipsizeListener(new EllipsizeText.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsized) {

                }

                @Override
                public void ellipsizeStateUrlClick(String url, String id, int ellipsizeType) {
                    // Takes the context from the bound view at click time, so each click uses the
                    // context the card currently belongs to.
                    Context ctx = v.getContext();
                    Intent intent = new Intent();
                    // ellipsizeType 0 opens the link text in the web browser, and 2 opens a
                    // colleague profile; any other type does nothing.
                    if(ellipsizeType==0) {
                        intent.setClass(ctx, WebBrowserActivity.class);
                        intent.putExtra("URL", url);
                        ctx.startActivity(intent);
                    }else if(ellipsizeType==2) {
                        intent.setClass(ctx, ColleagueDetailActivity.class);
                        intent.putExtra("login_id",id.trim());
                        // Drops the first character of the link text, so "xname" is passed as
                        // "name"; the id is trimmed of surrounding whitespace.
                        intent.putExtra("name",url.substring(1));
                        ctx.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(FlowCommissionedChatMessage data) {
        return new SpannableString(getMsgContent(data));
    }

    @Override
    public void onItemClick(View view, int i, FlowCommissionedChatMessage content, UIMessage uiMessage) {
        // Taps that come too fast after the last one are ignored.
        if(!Utils.isFastDoubleClick()){
            // Navigation needs a non-empty enterprise id on the cached user that equals the
            // message's enterprise id; otherwise a toast is shown.
            User user = (User) Cache.get("CacheKey_USER");
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(content.getEntId())) {
                goToFlowInfo(view.getContext(),content);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, FlowCommissionedChatMessage data, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view,i,message);
    }

    private void goToFlowInfo(Context ctx, FlowCommissionedChatMessage data) {
        // The target id must split on "_" into at least four parts, or indexing throws. For
        // example "workflow_12_x_34" gives workflowId "12" and instanceId "34"; index 2 is not
        // used.
        String[] app_key = data.getTargetId().split("_");
        Intent intent = new Intent();
        intent.setClass(ctx, FlowDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("workTitle", data.getTitle());
        intent.putExtra("workflowId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("nodeId", data.getNodeKey());
        // The same node key is sent under both "nodeId" and "stepid".
        intent.putExtra("stepid", data.getNodeKey());
        intent.putExtra("action", 2);
        ctx.startActivity(intent);
        ((Activity) ctx).overridePendingTransition(0, 0);
    }

    public String getMsgContent(FlowCommissionedChatMessage data){
        // For example, sender "Li" and title "Leave" give "Li 委托您办理 Leave".
        return data.getSend_user_name()+" 委托您办理 "+data.getTitle();
    }
}
