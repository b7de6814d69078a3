/*
 * Renders data-share messages in the chat list and handles taps on them. The card and the
 * conversation summary share one sentence. After a double-click guard and a check against the
 * cached user's enterprise, a tap opens either a single record or a record list, depending on the
 * count and record id.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.activity.chat.models.DataShareMessage;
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
 * Shown as a centred card with no avatar, and summaries carry no sender-name prefix.
 */
@ProviderTag(messageContent = DataShareMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class DataShareMessageProvider extends IContainerItemProvider.MessageProvider<DataShareMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonServiceMessageView.getInstance(context);
    }


    @Override
    public void bindView(View v, int position, DataShareMessage content, UIMessage data) {
        CommonServiceMessageView contentPanel = (CommonServiceMessageView) v;
        contentPanel.resetBaseInfo(0xff34becd, "数据提醒", "数据提醒", Utils.resetTime(data.getSentTime()));
        contentPanel.setMainInfo("数据共享");
        contentPanel.setSubInfo(getMsgContent(content));
    }

    @Override
    public Spannable getContentSummary(DataShareMessage data) {
        return new SpannableString(getMsgContent(data));
    }

    @Override
    public void onItemClick(View view, int position, DataShareMessage content, UIMessage uiMessage) {
        // Rapid repeat taps are ignored, and navigation happens only when the cached user's
        // non-empty enterprise id matches the message's; otherwise a toast is shown.
        if (!Utils.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(content.getEntId())) {
                jumpInfo(view.getContext(), content);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }
    }


    private void jumpInfo(Context mContext, DataShareMessage dataShareMessage) {

        // The last "/" segment of the link serves as the app or table id. Java's split drops
        // trailing empty parts, so "a/77" and "a/77/" both give "77".
        String[] url = dataShareMessage.getLink().split("/");
        // One record with a known record id opens its detail screen directly, with the link
        // segment as appId and app_key as tableId.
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
            // Otherwise the list screen opens through ARouter with the link segment as tableId;
            // NEW_TASK is set because navigation() is called without an activity.
            ARouter.getInstance()
                    .build("/anyuan_android/InfoActivity")
                    .withString("title", dataShareMessage.getApp_title())
                    .withString("tableId", url[url.length - 1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, DataShareMessage content, UIMessage message) {
        // A long press opens the shared action dialog for this message.
        CommonServiceMessageView.showActionDialog(view, position, message);
    }


    private String getMsgContent(DataShareMessage content) {

        String msgContent = "";
        // A count of 1 names the app; any other count is shown as a number, so 3 gives "… 共享给您
        // 3条数据".
        if (content.getCount() == 1) {
            msgContent = content.getSend_user_name() + " " + "共享给您" + " " + content.getApp_title();
        } else {
            msgContent = content.getSend_user_name() + " " + "共享给您" + " " + content.getCount() + "条数据";
        }

        return msgContent;

    }
}
