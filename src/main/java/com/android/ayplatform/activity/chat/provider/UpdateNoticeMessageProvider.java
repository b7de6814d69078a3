/*
 * Shows UpdateNoticeMessage items in the chat list as a bare TextView. bindView takes its text
 * from getContentSummary, so the row and the conversation summary always show the same string. A
 * long press goes to CommonServiceMessageView.showActionDialog, which deletes the message and
 * posts a DeleteMessageEvent with the row position.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.activity.chat.models.UpdateNoticeMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * An update notice: its text, centred, with no portrait; a long press offers to delete it.
 */
@ProviderTag(messageContent = UpdateNoticeMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class UpdateNoticeMessageProvider extends IContainerItemProvider.MessageProvider<UpdateNoticeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts this view to TextView, so newView must keep returning one.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, UpdateNoticeMessage content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(UpdateNoticeMessage data) {
        // A null message, or a null or empty content, falls back to the fixed label "更新通知". For
        // example, content "" shows the label and content "v2" shows "v2".
        return new SpannableString(data == null || TextUtils.isEmpty(data.getContent()) ? "更新通知" : data.getContent());
    }

    @Override
    public void onItemLongClick(View view, int position, UpdateNoticeMessage content, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view, position, message);
    }
}
