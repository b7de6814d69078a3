/*
 * Binds one message-center entry to a reusable row with three areas: a center panel (avatar,
 * sender, content, workflow row), a separate system panel, and an operate container for action
 * buttons. setText stores the entity and runs indivaliteView. That method branches on notice type
 * and app and hands off HTML summaries to dataNotifyDataSources, system notices to systemMessage,
 * and button rows to loadConsignXML or loadCommentXML. The stored entity is read by all of these
 * and by the click listeners, which forward to the ExternalInterface given to setEi. Because a row
 * may be bound again and again, each bind resets visibility, buttons and typefaces.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.altano.appresource.view.AYTextView;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.messagecenter.R;
import com.galveza.view.ScaleImageView.FbImageView;

/**
 * Compound row that inflates its layout into itself; bind it by calling setText.
 */
public class AYMessageCenterItemView extends LinearLayout {

	private RelativeLayout centerMessage;
	private TextView messageNewsUserName;
	private TextView messageNewsTime;
	private TextView messageNews;
	private RelativeLayout systemMessage;
	private FbImageView userImg;
	private TextView userName;
	private TextView time;
	private AYTextView content;
	private TextView workflowTitle;
	private TextView workflowUserName;
	private TextView workflowTime;
	private TextView workflowType;
	private LinearLayout operateContainer;
	/**
	 * Reply row, inflated on the first comment bind and kept for every later comment bind.
	 */
	private View subReplyView = null;
	/**
	 * Entity read by every bind method; listeners read this field when clicked, not when created,
	 * so they act on whatever item is bound at that moment.
	 */
	private MessageCenterDataItemEntity text;
	private Context context;
	private RelativeLayout subLayout;

	/**
	 * Used only inside click listeners, so it may be set before or after setText but must be set
	 * before a button is pressed.
	 */
	private ExternalInterface ei;

	/**
	 * Callbacks for the operate buttons; each receives the entity bound when the button is
	 * pressed.
	 */
	public interface ExternalInterface {
		void acceptEntrust(MessageCenterDataItemEntity entity);

		void refuseEntrust(MessageCenterDataItemEntity entity);

		void workflowReply(MessageCenterDataItemEntity entity);

	}

	public AYMessageCenterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Using this view as root attaches the layout here, so the lookups below search it; the
		// system-panel text views are looked up later in systemMessage.
		inflate(context, R.layout.messagecenter_item_view, this);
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
		subLayout =  (RelativeLayout) findViewById(R.id.ay_message_item_view_sub_layout);
	}

	public void indivaliteView() {

		// Status 0 selects bold text at the end of the bind; any other value selects normal.
		int status = text.getStatus();
		String useri = text.getSend_user_name();
		String avatar = text.getSend_user();
		String msg = text.getField_name();
		String message = text.getField_content();
		// Drops the first five and last three characters: a 19-character value keeps indices 5 to
		// 15, giving 11 characters. A value shorter than 8 characters makes substring throw.
		String time = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);
		String workTitle = text.getApp_title();
		String createdBy = text.getCreated_by();
		// Stays empty when created_at is null, which hides the workflow start row below.
		String createdAt = "";
		if (text.getCreated_at() != null)
			createdAt = text.getCreated_at().substring(5, text.getCreated_at().length() - 3);
		String nodeTitle = text.getNode_title();
		String app = text.getApp();
		// Each bind starts with the sub layout and the center panel visible and no operate
		// buttons. Several branches below change them, and this view can be bound again with
		// another item, so the state would otherwise carry over.
		subLayout.setVisibility(View.VISIBLE);
		centerMessage.setVisibility(View.VISIBLE);
		systemMessage.setVisibility(View.GONE);
		operateContainer.removeAllViews();
		// Branches on notice type consign, other, comment or system; any other type skips to the
		// common time, workflow-row and typeface steps.
		if (text.getNotice_type().equals("consign")) {
			// trust and untrust entries render in the system panel instead of the center panel.
			if (app.equals("trust") || app.equals("untrust")) {
				SpannableStringBuilder stringBuilder = systemMessage();
				// systemMessage fills the system panel itself and returns null, so the now hidden
				// content view gets the app title.
				if (stringBuilder == null) {
					content.setText(text.getApp_title());
				} else {
					content.setText(stringBuilder);
				}

			} else {
				subLayout.setVisibility(View.VISIBLE);
				centerMessage.setVisibility(View.VISIBLE);
				systemMessage.setVisibility(View.GONE);

				userName.setText(useri);
				userImg.setImageURI(text.getAvatar_url());
				String msgcontent = text.getrMsg();
				content.setText(msgcontent);
				// The button row depends on node status; see loadConsignXML.
				loadConsignXML(text.getNodeStatus());
			}
		} else if (text.getNotice_type().equals("other")) {// share // transfer
															// // remind //
															// cc //
															// interrupt //
															// urge// rulesengine
			
			if (app.equals("share") || app.equals("transfer") || app.equals("remind") || app.equals("rulesengine") ) {
				
				// rulesengine and remind show a fixed header and an empty image URI instead of the
				// sender.
				if (text.getApp().equals("rulesengine")) {
					userName.setText("数据提醒");
					userImg.setImageURI("");
				} else if (text.getApp().equals("remind")) {
					userName.setText("系统通知");
					userImg.setImageURI("");
				} else {
					userName.setText(useri);
					userImg.setImageURI(text.getAvatar_url());
				}
				// These summaries hide the sub area; the next bind makes it visible again.
				subLayout.setVisibility(View.GONE);

				dataNotifyDataSources();
			} else {
				userName.setText(useri);
				userImg.setImageURI(text.getAvatar_url());
				// Stays empty for apps not matched below, so content is cleared rather than
				// keeping the previous item's text.
				String msgContent = "";
				// cc, interrupt and resume add the reason after a colon only when it is non-empty;
				// interrupt and resume build the same sentence from the action title.
				if (text.getApp().equals("cc")) {
					if (TextUtils.isEmpty(text.getReason())) {
						msgContent = "抄送了一项工作给你.";
					} else {
						msgContent = "抄送了一项工作给你: " + text.getReason();
					}
				} else if (text.getApp().equals("interrupt")) {
					if (TextUtils.isEmpty(text.getReason())) {
						msgContent = text.getAction_title() + "了工作.";
					} else {
						msgContent = text.getAction_title() + "了工作: " + text.getReason();
					}
				} else if (text.getApp().equals("resume")) {
					if (TextUtils.isEmpty(text.getReason())) {
						msgContent = text.getAction_title() + "了工作.";
					} else {
						msgContent = text.getAction_title() + "了工作: " + text.getReason();
					}
				} else if (text.getApp().equals("urge")) {
					userName.setText(useri);
					workflowTitle.setText(workTitle);
					// Null and empty urge content both give the short prompt.
					if (text.getUrge_content() != null) {
						if (!text.getUrge_content().isEmpty()) {
							msgContent = "催您办理工作: " + text.getUrge_content();
						} else {
							msgContent = "催您办理工作";
						}
					} else {
						msgContent = "催您办理工作";
					}
				}
				
				content.setText(msgContent);
			}
		} else if (text.getNotice_type().equals("comment")) {
			if (text.getApp().equals("comment")) {
				userName.setText(useri);
				userImg.setImageURI(text.getAvatar_url());
				// Missing comment content shows as empty; the time, workflow row and typefaces
				// below are still set.
			    String msgcontent = text.getCommentContent() == null ? "" : text.getCommentContent();
			    // Falls back to plain text when AYTextView gives no spannable for the comment.
			    if(content.getSpannableString(msgcontent)==null){
			    	content.setText(msgcontent);
			    } else {
			    	content.setText(content.getSpannableString(msgcontent));
			    }
				loadCommentXML();
			} else {
				userName.setText(useri);
				userImg.setImageURI(text.getAvatar_url());
				// textat shows the field content; any other app passes the app value itself
				// through getSpannableString.
				if(app.equals("textat")){
					content.setText(message);
				}else{
					content.setText(content.getSpannableString(app));
				}
				this.time.setText(time);
				workflowTitle.setText(workTitle);
				loadCommentXML();
			}
		} else if (text.getNotice_type().equals("system")) {
			SpannableStringBuilder stringBuilder = systemMessage();
			if (stringBuilder == null) {
				content.setText(text.getApp_title());
			} else {
				content.setText(stringBuilder);
			}
		}
		// Runs for every notice type and overwrites the time and title set in branches; for system
		// entries these views sit in the hidden center panel.
		this.time.setText(time);
		workflowTitle.setText(workTitle);
		// The start row is shown only when creator, start time and node title are all non-empty.
		if (!TextUtils.isEmpty(createdBy) && !TextUtils.isEmpty(createdAt) && !TextUtils.isEmpty(nodeTitle)) {
			//流程标题
			workflowUserName.setVisibility(View.VISIBLE);
			workflowTime.setVisibility(View.VISIBLE);
			workflowType.setVisibility(View.VISIBLE);
			// With the row shown the title wraps its content so the row fits below it; without the
			// row the title fills the parent.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.setMargins(10, 5, 0, 0);
			workflowTitle.setLayoutParams(layoutParams);


			workflowUserName.setText(createdBy);
			workflowTime.setText(createdAt);
			workflowType.setText(nodeTitle);
		} else {
			workflowUserName.setVisibility(View.GONE);
			workflowTime.setVisibility(View.GONE);
			workflowType.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			layoutParams.setMargins(10, 5, 0, 0);
			workflowTitle.setLayoutParams(layoutParams);
		}

		// Both branches set every typeface, so a reused view never keeps bold from an earlier
		// item.
		if (status == 0) {
			userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			workflowTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			this.time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			userName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			workflowTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			this.time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		// postInvalidate requests a redraw and may be called from any thread.
		postInvalidate();
	}

	/**
	 * Sets content to an HTML summary for share, transfer, remind or rulesengine. Example: share
	 * with count 3 and module title M gives 在M中共享了3条数据给您 with M and 3 coloured; a count of 0 or 1
	 * names the app title instead.
	 */
	private void dataNotifyDataSources() {
		String
			message = "";
		// 发送人
		String username = text.getSend_user_name();
		String moduleTitle = text.getModule_title();
		String appTitle = text.getApp_title();
		int count = text.getCount();
		String body=text.getBody();
		// 公告消息》内容
		if (text.getApp().equals("share")) {
			// 数量为1的时候不显示模块名
			if (count <= 1) {
				message = "已将<font color='#4680ff'>" + appTitle + "</font>数据共享给您";
			} else {
				message = "在<font color='#4680ff'>" + moduleTitle
						+ "</font>中共享了<font color='#4680ff'>" + count + "</font>条数据给您";
			}
		} else if (text.getApp().equals("transfer")) {
			if (count <= 1) {
				message = "已将<font color='#4680ff'>" + appTitle + "</font>数据移交给您";
			} else {
				message = "在<font color='#4680ff'>" + moduleTitle
						+ "</font>中移交了<font color='#4680ff'>" + count + "</font>条数据给您";
			}
		} else if (text.getApp().equals("remind")) {
			// remind tests count > 1, the same split as the count <= 1 checks above.
			if (count > 1) {
				message = "您在<font color='#4680ff'>" + moduleTitle + "</font>中有<font color='#4680ff'>" + count
						+ "</font>条数据待查看";
			} else {
				message = "您在<font color='#4680ff'>" + appTitle + "</font>中有数据待查看";
			}

		} else  if (text.getApp().equals("rulesengine")) {
			// Shows the body as is in the highlight colour and returns before the shared setText.
			message ="<font color='#4680ff'>" + body + "</font>";
			content.setText(Html.fromHtml(message));
			return;
		} else {
			// Other apps leave content unchanged; indivaliteView calls here only for the four
			// handled apps.
			return;
		}
		// Html.fromHtml turns the font tags into coloured spans.
		content.setText(Html.fromHtml(message));

	}

	/**
	 * Switches to the system panel and fills its title and text from the app value. The title
	 * defaults to the new user name and each matching branch overwrites it. An app that matches no
	 * branch leaves messageNews unchanged.
	 */
	private SpannableStringBuilder systemMessage() {
		subLayout.setVisibility(View.GONE);
		centerMessage.setVisibility(View.GONE);
		systemMessage.setVisibility(View.VISIBLE);
		// Looked up on each call rather than in the constructor.
		messageNewsUserName = (TextView) findViewById(R.id.new_user);
		messageNewsTime = (TextView) findViewById(R.id.new_time);
		messageNews = (TextView) findViewById(R.id.tv_news);
		String app = text.getApp();
		// Trimmed the same way as the created time in indivaliteView.
		String new_time = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);
		String new_user_name = text.getNew_user_name();
		String consign_user_name = text.getTo_user();
		String consign_user = text.getNew_user();
		String send_user = text.getSend_user();
		String send_user_name = text.getSend_user_name();
		String trusted_user = text.getTrusted_user(); // 托管人
		String trust_user = text.getTrust_user(); // 被托管人
		String trust_user_name = text.getTrust_user_name();
		String trusted_user_name = text.getTrusted_user_name();
		String action_title = text.getAction_title();
		String day = text.getDay();
		String date = text.getDate();
		String price = text.getPrice();// 奖金
		String rule_type = text.getRule_type();
		String trust_content = text.getTrust_content();
		int status = text.getStatus();
		messageNewsUserName.setText(new_user_name);
		messageNewsTime.setText(new_time);

		if (status == 0) {
			messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			messageNewsTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			messageNewsTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		if (app.equals("register")) {// 欢迎注册企业云
			// Equal to_user and new_user values get the direct greeting; otherwise the colleague
			// notice names the new user.
			if (consign_user_name.equals(consign_user)) {
				messageNewsUserName.setText("欢迎新用户");
				messageNews.setText(new_user_name + "您好，欢迎加入企业云，我们将竭诚为您服务！");
			} else {
				messageNewsUserName.setText("欢迎新用户");
				messageNews.setText(Html.fromHtml("您的新同事" + "<font color='#4680ff'>" + new_user_name + "</font>"
						+ "<font color='#808080'>已加入，快去结识吧！</font>"));
			}
		}
		if (app.equals("trust")) {// 托管
			messageNewsUserName.setText("帐号托管");
			// trusted_user equal to the sender but not to to_user gives the first sentence. Equal
			// to to_user gives the second, naming trust_user_name. Any other case names
			// trusted_user_name.
			if (trusted_user.equals(send_user) && (!trusted_user.equals(consign_user_name))) {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name + "</font>已将帐号托管给您"));

			} else if (trusted_user.equals(consign_user_name)) {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name
						+ "</font>已将您的帐号托管给<font color='#4680ff'>" + trust_user_name + "</font>"));

			} else {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name
						+ "</font>已将<font color='#4680ff'>" + trusted_user_name + "</font>的帐号托管给您"));
			}

		}
		if (app.equals("untrust")) {// 解除托管
			messageNewsUserName.setText("帐号托管");
			// untrust uses the same three comparisons as trust with cancellation wording.
			if (trusted_user.equals(send_user) && (!trusted_user.equals(consign_user_name))) {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name + "</font>取消了对您的帐号托管!"));

			} else if (trusted_user.equals(consign_user_name)) {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name
						+ "</font>取消了您对<font color='#4680ff'>" + trust_user_name + "</font>帐号的托管!"));

			} else {
				messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name
						+ "</font>取消了您对<font color='#4680ff'>" + trusted_user_name + "</font>帐号的托管!"));

			}

		}
		// The app checks compare against distinct literals, so at most one branch sets
		// messageNews.
		if (app.equals("audit")) {// 申请加入用户
			messageNewsUserName.setText("用户邀请");
			messageNews.setText(Html.fromHtml("<font color='#4680ff'>" + send_user_name
					+ "</font>申请加入企业<font color='#4680ff'>点击</font>前往处理"));
		} else if (app.equals("accept_invite")) {// 用户接受邀请
			messageNewsUserName.setText("用户邀请");
			messageNews.setText(send_user_name + "接受了您的邀请，且管理员已将其加入企业!");
		} else if (app.equals("refuse_invite")) {// 用户拒绝邀请
			messageNewsUserName.setText("用户邀请");
			messageNews.setText(Html.fromHtml("您的好友" + send_user_name + "<font color='#4680ff'>拒绝</font>了您的邀请!"));
		}

		// These sentences embed the text QYConfigUtils returns for key system_message.
		if (app.equals("cost")) {// 费用到期
			messageNewsUserName.setText("费用到期");
			messageNews.setText(Html.fromHtml(
					"您好,您的" + QYConfigUtils.getMessage("system_message") + "平台还有" + "<font color='#4680ff'>" + day
							+ "天</font>" + "到期，为了保证您的企业正常使用，请尽快缴纳相关费用!"));
		} else if (app.equals("ent_pay")) {// 费用续缴
			messageNewsUserName.setText("费用续缴");
			messageNews.setText(Html.fromHtml("您好!您已成功续缴" + "<font color='#4680ff'>" + date
					+ "</font>" + "个月平台使用期的费用,欢迎继续使用，" + QYConfigUtils.getMessage("system_message") + "将一如既往竭诚为您服务!"));
		}
		if (app.equals("ent_share")) {// 共享通知

			messageNewsUserName.setText("用户分享");
			messageNews.setText(
					Html.fromHtml(send_user_name + "已通过您的分享加入了" + QYConfigUtils.getMessage("system_message") + "，"
							+ "您因此获得" + "<font color='#4680ff'>" + price + "</font>" + "元的分享好礼，快去领取吧！"));
		}
		// Parsed for every app, even those that never read it; update, offLine and pwdsecureremind
		// show its introduce field.
		JSONObject jsonObject = JSON.parseObject(text.getContent());
		if (text.getApp().equals("update")) {
			messageNewsUserName.setText("升级公告");
			messageNews.setText(jsonObject.getString("introduce"));
		}
		if (text.getApp().equals("offLine")) {
			messageNewsUserName.setText("下线通知");
			messageNews.setText(jsonObject.getString("introduce"));
		}
		if (text.getApp().equals("pwdsecureremind")) {
			messageNewsUserName.setText("密码过期提醒");
			messageNews.setText(jsonObject.getString("introduce"));
		}
		// For rule type user_trust, shows the trust content or an empty string; otherwise it
		// builds the sentence from sender name and id, monitor, beMonitor and monitor app.
		if (text.getApp().equals("submit_approve")) {
			messageNewsUserName.setText("提交审批");
			if (!TextUtils.isEmpty(rule_type) && rule_type.equals("user_trust"))
				messageNews.setText(TextUtils.isEmpty(trust_content) ? "" : trust_content);
			else {
				StringBuffer content = new StringBuffer().append(text.getSend_user_name()).append(" ( " + text.getSend_user() + " ) ").append("赋予").append(text.getMonitor()).append(" 查看 ").append(text.getBeMonitor()).append("的 ").append(text.getMonitorApp());
				messageNews.setText(content.toString());
			}
		}
		if (text.getApp().equals("approve_result")) {
			messageNewsUserName.setText("审批结果");
			if (!TextUtils.isEmpty(rule_type) && rule_type.equals("user_trust"))
				messageNews.setText(TextUtils.isEmpty(trust_content) ? "" : trust_content);
			else{
				// Rule status 1 gives the agreed wording; any other value gives the refused
				// wording.
				StringBuffer content = new StringBuffer().append(text.getSend_user_name()).append(" ( " + text.getSend_user() + " ) ").append(text.getRule_status() == 1?" 同意 赋予":" 不同意 赋予").append(text.getMonitor()).append(" 查看 ").append(text.getBeMonitor()).append("的 ").append(text.getMonitorApp());
				messageNews.setText(content.toString());
			}
		}
		// Returns null on every path, so both callers show the app title in the hidden content
		// view.
		return null;

	}

	/**
	 * 托管操作视图
	 *
	 * @param status
	 */
	private void loadConsignXML(String status) {
		// Cleared here as well as in indivaliteView, so the container never holds two rows.
		operateContainer.removeAllViews();
		View opXml = null;
		// Only untreated gets buttons; accept and refuse get fixed layouts, and null or any other
		// status falls to the cancel layout.
		if ("untreated".equals(status)) {
			opXml = inflate(context, R.layout.messagecenter_consign_unread, null);
			TextView accept = (TextView) opXml.findViewById(R.id.consign_unread_accept);
			TextView refuse = (TextView) opXml.findViewById(R.id.consign_unread_refuse);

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
		} else {
			if ("accept".equals(status)) {
				opXml = inflate(context, R.layout.messagecenter_consign_accept, null);
			} else if ("refuse".equals(status)) {
				opXml = inflate(context, R.layout.messagecenter_consign_refuse, null);

			} else {
				opXml = inflate(context, R.layout.messagecenter_consign_cancel, null);
			}
		}
		// Inflated with a null root, so the row has no parent until it is added here.
		operateContainer.addView(opXml);

	}

	private void loadCommentXML() {
		// The reply view is reused. The removeAllViews below detaches it before it is added again,
		// since adding a view that still has a parent throws IllegalStateException.
		if (subReplyView == null) {
			subReplyView = inflate(context, R.layout.messagecenter_comment_reply, null);
		}
		TextView replyTv = (TextView) subReplyView.findViewById(R.id.workflow_comment_reply_tv);

		// The listener is replaced on each bind and reads the text field only when clicked.
		replyTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ei.workflowReply(text);
			}
		});
		operateContainer.removeAllViews();
		operateContainer.addView(subReplyView);
	}


	public MessageCenterDataItemEntity getText() {
		return text;
	}

	/**
	 * Stores and rebinds at once. Notice type and created time must be non-null, and the four
	 * handled notice types also need app.
	 */
	public void setText(MessageCenterDataItemEntity text) {
		this.text = text;
		indivaliteView();
	}

	public TextView getUserName() {
		return this.userName;
	}

	public AYTextView getContent() {
		return content;
	}

	/**
	 * Swaps only the reference used by later binds; the view in the layout stays as inflated.
	 */
	public void setContent(AYTextView content) {
		this.content = content;
	}

	public void setEi(ExternalInterface ei) {
		this.ei = ei;
	}

}
