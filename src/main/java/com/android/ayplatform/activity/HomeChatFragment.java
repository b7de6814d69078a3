/*
 * Hosts the chat home screen: a segmented tab bar that switches between a RongCloud conversation
 * list and a colleague list, plus a button that opens a bottom sheet for creating a group. Group
 * creation starts a picker activity for a result. onActivityResult reads the picked members or
 * organisation units and calls GroupServiceImpl. On success it caches the new group's name in
 * RongIM and opens its chat. The fragment stays on EventBus from onCreateView until onDestroy, and
 * a user-switch event sets a flag that onResume consumes to return to the first tab.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.ColleagueListFragment;
import com.android.ayplatform.activity.chat.CreateGroupByMemberActivity;
import com.android.ayplatform.activity.chat.MemberListActivity;
import com.android.ayplatform.activity.chat.core.IMBaseFragment;
import com.android.ayplatform.activity.chat.core.RongCloudListener;
import com.android.ayplatform.activity.chat.models.FlowAtChatMessage;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
import com.android.ayplatform.activity.chat.provider.FlowAtMessageProvider;
import com.android.ayplatform.activity.chat.provider.TextAtChatMessageProvider;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.entiy.event.SwitchUserEvent;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.utils.FlowCCUtil;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.flyco.tablayout.SegmentTabLayout;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChatFragment extends IMBaseFragment {


    /**
     * Request codes passed to startActivityForResult from the bottom sheet. onActivityResult tests
     * MemberListActivity.ACTION_CREATE first, so a code equal to it would be routed to
     * createPrivateGroup instead.
     */
    public static final int REQ_ORG_DATA = 100;
    public static final int REQ_MEMBER_DATA = 101;
    private SegmentTabLayout tabLayout;
    /**
     * Tab titles, in the same order as fragmentList. onConversationClick indexes fragmentList by
     * the current tab, so the two orders must match.
     */
    private String[] titles;

    private ArrayList<Fragment> fragmentList;
    private IconTextView createGroup;

    /**
     * Set by a SwitchUserEvent with code 3 and cleared in onResume, which then selects tab 0
     * instead of only refreshing the tab bar.
     */
    private boolean isNeedChangeTab = false;

    /**
     * Raw lists because they hold mixed entity types such as OrganizationStructureEntity and
     * OrgColleaguesEntity. Both are cleared and refilled on every organisation-pick result.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_home_chat);
        // Registered here and unregistered in onDestroy; onReceivedMessage depends on this
        // registration to get SwitchUserEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built once the host activity exists, because init reads the package name
        // through getBaseActivity().
        init();
    }


    private void init() {
        titles = new String[]{"会话", "通讯录"};
        fragmentList = new ArrayList<>();

        ConversationListFragment listFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" +
                getBaseActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置公共服务号是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置系统会话是否聚合显示
                .build();
        listFragment.setUri(uri);


        // This adapter only rewrites the summary line of conversations whose latest message is a
        // FlowAtChatMessage or TextAtChatMessage. All other conversations keep what super.bindView
        // rendered.
        listFragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()) {
            @Override
            protected void bindView(View v, int position, UIConversation data) {
                super.bindView(v, position, data);
                if (data != null && data.getMessageContent() != null) {
                    MessageContent messageContent = data.getMessageContent();
                    if (messageContent instanceof FlowAtChatMessage) {
                        TextView contentView = (TextView) v.findViewById(R.id.rc_conversation_content);
                        if (contentView != null) {
                            // The summary is written both to the UIConversation and to the
                            // TextView. The second argument is true only when the conversation has
                            // no unread messages.
                            data.setConversationContent(FlowAtMessageProvider.getSumaryContent((FlowAtChatMessage) messageContent, data.getUnReadMessageCount() == 0));
                            contentView.setText(FlowAtMessageProvider.getSumaryContent((FlowAtChatMessage) messageContent, data.getUnReadMessageCount() == 0));
                        }
                    } else if (messageContent instanceof TextAtChatMessage) {
                        TextView contentView = (TextView) v.findViewById(R.id.rc_conversation_content);
                        if (contentView != null) {
                            data.setConversationContent(TextAtChatMessageProvider.getSumaryContent((TextAtChatMessage) messageContent, data.getUnReadMessageCount() == 0));
                            contentView.setText(TextAtChatMessageProvider.getSumaryContent((TextAtChatMessage) messageContent, data.getUnReadMessageCount() == 0));
                        }
                    }
                }
            }
        });
        // The order here fixes the tab indexes: 0 is the conversation list and 1 is the colleague
        // list.
        fragmentList.add(listFragment);
        fragmentList.add(new ColleagueListFragment());
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab_layout);
        createGroup = (IconTextView) findViewById(R.id.create_group);

        // SegmentTabLayout swaps these fragments into the given container through the child
        // fragment manager as tabs change.
        tabLayout.setTabData(titles, getChildFragmentManager(), R.id.fragment_home_chat_viewpager, fragmentList);

        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateGroupBottomDialog();
            }
        });
    }

    private void showCreateGroupBottomDialog() {
        // Each tap on the create button builds a new dialog. Every option dismisses it first; the
        // first two options then start a picker whose result is handled in onActivityResult.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.create_group_bottom_sheet_dialog_layout);
        bottomSheetDialog.show();
        View createGroupSelectMember = bottomSheetDialog.findViewById(R.id.create_group_select_member);
        createGroupSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(getActivity(), CreateGroupByMemberActivity.class);
                startActivityForResult(intent, REQ_MEMBER_DATA);
            }
        });

        View createGroupSelectOrg = bottomSheetDialog.findViewById(R.id.create_group_select_org);
        createGroupSelectOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(getActivity(), OrganizationStructureActivity.class);
                // These extras configure the organisation picker; its result comes back as
                // whiteList and blackList parcelable lists, read under REQ_ORG_DATA.
                intent.putExtra("canCheck", true);
                intent.putExtra("orgIsRadio", false);
                intent.putExtra("canJumpColleagues", true);//机构是否可以跳转到人员
                intent.putExtra("isRadio", false);
                intent.putExtra("canCheckRole", true);
                startActivityForResult(intent, REQ_ORG_DATA);
            }
        });

        View createGroupCancel = bottomSheetDialog.findViewById(R.id.create_group_cancel);
        createGroupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }


    /**
     * 创建私有组
     */
    private void createPrivateGroup(int resultCode, Intent data) {
        getBaseActivity();

        // Nothing happens unless the picker returned RESULT_OK; in that case data is read without
        // a null check, so it must be non-null.
        if (resultCode == Activity.RESULT_OK) {
            final List<String> targets = data.getStringArrayListExtra("targets");
            List<String> userIdTargets = data.getStringArrayListExtra("userIdTargets");
            final String groupName = data.getStringExtra("discussName");//群组名称
            // At least two targets are required. With zero or one, or a missing list, only the
            // failure toast is shown. userIdTargets, not targets, is what gets sent to the server.
            if (targets != null && targets.size() > 1) {


                // The progress shown here is hidden in both the success and the failure callback.
                getBaseActivity().showProgress();

                GroupServiceImpl.createPrivateGroup(groupName, userIdTargets, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getBaseActivity().hideProgress();
                        // Expects a JSON body whose result object carries groupId; a missing
                        // result or key counts as failure. For {"result":{"groupId":"g1"}} the
                        // chat opens for g1.
                        JSONObject json = JSON.parseObject(s);
                        JSONObject object = json.getJSONObject("result");
                        if (object != null && object.containsKey("groupId")) {
                            String groupId = object.getString("groupId");
                            Group group = new Group(groupId, groupName, null);
                            // The group is cached with the chosen name and a null portrait before
                            // the chat opens, so RongIM already has the name when the chat starts.
                            RongIM.getInstance().refreshGroupInfoCache(group);
                            RongIM.getInstance().startGroupChat(getActivity(), groupId, groupName);
                        } else {
                            showToast("群组创建失败！");
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        getBaseActivity().hideProgress();
                        showToast("群组创建失败！");
                    }
                });

            } else {
                showToast("群组创建失败！");
            }

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//处理私有群创建
        // This branch is checked before resultCode, so the member-list flow reaches
        // createPrivateGroup even on cancel, where nothing then happens.
        if (requestCode == MemberListActivity.ACTION_CREATE) {
            createPrivateGroup(resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQ_ORG_DATA) {
            if (data != null) {
                //选录
                whiteList.clear();
                // A null or empty extra leaves the list empty, since it was just cleared.
                if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                    whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                }
                //排除
                blackList.clear();
                if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null && data.getParcelableArrayListExtra("blackList").size() > 0) {
                    blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                }
                ORGUtils.putIntoWhiteList(null, whiteList, blackList);
                // The assigned parameter is built from the whole whiteList, while the group name
                // uses at most its first three names.
                StringBuffer assigned = FlowCCUtil.getCCAssigned(whiteList);
                String groupName = "";
                List<String> groupNames = new ArrayList<>();
                // The name takes entries in list order that are organisation units or colleagues,
                // stopping at three; other entry types are skipped without counting. A colleague
                // contributes the first element of getName().
                for (Object item : whiteList) {
                    if (groupNames.size() >= 3) {
                        break;
                    }
                    if (item instanceof OrganizationStructureEntity) {
                        groupNames.add(((OrganizationStructureEntity) item).getName());
                    } else if (item instanceof OrgColleaguesEntity) {
                        groupNames.add(((OrgColleaguesEntity) item).getName().get(0));
                    }
                }
                // Names are joined with 、: for units A and B, then colleagues C and D, the name is
                // A、B、C. An empty whiteList yields an empty name.
                for (int i = 0; i < groupNames.size(); i++) {
                    if (i == 0) {
                        groupName = groupNames.get(i);
                    } else {
                        groupName += "、" + groupNames.get(i);
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("assigned", assigned.toString());
                createGroupByOrg(groupName, params);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQ_MEMBER_DATA) {
            if (data != null) {
                String groupName = data.getStringExtra("groupName");
                List<String> selectMemberIds = data.getStringArrayListExtra("selectedMembers");
                createGroupByMember(groupName, selectMemberIds);
            }

        }
        // Every result, whatever its request code, is also forwarded to both tab fragments before
        // the base handling.
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends assigned plus groupName. Unlike the member flows, the response body itself is the
     * group id, and an empty body counts as failure.
     */
    private void createGroupByOrg( String groupName, HashMap<String, String> params) {
        getBaseActivity().showProgress();
        params.put("groupName", groupName);
        GroupServiceImpl.createGroupByOrg(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getBaseActivity().hideProgress();
                if (!TextUtils.isEmpty(s)) {
                    String groupId = s;
                    Group group = new Group(groupId, groupName, null);
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    RongIM.getInstance().startGroupChat(getActivity(), groupId, groupName);
                } else {
                    ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                getBaseActivity().hideProgress();
                ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Uses the same request and JSON handling as createPrivateGroup, but has no minimum member
     * count. The RESULT_OK and null-data checks are already done by the caller.
     */
    private void createGroupByMember(String groupName, List<String> selectMemberIds) {
        getBaseActivity().showProgress();
        GroupServiceImpl.createPrivateGroup(groupName, selectMemberIds, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getBaseActivity().hideProgress();
                JSONObject json = JSON.parseObject(s);
                JSONObject object = json.getJSONObject("result");
                if (object != null && object.containsKey("groupId")) {
                    String groupId = object.getString("groupId");
                    Group group = new Group(groupId, groupName, null);
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    RongIM.getInstance().startGroupChat(getActivity(), groupId, groupName);
                } else {
                    ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                getBaseActivity().hideProgress();
                ToastUtil.getInstance().showToast("群组创建失败！", ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending user switch resets the view to the conversation tab; otherwise the tab bar is
        // only refreshed.
        if (isNeedChangeTab) {
            isNeedChangeTab = false;
            tabLayout.setCurrentTab(0);
        } else {
            tabLayout.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {


        // The current tab index selects the fragment. The click goes to that fragment only if it
        // implements RongCloudListener; otherwise the base handling runs.
        if (fragmentList != null && fragmentList.size() != 0) {
            Fragment currentFragment = fragmentList.get(tabLayout.getCurrentTab());
            if (currentFragment != null && currentFragment instanceof RongCloudListener) {
                return ((RongCloudListener) currentFragment).onConversationClick(context, view, uiConversation);
            }
        }
        return super.onConversationClick(context, view, uiConversation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(SwitchUserEvent event) {
        // Only code 3 matters here. The tab change is deferred to onResume rather than done here.
        if (event.getCode() == 3) {
            isNeedChangeTab = true;

        }
    }


}
