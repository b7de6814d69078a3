/*
 * Renders data-transfer messages in the chat list and handles taps on them, mirroring the
 * data-share provider apart from the labels and the verb. One sentence serves both the card and
 * the conversation summary. A tap passes a double-click guard and an enterprise check against the
 * cached user, then opens a single record or the list screen, depending on the count and record
 * id.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.activity.chat.models.DataTransferMessage;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.utils.Utils;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Shown as a centred card without an avatar or a sender-name prefix in summaries.
 */
@ProviderTag(messageContent = DataTransferMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class DataTransferMessageProvider extends IContainerItemProvider.MessageProvider<DataTransferMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        return CommonServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int position, DataTransferMessage content, UIMessage data) {

        CommonServiceMessageView contentPanel = (CommonServiceMessageView) v;

        // Same colour and header labels as data-share cards; only the main label differs.
        contentPanel.resetBaseInfo(0xff34becd, "数据提醒", "数据提醒", Utils.resetTime(data.getSentTime()));
        contentPanel.setMainInfo("数据移交");

        contentPanel.setSubInfo(getMsgContent(content));

    }

    @Override
    public Spannable getContentSummary(DataTransferMessage data) {

        // Builds the summary from the same sentence as the card, so the two always agree.
        return new SpannableStringBuilder(getMsgContent(data));
    }

    @Override
    public void onItemClick(View view, int i, DataTransferMessage dataTransferMessage, UIMessage uiMessage) {
        // Repeat taps within the guard window are ignored, and a mismatched or empty enterprise id
        // shows a toast instead of navigating.
        if (!Utils.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(dataTransferMessage.getEntId())) {
                jumpInfo(view.getContext(), dataTransferMessage);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }

    private void jumpInfo(Context mContext, DataTransferMessage dataShareMessage) {

        // Takes the last "/" segment of the link; trailing slashes are dropped by split, so "a/9/"
        // yields "9".
        String[] url = dataShareMessage.getLink().split("/");
        // A single record with a non-empty record id goes straight to its detail screen, which
        // receives app_key as tableId.
        if (dataShareMessage.getCount() == 1 && !TextUtils.isEmpty(dataShareMessage.getRecordId())) {
            Intent intent = new Intent();
            intent.setClass(mContext, InfoDetailActivity.class);
            intent.putExtra("appId", url[url.length - 1]);
            intent.putExtra("instanceId", dataShareMessage.getRecordId());
            intent.putExtra("fields", "");
            intent.putExtra("tableId", dataShareMessage.getApp_key());
            intent.putExtra("qrcode_fields", "");
            intent.putExtra("init", "init");
            intent.putExtra("action", 2);
            mContext.startActivity(intent);
        } else {
            // Several records, or a missing record id, open the list screen via ARouter with the
            // link segment as tableId and the new-task flag set.
            ARouter.getInstance()
                    .build("/anyuan_android/InfoActivity")
                    .withString("title", dataShareMessage.getApp_title())
                    .withString("tableId", url[url.length - 1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    @Override
    public void onItemLongClick(View view, int i, DataTransferMessage DataTransferMessage, UIMessage uiMessage) {
        // A long press opens the shared action dialog for this message.
        CommonServiceMessageView.showActionDialog(view, i, uiMessage);
    }

    private String getMsgContent(DataTransferMessage content) {

        String msgContent = "";
        // Count 1 shows the app title; any other count shows the number, for example 5 gives "…
        // 移交给您 5条数据".
        if (content.getCount() == 1) {
            msgContent = content.getSend_user_name() + " " + "移交给您" + " " + content.getApp_title();
        } else {
            msgContent = content.getSend_user_name() + " " + "移交给您" + " " + content.getCount() + "条数据";
        }

        return msgContent;

    }
}
