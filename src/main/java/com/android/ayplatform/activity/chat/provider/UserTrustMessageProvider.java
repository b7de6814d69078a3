/*
 * Renders account-hosting notices, where one user's account is entrusted to another or the hosting
 * is cancelled. The card and the summary both show the sentence from getMsgContent. That method
 * compares the sender, the trusted user's name and id, and the current user id read from the
 * cache. Taps do nothing, and a long press opens the shared action dialog.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.activity.chat.models.UserTrustMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.utils.Utils;
import com.altano.base.cache.Cache;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = UserTrustMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false)
public class UserTrustMessageProvider extends IContainerItemProvider.MessageProvider<UserTrustMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int i, UserTrustMessage content, UIMessage message) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView)v;
        // Header in an opaque slate colour, with the sent time formatted by Utils.resetTime.
        contentPanel.resetBaseInfo(0xFF54698D, "账号托管", "账号托管", Utils.resetTime(message.getSentTime()));
        contentPanel.setMainInfo(getMsgContent(content));
    }

    @Override
    public Spannable getContentSummary(UserTrustMessage content) {
        return new SpannableString(getMsgContent(content));
    }

    @Override
    public void onItemClick(View view, int i, UserTrustMessage message, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, UserTrustMessage userTrustMessage, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view,i,message);
    }

    /**
     * Picks one of six sentences. Type "trust" builds the entrust wording and any other type
     * builds the cancel wording. When the sender is also the trusted user, the notice concerns the
     * sender's own account. Otherwise the current user's id is compared with the trusted user's id
     * to choose the reader's role.
     */
    public String getMsgContent(UserTrustMessage content){
        String contentString ="";
        // The cached current user id must be non-null, because equals is called on it below.
        String currentUserId = (String)Cache.get("CacheKey_USER_ID");

        // A null type would throw here.
        if(content.getType().equals("trust")) {
            if(content.getSend_user_name().equals(content.getTrusted_user_name())) {
                contentString = content.getSend_user_name() + "已将账号托管给您";
            }else{
                // For example, with a trusted user id that equals the current user's id, the
                // sender "A" and the trust user "B" give "A已将您的账号托管给B".
                if(currentUserId.equals(content.getTrusted_user())) {
                    contentString = content.getSend_user_name() + "已将您的账号托管给" + content.getTrust_user_name();
                }else{
                    contentString = content.getSend_user_name() + "已将" + content.getTrusted_user_name()+ "的账号托管给您";
                }
            }
        }else {
            if (content.getSend_user_name().equals(content.getTrusted_user_name())) {
                // Mirrors the trust branch: the sender cancels the reader's hosting of the
                // sender's own account.
                contentString = content.getSend_user_name() + "取消了您对其账号的托管";
            } else {

                if(currentUserId.equals(content.getTrusted_user())) {
                    contentString = content.getSend_user_name() + "取消了" + content.getTrust_user_name() + "对您账号的托管";
                }else{
                    contentString = content.getSend_user_name() + "取消了您对" + content.getTrusted_user_name()+"账号的托管";
                }
            }
        }

        return contentString;
    }
}
