package com.android.ayplatform.activity.messagecenter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AYTextView;
import com.galveza.utils.QYConfigUtils;
import com.galveza.view.ScaleImageView.FbImageView;

public class AYMessageCenterItemView extends LinearLayout {

    private TextView time, workflowTitle;
    private TextView workflowTime, workflowType;
    private TextView workflowUserName;
    private LinearLayout operateContainer;
    private FbImageView userImg;
    private AYTextView content;
    private ExternalInterface ei;
    private MessageCenterDataItemEntity text;
    private TextView userName;
    private View subReplyView = null;
    private Context context;
    private RelativeLayout subLayout, centerMessage, systemMessage;
    private TextView messageNewsUserName, messageNewsTime;
    private TextView messageNews;

    public AYMessageCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ay_message_item_view, this);
        this.context = context;
        centerMessage = (RelativeLayout) findViewById(R.id.centerMessage);
        systemMessage = (RelativeLayout) findViewById(R.id.systemMessage);
        userImg = (FbImageView) findViewById(R.id.ay_message_item_view_img);
        userName = (TextView) findViewById(R.id.ay_message_item_view_username);
        time = (TextView) findViewById(R.id.ay_message_item_view_time);
        operateContainer = (LinearLayout) findViewById(R.id.ay_message_item_view_operate);
        content = (AYTextView) findViewById(R.id.ay_message_item_view_content);
        workflowTitle = (TextView) findViewById(R.id.ay_message_item_view_workflow_title);
        workflowUserName = (TextView) findViewById(R.id.ay_message_item_view_workflow_startname);
        workflowTime = (TextView) findViewById(R.id.ay_message_item_view_workflow_time);
        workflowType = (TextView) findViewById(R.id.ay_message_item_view_workflow_type);
        subLayout = (RelativeLayout) findViewById(R.id.ay_message_item_view_sub_layout);
    }

    public void indivaliteView() {
        int status = text.getStatus();
        String sendUserName = text.getSend_user_name();
        String sendUserId = text.getSend_user();
        text.getField_name();
        String text_content = text.getField_content();
        String operateTime = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);
        String descripe = "";
        String workflowTilte = text.getApp_title();
        String workflowStartHandler = text.getCreated_by();
        String workflowStartTime = "";
        if (text.getCreated_at() != null) {
            workflowStartTime = text.getCreated_at().substring(5, text.getCreated_at().length() - 3);
        }
        String nodeTitle = text.getNode_title();

        String app = text.getApp();

        subLayout.setVisibility(VISIBLE);
        centerMessage.setVisibility(View.VISIBLE);
        systemMessage.setVisibility(GONE);
        operateContainer.removeAllViews();
        // 消息分类
        if (text.getNotice_type().equals("consign")) {
            if (app.equals("trust") || app.equals("untrust")) {
                SpannableStringBuilder ss = systemMessage();
                if (ss != null) {
                    content.setText(ss);
                } else {
                    content.setText(text.getApp_title());
                }
            } else {
                subLayout.setVisibility(VISIBLE);
                centerMessage.setVisibility(View.VISIBLE);
                systemMessage.setVisibility(GONE);
                userName.setText(sendUserName);
                loadPhoto(sendUserId);
                descripe = text.getrMsg();
                content.setText(descripe);
                loadConsignXML(text.getNodeStatus());
            }

        } else if (text.getNotice_type().equals("other")) {
            if (app.equals("share") || app.equals("transfer") || app.equals("remind")||app.equals("rulesengine")) {
                if (app.equals("rulesengine")) {
                    userName.setText("数据提醒");
                    loadPhoto(null);
                } else if (app.equals("remind")) {
                    userName.setText("系统通知");
                    loadPhoto(null);
                } else {
                    userName.setText(sendUserName);
                    loadPhoto(sendUserId);
                }
                subLayout.setVisibility(GONE);
                dataNotifyDataSources();
            } else {
                userName.setText(sendUserName);
                loadPhoto(sendUserId);
                if (text.getApp().equals("cc")) {
                    if (!TextUtils.isEmpty(text.getReason())) {
                        descripe = "抄送了一项工作给你: " + text.getReason();
                    } else {
                        descripe = "抄送了一项工作给你.";
                    }
                } else if (text.getApp().equals("interrupt")) {
                    if (!TextUtils.isEmpty(text.getReason())) {
                        descripe = text.getAction_title() + "了" + "工作: " + text.getReason();
                    } else {
                        descripe = text.getAction_title() + "了" + "工作.";
                    }
                } else if (text.getApp().equals("urge")) {
                    userName.setText(sendUserName);
                    workflowTitle.setText(workflowTilte);
                    if (text.getUrge_content() != null && !text.getUrge_content().isEmpty()) {
                        descripe = "催您办理工作: " + text.getUrge_content();
                    } else {
                        descripe = "催您办理工作";
                    }
                } else if (text.getApp().equals("resume")) {
                    if (!TextUtils.isEmpty(text.getReason())) {
                        descripe = text.getAction_title() + "了" + "工作: " + text.getReason();
                    } else {
                        descripe = text.getAction_title() + "了" + "工作.";
                    }
                }
                content.setText(descripe);
            }
        } else if (text.getNotice_type().equals("comment")) {
            if (text.getApp().equals("comment")) {
                userName.setText(sendUserName);
                loadPhoto(sendUserId);
                if (text.getCommentContent() != null && content.getSpannableString(text.getCommentContent()) != null && content != null) {
                    descripe = text.getCommentContent();
                } else {
                    descripe = "";
                }
                if (descripe != null && content != null && content.getSpannableString(descripe) != null) {
                    content.setText(content.getSpannableString(descripe));
                } else {
                    content.setText(descripe);
                }
                loadCommentXML();
            } else {
                userName.setText(sendUserName);
                loadPhoto(sendUserId);
                time.setText(operateTime);
                workflowTitle.setText(workflowTilte);
                if (app.equals("textat")) {
                    content.setText(text_content);
                } else {
                    content.setText(content.getSpannableString(app));
                }
                loadCommentXML();
            }
        } else if (text.getNotice_type().equals("information")) {

        } else if (text.getNotice_type().equals("system")) {
            SpannableStringBuilder ss = systemMessage();
            if (ss != null) {
                content.setText(ss);
            } else {
                content.setText(text.getApp_title());
            }
        }

        time.setText(operateTime);
        workflowTitle.setText(workflowTilte);
        if (TextUtils.isEmpty(workflowStartHandler) || TextUtils.isEmpty(workflowStartTime) || TextUtils.isEmpty(nodeTitle)) {
            workflowUserName.setVisibility(GONE);
            workflowTime.setVisibility(GONE);
            workflowType.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 5, 0, 0);
            workflowTitle.setLayoutParams(layoutParams);
        } else {
            workflowUserName.setVisibility(VISIBLE);
            workflowTime.setVisibility(VISIBLE);
            workflowType.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 5, 0, 0);
            workflowTitle.setLayoutParams(layoutParams);
            workflowUserName.setText(workflowStartHandler);
            workflowTime.setText(workflowStartTime);
            workflowType.setText(nodeTitle);
        }
        if (status == 0) { // 未读消息

            userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            workflowTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else { // 已读消息
            userName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            workflowTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        postInvalidate();
    }

    private void dataNotifyDataSources() {
        text.getSend_user_name();
        String moduleTitle = text.getModule_title();
        String appTitle = text.getApp_title();
        int count = text.getCount();
        text.getBody();

        if (text.getApp().equals("share")) {
            if (count > 1) {
                content.setText(Html.fromHtml("在<font color='#4680ff'>" + moduleTitle + "</font>中共享了<font color='#4680ff'>" + count + "</font>条数据给您"));
            } else {
                content.setText(Html.fromHtml("已将<font color='#4680ff'>" + appTitle + "</font>数据共享给您"));
            }
        } else if (text.getApp().equals("transfer")) {
            if (count > 1) {
                content.setText(Html.fromHtml("在<font color='#4680ff'>" + moduleTitle + "</font>中移交了<font color='#4680ff'>" + count + "</font>条数据给您"));
            } else {
                content.setText(Html.fromHtml("已将<font color='#4680ff'>" + appTitle + "</font>数据移交给您"));
            }
        } else if (text.getApp().equals("remind")) {
            if (count > 1) {
                content.setText(Html.fromHtml("您在<font color='#4680ff'>" + moduleTitle + "</font>中有<font color='#4680ff'>" + count + "</font>条数据待查看"));
            } else {
                content.setText(Html.fromHtml("您在<font color='#4680ff'>" + appTitle + "</font>中有数据待查看"));
            }
        } else if (text.getApp().equals("rulesengine")) {
            content.setText(Html.fromHtml("<font color='#4680ff'>" + text.getBody() + "</font>"));
        }
    }

    private SpannableStringBuilder systemMessage() {
        subLayout.setVisibility(GONE);
        centerMessage.setVisibility(View.GONE);
        systemMessage.setVisibility(View.VISIBLE);

        messageNewsUserName = (TextView) findViewById(R.id.new_user);
        messageNewsTime = (TextView) findViewById(R.id.new_time);
        messageNews = (TextView) findViewById(R.id.tv_news);
        String app = text.getApp();
        String operateTime = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);
        String newUserName = text.getNew_user_name();
        String toUser = text.getTo_user();
        String newUser = text.getNew_user();
        String sendUser = text.getSend_user();
        String sendUserName = text.getSend_user_name();
        String trustedUser = text.getTrusted_user();
        text.getTrust_user();
        String trustUserName = text.getTrust_user_name();
        String trustedUserName = text.getTrusted_user_name();
        text.getAction_title();
        String day = text.getDay();
        String date = text.getDate();
        String price = text.getPrice();
        String ruleType = text.getRule_type();
        String trustContent = text.getTrust_content();


        int status = text.getStatus();

        messageNewsUserName.setText(newUserName);
        messageNewsTime.setText(operateTime);

        if (status == 0) { // 未读消息
            messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            messageNewsTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else { // 已读消息
            messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            messageNewsTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // 新用户注册
        if (app.equals("register")) {

            if (toUser.equals(newUser)) {
                messageNewsUserName.setText("欢迎新用户");
                messageNews.setText(newUserName + "您好，欢迎加入企业云，我们将竭诚为您服务！");
            } else {
                messageNewsUserName.setText("欢迎新用户");
                messageNews.setText(Html.fromHtml("您的新同事<font color='#4680ff'>" + newUserName + "</font><font color='#808080'>已加入，快去结识吧！</font>"));
            }
        }
        // 帐号托管
        if (app.equals("trust")) {
            messageNewsUserName.setText("帐号托管");
            if (trustedUser.equals(sendUser) && !trustedUser.equals(toUser)) {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>已将帐号托管给您"));
            } else if (trustedUser.equals(toUser)) {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>已将您的帐号托管给<font color='#4680ff'>" + trustUserName + "</font>"));
            } else {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>已将<font color='#4680ff'>" + trustedUserName + "</font>的帐号托管给您"));
            }
        }
        // 帐号取消托管
        if (app.equals("untrust")) {
            messageNewsUserName.setText("帐号托管");
            if (trustedUser.equals(sendUser) && !trustedUser.equals(toUser)) {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>取消了对您的帐号托管!"));
            } else if (trustedUser.equals(toUser)) {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>取消了您对<font color='#4680ff'>" + trustUserName + "</font>帐号的托管!"));
            } else {
                messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>取消了您对<font color='#4680ff'>" + trustedUserName + "</font>帐号的托管!"));
            }
        }

        // 用户加入
        if (app.equals("audit")) {
            messageNewsUserName.setText("用户邀请");
            messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + sendUserName + "</font>申请加入企业<font color='#4680ff'>点击</font>前往处理"));
        } else if (app.equals("accept_invite")) {
            messageNewsUserName.setText("用户邀请");
            messageNews.setText(sendUserName + "接受了您的邀请，且管理员已将其加入企业!");
        }else if (app.equals("refuse_invite")){
            messageNewsUserName.setText("用户邀请");
            messageNews.setText(Html.fromHtml("您的好友" + sendUserName + "<font color='#4680ff'>拒绝</font>了您的邀请!"));
        }

        // 费用到期
        if (app.equals("cost")) {
            messageNewsUserName.setText("费用到期");
            messageNews.setText(Html.fromHtml("您好,您的" + QYConfigUtils.getMessage("system_message") + "平台还有<font color='#4680ff'>" + day
                    + "天</font>到期，为了保证您的企业正常使用，请尽快缴纳相关费用!"));
        } else if (app.equals("ent_pay")) {
            messageNewsUserName.setText("费用续缴");
            messageNews.setText(Html.fromHtml("您好!您已成功续缴<font color='#4680ff'>" + date + "</font>个月平台使用期的费用,欢迎继续使用，"
                    + QYConfigUtils.getMessage("system_message") + "将一如既往竭诚为您服务!"));
        }

        // 用户分享
        if (app.equals("ent_share")) {
            messageNewsUserName.setText("用户分享");
            messageNews.setText(Html.fromHtml(sendUserName + "已通过您的分享加入了" + QYConfigUtils.getMessage("system_message") + "，"
                    + "您因此获得<font color='#4680ff'>" + price + "</font>元的分享好礼，快去领取吧！"));
        }
        JSONObject contentJsonObject = JSON.parseObject(text.getContent());
        if (text.getApp().equals("update")) {
            messageNewsUserName.setText("升级公告");
            messageNews.setText(contentJsonObject.getString("introduce"));
        }

        if (text.getApp().equals("offLine")) {
            messageNewsUserName.setText("下线通知");
            messageNews.setText(contentJsonObject.getString("introduce"));
        }
        if (text.getApp().equals("pwdsecureremind")) {
            messageNewsUserName.setText("密码过期提醒");
            messageNews.setText(contentJsonObject.getString("introduce"));
        }
        if (text.getApp().equals("submit_approve")) {
            messageNewsUserName.setText("提交审批");
            if (!TextUtils.isEmpty(ruleType) && ruleType.equals("user_trust")) {
                messageNews.setText(TextUtils.isEmpty(trustContent)?"":trustContent);
            } else {
                StringBuffer content = new StringBuffer();
                content.append(text.getSend_user_name());
                content.append(" ( " + text.getSend_user() + " ) ");
                content.append("赋予");
                content.append(text.getMonitor());
                content.append(" 查看 ");
                content.append(text.getBeMonitor());
                content.append("的 ");
                content.append(text.getMonitorApp());
                messageNews.setText(content.toString());
            }
        }
        if (text.getApp().equals("approve_result")) {
            messageNewsUserName.setText("审批结果");
            if (!TextUtils.isEmpty(ruleType) && ruleType.equals("user_trust")) {
                messageNews.setText(TextUtils.isEmpty(trustContent)?"":trustContent);
            }else {
                StringBuffer content = new StringBuffer();
                content.append(text.getSend_user_name());
                content.append(" ( " + text.getSend_user() + " ) ");
                if (text.getRule_status() == 1) {
                    content.append(" 同意 赋予");
                }else {
                    content.append(" 不同意 赋予");
                }
                content.append(text.getMonitor());
                content.append(" 查看 ");
                content.append(text.getBeMonitor());
                content.append("的 ");
                content.append(text.getMonitorApp());
                messageNews.setText(content.toString());
            }

        }
        return null;
    }

    private void loadConsignXML(String type) {
        operateContainer.removeAllViews();
        View view;
        if ("untreated".equals(type)) {
            view = View.inflate(context, R.layout.consign_unread, null);
            TextView accept = (TextView) view.findViewById(R.id.consign_unread_accept);
            TextView refuse = (TextView) view.findViewById(R.id.consign_unread_refuse);
            accept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ei.acceptEntrust(text);
                }
            });
            refuse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ei.refuseEntrust(text);
                }
            });
        } else if ("accept".equals(type)) {
            view = View.inflate(context, R.layout.consign_accept, null);
        } else if ("refuse".equals(type)) {
            view = View.inflate(context, R.layout.consign_refuse, null);
        } else {
            view = View.inflate(context, R.layout.consign_cancel, null);
        }
        operateContainer.addView(view);
    }

    private void loadCommentXML() {
        if (subReplyView == null)
            subReplyView = View.inflate(context, R.layout.workflow_comment_reply, null);

        TextView replyTv = (TextView) subReplyView.findViewById(R.id.workflow_comment_reply_tv);
        replyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ei.workflowReply(text);

            }
        });

        operateContainer.removeAllViews();
        operateContainer.addView(subReplyView);
    }

    private void loadPhoto(String userid) {
        String url = LoadAvatarUtils.getLoadAvatarUrl(userid);
        userImg.setImageURI(url);
    }

    public MessageCenterDataItemEntity getText() {
        return text;
    }

    public void setText(MessageCenterDataItemEntity text) {
        this.text = text;
        indivaliteView();
    }

    public TextView getUserName() {
        return userName;
    }

    public AYTextView getContent() {
        return content;
    }
    public void setContent(AYTextView content) {
        this.content = content;
    }

    public void setEi(ExternalInterface ei) {
        this.ei = ei;
    }

    public interface ExternalInterface {
        void workflowReply(MessageCenterDataItemEntity text);

        void acceptEntrust(MessageCenterDataItemEntity text);

        void refuseEntrust(MessageCenterDataItemEntity text);
    }

}
