/*
 * Renders upgrade-notice chat messages as a centred row without a portrait, showing the notice
 * text and two buttons. newView inflates the row and stores a ViewHolder as its tag; bindView
 * reads that tag, sets the text and attaches a click listener to each button. One button opens the
 * version-update screen for a result. The other starts a version check whose callback shows either
 * the update dialog or a toast. The listener, checkVersion and showVersionDialog share the context
 * field, which the listener refreshes before either action runs.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.activity.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.UpdateManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.UpdatePlacardMessage;
import com.galveza.util.ToastUtil;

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
 * 升级公告
 */
@ProviderTag(messageContent = UpdatePlacardMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class UpdatePlacardMessageProvider extends IContainerItemProvider.MessageProvider<UpdatePlacardMessage> {

    /**
     * 版本更新页面请求码
     */
    private final int REQ_VERSION_UPDATE = 0x777;
    /**
     * Holds the context of the latest tapped button (or newView call). The click handlers cast it to BaseActivity,
     * so it must be one.
     */
    private Context context;

    public UpdatePlacardMessageProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Keeps the context the framework passes in; the button listener overwrites it on each
        // accepted tap.
        this.context = context;
        View view = View.inflate(context, R.layout.item_update_placard_message, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, UpdatePlacardMessage message, UIMessage uiMessage) {
        //解析数据
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.title.setText(message.getMsg());
        // Each bind attaches a new ActionListener to both buttons; the listener needs no message
        // data because it decides by view id.
        viewHolder.lookAll.setOnClickListener(new ActionListener());
        viewHolder.updateImmediately.setOnClickListener(new ActionListener());
    }

    @Override
    public Spannable getContentSummary(UpdatePlacardMessage updatePlacardMessage) {
        // A null message or empty text falls back to a fixed summary label.
        if (updatePlacardMessage != null && !TextUtils.isEmpty(updatePlacardMessage.getMsg())) {
            return new SpannableString(updatePlacardMessage.getMsg());
        } else {
            return new SpannableString("升级公告");
        }
    }

    /**
     * Row taps do nothing; only the two buttons react.
     */
    @Override
    public void onItemClick(View view, int i, UpdatePlacardMessage data, UIMessage uiMessage) {
    }

    @Override
    public void onItemLongClick(View view, int i, final UpdatePlacardMessage o, final UIMessage uiMessage) {
        String[] items;
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean isAllowDel = true;

        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENDING) || uiMessage.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isAllowDel = false;

        }

        boolean enableMessageRecall = false;
        int messageRecallInterval = -1;
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        // This uses the same recall rule as the at-message provider: the message was sent, recall
        // is enabled, it is within the interval in seconds times 1000, and the current user sent
        // it. A missing config leaves recall off.
        if (isAllowDel && enableMessageRecall && normalTime - uiMessage.getSentTime() <= messageRecallInterval * 1000 && uiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete), view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_delete)};
        }
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                // Index 0 matches the delete entry and index 1 the recall entry, following the
                // order of items.
                if (which == 0) {
                    SendImageManager.getInstance().cancelSendingImage(uiMessage.getConversationType(), uiMessage.getTargetId(), uiMessage.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, (RongIMClient.ResultCallback) null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(uiMessage.getMessage());
                }


            }
        }).show();
    }

    class ActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps inside FastClickUtil's double-click window are ignored, so the update screen or
            // version request is not started twice by one double tap.
            if (!FastClickUtil.isFastDoubleClick()) {
                context = v.getContext();
                if (v.getId() == R.id.lookAll) {
                    // The screen is started for a result with request code REQ_VERSION_UPDATE, so
                    // the hosting BaseActivity receives it in its result callback.
                    ARouter.getInstance().build("/ayprivate/AboutGalveZaVersionUpdateActivity").navigation((BaseActivity) context, REQ_VERSION_UPDATE);
                } else if (v.getId() == R.id.updateImmediately) {
                    checkVersion();
                }
            }
        }
    }

    private void checkVersion() {
        // The callbacks read the context field when the response arrives, not when the request is
        // sent, so a later tap can change which activity hides its progress.
        ApkVersionServiceImpl.versionCheck(context, new AyResponseCallback<VersionInfo[]>() {
            @Override
            public void onSuccess(VersionInfo[] onResult) {
                ((BaseActivity) context).hideProgress();
                // Only the first array entry is examined: a non-null entry is handed to
                // showVersionDialog, and a null entry shows the already-latest toast.
                VersionInfo versionInfo = onResult[0];
                if (versionInfo != null) {
                    showVersionDialog(versionInfo);
                } else {
                    ToastUtil.getInstance().showShortToast("已经是最新版本！");

                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ((BaseActivity) context).hideProgress();
                // After the base class handling runs, the ApiException's message text is shown as
                // an error toast.
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 更新对话框
     */
    private void showVersionDialog(VersionInfo versionInfo) {
        // While an update downloads in the background, no second dialog opens and the user only
        // sees a toast.
        if (UpdateManager.getInstance().isBackRunUpdate()) {
            ToastUtil.getInstance().showShortToast("正在后台下载中...");
        } else {
            // setContext is called before showUpdateDialog so the dialog is shown against the
            // current activity.
            UpdateManager.getInstance().setContext(context);
            UpdateManager.getInstance().showUpdateDialog(versionInfo);
        }
    }

    /**
     * ButterKnife fills these three fields from the row view in the constructor.
     */
    public static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.lookAll)
        TextView lookAll;
        @BindView(R.id.updateImmediately)
        TextView updateImmediately;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
