/*
 * Renders NewMemberMessage content as a centred welcome notice with no portrait in the Rong IM
 * kit. bindView compares the message's user id with the cached current user id. A match shows the
 * general welcome and also an enterprise welcome block; otherwise that block is hidden.
 * getContentSummaryData builds matching summary text. A long press offers delete, plus recall
 * under the same rules the chat kit uses for recall.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveza.work_world.utils.EmojiUtil;
import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.NewMemberMessage;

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

/**
 * Content is centred horizontally, drawn without a portrait, and summarised without the sender
 * name.
 */
@ProviderTag(
        messageContent = NewMemberMessage.class,
		showSummaryWithName = false,
        showPortrait = false,
        centerInHorizontal = true)
public class NewMemberMessageProvider extends IContainerItemProvider.MessageProvider<NewMemberMessage> {

	/**
	 * Overwritten on every bindView, so it holds the last bound message, not the one for a given
	 * view.
	 */
	private NewMemberMessage content;
	/**
	 * Set on each newView call; the last inflating context wins.
	 */
	private Context context;
	
	@Override
	public View newView(Context context, ViewGroup parent) {
		this.context = context;
		View view = View.inflate(context, R.layout.item_new_member_message, null);

		ViewHolder viewHolder = new ViewHolder(view);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * 收到消息在此处理 bindView
	 */
	@Override
	public void bindView(View v, int position, final NewMemberMessage content, UIMessage message) {
		this.content = content;
		// The tag set in newView is the only way back to the holder, so views must come from
		// newView.
		ViewHolder viewHolder = (ViewHolder)v.getTag();

		String selfId = (String) Cache.get("CacheKey_USER_ID");
		String name = content.getUserName();
		if(!TextUtils.isEmpty(name)){
			// Names of 11 or more characters keep their first 10 and gain "...", e.g. a
			// 12-character name becomes 13 characters.
			if(name.length() >= 11){
				name = name.substring(0,10)+"...";
			}
		}
		// A null user id never matches, so it takes the other-member branch.
		if (content.getUserId() != null && content.getUserId().equals(selfId)) {
			viewHolder.itemNewMemberMessageNotSelfTv.setText("欢迎" + name + "的加入");
			viewHolder.itemNewMemberMessageSelfLl.setVisibility(View.VISIBLE);
			viewHolder.itemNewMemberMessageSelfTv.setText("欢迎加入 " + (TextUtils.isEmpty(content.getEntName()) ? "" : content.getEntName()) + " 群，该群里都是你的同事，和大家问个好吧");
		} else {
			viewHolder.itemNewMemberMessageNotSelfTv.setText("欢迎" + (TextUtils.isEmpty(name) ? "" : name) + "的加入");
			// The self block is hidden and its text cleared, so a reused view does not keep the
			// previous member's welcome.
			viewHolder.itemNewMemberMessageSelfLl.setVisibility(View.GONE);
			viewHolder.itemNewMemberMessageSelfTv.setText("");
		}
	}

	@Override
	public Spannable getContentSummary(NewMemberMessage content) {
		return getContentSummaryData(content);
	}

	/**
	 * Taps on this notice do nothing.
	 */
	@Override
	public void onItemClick(View view, int position, NewMemberMessage content, UIMessage message) {

	}
	
	@Override
    public void onItemLongClick(View view, int position, final NewMemberMessage newMemberMessage, final UIMessage message) {

        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Local time minus the SDK's server offset, comparable with the message's sent time.
        long normalTime = System.currentTimeMillis() - deltaTime;

        boolean enableRecall = false;
        boolean hasSentStatus = !message.getSentStatus().equals(Message.SentStatus.SENDING) &&
                !message.getSentStatus().equals(Message.SentStatus.FAILED);
        // Stays -1 if the interval resource is missing, turning the window into -1000 ms so no
        // normally timed message qualifies for recall.
        int REC_MSG_SEND_OUTTIME = -1;

        try {
            enableRecall = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
            REC_MSG_SEND_OUTTIME = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);

        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        // True while the message is inside the recall window, e.g. with a 120 s interval, a
        // message sent 30 s ago gives 30000 <= 120000.
        boolean isOverTime = (normalTime - message.getSentTime()) <= REC_MSG_SEND_OUTTIME * 1000;

        String[] items;
        // Recall is added only for the current user's own settled messages inside the window with
        // recall enabled.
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
                // Delete also cancels any pending image send tied to this message id.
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
	 * Unlike bindView, the summary uses the full user name, without truncation.
	 */
	public static Spannable getContentSummaryData(NewMemberMessage content) {
		String selfId = (String) Cache.get("CacheKey_USER_ID");

		if(content != null) {
			if (content.getUserId() != null && content.getUserId().equals(selfId)) {
				return EmojiUtil.getSpannableStringMsg(RongContext.getInstance(), "欢迎加入 " + (TextUtils.isEmpty(content.getEntName()) ? "" : content.getEntName()) +
						" 群，该群里都是你的同事，和大家问个好吧", null);
			} else {
				return EmojiUtil.getSpannableStringMsg(RongContext.getInstance(), "欢迎" + (TextUtils.isEmpty(content.getUserName()) ? "" :
						content.getUserName()) + "的加入", null);
			}
		}else{
			// Null content falls back to a fixed notice.
			return new SpannableStringBuilder("您有新同事加入！");
		}
	}

	/**
	 * Each field's id must exist in item_new_member_message with a matching view type, or binding
	 * throws while the view is created.
	 */
	public static class ViewHolder {
		@BindView(R.id.item_new_member_message_not_self_tv)
		TextView itemNewMemberMessageNotSelfTv;
		@BindView(R.id.item_new_member_message_not_self_ll)
		LinearLayout itemNewMemberMessageNotSelfLl;
		@BindView(R.id.item_new_member_message_self_tv)
		TextView itemNewMemberMessageSelfTv;
		@BindView(R.id.item_new_member_message_self_ll)
		LinearLayout itemNewMemberMessageSelfLl;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
