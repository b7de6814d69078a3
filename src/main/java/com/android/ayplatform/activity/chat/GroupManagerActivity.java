/*
 * Lists the user's chat groups and lets the user open a group, pick one for the caller, forward
 * shared content to it, or create a new group. Three network loads run one after another, for
 * department groups, then private groups, then discussion conversations. Each load appends a
 * header and its rows to one shared bean list that the adapter renders by view type. The launch
 * intent decides what a row tap does: return a result in quick-select mode, open the chat when no
 * type is given, or confirm and forward content for the given type. A new group can be created by
 * picking members or by picking org units, and both paths open the new chat on success.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.android.ayplatform.activity.chat.models.AYConversation;
import com.android.ayplatform.activity.chat.models.GroupManagerBean;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.altano.appresource.entity.DptGroup;
import com.android.ayplatform.entiy.event.SwitchUserEvent;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.FlowCCUtil;
import com.android.ayplatform.view.AYAlertDialog;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.AyGroup;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupManagerActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

	private GroupManagerAdapter adapter;
	private AYSwipeRecyclerView listview;
	private IconTextView createGroup;
	/**
	 * Backing rows for the adapter, built in load order: a view-type-0 header followed by its
	 * items. It is wrapped with Collections.synchronizedList, so single add, clear and get calls
	 * lock the list while the loaders mutate it and the adapter reads it.
	 */
	private List<GroupManagerBean> mGroupManagerBeanList;
	/**
	 * Content type to forward: -1 means open the chat on tap; 0 is an image, 1 text, 2 voice and 3
	 * a file. Any other value builds the confirm dialog without a send action.
	 */
	private int mType = -1;
	private String mText;
	private Uri mImageUri;
	private Uri mFileUri;
	private Conversation.ConversationType mConversationType;
	private VoiceMessage mVoiceMessage;
	/**
	 * Receives the send outcome from each ShareMessageAction it is passed to. Only what codes 0
	 * (failure toast) and 1 (success toast plus event) are handled; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ToastUtil.getInstance().showToast("发送失败", ToastUtil.TOAST_TYPE.ERROR);
					break;
				case 1:
					ToastUtil.getInstance().showToast("发送成功", ToastUtil.TOAST_TYPE.SUCCESS);
					// After a successful send, a ReceivedMessageEvent with a null payload and code
					// 101 goes out on the default EventBus.
					ReceivedMessageEvent event = new ReceivedMessageEvent(null, 101);
					EventBus.getDefault().post(event);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_groupmanager);
		// Every forwarded payload comes from the launch intent. For type 3 the "text" extra holds
		// the label shown in the dialog, and "file_uri" holds the content.
		mType = getIntent().getIntExtra("type", -1);
		mText = getIntent().getStringExtra("text");
		mImageUri = getIntent().getParcelableExtra("image_uri");
		mFileUri = getIntent().getParcelableExtra("file_uri");
		mVoiceMessage = getIntent().getParcelableExtra("voice");
		// Read before init(), because init() hides the create button and the click handler
		// branches on this flag.
		isQuickSelectGroup = getIntent().getBooleanExtra("is_quick_select_group", false);
		mGroupManagerBeanList = Collections.synchronizedList(new ArrayList<GroupManagerBean>());
		adapter = new GroupManagerAdapter();
		init();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list reloads whenever the screen comes
		// back. This activity is registered as the list's refresh listener in init().
		listview.startLoadFirst();
	}

	@Override
	public boolean hideHeadView() {
		return true;
	}

	private void init() {
		listview = findViewById(R.id.activity_chat_groupmanager_listview);
		createGroup = findViewById(R.id.create_group);
		listview.setAdapter(adapter);
		listview.setOnRefreshLoadLister(this);
		// Only pull-from-start refresh is enabled, which is why loadNext has no body.
		listview.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
		findViewById(R.id.orgstructure_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (isQuickSelectGroup) {
			createGroup.setVisibility(View.GONE);
		}
		createGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showCreateGroupBottomDialog();
			}
		});

		// Rows pass a Conversation, DptGroup or AyGroup depending on their view type, and this
		// handler branches on the runtime class of that object.
		adapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onClick(final Object object) {
				if (isQuickSelectGroup) {
					// The launch intent itself is reused as the result. Whatever extras it arrived
					// with go back to the caller alongside targetId and name.
					Intent intent = getIntent();
					if (object instanceof Conversation) {
						Conversation conversation = (Conversation) object;
						String name = conversation.getConversationTitle();
						String targetId = conversation.getTargetId();
						intent.putExtra("targetId", targetId);
						intent.putExtra("name", name);
					} else if (object instanceof DptGroup) {
						DptGroup dpt = (DptGroup) object;
						String name = dpt.getDepartmentName();
						// For a department, the returned name is the department name, while the
						// row itself shows the group's name.
						String targetId = dpt.getGroup().getGroupId();
						intent.putExtra("targetId", targetId);
						intent.putExtra("name", name);
					} else if (object instanceof AyGroup) {
						AyGroup base = (AyGroup) object;
						String name = base.getGroupName();
						String targetId = base.getGroupId();
						intent.putExtra("targetId", targetId);
						intent.putExtra("name", name);
					} else {
						// An unrecognised object still returns RESULT_OK, but with empty targetId
						// and name strings.
						intent.putExtra("targetId", "");
						intent.putExtra("name", "");
					}
					setResult(Activity.RESULT_OK, intent);
					finish();
					return;
				}
				if (mType == -1) {
					if (object instanceof Conversation) {
						Conversation conversation = (Conversation) object;
						RongIM.getInstance().startConversation(GroupManagerActivity.this, conversation.getConversationType(), conversation.getTargetId(), conversation.getConversationTitle());
						// Each of the three open-chat branches posts a SwitchUserEvent with a
						// blank message and code 3 right after starting the conversation.
						SwitchUserEvent switchUserEvent = new SwitchUserEvent(new io.rong.imlib.model.Message(), 3);
						EventBus.getDefault().post(switchUserEvent);
					} else if (object instanceof DptGroup) {
						DptGroup dpt = (DptGroup) object;
						RongIM.getInstance().startConversation(GroupManagerActivity.this, Conversation.ConversationType.GROUP, dpt.getGroup().getGroupId(), dpt.getGroup().getGroupName());
						SwitchUserEvent switchUserEvent = new SwitchUserEvent(new io.rong.imlib.model.Message(), 3);
						EventBus.getDefault().post(switchUserEvent);
					} else if (object instanceof AyGroup) {
						AyGroup base = (AyGroup) object;
						RongIM.getInstance().startConversation(GroupManagerActivity.this, Conversation.ConversationType.GROUP, base.getGroupId(), base.getGroupName());
						SwitchUserEvent switchUserEvent = new SwitchUserEvent(new io.rong.imlib.model.Message(), 3);
						EventBus.getDefault().post(switchUserEvent);
					}
				} else {
					final String name;
					final String targetId;
					// The conversation type chosen here is stored in a field and read later when
					// the confirm button is pressed. A Conversation row is always sent as
					// DISCUSSION, whatever type it was loaded with, and both group kinds are sent
					// as GROUP.
					if (object instanceof Conversation) {
						Conversation conversation = (Conversation) object;
						name = conversation.getConversationTitle();
						targetId = conversation.getTargetId();
						mConversationType = Conversation.ConversationType.DISCUSSION;
					} else if (object instanceof DptGroup) {
						DptGroup dpt = (DptGroup) object;
						name = dpt.getDepartmentName();
						targetId = dpt.getGroup().getGroupId();
						mConversationType = Conversation.ConversationType.GROUP;
					} else if (object instanceof AyGroup) {
						AyGroup base = (AyGroup) object;
						name = base.getGroupName();
						targetId = base.getGroupId();
						mConversationType = Conversation.ConversationType.GROUP;
					} else {
						// No send target could be resolved, so the method stops here and no dialog
						// is built.
						showToast("网络错误！");
						return;
					}

					final AlertDialog alertDialog = new AlertDialog(GroupManagerActivity.this);
					alertDialog.setTipTextGravity(Gravity.LEFT);
					alertDialog.setMessage("发送至" + name);
					// The positive slot carries the cancel action and only dismisses. Every send
					// happens from the negative slot set in the switch below.
					alertDialog.setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					// The preview matches the payload: type 0 shows the image URI, type 1 the
					// text, type 2 a fixed voice label, and type 3 the file label with a prefix.
					switch (mType) {
						case 0:
							alertDialog.setMessageForwardWithImage(mImageUri);
							alertDialog.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									// targetId was captured as a final local when the row was
									// tapped, so the send goes to that row even if the dialog
									// stays open.
									ShareMessageAction shareMessageAction = new ShareMessageAction(GroupManagerActivity.this, mHandler, mConversationType, mImageUri);
									shareMessageAction.rongRunnable(targetId);
								}
							});
							break;
						case 1:
							alertDialog.setMessageForwardWithText(mText);
							alertDialog.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									ShareMessageAction shareMessageAction = new ShareMessageAction(GroupManagerActivity.this, mHandler, mConversationType, mText);
									shareMessageAction.rongRunnable(targetId);
								}
							});
							break;
						case 2:
							alertDialog.setMessageForwardWithText("语音消息");
							alertDialog.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									ShareMessageAction shareMessageAction = new ShareMessageAction(GroupManagerActivity.this, mHandler, mConversationType, mVoiceMessage);
									shareMessageAction.rongRunnable(targetId);
								}
							});
							break;

						case 3:
							alertDialog.setMessageForwardWithText("[文件] " + mText);
							alertDialog.setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									// The file is sent with both its URI and the text extra, which
									// is passed along as its name.
									ShareMessageAction shareMessageAction = new ShareMessageAction(GroupManagerActivity.this, mHandler, mConversationType, mFileUri, mText);
									shareMessageAction.rongRunnable(targetId);
								}
							});
							break;
					}
				}
			}
		});
	}

	/**
	 * Offers two ways to create a group. Picking members returns through request code 101, and
	 * picking org units returns through request code 100, both handled in onActivityResult.
	 */
	private void showCreateGroupBottomDialog() {
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		bottomSheetDialog.setContentView(R.layout.create_group_bottom_sheet_dialog_layout);
		bottomSheetDialog.show();

		bottomSheetDialog.findViewById(R.id.create_group_select_member).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				Intent intent = new Intent(GroupManagerActivity.this, CreateGroupByMemberActivity.class);
				startActivityForResult(intent, 101);
			}
		});

		bottomSheetDialog.findViewById(R.id.create_group_select_org).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				Intent intent = new Intent(GroupManagerActivity.this, OrganizationStructureActivity.class);
				// These extras ask the org picker for multi-select over units, colleagues and
				// roles.
				intent.putExtra("canCheck", true);
				intent.putExtra("orgIsRadio", false);
				intent.putExtra("canJumpColleagues", true);
				intent.putExtra("isRadio", false);
				intent.putExtra("canCheckRole", true);
				startActivityForResult(intent, 100);
			}
		});

		bottomSheetDialog.findViewById(R.id.create_group_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});

	}

	/**
	 * Raw lists refilled from the org picker result on each request-100 return. They are fields,
	 * so they are cleared before each refill to drop the previous selection.
	 */
	private List whiteList = new ArrayList();
	private List blackList = new ArrayList();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//用来判断返回的是否为创建讨论组
		if (requestCode == MemberListActivity.ACTION_CREATE) {
			// ACTION_CREATE is checked before resultCode, so even a cancelled result reaches
			// createDiscuss, which ignores anything other than RESULT_OK.
			createDiscuss(resultCode, data);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 100) {

			if (data == null) {
				return;
			}

			whiteList.clear();
			// The extra is read twice, once for the check and once for the add. An absent or empty
			// list leaves whiteList empty.
			if (data.getParcelableArrayListExtra("whiteList") != null
					&& data.getParcelableArrayListExtra("whiteList").size() > 0)
				whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));

			blackList.clear();
			if (data.getParcelableArrayListExtra("blackList") != null
					&& data.getParcelableArrayListExtra("blackList").size() > 0)
				blackList.addAll(data.getParcelableArrayListExtra("blackList"));


			// Runs on the refilled white and black lists before the assigned string is built from
			// whiteList.
			ORGUtils.putIntoWhiteList(null, whiteList, blackList);

			StringBuffer ccAssigned = FlowCCUtil.getCCAssigned(whiteList);
			String groupName = "";
			List<String> nameList = new ArrayList<>();
			// The default name joins up to the first three recognised names with "、". For org
			// units A, B, C and D the name is "A、B、C". A colleague contributes the first entry of
			// getName(). Elements of other types are skipped and do not count toward the three. An
			// empty selection gives an empty name.
			for (Object object : whiteList) {
				if (nameList.size() >= 3) {
					break;
				}
				if (object instanceof OrganizationStructureEntity) {
					OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) object;
					nameList.add(structureEntity.getName());
				} else if (object instanceof OrgColleaguesEntity) {
					OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) object;
					nameList.add(colleaguesEntity.getName().get(0));
				}
			}

			for (int i = 0; i < nameList.size(); i++) {
				if (i == 0) {
					groupName = nameList.get(i);
				} else {
					groupName += "、" + nameList.get(i);
				}
			}
			// A fresh map for each request. createGroupByOrg adds groupName to it.
			HashMap<String, String> params = new HashMap<>();
			params.put("assigned", ccAssigned.toString());
			createGroupByOrg(groupName, params);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			// The member picker returns both the chosen name and the member ids. A null intent
			// creates nothing.
			if (data != null) {
				String groupName = data.getStringExtra("groupName");
				List<String> selectedMembers = data.getStringArrayListExtra("selectedMembers");
				createGroupByMember(groupName, selectedMembers);
			}
		}
	}

	/**
	 * Asks for a group name for an org-based group. An empty entry shows a warning and leaves the
	 * dialog open, so the request only goes out once a name is typed.
	 */
	private void showCreateGroupDialog(final HashMap<String, String> params) {
		final AYAlertDialog alertDialog = new AYAlertDialog(this);
		alertDialog.setTitle("请填写群名称");
		alertDialog.setPositiveButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {

				String groupName = alertDialog.getMsg();
				if (TextUtils.isEmpty(groupName)) {
					ToastUtil.getInstance().showToast("请输入群组名称!", ToastUtil.TOAST_TYPE.WARNING);
				} else {
					alertDialog.dismiss();
					createGroupByOrg(groupName, params);
				}
			}

		});
	}

	/**
	 * Writes groupName into the caller's map before sending, so the map holds both assigned and
	 * groupName. A non-empty response string is taken as the new group id. Unlike
	 * createGroupByMember, this screen stays open after the chat starts.
	 */
	private void createGroupByOrg(String groupName, HashMap<String, String> params) {
		showProgress();
		params.put("groupName", groupName);
		GroupServiceImpl.createGroupByOrg(params, new AyResponseCallback<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				hideProgress();
				if (!TextUtils.isEmpty(s)) {
					String id = s;
					// The local group info cache is seeded with the new id and name and a null
					// portrait, so the chat can show a title before any lookup.
					Group group = new Group(id, groupName, null);
					RongIM.getInstance().refreshGroupInfoCache(group);
					RongIM.getInstance().startGroupChat(GroupManagerActivity.this, id, groupName);
				} else {
					ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
				}

			}

			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				hideProgress();
				ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
			}
		});
	}

	/**
	 * The response is JSON, and the new id is read from result.groupId. A missing result object or
	 * key is reported as a failed creation.
	 */
	private void createGroupByMember(String groupName, List<String> selectedMembers) {
		showProgress();
		GroupServiceImpl.createPrivateGroup(groupName, selectedMembers, new AyResponseCallback<String>() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				hideProgress();
				JSONObject object = JSON.parseObject(s);
				JSONObject resultObject = object.getJSONObject("result");
				if (resultObject != null && resultObject.containsKey("groupId")) {
					String discussId = resultObject.getString("groupId");
					Group group = new Group(discussId, groupName, null);
					RongIM.getInstance().refreshGroupInfoCache(group);
					RongIM.getInstance().startGroupChat(GroupManagerActivity.this, discussId, groupName);
					// Closes this screen without animation once the new chat has been started.
					finishWithNoAnim();
				} else {
					ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
				}
			}

			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				hideProgress();
				ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
			}
		});
	}

	/**
	 * Only acts on RESULT_OK. The "targets" list must hold more than one entry, so a selection of
	 * 0 or 1 shows the failure toast, but the server request sends the "userIdTargets" list
	 * instead.
	 */
	private void createDiscuss(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			List<String> targets = data.getStringArrayListExtra("targets");
			final List<String> userIdTargets = data.getStringArrayListExtra("userIdTargets");
			final String discussName = data.getStringExtra("discussName");
			if (targets != null && targets.size() > 1) {
				showProgress();
				// This uses the same private-group endpoint as member-based creation and reads the
				// id from result.groupId in the same way. The screen stays open afterwards.
				GroupServiceImpl.createPrivateGroup(discussName, userIdTargets, new AyResponseCallback<String>() {
					@Override
					public void onSuccess(String s) {
						hideProgress();
						JSONObject object = JSON.parseObject(s);
						JSONObject resultObject = object.getJSONObject("result");
						if (resultObject != null && resultObject.containsKey("groupId")) {
							String discussId = resultObject.getString("groupId");
							Group group = new Group(discussId, discussName, null);
							RongIM.getInstance().refreshGroupInfoCache(group);
							RongIM.getInstance().startGroupChat(GroupManagerActivity.this, discussId, discussName);
						} else {
							showToast("群组创建失败！");
						}
					}

					@Override
					public void onFail(ApiException e) {
						hideProgress();
						showToast("群组创建失败！");
					}
				});

			} else {
				showToast("群组创建失败！");
			}
		}
	}

	/**
	 * Each full reload starts with departments. That stage chains to private groups and then to
	 * discussions, so the sections always appear in that order.
	 */
	@Override
	public void loadFirst() {
		loadDptGroupConversation();
	}

	@Override
	public void loadNext() {
	}

	/**
	 * True when a caller launched this screen only to pick a group. In that mode the create button
	 * is hidden, taps return a result, and the discussion load is skipped.
	 */
	private boolean isQuickSelectGroup = false;
	/**
	 * isNeedClear is true only when the department stage failed, so this stage performs the reset
	 * that the department stage would have done. The groups are read as an array from the
	 * groupsInfo string under result.
	 */
	private void loadPrivateGroupList(final boolean isNeedClear) {
		GroupServiceImpl.getPrivateGroupList(new AyResponseCallback<String>() {

			@Override
			public void onSuccess(String s) {
				if (isNeedClear) {
					mGroupManagerBeanList.clear();
				}
				JSONObject object = JSON.parseObject(s);
				JSONObject resultObject = object.getJSONObject("result");

				String groupString = resultObject.getString("groupsInfo");
				List<AyGroup> baseList = JSON.parseArray(groupString, AyGroup.class);
				if (baseList != null && baseList.size() > 0) {

					GroupManagerBean titleGroupManagerBean = new GroupManagerBean();
					titleGroupManagerBean.setViewType(0);
					titleGroupManagerBean.setGroupTitle("我的群组");
					mGroupManagerBeanList.add(titleGroupManagerBean);

					for (AyGroup b : baseList) {
						GroupManagerBean groupManagerBean = new GroupManagerBean();
						groupManagerBean.setGroup(b);
						groupManagerBean.setViewType(3);
						mGroupManagerBeanList.add(groupManagerBean);
					}
				}
				// In quick-select mode the chain ends here, so discussions are never listed and
				// the list is told the request finished.
				if (!isQuickSelectGroup) {
					loadConversationList(false);
				} else {
					listview.onFinishRequest(false, false);
				}
			}

			@Override
			public void onFail(ApiException e) {
				if (!isQuickSelectGroup) {
					// After a group-list failure, the next stage clears the list only when the
					// department stage also failed.
					loadConversationList(isNeedClear);
				} else {
					listview.onFinishRequest(false, false);
				}
			}
		});
	}

	/**
	 * Last stage of the chain. On every path, success, exception or failure, it ends with
	 * onFinishRequest, so the refresh indicator is always released.
	 */
	private void loadConversationList(final boolean isNeedClear) {
		ImServiceImpl.getConversationList(new AyResponseCallback<List<AYConversation>>() {
			@Override
			public void onSuccess(List<AYConversation> ayConversations) {
				try {
					if (isNeedClear) {
						mGroupManagerBeanList.clear();
					}
					// conversationList stays null when the server returns nothing. That skips the
					// header, so an empty section shows no title.
					List<Conversation> conversationList = null;
					if (ayConversations != null && ayConversations.size() > 0) {
						conversationList = new ArrayList<>();
						for (AYConversation ayConversation :ayConversations) {
							// Each server entry is turned into a Conversation object from its
							// converted type, id and name. These are the objects handed to the
							// click handler.
							conversationList.add(Conversation.obtain(ayConversation.getConversationTypeToRongCloud(), ayConversation.getConversationId(),ayConversation.getConversationName()));
						}
					}
					if (conversationList != null && conversationList.size() > 0) {
						GroupManagerBean titleGroupManagerBean = new GroupManagerBean();
						titleGroupManagerBean.setViewType(0);
						titleGroupManagerBean.setGroupTitle("我的讨论组");
						mGroupManagerBeanList.add(titleGroupManagerBean);
						for (Conversation conversation : conversationList) {
							GroupManagerBean conversationMessageBean = new GroupManagerBean();
							conversationMessageBean.setConversation(conversation);
							conversationMessageBean.setViewType(1);
							mGroupManagerBeanList.add(conversationMessageBean);
						}
					}

					listview.onFinishRequest(false, false);

				} catch (Exception e) {
					e.printStackTrace();
					// A parsing or mapping error partway through still finishes the request. Rows
					// added before the error stay in the list.
					listview.onFinishRequest(false, false);
				}

			}

			@Override
			public void onFail(ApiException e) {
				listview.onFinishRequest(false, false);
			}

		});
	}


	/**
	 * First stage of every reload. On success it clears the list itself and tells the next stage
	 * not to clear again. On failure it passes true, so the next stage resets the stale rows.
	 */
	private void loadDptGroupConversation() {

		ImServiceImpl.getAllDptGroupinfo(new AyResponseCallback<List<DptGroup>>() {

			@Override
			public void onSuccess(List<DptGroup> list) {
				mGroupManagerBeanList.clear();
				if (list != null && list.size() > 0) {

					GroupManagerBean titleGroupManagerBean = new GroupManagerBean();
					titleGroupManagerBean.setViewType(0);
					titleGroupManagerBean.setGroupTitle("我的部门");
					mGroupManagerBeanList.add(titleGroupManagerBean);

					for (DptGroup d : list) {
						GroupManagerBean groupManagerBean = new GroupManagerBean();
						groupManagerBean.setDptGroup(d);
						groupManagerBean.setViewType(2);
						mGroupManagerBeanList.add(groupManagerBean);
					}
				}
				// false because the list was already cleared above. Clearing again would drop the
				// department rows just added.
				loadPrivateGroupList(false);
			}

			@Override
			public void onFail(ApiException e) {
				loadPrivateGroupList(true);
			}
		});
	}


	/**
	 * Row holder for every non-header row type. Its private fields are still set directly by the
	 * adapter, which is allowed because both are nested in the same top-level class.
	 */
	public static class GroupManageViewHolder extends RecyclerView.ViewHolder {
		public TextView nameTextView;
		private ImageView imageView;
		private RelativeLayout layout;

		public GroupManageViewHolder(View itemView1) {
			super(itemView1);
			imageView = itemView1.findViewById(R.id.item_group_manager_iv);
			nameTextView = itemView1.findViewById(R.id.item_group_manager_name);
			layout = itemView1.findViewById(R.id.item_group_manager_layout);
		}

	}

	public static class TitleViewHolder extends RecyclerView.ViewHolder {
		private TextView titleTextView;

		public TitleViewHolder(View itemView1) {
			super(itemView1);
			titleTextView = itemView1.findViewById(R.id.item_group_manager_title);
		}
	}

	/**
	 * Renders mGroupManagerBeanList directly. View type 0 is a header, 1 a discussion
	 * conversation, 2 a department group, and 3 a private group. Rows of types 1 to 3 report their
	 * model object to the listener set by init().
	 */
	public class GroupManagerAdapter extends BaseRecyclerAdapter {

		private ItemClickListener itemClickListener;

		public void setOnItemClickListener(ItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemCount() {
			// Guards against a null list, though onCreate assigns the list before the adapter is
			// created.
			return mGroupManagerBeanList == null ? 0 : mGroupManagerBeanList.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;
			// Any type other than 0 gets the group-row layout, so the binder below decides how
			// types 1, 2 and 3 differ.
			if (viewType == 0) {
				View title_view = getLayoutInflater().inflate(R.layout.item_group_manage_title,
						parent, false);
				holder = new TitleViewHolder(title_view);
			} else {
				View group_view = getLayoutInflater().inflate(R.layout.item_group_manager, parent, false);
				holder = new GroupManageViewHolder(group_view);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			// Types 2 and 3 share the department icon, and type 1 uses the discussion icon. Type 2
			// shows the name of the group nested inside the department, not the department name.
			final GroupManagerBean groupManagerBean = mGroupManagerBeanList.get(position);
			if (holder instanceof TitleViewHolder) {
				((TitleViewHolder) holder).titleTextView.setText(groupManagerBean.getGroupTitle());
			} else if (getItemViewType(position) == 1) {
				((GroupManageViewHolder) holder).imageView.setImageResource(R.drawable.ic_address_icon_discussion);
				((GroupManageViewHolder) holder).nameTextView.setText(groupManagerBean.getConversation().getConversationTitle());
				((GroupManageViewHolder) holder).layout.setOnClickListener(new OnClickListener() {
					// A new listener is attached on every bind, so a recycled row always reports
					// the bean for its current position.
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(groupManagerBean.getConversation());
						}
					}
				});
			} else if (getItemViewType(position) == 2) {
				((GroupManageViewHolder) holder).imageView.setImageResource(R.drawable.ic_address_icon_department);
				((GroupManageViewHolder) holder).nameTextView.setText(groupManagerBean.getDptGroup().getGroup().getGroupName());
				((GroupManageViewHolder) holder).layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(groupManagerBean.getDptGroup());
						}
					}
				});
			} else if (getItemViewType(position) == 3) {
				((GroupManageViewHolder) holder).imageView.setImageResource(R.drawable.ic_address_icon_department);
				((GroupManageViewHolder) holder).nameTextView.setText(groupManagerBean.getGroup().getGroupName());
				((GroupManageViewHolder) holder).layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(groupManagerBean.getGroup());
						}
					}
				});
			}
		}

		@Override
		public int getItemViewType(int position) {

			// The view type is stored on each bean when the loaders build it, so reordering beans
			// cannot mismatch a row's layout and binding.
			return mGroupManagerBeanList.get(position).getViewType();
		}
	}


}
