/*
 * Dialog for opening a red packet. initData reads the ids, token, key and RpInfoModel from its
 * arguments, fills in the sender's avatar and name, and chooses a view state from envelopeStatus.
 * A tap on the open button starts an endless animation and calls RedPacketApi.openRp with an
 * OpenRpCallback that holds this dialog and the animation. sendOpenedMessage sends a directional
 * "opened" message through RongIM and then dismisses the dialog. Sender data comes from the static
 * SendUser fields, so they must be set before this dialog is shown.
 */
package com.velnetor.rylib.rp.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.base.BaseDialog;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.ImageLoader;
import com.velnetor.rylib.common.util.LoadingAnimation;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.TextDrawableUtil;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.rp.extend.SendUser;
import com.velnetor.rylib.rp.http.RedPacketApi;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.rp.ui.RpDetailActivity;

import io.rong.imkit.RongIM;

/**
 * 拆红包对话框
 */

public class OpenRedPacketDialog extends BaseDialog {
    private ImageView closeView;
    private ImageView headerView;
    private TextView nameView;
    private TextView lookOthersView;
    /**
     * These views, rpInfo and isOpening are package-private, so code in the same package, such as
     * OpenRpCallback, can reach them.
     */
    ImageView openRpView;
    TextView tipView;
    TextView sendRpView;
    private TextView noRpView;

    /**
     * userId, thirdToken, envelopeId and envelopeKey come from the arguments and are passed on
     * unchanged to RedPacketApi and RpDetailActivity.
     */
    String userId;
    String thirdToken;
    String envelopeId;
    private int envelopeKey;
    RpInfoModel rpInfo;
    /**
     * Blocks a second openRedPacket call while isOpening is true; nothing in this class sets it.
     */
    boolean isOpening = false;

    @Override
    public int getLayoutId() {
        return R.layout._dialog_open_rp;
    }

    @Override
    public void initView() {
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        headerView = (ImageView) rootView.findViewById(R.id.iv_header);
        openRpView = (ImageView) rootView.findViewById(R.id.iv_open_rp);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        sendRpView = (TextView) rootView.findViewById(R.id.tv_send_rp);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        noRpView = (TextView) rootView.findViewById(R.id.tv_no_rp);
        lookOthersView = (TextView) rootView.findViewById(R.id.tv_look_others);

    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(this);
        openRpView.setOnClickListener(this);
        lookOthersView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // With no arguments, every field stays unset and the views keep their layout defaults.
        if (bundle != null) {
            userId = bundle.getString("userId");
            thirdToken = bundle.getString("thirdToken");
            envelopeId = bundle.getString("envelopeId");
            envelopeKey = bundle.getInt("key");
            rpInfo = (RpInfoModel) bundle.getSerializable("rpInfoModel");

            // Avatar priority is the cached icon for SendUser.sendUserId, then rpInfo.avatar, then
            // the layout default when both are empty.
            if (StringUtil.isNotEmpty(CurrentUser.getUserIconById(SendUser.sendUserId))) {
                ImageLoader.getInstance().displayImage(headerView, CurrentUser.getUserIconById(SendUser.sendUserId));
            } else {
                if (StringUtil.isNotEmpty(rpInfo.avatar)) {
                    ImageLoader.getInstance().displayImage(headerView, rpInfo.avatar);
                }
            }


            // The cached name for the sender wins; rpInfo.username is used only when it is empty.
            String name = CurrentUser.getNameById(SendUser.sendUserId);
            if (StringUtil.isEmpty(name)) {
                nameView.setText(rpInfo.username);
            } else {
                nameView.setText(name);
            }
            // The flag passed to TextDrawableUtil is true only when rpInfo.type is 1, and false
            // for every other type.
            if (rpInfo.type == 1) {
                TextDrawableUtil.setTextDrawable(context, nameView, R.drawable._ic_pin, true);
            } else {
                TextDrawableUtil.setTextDrawable(context, nameView, R.drawable._ic_pin, false);
            }

            // Status 0 shows the open button, 2 shows the expired text, and 3 shows the none-left
            // text; 1 and any other value leave the layout untouched.
            int status = rpInfo.envelopeStatus;

            if (status == 0) {
                showOpenable();
            } else if (status == 1) {
                // nothing to show
            } else if (status == 2) {
                showExpired();
            } else if (status == 3) {
                showNoRedPacket();
            }


        }

    }


    /**
     * 红包领完
     */
    final void showNoRedPacket() {
        // Views change only while the dialog is attached to an activity, because the text is read
        // from that activity's resources.
        if (getActivity() != null) {
            noRpView.setVisibility(View.VISIBLE);
            noRpView.setText(getActivity().getString(R.string.no_rp));
        }
    }


    /**
     * 红包过期
     */
    private void showExpired() {
        // GONE frees the look-others view's space, unlike the INVISIBLE used in the openable
        // state.
        lookOthersView.setVisibility(View.GONE);
        noRpView.setVisibility(View.VISIBLE);
        noRpView.setText(getActivity().getString(R.string.rp_expire));

    }

    /**
     * 抢红包
     */
    private void showOpenable() {
        // INVISIBLE hides look-others but keeps its space, so the layout of the open button does
        // not shift.
        lookOthersView.setVisibility(View.INVISIBLE);
        openRpView.setVisibility(View.VISIBLE);
        sendRpView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(rpInfo.content);
    }


    @Override
    public void onClick(int v) {
        if (v == R.id.iv_close) {
            this.dismissAllowingStateLoss();
        } else if (v == R.id.iv_open_rp) {//拆红包
            // Both the in-progress flag and the fast-click check must pass, so rapid taps start
            // only one open request.
            if (!isOpening && !ClickUtil.isFastClick()) {
                openRedPacket();
            }
        } else if (v == R.id.tv_look_others) {
            //显示红包记录
            RpDetailActivity.intent(context, 1, userId, thirdToken, envelopeId, rpInfo.username, rpInfo.avatar);
            // The dialog closes after the details screen is launched with the sender's name and
            // avatar.
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * 拆红包
     */
    private void openRedPacket() {
        LoadingAnimation animation = new LoadingAnimation();
        // Animation.INFINITE keeps the animation running until something stops it; it is handed to
        // OpenRpCallback together with this dialog.
        animation.setRepeatCount(Animation.INFINITE);//动画无限次播放
        openRpView.startAnimation(animation);

        RedPacketApi.openRp(userId, thirdToken, envelopeKey, envelopeId, rpInfo.username, rpInfo.avatar, new OpenRpCallback(this,animation));
    }

    /**
     * 发送红包已拆消息
     *
     * @param rpInfo 拆红包返回数据
     */
    final void sendOpenedMessage(RpInfoModel rpInfo) {
        // The message is sent from the current user's id when that user is the packet's sender,
        // and from SendUser.sendUserId otherwise.
        if (StringUtil.isNotEmpty(CurrentUser.getUserId()) && CurrentUser.getUserId().equals(SendUser.sendUserId)) {
            JrmfRedPacketOpenedMessage messageContent;
            // The flag is "1" only when nothing is left and the packet had more than one share;
            // for example total 3 with hasLeft 0 gives "1", while total 1 with hasLeft 0 gives
            // "0".
            if (rpInfo.hasLeft == 0 && rpInfo.total > 1) {
                messageContent = JrmfRedPacketOpenedMessage.obtain(CurrentUser.getUserId(),
                        rpInfo.username, CurrentUser.getUserId(), envelopeId, "1", CurrentUser.getName());
            } else {
                messageContent = JrmfRedPacketOpenedMessage.obtain(CurrentUser.getUserId(),
                        rpInfo.username, CurrentUser.getUserId(), envelopeId, "0", CurrentUser.getName());
            }
            // Only the ids in to receive a directional message, so just the sender gets it within
            // the SendUser conversation.
            String[] to = {SendUser.sendUserId};
            // Sending is skipped when RongIM has no instance, but the dialog still closes.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(SendUser.conversationType, SendUser.targetId,
                        messageContent, to, null, null, null);
            }
        } else {

            JrmfRedPacketOpenedMessage messageContent;
            if (rpInfo.hasLeft == 0 && rpInfo.total > 1) {
                messageContent = JrmfRedPacketOpenedMessage.obtain(SendUser.sendUserId,
                        rpInfo.username, CurrentUser.getUserId(), envelopeId, "1", CurrentUser.getName());
            } else {
                messageContent = JrmfRedPacketOpenedMessage.obtain(SendUser.sendUserId,
                        rpInfo.username, CurrentUser.getUserId(), envelopeId, "0", CurrentUser.getName());
            }
            // Here too only the sender's id is a recipient.
            String[] to = {SendUser.sendUserId};
            if (io.rong.imkit.RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(SendUser.conversationType, SendUser.targetId, messageContent, to, null, null, null);
            }

        }
        // The dialog is dismissed whether or not a message was sent.
        this.dismissAllowingStateLoss();


    }
}
