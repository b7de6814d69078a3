/*
 * Renders chat rows for messages that mention the user in a workflow or information record, and
 * routes taps on them. The chat framework calls newView to inflate the layout and store a
 * ViewHolder as the view's tag; bindView reads that tag back to fill the row, so bindView only
 * works on views made by newView. A tap compares the cached enterprise id with the message's, and
 * clickItem then picks a detail screen by app type and builds ARouter arguments from the
 * underscore-separated target id. A long press offers delete, plus recall when the recall settings
 * and the sender allow it.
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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.work_world.utils.EmojiUtil;
import com.altano.appresource.view.EllipsizeText;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FastClickUtil;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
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
 * at消息
 */
@ProviderTag(messageContent = TextAtChatMessage.class, showSummaryWithName = false)
public class TextAtChatMessageProvider extends IContainerItemProvider.MessageProvider<TextAtChatMessage> {

    public TextAtChatMessageProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The holder is built once here and kept as the tag, so bindView reuses the looked-up
        // child views instead of searching by id on each bind.
        View view = View.inflate(context, R.layout.item_flow_at_message, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TextAtChatMessage message, UIMessage uiMessage) {
        //解析数据
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The listener is set again on every bind because rows are reused; it holds no message
        // data and acts only on the link values the text view reports.
        viewHolder.atContentTv.setEllipsizeListener(new EllipsizeText.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean ellipsized) {
            }

            @Override
            public void ellipsizeStateUrlClick(String urlName, String urlHttp, int type) {
                // Type 0 opens the in-app browser with urlName passed as the URL, type 2 opens a
                // colleague's profile, and any other type does nothing.
                if (type == 0) {
                    Postcard postcard = ARouter.getInstance().build("/work_world/WebBrowserActivity");
                    postcard.withString("URL", urlName).navigation();
                } else if (type == 2) {
                    Postcard postcard = ARouter.getInstance().build("/chat/ColleagueDetailActivity");
                    // login_id is urlHttp with surrounding whitespace trimmed, and the first
                    // character of urlName is dropped, so a reported name of "@abc" is passed as
                    // "abc".
                    postcard.withString("login_id", urlHttp.trim()).withString("name", urlName.substring(1)).navigation();
                }
            }
        });
        // The content line appears only when a title exists and reads field name, colon, title:
        // field "Status" with title "Done" shows "Status: Done". Without a title the view is
        // hidden, so stale text from a reused row does not show.
        if (!TextUtils.isEmpty(message.getTitle())) {
            viewHolder.atContentTv.setVisibility(View.VISIBLE);
            viewHolder.atContentTv.setEllipsizeText(message.getField_name() + ": " + message.getTitle());
        } else {
            viewHolder.atContentTv.setVisibility(View.GONE);
        }
        viewHolder.mainFieldTv.setText(message.getApp_title());
        // Only these two app types set the creator and time. Any other type clears createByTv and
        // timeTv and hides nodeTv.
        if ("workflow".equals(message.getApp_type())) {
            viewHolder.createByTv.setText(message.getCreated_by());
            // nodeTv is made visible again here because the other branches hide it and the row may
            // be reused.
            viewHolder.nodeTv.setVisibility(View.VISIBLE);
            viewHolder.nodeTv.setText(message.getNode_title());
            // Workflow messages take their time from created_at, while the information branch
            // reads created_time; both are shortened by getTime.
            viewHolder.timeTv.setText(getTime(message.getCreated_at()));

        } else if ("information".equals(message.getApp_type())) {
            viewHolder.createByTv.setText(message.getCreated_by());
            viewHolder.nodeTv.setVisibility(View.GONE);
            viewHolder.timeTv.setText(getTime(message.getCreated_time()));
        } else {
            viewHolder.createByTv.setText("");
            viewHolder.nodeTv.setVisibility(View.GONE);
            viewHolder.timeTv.setText("");
        }
        viewHolder.img.setIconWithBackgroundColor(message.getIcon_name(), message.getIcon_color());
        // Received messages get the left bubble background; every other direction gets the right
        // bubble.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        }
    }

    @Override
    public Spannable getContentSummary(TextAtChatMessage flowChatMessage) {
        // The conversation list uses the same grey summary text as the static helper, called with
        // isAt set to false.
        return getSumaryContent(flowChatMessage, false);
    }

    @Override
    public void onItemClick(View view, int i, TextAtChatMessage data, UIMessage uiMessage) {
        // Taps that FastClickUtil reports as a fast double click are dropped, so a double tap
        // opens the detail screen once.
        if (!FastClickUtil.isFastDoubleClick()) {
            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            // An empty or missing cached enterprise id fails this test, so the user sees the
            // mismatch toast rather than a detail screen.
            if (!TextUtils.isEmpty(entId) && entId.equals(data.getEntId())) {
                //当前企业可以查看详情
                clickItem(view.getContext(), data);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, final TextAtChatMessage o, final UIMessage uiMessage) {
        String[] items;
        // Subtracting the SDK's delta time from the local clock gives the reference time that is
        // compared against the message's sent time.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean isAllowDel = true;

        // Messages still sending or that failed to send cannot be recalled, but they still get the
        // delete option.
        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENDING) || uiMessage.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isAllowDel = false;

        }

        boolean enableMessageRecall = false;
        // If either resource is missing these defaults stay: recall disabled and an interval of
        // -1.
        int messageRecallInterval = -1;
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        // Recall is offered only when the message was sent, recall is enabled, the message is
        // within the interval and the current user sent it. The interval is in seconds and is
        // scaled to milliseconds: with an interval of 120, a message sent 90000 ms ago passes
        // because 90000 <= 120000.
        if (isAllowDel && enableMessageRecall && normalTime - uiMessage.getSentTime() <= messageRecallInterval * 1000 && uiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            // The order of the options defines the index passed to the dialog listener: index 0 is
            // delete and index 1 is recall.
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete), view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete)};
        }
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Delete first cancels any pending image send for this message id, then
                    // deletes the message with no result callback.
                    SendImageManager.getInstance().cancelSendingImage(uiMessage.getConversationType(), uiMessage.getTargetId(), uiMessage.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, (RongIMClient.ResultCallback) null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(uiMessage.getMessage());
                }


            }
        }).show();
    }

    private void clickItem(Context context, TextAtChatMessage message) {
        // Only workflow and information messages have a mobile detail screen; other app types just
        // show a toast.
        if ("workflow".equals(message.getApp_type())) {
            jumpWorkFlow(context, message);
        } else if ("information".equals(message.getApp_type())) {
            jumpInfo(context, message);
        } else {
            ToastUtil.getInstance().showShortToast("移动端不支持查看");
        }
    }

    private void jumpWorkFlow(Context context, TextAtChatMessage message) {
        if (TextUtils.isEmpty(message.getTargetId())) {
            ToastUtil.getInstance().showShortToast("数据错误");
            return;
        }
        // Splitting on underscores must yield at least four parts: part 1 becomes workflowId and
        // part 3 instanceId. An empty targetId is caught above, but a shorter one raises
        // ArrayIndexOutOfBoundsException.
        String[] targetIds = message.getTargetId().split("_");
        //任务流程ID_flowid_任务流程主表id_instanfceid

        Postcard postcard = ARouter.getInstance().build("/coreflow/FlowDetailActivity");
        // The node key is sent as both nodeId and stepid. Action 2 and nodeJudge false are fixed
        // values, and withTransition passes 0 for both transition animation resources.
        postcard.withString("workTitle", message.getApp_title())
                .withString("workflowId", targetIds[1])
                .withString("instanceId", targetIds[3])
                .withString("nodeId", message.getNode_key())
                .withString("stepid", message.getNode_key())
                .withBoolean("nodeJudge", false)
                .withInt("action", 2)
                .withTransition(0, 0).navigation();
    }

    private void jumpInfo(Context context, TextAtChatMessage message) {
        if (TextUtils.isEmpty(message.getTargetId())) {
            ToastUtil.getInstance().showShortToast("数据错误");
            return;
        }
        // The target id has the same layout as in the workflow case, but here part 1 is the appId,
        // part 2 the tableId and part 3 the instanceId, so four parts are required.
        String[] targetIds = message.getTargetId().split("_");

        Postcard postcard = ARouter.getInstance().build("/coreflow/InfoDetailActivity");
        postcard.withString("appId", targetIds[1])
                .withString("instanceId", targetIds[3])
                .withString("infoTitle", message.getModule_title())
                .withString("tableId", targetIds[2])
                .withString("init", "init")
                .withInt("action", 2)
                .withTransition(0, 0).navigation();
    }

    /**
     * Shortens a "yyyy-MM-dd HH:mm:ss" string. If the parsed year equals the current year, the
     * leading "yyyy-" is cut, leaving "MM-dd HH:mm:ss"; otherwise only the first 11 characters,
     * "yyyy-MM-dd " with its trailing space, are kept. Empty input is returned as is, and any
     * parse or substring exception falls through to returning the input unchanged.
     */
    private String getTime(String timeStr) {
        try {
            if (TextUtils.isEmpty(timeStr)) return timeStr;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(timeStr);
            Date now = new Date();
            // Date.getYear counts years since 1900 for both values, so this compares calendar
            // years in the default time zone.
            if (now.getYear() == date.getYear()) {
                return timeStr.substring(5, timeStr.length());
            } else {
                return timeStr.substring(0, 11);
            }
        } catch (Exception e) {

        }
        return timeStr;
    }

    /**
     * Builds the conversation-list summary: a fixed marker followed by "field: title" when a title
     * exists, or the marker alone otherwise. EmojiUtil turns the text into a
     * SpannableStringBuilder, and one grey (#808080) foreground span then covers its full length.
     */
    public static Spannable getSumaryContent(TextAtChatMessage message, boolean isAt) {
        String summary = "";
        if (!TextUtils.isEmpty(message.getTitle())) {
            summary = message.getField_name() + ": " + message.getTitle();
        }
        String content = "[被@提醒]" + summary;
        SpannableStringBuilder builder = EmojiUtil.getSpannableStringContentSummary(RongContext.getInstance(), content, null);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Holds the row's child views. ButterKnife fills the annotated fields in the constructor
     * through the generated binding class, so these ids must exist in the inflated layout.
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
            ButterKnife.bind(this, view);
        }
    }


}
