/*
 * Renders a FlowAtChatMessage, a mention inside a workflow or information record, as a chat bubble
 * in the Rong IM kit. newView inflates the layout and stores a ViewHolder in the view's tag;
 * bindView reads that tag back and fills text, icon and bubble side. A tap opens the workflow or
 * information detail screen through ARouter, but only when the cached user's enterprise id equals
 * the message's. A long press offers delete, plus recall for the user's own recent sent messages.
 * getSumaryContent builds the grey summary text.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.work_world.utils.EmojiUtil;
import com.altano.appresource.view.EllipsizeText;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FastClickUtil;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.FlowAtChatMessage;
import com.galveza.entity.User;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.util.ToastUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tag maps FlowAtChatMessage content to this provider and shows its summary without the sender
 * name.
 */
@ProviderTag(
        messageContent = FlowAtChatMessage.class,
        showSummaryWithName = false
)
public class FlowAtMessageProvider extends IContainerItemProvider.MessageProvider<FlowAtChatMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.item_flow_at_message, null);
        ViewHolder bindingView = new ViewHolder(view);
        // The tag is the only link to bindView, which casts getTag back to ViewHolder, so every
        // view bound must come from newView.
        view.setTag(bindingView);
        return view;
    }

    @Override
    public void bindView(View view, int i, FlowAtChatMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A fresh listener is set on every bind, so a reused view routes link clicks for its
        // current content. Type 0 opens s as a web URL. Type 2 opens a colleague page with the
        // trimmed loginId and s minus its first character, e.g. "@Ann" gives "Ann". Other types
        // are ignored.
        holder.atContentTv.setEllipsizeListener(new EllipsizeText.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean b) {

            }

            @Override
            public void ellipsizeStateUrlClick(String s, String loginId, int type) {
                if (type == 0) {
                    ARouter.getInstance().build("/work_world/WebBrowserActivity")
                            .withString("URL", s)
                            .navigation();
                } else if (type == 2) {
                    ARouter.getInstance().build("/chat/ColleagueDetailActivity")
                            .withString("login_id", loginId.trim())
                            .withString("name", s.substring(1))
                            .navigation();
                }
            }
        });
        holder.atContentTv.setEllipsizeText(content.getComment_content());
        holder.mainFieldTv.setText(content.getApp_title());
        // Only "workflow" and "information" set the creator and time; for any other app type these
        // views are cleared.
        if ("workflow".equals(content.getApp_type())) {
            // Workflow items take their time from created_at, while information items use
            // created_time.
            holder.createByTv.setText(content.getCreated_by());
            // Visibility is set in every branch because a reused view may still hold the previous
            // item's state.
            holder.nodeTv.setVisibility(View.VISIBLE);
            holder.nodeTv.setText(content.getNode_title());
            holder.timeTv.setText(getTime(content.getCreated_at()));
        } else if ("information".equals(content.getApp_type())) {
            holder.createByTv.setText(content.getCreated_by());
            holder.nodeTv.setVisibility(View.GONE);
            holder.timeTv.setText(getTime(content.getCreated_time()));
        } else {
            holder.createByTv.setText("");
            holder.nodeTv.setVisibility(View.GONE);
            holder.timeTv.setText("");
        }

        // The icon name and colour come straight from the message; the view draws the glyph over
        // that background colour.
        holder.img.setIconWithBackgroundColor(content.getIcon_name(), content.getIcon_color());

        //设置气泡背景
        view.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.RECEIVE
                ? R.drawable.rc_ic_bubble_left : R.drawable.rc_ic_bubble_right);
    }

    @Override
    public Spannable getContentSummary(FlowAtChatMessage atMessage) {
        // The summary for this provider is always built with hasSender false.
        return getSumaryContent(atMessage, false);
    }

    @Override
    public void onItemClick(View view, int i, FlowAtChatMessage flowAtMessage, UIMessage uiMessage) {
        // Rapid repeat taps are dropped before any lookup or navigation.
        if (!FastClickUtil.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            // An empty or missing enterprise id on the cached user falls to the toast branch, as
            // does any mismatch.
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(flowAtMessage.getEntId())) {
                clickItem(view.getContext(), flowAtMessage);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, FlowAtChatMessage flowMessage, final UIMessage message) {

        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Local clock corrected by the SDK's offset, giving a time comparable with the message's
        // sent time.
        long normalTime = System.currentTimeMillis() - deltaTime;

        boolean enableRecall = false;
        // True for any status other than SENDING or FAILED.
        boolean hasSentStatus = !message.getSentStatus().equals(Message.SentStatus.SENDING) &&
                !message.getSentStatus().equals(Message.SentStatus.FAILED);
        // Kept at -1 when the interval resource is missing. The window then becomes -1000 ms, so
        // recall is only offered for messages whose sent time lies in the future.
        int REC_MSG_SEND_OUTTIME = -1;

        try {
            enableRecall = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
            REC_MSG_SEND_OUTTIME = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);

        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        // True while the message is still inside the recall window. Example: interval 120 gives
        // 120000 ms, and a message sent 90 s ago yields 90000 <= 120000, so it is true.
        boolean isOverTime = (normalTime - message.getSentTime()) <= REC_MSG_SEND_OUTTIME * 1000;

        String[] items;
        // Recall appears only for the current user's own messages that are settled, inside the
        // window, with recall enabled; any other case gets delete alone.
        if (hasSentStatus && enableRecall && isOverTime
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[2];
            items[0] = view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete);
            items[1] = view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_recall);
        } else {
            items = new String[1];
            items[0] = view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete);
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Index 0 is always delete. Any pending image upload for this message id is
                // cancelled before the local delete.
                if (which == 0) {
                    SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback) null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage());
                }
            }
        }).show();
    }

    /**
     * Routes by app type; any type other than "workflow" or "information" only shows a toast.
     */
    private void clickItem(Context context, FlowAtChatMessage message) {
        if ("workflow".equals(message.getApp_type())) {
            jumpWorkFlow(context, message);
        } else if ("information".equals(message.getApp_type())) {
            jumpInfo(context, message);
        } else {
            ToastUtil.getInstance().showShortToast("移动端不支持查看");
        }
    }

    /**
     * 跳转到流程
     */
    private void jumpWorkFlow(Context context, FlowAtChatMessage message) {
        if (TextUtils.isEmpty(message.getTargetId())) {
            ToastUtil.getInstance().showShortToast("数据错误");
            return;
        }
        // The target id must split on "_" into at least four parts. Index 1 is the workflow id and
        // index 3 the instance id, e.g. "a_b_c_d" gives "b" and "d".
        String[] s = message.getTargetId().split("_");
        // The node key is passed as both nodeId and stepid; withTransition(0, 0) opens the screen
        // without an animation.
        ARouter.getInstance().build("/coreflow/FlowDetailActivity")
                .withString("workTitle", message.getApp_title())
                .withString("workflowId", s[1])
                .withString("instanceId", s[3])
                .withString("nodeId", message.getNode_key())
                .withString("stepid", message.getNode_key())
                .withBoolean("nodeJudge", false)
                .withInt("action", 2)
                .withTransition(0, 0)
                .navigation();
    }

    /**
     * 跳转到信息
     */
    private void jumpInfo(Context context, FlowAtChatMessage message) {
        if (TextUtils.isEmpty(message.getTargetId())) {
            ToastUtil.getInstance().showShortToast("数据错误");
            return;
        }
        // Same split as jumpWorkFlow, but index 2 is also read, as tableId, alongside appId at 1
        // and instanceId at 3.
        String[] s = message.getTargetId().split("_");
        ARouter.getInstance().build("/coreflow/InfoDetailActivity")
                .withString("appId", s[1])
                .withString("instanceId", s[3])
                .withString("infoTitle", message.getModule_title())
                .withString("tableId", s[2])
                .withString("init", "init")
                .withInt("action", 2)
                .withTransition(0, 0)
                .navigation();
    }

    /**
     * Shortens a "yyyy-MM-dd HH:mm:ss" string. In the current year it drops the leading "yyyy-",
     * leaving "MM-dd HH:mm:ss". Otherwise it keeps the first 11 characters, the date plus a
     * trailing space. Empty, null or unparseable input comes back unchanged.
     */
    private String getTime(String dateStr) {
        try {
            if (!TextUtils.isEmpty(dateStr)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(dateStr);
                if (new Date().getYear() == date.getYear()) {
                    return dateStr.substring(5, dateStr.length());
                }
                return dateStr.substring(0, 11);
            }
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * Prefixes the comment text with a fixed tag, runs it through the emoji span builder, then
     * colours the whole result grey.
     */
    public static Spannable getSumaryContent(FlowAtChatMessage message, boolean hasSender) {
        String sumaryString = "[被@提醒]" + message.getComment_content();
        SpannableStringBuilder spannableStringBuilder = EmojiUtil.getSpannableStringContentSummary(RongContext.getInstance(), sumaryString, null);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#808080"));
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end outside the grey span.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    /**
     * Each field's id must exist in item_flow_at_message with a matching view type, or binding
     * throws while the view is created.
     */
    public static class ViewHolder {
        @BindView(R.id.item_flow_at_message_atContent)
        EllipsizeText atContentTv;
        @BindView(R.id.item_flow_at_message_img)
        DynamicIconTextView img;
        @BindView(R.id.item_flow_at_message_mainField)
        TextView mainFieldTv;
        @BindView(R.id.item_flow_at_message_createBy)
        TextView createByTv;
        @BindView(R.id.item_flow_at_message_node)
        TextView nodeTv;
        @BindView(R.id.item_flow_at_message_time)
        TextView timeTv;

        ViewHolder(View view) {
            // Fills the fields through the generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

}
