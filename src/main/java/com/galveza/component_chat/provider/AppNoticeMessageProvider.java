/*
 * A RongIM item provider that shows AppNoticeMessage items as centered cards without portraits and
 * opens the related screen when one is tapped. newView supplies a CommonAppServiceMessageView,
 * which bindView fills with a colour, icon, module title, send time, notice title and description.
 * getContentSummary supplies the preview text for the conversation list. onItemClick compares the
 * cached user's entId with the message's, then jumpInfo splits app_key on underscores and routes
 * through ARouter to workflow or info screens, depending on app_type and open.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.models.AppNoticeMessage;
import com.galveza.component_chat.view.CommonAppServiceMessageView;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = AppNoticeMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class AppNoticeMessageProvider extends IContainerItemProvider.MessageProvider<AppNoticeMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return CommonAppServiceMessageView.getInstance(context);
    }


    @Override
    public void bindView(View view, int i, AppNoticeMessage appNoticeMessage, UIMessage uiMessage) {
        CommonAppServiceMessageView commonAppServiceMessageView = (CommonAppServiceMessageView) view;
        // The time shown is the UIMessage send time, passed through Utils.resetTime, rather than
        // any field of the message content.
        commonAppServiceMessageView.resetBaseInfo(0xFF6B99FF, appNoticeMessage.getIcon_name(), appNoticeMessage.getModule_title(), Utils.resetTime(uiMessage.getSentTime()));
        commonAppServiceMessageView.setMainInfo(appNoticeMessage.getNotice_title());
        commonAppServiceMessageView.setSubInfo(appNoticeMessage.getDesc_content());
    }

    @Override
    public Spannable getContentSummary(AppNoticeMessage signInMessage) {
        // Uses the notice title when present; for a null message or an empty title, it falls back
        // to fixed placeholder text.
        if (signInMessage != null && !TextUtils.isEmpty(signInMessage.getNotice_title())) {
            return new SpannableString(signInMessage.getNotice_title());
        }
        return new SpannableString("您有一个新的应用提醒");
    }


    @Override
    public void onItemClick(View view, int i, AppNoticeMessage appNoticeMessage, UIMessage uiMessage) {
        // Taps that FastClickUtil treats as a double click are ignored, so one tap cannot open two
        // screens.
        if (!FastClickUtil.isFastDoubleClick()) {
            User user = (User) Cache.get("CacheKey_USER");
            // Navigation happens only when the logged-in user has a non-empty entId that equals
            // the message's entId. For example, user "e1" with message "e2", or a user with no
            // entId, gets the toast instead.
            if (!TextUtils.isEmpty(user.getEntId()) && user.getEntId().equals(appNoticeMessage.getEntId())) {
                jumpInfo(view.getContext(), appNoticeMessage);
            } else {
                ToastUtil.getInstance().showShortToast("不属于本企业信息");
            }
        }

    }

    /**
     * Routes on app_key, app_type and open. Any exception, including a null field reached by
     * equals, split or a String switch, ends in the catch, which shows an error toast. A "delete"
     * action returns without navigating.
     */
    private void jumpInfo(Context context, AppNoticeMessage appNoticeMessage) {
        try {
            // Passes when app_key is non-empty, or when action is empty or "delete". A null
            // message, or an empty app_key with any other action, falls through to the throw at
            // the end.
            if (appNoticeMessage != null && (!TextUtils.isEmpty(appNoticeMessage.getApp_key()) || TextUtils.isEmpty(appNoticeMessage.getAction()) || appNoticeMessage.getAction().equals("delete"))) {
                if (!"delete".equals(appNoticeMessage.getAction())) {
                    // app key parts: [1] app id, [2] table id, [3] instance id
                    String[] appKeys = appNoticeMessage.getApp_key().split("_");
                    // Fewer than two parts means there is no app id. An empty app_key splits to
                    // one empty part and lands here; a null app_key fails in split before this
                    // point.
                    if (appKeys.length < 2) {
                        throw new Exception();
                    }
                    String appId = appKeys[1];
                    String instanceId = "";
                    // The instance id is taken only when there are exactly four parts. With
                    // "x_12_34_56", appId is "12" and instanceId is "56". With "x_12_34" or five
                    // parts, instanceId stays "".
                    if (appKeys.length == 4) {
                        instanceId = appKeys[3];
                    }

                    if (appNoticeMessage.getApp_type().equals("workflow")) {
                        int action = -1;
                        // Maps open to a local code: "add" gives 0, "list" gives 1 and "detail"
                        // gives 2. Any other value leaves -1, which navigates nowhere and returns.
                        switch (appNoticeMessage.getOpen()) {
                            case "add":
                                action = 0;
                                break;
                            case "list":
                                action = 1;
                                break;
                            case "detail":
                                action = 2;
                                break;
                            default:
                                break;
                        }

                        switch (action) {
                            // The local code and the route's "action" extra differ: "add" sends
                            // action 1 and "detail" sends action 2. The add route also carries the
                            // instanceId taken from the key.
                            case 0:

                                ARouter.getInstance().build("/coreflow/FlowDetailActivity")
                                        .withString("workTitle", appNoticeMessage.getModule_title())
                                        .withString("workflowId", appId)
                                        .withString("instanceId", instanceId)
                                        .withBoolean("nodeJudge", false)
                                        .withInt("action", 1)
                                        .withTransition(0, 0)
                                        .navigation();
                                return;
                            case 1:
                                // The list route passes appId as currentURL and starts a new task.
                                ARouter.getInstance().build("/coreflow/FLowActivity").withString("title", appNoticeMessage.getModule_title())
                                        .withString("currentURL", appId)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .navigation();
                                return;
                            case 2:
                                ARouter.getInstance().build("/coreflow/FlowDetailActivity")
                                        .withString("workTitle", appNoticeMessage.getModule_title())
                                        .withString("workflowId", appId)
                                        .withString("instanceId", instanceId)
                                        .withString("nodeId", appNoticeMessage.getNode_key())
                                        .withString("stepid", appNoticeMessage.getNode_key())
                                        .withBoolean("nodeJudge", false)
                                        .withInt("action", 2)
                                        .withTransition(0, 0)
                                        .navigation();
                                return;
                            default:
                                break;
                        }
                        return;
                    }
                    // Non-workflow apps use the third key part as the table id. For example,
                    // "x_12_34" gives appId "12" and tableId "34", and two parts give an empty
                    // tableId.
                    String tableId = "";
                    if (appKeys.length > 2) {
                        tableId = appKeys[2];
                    }
                    switch (appNoticeMessage.getOpen()) {
                        case "add":
                            ARouter.getInstance().build("/coreflow/InfoDetailActivity")
                                    .withString("appId", appId)
                                    .withString("fields", "")
                                    .withString("tableId", tableId)
                                    .withString("qrcode_fields", "")
                                    .withString("init", "init")
                                    .withInt("action", 1)
                                    .navigation();

                            break;
                        case "list":
                            // This list route passes appId as the "tableId" extra, not the tableId
                            // taken from the key.
                            ARouter.getInstance().build("/coreflow/InfoActivity")
                                    .withString("title", appNoticeMessage.getModule_title())
                                    .withString("tableId", appId)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation();
                            break;
                        case "detail":
                            // The detail route differs from the add route in passing instanceId
                            // and sending action 2 instead of 1.
                            ARouter.getInstance().build("/coreflow/InfoDetailActivity")
                                    .withString("appId", appId)
                                    .withString("instanceId", instanceId)
                                    .withString("fields", "")
                                    .withString("tableId", tableId)
                                    .withString("qrcode_fields", "")
                                    .withString("init", "init")
                                    .withInt("action", 2)
                                    .navigation();

                            break;
                        default:
                            break;
                    }
                    return;
                }
                return;
            }
            // Reached only when the guard above fails, so that case also shows the error toast.
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showShortToast("数据出错");
        }
    }

    @Override
    public void onItemLongClick(View view, int i, AppNoticeMessage appNoticeMessage, UIMessage uiMessage) {
        // A long press opens the shared action dialog from CommonAppServiceMessageView, using the
        // item position and the UIMessage.
        CommonAppServiceMessageView.showActionDialog(view, i, uiMessage);
    }
}
