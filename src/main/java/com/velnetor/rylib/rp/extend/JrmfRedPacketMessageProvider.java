/*
 * Renders red-packet chat messages for RongIM and handles taps on them. newView inflates the
 * bubble and stores a ViewHolder in the view's tag. bindView reads the holder back, styles the
 * bubble by message direction and fills in the text. A tap records the message context in SendUser
 * and opens the packet with the cached BaseActivity.rongCloudToken; when that token is empty, it
 * first asks RongIMClient for a vendor token and VendorTokenCallback opens the packet. A long
 * press offers a single delete action.
 */
package com.velnetor.rylib.rp.extend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.JrmfClient;
import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.DensityUtil2;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.rp.ui.BaseActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

/**
 * 自定义融云消息实体提供者
 */

@ProviderTag(messageContent = JrmfRedPacketMessage.class, showReadState = false)
public class JrmfRedPacketMessageProvider extends IContainerItemProvider
        .MessageProvider<JrmfRedPacketMessage> {

    /**
     * Keeps the bubble's child views so bindView can reach them from the tag without searching the
     * layout again.
     */
    class ViewHolder {
        RelativeLayout layout;
        RelativeLayout bri_bg;
        TextView tv_bri_mess;
        TextView tv_bri_target;
        TextView tv_bri_name;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout._bribery_item, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        holder.tv_bri_mess = (TextView) view.findViewById(R.id.tv_bri_mess);
        holder.tv_bri_target = (TextView) view.findViewById(R.id.tv_bri_target);
        holder.tv_bri_name = (TextView) view.findViewById(R.id.tv_bri_name);
        holder.bri_bg = (RelativeLayout) view.findViewById(R.id.bri_bg);
        // bindView casts getTag() back to ViewHolder, so every view it binds must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    /**
     * 绑定消息
     */
    @Override
    public void bindView(View v, int position, JrmfRedPacketMessage redPacketMessage, UIMessage
            uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent and received bubbles use mirrored backgrounds, so the offsets differ: sent rows
        // indent the target and message text by dip2px(60) with dip2px(10) on the right, and
        // received rows use 65 and 5.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//发送
            holder.bri_bg.setBackgroundResource(R.drawable._bg_from_hongbao2);
            holder.tv_bri_target.setPadding(DensityUtil2.dip2px(RongContext.getInstance(),
                    60), 0, 0, 0);
            holder.tv_bri_target.setText(RongContext.getInstance().getString(R.string
                    .jrmf_rp_look_rp));
            // tv_bri_name gets raw pixel padding (28 here, 48 for received rows) without going
            // through dip2px.
            holder.tv_bri_name.setPadding(28, 0, 0, 0);
            holder.tv_bri_mess.setPadding(DensityUtil2.dip2px(RongContext.getInstance(), 60),
                    0, DensityUtil2.dip2px
                            (RongContext.getInstance(), 10), 0);
        } else {//接收
            holder.bri_bg.setBackgroundResource(R.drawable._bg_to_hongbao2);
            holder.tv_bri_target.setPadding(DensityUtil2.dip2px(RongContext.getInstance(),
                    65), 0, 0, 0);
            holder.tv_bri_target.setText(RongContext.getInstance().getString(R.string
                    .jrmf_rp_receive_rp));
            holder.tv_bri_name.setPadding(48, 0, 0, 0);
            holder.tv_bri_mess.setPadding(DensityUtil2.dip2px(RongContext.getInstance(), 65),
                    0, DensityUtil2.dip2px
                            (RongContext.getInstance(), 5), 0);
        }
        // Message and name text are set after the branch because both directions show them the
        // same way.
        holder.tv_bri_mess.setText(redPacketMessage.getBribery_Message());
        holder.tv_bri_name.setText(redPacketMessage.getBribery_Name());
    }

    @Override
    public Spannable getContentSummary(JrmfRedPacketMessage content) {
        // Returns null both for a null message and for content that is blank after trim. Otherwise
        // the untrimmed content is wrapped in a SpannableString.
        if (content == null) {
            return null;
        }
        if (StringUtil2.isEmpty(content.getContent().trim())) {
            return null;
        }
        return new SpannableString(content.getContent());
    }

    /**
     * 消息点击事件
     */
    @Override
    public void onItemClick(View view, int i, JrmfRedPacketMessage content,
                            final UIMessage message) {
        //保存当前聊天对象信息
        SendUser.sendUserId = message.getSenderUserId();
        // These SendUser fields are written on every tap, before the token check, so they hold the
        // tapped message's context even when VendorTokenCallback opens the packet later.
        SendUser.conversationType = message.getConversationType();
        SendUser.targetId = message.getTargetId();

        // An empty cached token means none has been stored yet or the last fetch failed, since
        // VendorTokenCallback resets it to "" on error.
        if (StringUtil2.isEmpty(BaseActivity.rongCloudToken)) {
            // The token is only requested while connected; otherwise a network error toast appears
            // and nothing opens.
            if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                // The callback receives the message, view and content so it can open the same
                // packet once the token arrives.
                RongIMClient.getInstance().getVendorToken(new VendorTokenCallback(this,
                        message,view,content));

            } else {
                ToastUtil.showToast(RongContext
                        .getInstance(), RongContext
                        .getInstance().getString(R.string.net_error_l));
            }


        }else {
            // Only PRIVATE opens the single-packet screen; CHATROOM and every other type reach
            // openGroupRp with identical arguments.
            if (message.getConversationType().getValue() == Conversation
                    .ConversationType.PRIVATE.getValue()) {
                JrmfClient.openSingleRp((Activity) view.getContext(), CurrentUser.getUserId(),
                        BaseActivity.rongCloudToken,
                        CurrentUser.getName(), CurrentUser.getUserIcon(), content
                                .getBribery_ID());
            } else if (message.getConversationType().equals(Conversation.ConversationType
                    .CHATROOM)) {
                JrmfClient.openGroupRp((Activity) view.getContext(), CurrentUser
                                .getUserId(), BaseActivity.rongCloudToken,
                        CurrentUser.getName(), CurrentUser.getUserIcon(), content
                                .getBribery_ID());
            } else {
                JrmfClient.openGroupRp((Activity) view.getContext(), CurrentUser
                        .getUserId(), BaseActivity.rongCloudToken,
                        CurrentUser.getName(),
                        CurrentUser.getUserIcon(), content.getBribery_ID());
            }
        }


    }

    @Override
    public void onItemLongClick(View view, int position, JrmfRedPacketMessage content,
                                final UIMessage message) {
        // name stays null when neither lookup finds an entry, and is passed to the dialog as it
        // is.
        boolean isPublicService = message.getConversationType().getName().equals
                (Conversation
                        .ConversationType.APP_PUBLIC_SERVICE.getName());
        String name = null;

        // For both public-service conversation types the dialog title comes from the target's
        // service profile; for other types it comes from the sender's cached UserInfo.
        if (isPublicService || message.getConversationType().getName().equals(Conversation
                .ConversationType.PUBLIC_SERVICE.getName())) {
            // The conversation type's numeric value is converted to a PublicServiceType for the
            // profile lookup.
            Conversation.PublicServiceType publicServiceType = Conversation
                    .PublicServiceType.setValue(message.getConversationType().getValue());
            PublicServiceProfile information = RongUserInfoManager.getInstance()
                    .getPublicServiceProfile(publicServiceType, message.getTargetId());
            if (information != null) {
                name = information.getName();
            }
        } else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message
                    .getSenderUserId());

            if (userInfo != null) {
                name = userInfo.getName();
            }
        }

        // The dialog lists one item, the delete string, so index 0 is its only choice.
        ArraysDialogFragment.newInstance(name, new String[]{view.getContext().getResources()
                .getString(R.string._de_dialog_item_message_delete)})
                .setArraysDialogItemListener(new ArraysDialogFragment
                        .OnArraysDialogItemListener() {
                    @Override
                    public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                        // 点击删除按钮
                        if (which == 0) {
                            // Deletes only this message by its id; with a null callback, the
                            // result is not reported back.
                            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                        }
                    }
                }).show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
    }
}
