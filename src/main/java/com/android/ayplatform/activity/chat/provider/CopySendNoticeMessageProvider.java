/*
 * Renders carbon-copy work notices in the chat list and handles taps on them. bindView fills a
 * shared service-message card, and getContentSummary reuses the same sentence. A tap passes
 * through a double-click guard and a check that the notice's enterprise matches the cached user's,
 * then follows a route chosen by the app key. Target screens receive ids cut from the
 * "_"-separated target id.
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
import com.android.ayplatform.activity.chat.models.CopySendNoticeMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.activity.info.InfoDetailActivity;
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
 * Binds this provider to CopySendNoticeMessage and shows it as a centred card, with no avatar and
 * no sender-name prefix in the summary.
 */
@ProviderTag(messageContent = CopySendNoticeMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class CopySendNoticeMessageProvider extends IContainerItemProvider.MessageProvider<CopySendNoticeMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }


    @Override
    public void bindView(View v, int position, CopySendNoticeMessage content, UIMessage data) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView) v;
        // Fixed colour and header labels for work reminders; the time shown comes from the
        // message's sent time, formatted through Utils.resetTime.
        contentPanel.resetBaseInfo(0xffe6717c, "工作提醒", "工作提醒", Utils.resetTime(data.getSentTime()));
        contentPanel.setMainInfo("工作抄送");
        contentPanel.setSubInfo(getMsgContent(content));
        // The note line and its link listener are set only when a reason exists.
        if (!TextUtils.isEmpty(content.getReason())) {
            contentPanel.setSubDesc("留言: " + content.getReason());
            contentPanel.setSubDescEllipsizeListener(new EllipsizeText.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsizeShow) {

                }

                @Override
                public void ellipsizeStateUrlClick(String url, String name, int type) {
                    Context context = v.getContext();
                    Intent intent = new Intent();

                    // type 0: link clicked, type 2: user mention clicked
                    if (type == 0) {
                        intent.setClass(context, WebBrowserActivity.class);
                        intent.putExtra("URL", url);
                        context.startActivity(intent);
                    } else if (type == 2) {
                        intent.setClass(context, ColleagueDetailActivity.class);
                        // login_id is the trimmed name, and the display name is url without its
                        // first character, so for example "@Li" gives "Li"; other click types do
                        // nothing.
                        intent.putExtra("login_id", name.trim());
                        intent.putExtra("name", url.substring(1));
                        context.startActivity(intent);
                    }
                }
            });
        }


    }

    @Override
    public Spannable getContentSummary(CopySendNoticeMessage data) {
        return new SpannableString(getMsgContent(data));
    }

    @Override
    public void onItemClick(View view, int position, CopySendNoticeMessage content, UIMessage data) {
        // Rapid repeat taps are dropped. The target opens only when the cached user's non-empty
        // enterprise id equals the notice's; otherwise a toast is shown.
        if (!Utils.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(content.getEntId())) {
                clickItem(view.getContext(), content);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position, CopySendNoticeMessage CopySendNoticeMessage, UIMessage uiMessage) {
        // A long press opens the shared action dialog for this message.
        CommonServiceMessageView.showActionDialog(view, position, uiMessage);
    }

    private void clickItem(Context context, CopySendNoticeMessage notice) {
        // "workflow" is checked before "information", so a key containing both opens the flow
        // view; any other key shows a toast saying mobile viewing is unsupported.
        if (notice.getApp_key().contains("workflow")) {
            jumpWorkFlow(context, notice);
        } else if (notice.getApp_key().contains("information")) {
            jumpInfo(context, notice);
        } else {
            ToastUtil.getInstance().showShortToast("移动端不支持查看");
        }
    }

    private void jumpWorkFlow(Context context, CopySendNoticeMessage notice) {
        // Needs at least four "_" parts: for "x_12_y_34" the flow id is "12" and the instance id
        // is "34". With fewer parts, indexing throws ArrayIndexOutOfBoundsException.
        String[] app_key = notice.getTargetId().split("_");
        Intent intent = new Intent(context, FlowDetailActivity.class);
        intent.putExtra("workTitle", notice.getApp_title());
        intent.putExtra("workflowId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("nodeId", notice.getNode_key());
        // node_key serves as both the node id and the step id.
        intent.putExtra("stepid", notice.getNode_key());
        intent.putExtra("nodeJudge", false);
        intent.putExtra("action", 2);

        // The cast below requires the click context to be an Activity; the zero transition
        // suppresses the open animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void jumpInfo(Context context, CopySendNoticeMessage notice) {
        // For "x_12_t5_34", appId is "12", tableId is "t5" and instanceId is "34".
        String[] app_key = notice.getTargetId().split("_");
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("appId", app_key[1]);
        intent.putExtra("instanceId", app_key[3]);
        intent.putExtra("infoTitle", notice.getModule_title());
        intent.putExtra("tableId", app_key[2]);
        intent.putExtra("init", "init");
        intent.putExtra("action", 2);

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Single source of the sender-plus-title sentence, so the card and the conversation summary
     * always match.
     */
    public String getMsgContent(CopySendNoticeMessage data) {
        return data.getSend_user_name() + " 抄送给您 " + data.getApp_title();
    }
}
