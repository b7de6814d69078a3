/*
 * Connects the app to the RongCloud IM kit through one process-wide object that acts as every
 * listener, provider and interceptor the kit accepts. `init` builds the single instance. Its
 * constructor registers it with the kit, registers the custom message types and their view
 * templates, and swaps the kit's default extension module. Incoming messages pass through
 * `onReceived`, which posts EventBus events, turns countdown and offline notices into a dialog or
 * a system notification, and refreshes group and discussion caches. Clicks are forwarded to the
 * current activity when it implements `RongCloudListener`; user and group info are read from local
 * DBFlow tables after a background refresh is started. `getInstance` returns null until `init` has
 * run.
 */
package com.android.ayplatform.activity.chat.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.activity.chat.ServiceNoticeActivity;
import com.android.ayplatform.activity.chat.models.AddDiscussMessage;
import com.android.ayplatform.activity.chat.models.AddDiscussReplyMessage;
import com.android.ayplatform.activity.chat.models.CopySendNoticeMessage;
import com.android.ayplatform.activity.chat.models.CountDownNoticeMessage;
import com.android.ayplatform.activity.chat.models.DataShareMessage;
import com.android.ayplatform.activity.chat.models.DataTransferMessage;
import com.android.ayplatform.activity.chat.models.FlowAtChatMessage;
import com.android.ayplatform.activity.chat.models.FlowCommissionedChatMessage;
import com.android.ayplatform.activity.chat.models.FlowCommissionedTipChatMessage;
import com.android.ayplatform.activity.chat.models.FlowRefuseOrAcceptChatMessage;
import com.android.ayplatform.activity.chat.models.NewMemberMessage;
import com.android.ayplatform.activity.chat.models.NoticeMessageBean;
import com.android.ayplatform.activity.chat.models.OfflineNoticeMessage;
import com.android.ayplatform.activity.chat.models.PasswordExpirationReminderMessage;
import com.android.ayplatform.activity.chat.models.RoleChangeMessage;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
import com.android.ayplatform.activity.chat.models.UpdateNoticeMessage;
import com.android.ayplatform.activity.chat.models.UpdatePlacardMessage;
import com.android.ayplatform.activity.chat.models.UserTrustMessage;
import com.android.ayplatform.activity.chat.models.WorkNoticeMessage;
import com.android.ayplatform.activity.chat.provider.CopySendNoticeMessageProvider;
import com.android.ayplatform.activity.chat.provider.DataShareMessageProvider;
import com.android.ayplatform.activity.chat.provider.DataTransferMessageProvider;
import com.android.ayplatform.activity.chat.provider.FlowAtMessageProvider;
import com.android.ayplatform.activity.chat.provider.FlowCommissionedMessageProvider;
import com.android.ayplatform.activity.chat.provider.FlowCommissionedTipMessageProvider;
import com.android.ayplatform.activity.chat.provider.FlowRefuseOrAcceptMessageProvider;
import com.android.ayplatform.activity.chat.provider.NewMemberMessageProvider;
import com.android.ayplatform.activity.chat.provider.PasswordExpirationReminderMessageProvider;
import com.android.ayplatform.activity.chat.provider.RoleChangeMessageProvider;
import com.android.ayplatform.activity.chat.provider.TextAtChatMessageProvider;
import com.android.ayplatform.activity.chat.provider.UpdateNoticeMessageProvider;
import com.android.ayplatform.activity.chat.provider.UpdatePlacardMessageProvider;
import com.android.ayplatform.activity.chat.provider.UserTrustMessageProvider;
import com.android.ayplatform.activity.chat.provider.WorkNoticeMessageProvider;
import com.android.ayplatform.entiy.event.RongConnectedEvent;
import com.android.ayplatform.entiy.event.UnreadCountChangeEvent;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.cache.Cache;
import com.galveza.baseview.AppManager;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.AyGroup;
import com.galveza.work_world.entity.AyGroup_Table;
import com.galveza.work_world.entity.AyUserInfo;
import com.galveza.work_world.entity.AyUserInfo_Table;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.umeng.socialize.utils.ContextUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：跟融云相关的监听放在这个类里面，接收消息，点击头像等事件
 */
public class SealAppContext implements RongIM.ConversationListBehaviorListener,
		RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
		RongIMClient.ConnectionStatusListener, RongIM.LocationProvider, RongIM.ConversationBehaviorListener, RongIM.OnReceiveUnreadCountChangedListener, RongIM.MessageInterceptor {

    /**
     * The single instance, null until `init` creates it.
     */
    private static SealAppContext mRongCloudInstance;
    /**
     * The context passed to `init`; the background branch of `showOfflineOrCountDownDialog` uses
     * it to look up drawable resources and the notification manager.
     */
    private Context mContext;
    /**
     * Conversation and sender id with special handling: clicking that conversation opens
     * `ServiceNoticeActivity`, and a private message from this sender posts a
     * `ReceivedMessageEvent` with code 121.
     */
    public static final String SERVICE_NOTICE = "galveza_service_remind";

	/**
	 * Labels of the long-press menu last built; the menu's click handler reads them by the clicked
	 * index, so this array and the shown menu must have the same order.
	 */
	String[] menuItems;

	/**
	 * 初始化 RongCloud.
	 *
	 * @param context 上下文。
	 */
	public SealAppContext(Context context) {
		mContext = context;
		// Registration runs inside the constructor, so kit callbacks can reach this object as soon
		// as `init` has built it.
		initListener();
	}

	/**
	 * 初始化。
	 *
	 * @param context 上下文。
	 */
	public static void init(Context context) {
		// Double-checked locking creates the instance once; later `init` calls, even with another
		// context, change nothing.
		if (mRongCloudInstance == null) {
			synchronized (SealAppContext.class) {
				if (mRongCloudInstance == null) {
					mRongCloudInstance = new SealAppContext(context);
				}
			}
		}
	}

	/**
	 * 获取RongCloud 实例。
	 *
	 * @return RongCloud。
	 */
	public static SealAppContext getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * 初始化监听器。
	 */
	private void initListener() {
		RongIM.setConversationBehaviorListener(this);// 设置融云会话事件监听。
		RongIM.setConversationListBehaviorListener(this);// 设置会话列表界面操作的监听器。
		// The second argument `true` asks the kit to cache the returned user info (and below,
		// group info), so these providers are not asked again for each row shown.
		RongIM.setUserInfoProvider(this, true);// 设置用户信息提供者。和 群组的监听 都要设置为true
		RongIM.setGroupInfoProvider(this, true);

		RongIM.setLocationProvider(this);// 设置地理位置提供者
		setInputProvider();
		setReadReceiptConversationType();
		// `intercept` runs for each message before it is stored or shown; see that method for
		// which messages it removes.
		RongIM.getInstance().setMessageInterceptor(this);//设置消息拦截器，拦截并删除系统账号的消息
		// Custom content classes must be registered before the kit can decode incoming messages of
		// these types; each type later matched with `instanceof` in `onReceived` is in this list.
		RongIM.registerMessageType(FlowAtChatMessage.class);
		RongIM.registerMessageType(FlowCommissionedChatMessage.class);
		RongIM.registerMessageType(FlowCommissionedTipChatMessage.class);
		RongIM.registerMessageType(FlowRefuseOrAcceptChatMessage.class);
		RongIM.registerMessageType(NewMemberMessage.class);
		RongIM.registerMessageType(RoleChangeMessage.class);
		RongIM.registerMessageType(WorkNoticeMessage.class);
		RongIM.registerMessageType(UpdateNoticeMessage.class);
		RongIM.registerMessageType(CountDownNoticeMessage.class);
		RongIM.registerMessageType(UpdatePlacardMessage.class);
		RongIM.registerMessageType(AddDiscussMessage.class);
		RongIM.registerMessageType(AddDiscussReplyMessage.class);
		RongIM.registerMessageType(CopySendNoticeMessage.class);
		RongIM.registerMessageType(TextAtChatMessage.class);
		RongIM.registerMessageType(OfflineNoticeMessage.class);
		RongIM.registerMessageType(DataShareMessage.class);
		RongIM.registerMessageType(DataTransferMessage.class);
		RongIM.registerMessageType(UserTrustMessage.class);
		RongIM.registerMessageType(PasswordExpirationReminderMessage.class);

		// Each template supplies the chat view for one registered type; `CountDownNoticeMessage`,
		// `OfflineNoticeMessage`, `AddDiscussMessage` and `AddDiscussReplyMessage` get no template
		// here.
		RongIM.registerMessageTemplate(new FlowAtMessageProvider());
		RongIM.registerMessageTemplate(new FlowCommissionedMessageProvider());
		RongIM.registerMessageTemplate(new FlowCommissionedTipMessageProvider());
		RongIM.registerMessageTemplate(new FlowRefuseOrAcceptMessageProvider());
		RongIM.registerMessageTemplate(new WorkNoticeMessageProvider());
		RongIM.registerMessageTemplate(new NewMemberMessageProvider());
		RongIM.registerMessageTemplate(new RoleChangeMessageProvider());
		RongIM.registerMessageTemplate(new UpdateNoticeMessageProvider());
		RongIM.registerMessageTemplate(new UpdatePlacardMessageProvider());
		RongIM.registerMessageTemplate(new CopySendNoticeMessageProvider());
		RongIM.registerMessageTemplate(new TextAtChatMessageProvider());
		RongIM.registerMessageTemplate(new DataShareMessageProvider());
		RongIM.registerMessageTemplate(new DataTransferMessageProvider());
		RongIM.registerMessageTemplate(new UserTrustMessageProvider());
		RongIM.registerMessageTemplate(new PasswordExpirationReminderMessageProvider());
	}

	/**
	 * 设置消息和连接监听，并用自定义的扩展模块替换默认的扩展模块
	 */
	private void setInputProvider() {
		// Besides swapping the extension module, this method attaches the receive and
		// connection-status listeners.
		RongIM.setOnReceiveMessageListener(this);// 设置接收消息的监听器。
		RongIM.setConnectionStatusListener(this);// 设置连接状态变化的监听器.

		// Unread-count changes are reported only across private, discussion and group
		// conversations, so system conversations do not affect the count posted by
		// `onMessageIncreased`.
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(SealAppContext.this, Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP);
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
		IExtensionModule defaultModule = null;
		// The first `DefaultExtensionModule` found is removed and a `SealExtensionModule` is added
		// in its place; if the list is null or holds no default module, nothing is added.
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
			}
		}
	}

	/**
	 * 设置已读回执的会话类型
	 */
	private void setReadReceiptConversationType() {
		// Read receipts are enabled for the same three conversation types that feed the unread
		// counter.
		Conversation.ConversationType[] types = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.GROUP,
				Conversation.ConversationType.DISCUSSION};
		RongIM.getInstance().setReadReceiptConversationTypeList(types);
	}

	@Override
	public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
		// Returning true consumes portrait taps in the conversation list, so the kit takes no
		// default action.
		return true;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
		// Long presses on portraits in the list are consumed the same way.
		return true;
	}

	private void setReadFlagToWeb(UIConversation conversation) {
		// Only conversations that still had unread messages trigger the server call with their
		// target id; a conversation with zero unread makes no request.
		if (conversation.getUnReadMessageCount() != 0)
			ImServiceImpl.getAtMemberBySearch(conversation.getConversationTargetId());
	}

	/**
	 * 会话列表界面中的长按事件
	 *
	 * @return true 拦截事件, false 不拦截。
	 */
	@Override
	public boolean onConversationLongClick(final Context context, View v, final UIConversation conversation) {
		String type=conversation.getConversationType().getName();
		// System conversations consume the long press without showing any menu.
		if (Conversation.ConversationType.SYSTEM.getName().equals(type)){
			return true;
		}

		Activity activity=AppManager.getAppManager().currentActivity();
		// The menu is shown only when the foreground activity implements `RongCloudListener`;
		// otherwise false lets the kit handle the press itself.
		if(activity instanceof RongCloudListener){
			List<String> itemList = new ArrayList<>();
			// The menu is built from the conversation state, so positions shift. Example: pinned,
			// 3 unread, notifying gives ["取消置顶","标记已读","不再提醒","删除"]. Unpinned, 0 unread,
			// do-not-disturb gives ["置顶","恢复提醒","删除"].
			itemList.add(conversation.isTop() ? "取消置顶" : "置顶");
			if (conversation.getUnReadMessageCount() > 0) {
				itemList.add("标记已读");
			}

			itemList.add(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? "恢复提醒" : "不再提醒");
			itemList.add("删除");
			menuItems = new String[itemList.size()];
			menuItems = itemList.toArray(menuItems);
			OptionsPopupDialog.newInstance(context, menuItems).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {

				@Override
				public void onOptionsItemClicked(int which) {
					// Because the mark-read item appears only when there are unread messages, the
					// handler matches on the label text rather than on the index.
					String selectString = menuItems[which];
					switch (selectString) {
						case "置顶":
						case "取消置顶":
							// The new pin state is the inverse of the state captured when the menu
							// opened; on success nothing else is done, as the kit refreshes the
							// list itself.
							RongIM.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getConversationTargetId(), !conversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
								@Override
								public void onSuccess(Boolean aBoolean) {

								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									// The error text is chosen from the pre-toggle state: a pinned
									// conversation that failed to unpin shows the unpin failure.
									ToastUtil.getInstance().showToast(conversation.isTop() ? "取消置顶失败" : "置顶失败", ToastUtil.TOAST_TYPE.ERROR);
								}
							});

							break;
						case "不再提醒":
						case "恢复提醒":
							// Do-not-disturb switches to notify and any other status switches to
							// do-not-disturb, mirroring the label chosen when the menu was built.
							RongIM.getInstance().setConversationNotificationStatus(conversation.getConversationType(), conversation.getConversationTargetId(),
									conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? Conversation.ConversationNotificationStatus.NOTIFY :
											Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
									new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

										@Override
										public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {

											ToastUtil.getInstance().showToast(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? "恢复提醒失败" : "取消提醒失败", ToastUtil.TOAST_TYPE.ERROR);

										}
									});

							break;
						case "删除":
							RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
								@Override
								public void onSuccess(Boolean aBoolean) {
									// After removal, the server read call follows only if the
									// conversation had unread messages.
									setReadFlagToWeb(conversation);

								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									ToastUtil.getInstance().showToast("会话删除失败", ToastUtil.TOAST_TYPE.ERROR);
								}
							});

							break;
						case "标记已读":
							RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
								@Override
								public void onSuccess(Boolean aBoolean) {
									// Same follow-up as after deletion, made once the kit has
									// cleared the local unread state.
									setReadFlagToWeb(conversation);
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {

									ToastUtil.getInstance().showToast("标为已读失败", ToastUtil.TOAST_TYPE.ERROR);
								}
							});
							break;
					}

				}
			}).show();
			// True tells the kit the long press was fully handled by this menu.
			return true;
		}
		return false;
	}

	/**
	 * 会话列表界面中的点击事件
	 */
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {

		// This call runs before the type checks, so even system-conversation taps reach the server
		// call when they carry unread messages.
		setReadFlagToWeb(uiConversation);

		String type=uiConversation.getConversationType().getName();
		if (Conversation.ConversationType.SYSTEM.getName().equals(type)){
			return true;
		}


		// The service-notice conversation opens its own screen whatever the foreground activity
		// is.
		if (uiConversation.getConversationTargetId().equals(SERVICE_NOTICE)) {
			context.startActivity(new Intent(context, ServiceNoticeActivity.class));
			return true;
		}else{
			Activity activity=AppManager.getAppManager().currentActivity();
			// Other taps go to the foreground activity's handler; with no such listener, false
			// lets the kit open the conversation normally.
			if(activity instanceof RongCloudListener){
				return ((RongCloudListener)activity).onConversationClick(context,view,uiConversation);
			}
		}
		return false;
	}


	@Override
	public boolean onReceived(Message message, int i) {
		// The returned value is false on most paths; only system messages that are posted, and the
		// early-returning notice and new-member branches, return true.
		boolean hasReceived = false;
		MessageContent content = message.getContent();
		if (message.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
			JSONObject jsonObject = JSONObject.parseObject(RongMessageUtil.getExtra(message));
			if (jsonObject != null && jsonObject.containsKey("status") && jsonObject.containsKey("type")) {
				if (!(jsonObject.getString("status").equals("0") && jsonObject.getString("type").equals("todo"))) {
					EventBus.getDefault().post(new ReceivedMessageEvent(message, i));
					hasReceived = true;
				}

			} else {
				// Extras that are missing, not an object, or lacking either key are always posted.
				EventBus.getDefault().post(new ReceivedMessageEvent(message, i));
				hasReceived = true;
			}


		} else {
			if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
				// Countdown and offline notices in private chats go to the dialog or notification
				// path and end here with true.
				if (content != null && (content instanceof CountDownNoticeMessage || content instanceof OfflineNoticeMessage)) {
					showOfflineOrCountDownDialog(message);
					return true;
				} else if (message.getSenderUserId().equals(SERVICE_NOTICE)) {
					// Messages from the service-notice sender post code 121 where other branches
					// pass the remaining count, and return false.
					EventBus.getDefault().post(new ReceivedMessageEvent(message, 121));
					return hasReceived;
				}
			}

			// New-member messages return true at once, for any non-system conversation type.
			if (content instanceof NewMemberMessage) {

				return true;

			} else if (content instanceof DiscussionNotificationMessage) {
				DiscussionNotificationMessage discussMsg = (DiscussionNotificationMessage) content;
				// Discussion notifications only refresh the discussion cache; the method still
				// returns false afterwards.
				updateDiscuss(message.getTargetId(), discussMsg);

			} else if (content instanceof GroupNotificationMessage) {

				GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) content;

				try {


					// The group notification's data is parsed as JSON; any parse or field error in
					// this block is printed and ignored.
					JSONObject operatorJson = JSON.parseObject(groupNotificationMessage.getData());
					// 根据operation操作类型处理：群解散或自己被踢出时移除会话，群改名时刷新群信息缓存

					switch (groupNotificationMessage.getOperation()) {
						case "Create":
							// 群组被创建
							break;
						case "Dismiss":
							// 群被解散，移除该群会话
							RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), null);
							break;
						case "Kicked":
							// 成员被踢出群
							JSONArray targetIds = operatorJson.getJSONArray("targetUserIds");
							// Only a kick that lists the current user's IM id removes the
							// conversation; kicks of other members are ignored.
							if (targetIds.contains(RongIM.getInstance().getCurrentUserId())) {
								RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), null);
							}
							break;
						case "Rename":
							// 群被改名
							Group group = new Group(message.getTargetId(), operatorJson.getString("targetGroupName"), null);

							RongIM.getInstance().refreshGroupInfoCache(group);
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return hasReceived;
	}

	/**
	 * 消息未读数变化
	 *
	 * @param i
	 */
	@Override
	public void onMessageIncreased(int i) {
		// Forwards the new total over EventBus so screens can update badges.
		EventBus.getDefault().post(new UnreadCountChangeEvent(i));
	}

	/**
	 * 查询设置用户信息提供者
	 *
	 * @param imuserid
	 */
	@Override
	public UserInfo getUserInfo(String imuserid) {
		if (imuserid == null) {
			return null;
		}
		// This starts a server lookup for the id; the local query below does not wait for it, so
		// the result is whatever row is already stored.
		ImServiceImpl.getUserInfoByImIdBack(imuserid);
		try {

			// Reads at most one stored user with this IM id; no row gives null, and any query
			// error is printed and also gives null.
			AyUserInfo ayUserInfo = new Select()
					.from(AyUserInfo.class)
					.where(AyUserInfo_Table.imuserid.is(imuserid))
					.querySingle();

			if (ayUserInfo != null) {
				Uri uri;
				// Ids starting with "galveza_" use the stored portrait as is; all others get a URL
				// built from the platform userid.
				if (imuserid.startsWith("galveza_")) {
					uri = Uri.parse(ayUserInfo.portrait);
				} else {
					uri = Uri.parse(LoadAvatarUtils.getAvatarUrlWithTime(ayUserInfo.userid));
				}

				return new UserInfo(ayUserInfo.imuserid, ayUserInfo.username, uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

    /**
     * 获取群组信息
     *
     * @param groupId
     */
    @Override
    public Group getGroupInfo(String groupId) {

        if (groupId == null) {
            return null;
        }

        // Ids starting with "PR_" are fetched through the group service, all others through the IM
        // service; both calls start before the local lookup below.
        if (groupId.startsWith("PR_")) {

            GroupServiceImpl.getPrivateGroupBack(groupId);
        } else {
            ImServiceImpl.getGroupinfoBack(groupId);
        }
        try {
            // Returns the locally stored group name with a null portrait, or null when no row
            // exists yet or the query fails.
            AyGroup ayGroup = new Select()
                    .from(AyGroup.class)
                    .where(AyGroup_Table.groupId.is(groupId))
                    .querySingle();

            if (ayGroup != null) {


                return new Group(ayGroup.getGroupId(), ayGroup.getGroupName(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

	/**
	 * IMlib连接状态的变化，离线 已连接 异常退出
	 *
	 * @param connectionStatus
	 */

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

		// Only a successful connection and a kick by another login are acted on; every other
		// status is ignored.
		switch (connectionStatus) {

			case CONNECTED://连接成功。
				EventBus.getDefault().post(new RongConnectedEvent());
				break;

			case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
				// 构建类型为 master，debug 与 release 以外的构建都直接下线
				if (!"master".equals("debug") && !"master".equals("release")) {
					// The current activity is sent offline unless it is the login screen.
					Activity activity=AppManager.getAppManager().currentActivity();
					if(!(activity instanceof LoginActivity)) {
						((BaseActivity) activity).offline();
					}
				} else {
					ToastUtil.getInstance().showShortToast("请注意啊，账户在其它机器登录啦！");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取经纬度
	 *
	 * @param context
	 * @param locationCallback
	 */
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

	}

	/**
	 * 用户头像的点击事件，交给当前页面处理
	 *
	 * @param context
	 * @param conversationType
	 * @param userInfo
	 * @return
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		boolean flag=false;
		// Customer-service and public-service conversations return false so the kit keeps its own
		// portrait behavior.
		if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE
				|| conversationType == Conversation.ConversationType.PUBLIC_SERVICE
				|| conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
			return false;
		}

		// A missing user info also returns false without asking the activity.
		if (userInfo == null) {
			return flag;
		}
		Activity activity=AppManager.getAppManager().currentActivity();
		if(activity instanceof RongCloudListener){
			// The result comes from the foreground activity's handler when it implements
			// `RongCloudListener`, otherwise false.
			return ((RongCloudListener)activity).onUserPortraitClick(context,conversationType,userInfo);
		}
		return flag;
	}

	/**
	 * 用户头像的长按事件，按点击事件交给当前页面处理
	 *
	 * @param conversationType
	 * @param userInfo
	 * @return
	 */
	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		boolean flag=false;
		if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE
				|| conversationType == Conversation.ConversationType.PUBLIC_SERVICE
				|| conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
			return flag;
		}
		if (userInfo == null) {
			return flag;
		}

		Activity activity=AppManager.getAppManager().currentActivity();
		if(activity instanceof RongCloudListener){
			// The long press is routed to the listener's tap handler, so both gestures trigger the
			// same action.
			return ((RongCloudListener)activity).onUserPortraitClick(context,conversationType,userInfo);
		}
		return flag;
	}

	/**
	 * 消息框中消息的点击事件
	 *
	 * @param message
	 * @return
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity instanceof RongCloudListener) {
			// Message taps are forwarded only to a foreground `RongCloudListener`; otherwise false
			// leaves the tap to the kit.
			return ((RongCloudListener) activity).onMessageClick(context, view, message);
		}
		return false;
	}

	/**
	 * mesage消息框中链接的点击事件
	 *
	 * @param s
	 * @return
	 */
	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		// Unlike the other handlers, the default here is true, so with no listener the link tap is
		// consumed and the kit does not open it.
		boolean flag=true;
		Activity activity=AppManager.getAppManager().currentActivity();
		if(activity instanceof RongCloudListener){
			return ((RongCloudListener)activity).onMessageLinkClick(context,s);
		}
		return flag;
	}

	/**
	 * mesage消息框中的长按事件
	 *
	 * @param message
	 * @return
	 */
	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		Activity activity=AppManager.getAppManager().currentActivity();
		if(activity instanceof RongCloudListener){
			// Long presses on messages follow the same forwarding rule as taps, defaulting to
			// false.
			return ((RongCloudListener)activity).onMessageLongClick(context,view,message);
		}
		return false;
	}

    /**
     * 消息拦截
     *
     * @param message
     * @return
     */
    @Override
    public boolean intercept(Message message) {
        boolean flag = false;
        // Messages whose sender id starts with "im0000000" or whose target equals it are deleted
        // by id. True then tells the kit to drop them; the deletion result is not checked.
        if (message.getSenderUserId().startsWith("im0000000") || message.getTargetId().equals("im0000000")) {
            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()},null);
            flag = true;
        }
        return flag;
    }

	/**
	 * 更新讨论组
	 */
	private void updateDiscuss(final String targetId, final DiscussionNotificationMessage discussMsg) {

		// Discussion notices are handled only while connected; notices that arrive in any other
		// state leave the cache unchanged.
		if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {

			final int type = discussMsg.getType();
			String operatorId = discussMsg.getOperator();

			// Types 3, 1 and 2 each refetch the discussion from the server and refresh the cache;
			// any other type is ignored, and fetch errors are silent.
			if (type == 3) {
				// 讨论组改名

				RongIMClient.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
					@Override
					public void onSuccess(Discussion discuss) {
						// The fetched discussion is renamed from the notice's extension before
						// caching, so the new name shows without waiting for the server copy.
						discuss.setName(discussMsg.getExtension());
						RongIM.getInstance().refreshDiscussionCache(discuss);
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
				});

			} else if (type == 1) {
				// 操作者不是自己时才刷新

				String currentUserId = RongIM.getInstance().getCurrentUserId();

				// A type 1 notice sent by the current user causes no refresh.
				if (!currentUserId.equals(operatorId)) {
					RongIMClient.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
						@Override
						public void onSuccess(Discussion discuss) {
							RongIM.getInstance().refreshDiscussionCache(discuss);
						}

						@Override
						public void onError(RongIMClient.ErrorCode e) {

						}
					});
				}
			} else if (type == 2) {
				RongIMClient.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
					@Override
					public void onSuccess(Discussion discuss) {
						RongIM.getInstance().refreshDiscussionCache(discuss);
					}

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
            }
        }
    }

    private void showOfflineOrCountDownDialog(Message message) {

        // A count above zero takes the in-app dialog path on the current activity; zero posts a
        // system notification instead.
        if (BaseApplication.baseApplication.getCount() > 0) {
            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NoticeMessageBean noticeMessageBean;
                        if (message.getContent() instanceof CountDownNoticeMessage) {
                            // Both notice classes carry the payload as a JSON extra, parsed into
                            // the same bean type; the casts follow the `instanceof` check made in
                            // `onReceived`.
                            noticeMessageBean = JSONObject.parseObject(((CountDownNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                        } else {
                            noticeMessageBean = JSONObject.parseObject(((OfflineNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                        }
                        // Only notices inside their start–finish window are acted on. A valid one
                        // is cached under a fixed key, code 125 is posted with no message, and
                        // then the dialog is built.
                        if (noticeMessageBean != null && checkMessageValid(noticeMessageBean)) {
                            Cache.put("CacheKey_offline_notice",noticeMessageBean);

                            EventBus.getDefault().post(new ReceivedMessageEvent(null, 125));
                            createDialog(noticeMessageBean.getIntroduce());
                        }
                    } catch (Exception e) {
                        // Parse or dialog errors on this path are printed and dropped.
                        e.printStackTrace();
                    }
                }
            });
        } else {

            Log.d("TAG", "无法提示弹窗，APP进入后台或未启动！发送通知！");
            NoticeMessageBean noticeMessageBean;
            if (message.getContent() instanceof CountDownNoticeMessage) {
                noticeMessageBean = JSONObject.parseObject(((CountDownNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
            } else {
                noticeMessageBean = JSONObject.parseObject(((OfflineNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
            }
            // The background path applies the same window check and posts the same cache entry and
            // event before building the notification.
            if (noticeMessageBean != null && checkMessageValid(noticeMessageBean)) {
	            Cache.put("CacheKey_offline_notice",noticeMessageBean);

                EventBus.getDefault().post(new ReceivedMessageEvent(null, 125));
                int type_logo;
	            // The configured login type picks the small-icon drawable by resource name.
	            // Example: "IOT" uses iot_icon_small and names the channel "IOT". Any unlisted
	            // value is renamed "default" and uses logo_small.
	            String login_type = QYConfigUtils.getMessage("login_type");
	            switch (login_type) {
                    case "safety":
                        type_logo = mContext.getResources().getIdentifier("safety_icon_small", "drawable", ContextUtil.getPackageName());
                        break;
                    case "xingong":
                        type_logo = mContext.getResources().getIdentifier("xingong_icon_small", "drawable", ContextUtil.getPackageName());
                        break;
                    case "IOT":
                        type_logo = mContext.getResources().getIdentifier("iot_icon_small", "drawable", ContextUtil.getPackageName());
                        break;
                    case "TJQHSE":
                        type_logo = mContext.getResources().getIdentifier("tianjin_icon_small", "drawable", ContextUtil.getPackageName());
                        break;
                    default:
                        login_type = "default";
                        type_logo = mContext.getResources().getIdentifier("logo_small", "drawable", ContextUtil.getPackageName());
                        break;
                }
                String content = noticeMessageBean.getIntroduce();
                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification;
                // The channel id is fixed while its display name follows the login type.
                final String channelId = "77"; // 渠道ID
                final String channelName = login_type; // 渠道名字
                Notification.Builder notificationBuilder;
                // From Android O the builder must be tied to a channel id; older versions use the
                // channel-less constructor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new Notification.Builder(mContext, channelId);
                }else {
                    notificationBuilder = new Notification.Builder(mContext);
                }
                // Auto-cancel is off, so tapping the notification does not remove it.
                notificationBuilder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setContentText(content).setSmallIcon(type_logo);
                // `build()` exists from Jelly Bean; older versions fall back to
                // `getNotification()`.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = notificationBuilder.build();
                }else {
                    notification = notificationBuilder.getNotification();
                }
	            //Android 8.0 及以上需要创建通知渠道
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		            // The channel must exist before `notify` on Android O and later; creating it
		            // again with the same id does not add a second channel.
		            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
		            channel.enableLights(false);  //关闭呼吸灯
		            //不在桌面icon右上角展示小红点
		            channel.setShowBadge(false);
		            channel.enableVibration(false); //去除震动效果
		            mNotificationManager.createNotificationChannel(channel);
	            }
                // A fixed notification id means each new notice replaces the previous one rather
                // than stacking.
                mNotificationManager.notify(7777, notification);
            }
        }
    }

    private void createDialog(String msg){
    	// The dialog is bound to the current foreground activity; its single button dismisses it.
    	final  AlertDialog offlineOrCountDownDialog=new AlertDialog(AppManager.getAppManager().currentActivity());
    	offlineOrCountDownDialog.setMessage(msg);
       offlineOrCountDownDialog.setNegativeButton("我知道了", "#ff4680ff", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				offlineOrCountDownDialog.dismiss();
            }
       });
    }

    private boolean checkMessageValid(NoticeMessageBean noticeMessageBean) {
        // Start and finish are compared in seconds, so milliseconds are divided by 1000. Both ends
        // are inclusive: with start 1000 and finish 2000, now 2000 is valid and 2001 is not.
        long now = System.currentTimeMillis() / 1000;
        if (noticeMessageBean.getStart() <= now
                && now <= noticeMessageBean.getFinish()) {
            return true;
        }
        return false;
    }
}
