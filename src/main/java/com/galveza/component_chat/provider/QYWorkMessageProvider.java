/*
 * Shows QYWorkMessage work notifications in a shared card view and opens a matching detail screen
 * on tap. bindView fills the card's header, main and sub text, with fallbacks for a missing icon
 * colour and icon name. A tap is dropped if it is a fast double click. It goes on only when the
 * cached user's enterprise id equals the message's. clickItem then parses app_key to choose
 * between a workflow route and an info route, and any failure there is printed and swallowed.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.models.QYWorkMessage;
import com.galveza.component_chat.view.CommonAppServiceMessageView;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 类描述：公共应用服务消息
 */
@ProviderTag(messageContent = QYWorkMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class QYWorkMessageProvider extends IContainerItemProvider.MessageProvider<QYWorkMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts the view back to CommonAppServiceMessageView, so this must return that
        // type.
        return CommonAppServiceMessageView.getInstance(context);
    }

    @Override
    public void bindView(View v, int position, QYWorkMessage content, UIMessage message) {
        CommonAppServiceMessageView view = (CommonAppServiceMessageView) v;
        // An empty icon colour uses a fixed colour constant. Otherwise Color.parseColor is used,
        // which throws IllegalArgumentException on a string it cannot parse. An empty icon name
        // uses a fixed label, and the sent time is formatted by Utils.resetTime.
        view.resetBaseInfo(
                TextUtils.isEmpty(content.getIcon_color()) ? -1674884 : Color.parseColor(content.getIcon_color()),
                TextUtils.isEmpty(content.getIcon_name()) ? "工作提醒" : content.getIcon_name(), content.getNew_app_title(), Utils.resetTime(message.getSentTime()));
        view.setMainInfo(content.getNew_main_content());
        view.setSubInfo(content.getContent());
    }


    @Override
    public Spannable getContentSummary(QYWorkMessage data) {

        // The summary is the plain content text, with no fallback.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, QYWorkMessage content, UIMessage message) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        User user = (User) Cache.get("CacheKey_USER");
        // If the user has no enterprise id, the tap always ends in the toast, even when the
        // message's id is also empty.
        if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(content.getEntId())) {
            try {
                clickItem(view.getContext(), content);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else {
            ToastUtil.getInstance().showShortToast("不属于本企业信息");
        }

    }

    @Override
    public void onItemLongClick(View view, int position, QYWorkMessage content, UIMessage message) {
        CommonServiceMessageView.showActionDialog(view, position, message);
    }

    /**
     * Splits app_key on "_". Index 1 is the app id. Index 3 is the instance id only when there are
     * exactly four parts, and index 2 is the table id on the info route. For example, "x_12_34_56"
     * gives app 12, table 34 and instance 56, while "x_12" gives app 12 and an empty instance. A
     * key with fewer than two parts throws.
     */
    private void clickItem(Context context, QYWorkMessage content) throws Exception {

        String[] split = content.getApp_key().split("_");

        if (split.length < 2) {
            throw new Exception();
        }
        String appId = split[1];
        String instanceId = "";
        if (split.length == 4) {
            instanceId = split[3];
        }

        // "workflow" anywhere in the key selects the flow detail route. The node key is passed as
        // both nodeId and stepid.
        if (content.getApp_key().contains("workflow")) {
            ARouter.getInstance().build("/coreflow/FlowDetailActivity")
                    .withString("workTitle", content.getNew_app_title())
                    .withString("workflowId", appId)
                    .withString("instanceId", instanceId)
                    .withString("nodeId", content.getNew_node_key())
                    .withString("stepid", content.getNew_node_key())
                    .withBoolean("nodeJudge", false)
                    .withInt("action", 2).withTransition(0, 0)
                    .navigation();

        } else {
            // Stays empty when the key has only two parts.
            String databaseId = "";
            if (split.length > 2) {
                databaseId = split[2];
            }
            ARouter.getInstance().build("/coreflow/InfoDetailActivity")
                    .withString("appId", appId)
                    .withString("instanceId", instanceId)
                    .withString("fields", "")
                    .withString("tableId", databaseId)
                    .withString("qrcode_fields", "")
                    .withString("init", "init")
                    .withInt("action", 2)
                    .navigation();
        }

    }

}
