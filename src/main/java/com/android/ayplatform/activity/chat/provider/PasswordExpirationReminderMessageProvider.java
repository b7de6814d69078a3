/*
 * Shows a password-expiry reminder card whose text comes from a JSON payload, and opens the
 * change-password screen on tap. The message content is a JSON string, parsed again in each method
 * that needs its "title" or "content" key. A long press opens the shared message action dialog.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.ayprivate.ModifyPasswordActivity;
import com.android.ayplatform.activity.chat.models.PasswordExpirationReminderMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.utils.Utils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = PasswordExpirationReminderMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false)
public class PasswordExpirationReminderMessageProvider extends IContainerItemProvider.MessageProvider<PasswordExpirationReminderMessage>  {

    @Override
    public void bindView(View view, int i, PasswordExpirationReminderMessage passwordExpirationReminderMessage, UIMessage uiMessage) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView)view;
        // Uses an opaque blue-toned header colour, with the same label for both title slots, and
        // the formatted sent time.
        contentPanel.resetBaseInfo(0xFF65CAE4, "密码安全", "密码安全", Utils.resetTime(uiMessage.getSentTime()));
        // The "title" key fills the main line and the "content" key fills the sub line; a missing
        // key yields null for that line.
        String title = JSONObject.parseObject(passwordExpirationReminderMessage.getContent()).getString("title");
        contentPanel.setMainInfo(title);
        String content = JSONObject.parseObject(passwordExpirationReminderMessage.getContent()).getString("content");
        contentPanel.setSubInfo(content);
    }

    @Override
    public Spannable getContentSummary(PasswordExpirationReminderMessage passwordExpirationReminderMessage) {
        // The summary shows only the "content" key, not the title.
        String content = JSONObject.parseObject(passwordExpirationReminderMessage.getContent()).getString("content");
        return new SpannableString(content);
    }

    @Override
    public void onItemClick(View view, int i, PasswordExpirationReminderMessage passwordExpirationReminderMessage, UIMessage uiMessage) {
        // Double taps are filtered out before the password screen is started from the view's
        // context.
        if(!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(view.getContext(), ModifyPasswordActivity.class);
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int i, PasswordExpirationReminderMessage passwordExpirationReminderMessage, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view,i,message);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }
}
