/*
 * Renders work-notice chat messages (urge, interrupt and resume) as centred service cards and
 * handles taps on them. newView supplies a CommonServiceMessageView, and bindView fills it from
 * the message type, the sender, the title and the optional note. A tap checks that the cached
 * user's enterprise matches the message's enterprise, then opens the flow detail screen using ids
 * taken from the message's target id. getNoticeString supplies both the card's sub line and the
 * conversation summary.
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
import com.android.ayplatform.activity.chat.models.WorkNoticeMessage;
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

@ProviderTag(messageContent = WorkNoticeMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)


public class WorkNoticeMessageProvider extends IContainerItemProvider.MessageProvider<WorkNoticeMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int position, WorkNoticeMessage content, UIMessage message) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView) v;
        // Every notice gets the same header and title text, with the sent time formatted by
        // Utils.resetTime.
        contentPanel.resetBaseInfo(-1674884, "工作提醒", "工作提醒", Utils.resetTime(message.getSentTime()));
        contentPanel.setMainInfo(getTypeString(content));
        contentPanel.setSubInfo(getNoticeString(content));
        // The note row and its link listener are set only when the notice carries content. An
        // interrupt notice labels the note as the interruption reason, and every other type labels
        // it as a message.
        if (!TextUtils.isEmpty(content.getNoticeContent())) {
            if (content.getType().equals("interrupt")) {
                contentPanel.setSubDesc("中断理由: " + content.getNoticeContent());
            } else {
                contentPanel.setSubDesc("留言: " + content.getNoticeContent());
            }

            contentPanel.setSubDescEllipsizeListener(new EllipsizeText.EllipsizeListener() {


                @Override
                public void ellipsizeStateChanged(boolean isEllipsize) {

                }

                @Override
                public void ellipsizeStateUrlClick(String content, String loginId, int type) {
                    //上下文对象
                    Context ctx = v.getContext();
                    //获取跳转的意图
                    Intent intent = new Intent();
                    // Type 0 treats the clicked text as a URL and opens it in the web browser
                    // screen. Type 2 opens a colleague profile, with the login id trimmed and the
                    // name taken as the text minus its first character, so "xName" becomes "Name".
                    // Any other type does nothing.
                    if (type == 0) {

                        intent.setClass(ctx, WebBrowserActivity.class);
                        intent.putExtra("URL", content);
                        ctx.startActivity(intent);
                    } else if (type == 2) {
                        intent.setClass(ctx, ColleagueDetailActivity.class);
                        intent.putExtra("login_id", loginId.trim());
                        intent.putExtra("name", content.substring(1));
                        ctx.startActivity(intent);
                    }

                }
            });


        }

    }

    @Override
    public Spannable getContentSummary(WorkNoticeMessage data) {
        // For a type other than urge, interrupt or resume, the summary is empty.
        return new SpannableString(getNoticeString(data));
    }

    @Override
    public void onItemClick(View view, int position, WorkNoticeMessage content, UIMessage uiMessage) {
        // Rapid repeated taps are dropped before any cache lookup.
        if (Utils.isFastDoubleClick()) return;

        User user = (User) Cache.get("CacheKey_USER");
        // A cached user with no enterprise id, or one that differs from the message's enterprise
        // id, gets a toast and no navigation.
        if (TextUtils.isEmpty(user.getEntId()) || !user.getEntId().equals(content.getEntId())) {
            ToastUtil.getInstance().showShortToast("不属于本企业信息");
            return;
        }
        clickItem(view.getContext(), content);
    }

    @Override
    public void onItemLongClick(View view, int position, WorkNoticeMessage workNotice, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view, position, message);
    }


    private void clickItem(Context ctx, WorkNoticeMessage nd) {
        jumpWorkFlow(ctx, nd);
    }

    /**
     * The target id is split on "_", and parts 1 and 3 become the workflow and instance ids, so it
     * needs at least four parts. For example, "a_b_c_d" gives workflowId "b" and instanceId "d".
     * The node key is sent as both nodeId and stepid. The cast means ctx must be an Activity so
     * that the transition animation can be turned off.
     */
    private void jumpWorkFlow(Context ctx, WorkNoticeMessage nd) {
        String app_key = nd.getTargetId();
        String[] app_ids = app_key.split("_");
        Intent intent = new Intent(ctx, FlowDetailActivity.class);
        intent.putExtra("workTitle", nd.getAction_title());
        intent.putExtra("workflowId", app_ids[1]);
        intent.putExtra("instanceId", app_ids[3]);
        intent.putExtra("nodeId", nd.getNode_key());
        intent.putExtra("stepid", nd.getNode_key());
        intent.putExtra("action", 2);
        ctx.startActivity(intent);
        ((Activity) ctx).overridePendingTransition(0, 0);
    }


    /**
     * Builds "sender + phrase + title" for the three known types and returns an empty string for
     * any other type.
     */
    private static String getNoticeString(WorkNoticeMessage data) {
        String noticeString = "";
        if (data.getType().equals("urge")) {
            noticeString += data.getSend_user_name() + " 请您尽快办理 " + data.getTitle();
        } else if (data.getType().equals("interrupt")) {
            noticeString += data.getSend_user_name() + " 中断了 " + data.getTitle();
        } else if (data.getType().equals("resume")) {
            noticeString += data.getSend_user_name() + " 恢复工作 " + data.getTitle();
        }

        return noticeString;
    }

    /**
     * Maps the notice type to its card heading, with an empty string for unknown types.
     */
    private static String getTypeString(WorkNoticeMessage data) {
        String typeString = "";
        if (data.getType().equals("urge")) {
            typeString = "工作催办";
        } else if (data.getType().equals("interrupt")) {
            typeString = "工作中断";
        } else if (data.getType().equals("resume")) {
            typeString = "工作恢复";
        }

        return typeString;
    }


}
