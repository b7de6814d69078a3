/*
 * Renders RoleChangeMessage chat items as a centred card without a portrait, showing an avatar, a
 * name, the new roles and the struck-through old roles. newView inflates the layout and stores a
 * ViewHolder in the view's tag. bindView reads that tag back, so it only works on views made by
 * newView. The avatar and name come from the user cached under "CacheKey_USER", not from the
 * message. A long press offers delete, plus recall when the message is the current user's own, is
 * neither sending nor failed, and is within the configured recall window.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.RoleChangeMessage;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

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

import java.util.ArrayList;

/**
 * Ties this provider to RoleChangeMessage and sets the item layout: centred, no portrait, and a
 * summary without the sender's name.
 */
@ProviderTag(messageContent = RoleChangeMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class RoleChangeMessageProvider extends IContainerItemProvider.MessageProvider<RoleChangeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = View.inflate(context, R.layout.item_role_change_message, null);
        ViewHolder holder = new ViewHolder(view);
        // The tag carries the holder, so recycled views skip the view lookups in bindView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RoleChangeMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // bindView expects a User under this key, and a null result would throw on the next line.
        // Every role-change item therefore shows the same cached person.
        User user = (User) Cache.get("CacheKey_USER");
        holder.memberAvatar.setImageUriWithHttp(user.getAvatar());
        holder.memberName.setText(user.getRealName());
        holder.currentRole.setText(getRoles(content.getCurrentRoles()));
        holder.oldRole.setText(getRoles(content.getOldRoles()));
        // ORs the strike-through flag into the existing paint flags so other flags are kept. The
        // flag is only ever added, never removed.
        holder.oldRole.getPaint().setFlags(holder.oldRole.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Joins role names with newlines and no trailing newline. For example, ["A","B","C"] gives
     * "A\nB\nC", while a null or empty list gives "".
     */
    private String getRoles(ArrayList<String> roles) {
        String rolesS = "";
        if (roles == null) return rolesS;

        int nums = roles.size();
        for (int i = 0; i < nums; i++) {
            rolesS += roles.get(i);
            if (i != nums - 1) {
                rolesS += "\n";
            }
        }
        return rolesS;
    }

    @Override
    public Spannable getContentSummary(RoleChangeMessage data) {

        // Falls back to a fixed default title when data is null or its title is empty.
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            return new SpannableString(data.getTitle());
        }
        return new SpannableString("岗位变更");
    }

    @Override
    public void onItemClick(View view, int position, RoleChangeMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(final View view, final int position, RoleChangeMessage content, final UIMessage message) {

        long currentTime = RongIM.getInstance().getDeltaTime();
        // Shifts the local clock by RongIM's reported delta, so it can be compared with
        // message.getSentTime().
        long normalTime = System.currentTimeMillis() - currentTime;
        //true when the message is neither sending nor failed.
        boolean isFailedMessage = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);

        boolean enableMessageRecall = false;
        // These defaults leave recall off if the resources are missing. The catch then still lets
        // the dialog open with delete only.
        int messageRecallInterval = -1;
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        String[] items;
        // All four conditions must hold. With an interval of 120, a message sent 90 s ago gives
        // 90000 <= 120000 and qualifies, but one sent 150 s ago does not. If only the interval
        // lookup failed, -1 gives a limit of -1000 ms, which shuts recall off.
        if (isFailedMessage && enableMessageRecall &&
                (normalTime - message.getSentTime() <= messageRecallInterval * 1000) &&
                message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete), view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete)};
        }

        // which indexes items. 0 is delete; 1 is recall, which exists only in the two-item list.
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Stops any image send queued for this message id, then deletes the message
                    // without a result callback.
                    SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback) null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage());
                }

            }
        })
                .show();

    }

    /**
     * Fields are filled from the annotated ids by the binding class and nulled again by its
     * unbind.
     */
    public static class ViewHolder {
        @BindView(R.id.memberAvatar)
        FbImageView memberAvatar;
        @BindView(R.id.memberName)
        TextView memberName;
        @BindView(R.id.currentRole)
        TextView currentRole;
        @BindView(R.id.oldRole)
        TextView oldRole;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
