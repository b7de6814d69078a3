/*
 * Shows the current user's notices in a paged list for one work type. Each page request is sent
 * through HomePageDataServiceImpl, and a window title of 我评论的 switches the list to sent comments:
 * it adds the send flag, hides the edit header and skips mark-as-read. The list's refresh
 * callbacks drive the static page counter `start`. `getNoticedata` loads page 1 and rebuilds the
 * header and bottom-bar state, while `getNoticedataForLoad` fills later pages and refreshes the
 * current page when edit mode is entered. Edit mode lets the user select rows and delete them with
 * one request per row. Outside edit mode a tap marks an unread notice as read and opens a workflow
 * or info screen, chosen from notice_type, app and the underscore-separated parts of app_key.
 */
package com.android.ayplatform.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.messagecenter.messagecenter.MessageCenterCommonAdapter;
import com.android.ayplatform.activity.messagecenter.view.AYMessageCenterItemView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.entiy.MessageCenterDataEntity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.proce.interfImpl.HomePageDataServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.elvishew.xlog.XLog;
import com.galveza.entity.User;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流程委托
 */
public class MessageCenterBasicActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener  ,ProgressDialogCallBack{

    /**
     * Backing list shared with the adapter; list positions map directly to adapter rows, and the
     * edit-mode selection flags live on these entities.
     */
    private List<MessageCenterDataItemEntity> consignLists = new ArrayList<MessageCenterDataItemEntity>();
    private AYSwipeRecyclerView listview;
    private MessageCenterCommonAdapter adapter;
    private TextView deleteTv;
    private CheckBox allSeletcted;
    /**
     * Rows selected in the current delete action; each row leaves this list, and consignLists,
     * only after the server confirms its delete.
     */
    private ArrayList<MessageCenterDataItemEntity> deleteList = new ArrayList<>();
    /**
     * Page size; the request offset is (start - 1) * perpager, so page 3 asks for 20 rows from
     * offset 40.
     */
    private static final int perpager = 20;
    /**
     * One-based page number. It is static, so every instance of this class and its subclasses
     * share it, which is why Back resets it to 1 before finishing.
     */
    private static int start = 1;
    /**
     * Server-reported total from itotalDisplayRecords; more pages exist while consignLists holds
     * fewer rows than this.
     */
    private int totalCount = 0;
    private User user;
    private RelativeLayout bottomLayout;
    private TextView messageHeadView;
    // 编辑状态的进入判断是否在下拉刷新
    private int RefreshInfoInEditStatus = 0;
    private boolean isAllSelected = false ;
    /**
     * Set only by loadNext so that a failed next-page request can step `start` back; the edit-mode
     * reload leaves it false.
     */
    private boolean nextPageRequested = false;
    /**
     * 删除以后 的本地删除状态
     */
    private List isAllSelectedDeleteList = new ArrayList();
    private MessageCenterDataItemEntity text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messagecenter_alt,"流程委托");
        // Both fetch methods call user.getUserId(), so this cache entry must be present before any
        // load starts.
        user = (User) Cache.get("CacheKey_USER");
        listview = (AYSwipeRecyclerView) findViewById(R.id.activity_messagecenter_lv);
        deleteTv = (TextView) findViewById(R.id.activity_messagecenter_delete);
        allSeletcted = (CheckBox) findViewById(R.id.activity_messagecenter_cb_all);
        bottomLayout = (RelativeLayout) findViewById(R.id.activity_messagecenter_bottom);
        // The inflated header view carries the edit/done toggle, which stays hidden when the title
        // is 我评论的.
        View v = View.inflate(this,R.layout.view_messagecenter_head_right_view,null);
        messageHeadView = (TextView) v.findViewById(R.id.message_center_edit);
        setHeadRightView(v);
        register();
    }

    private void register(){
        adapter = new MessageCenterCommonAdapter(consignLists,this);
        if (getTitleView().getText().toString().equals("我评论的")) {
            messageHeadView.setVisibility(View.GONE);
        } else {
            messageHeadView.setVisibility(View.VISIBLE);
        }

        listview.setAdapter(adapter);
        listview.setOnRefreshLoadLister(this);
        listview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                // The click position indexes consignLists directly, so the adapter must show the
                // rows in list order.
                final MessageCenterDataItemEntity itemEntity = consignLists.get(position);
                if (adapter.isEditStatus()) {
                    itemEntity.setSelect(!itemEntity.isSelect());
                    adapter.notifyDataSetChanged();
                } else {
                    // 针对0 是未读进行区分修改
                    if (consignLists.get(position).getStatus() == 0 && !getTitleView().getText().toString().equals("我评论的")) {

                        // Unread, not-sent notices are marked read first; the item root must be a
                        // LinearLayout holding the custom item view, or this cast fails.
                        LinearLayout ll = (LinearLayout) v;
                        AYMessageCenterItemView itemLayout = (AYMessageCenterItemView) ll.findViewById(R.id.item_message_cc_itemview);
                        // System notices are marked read with message type "system", and every
                        // other type with an empty type string.
                        if (consignLists.get(position).getNotice_type().equals("system")) {
                            readUnreadMessageById("system", consignLists.get(position),itemLayout);
                        } else {
                            readUnreadMessageById("", consignLists.get(position),itemLayout);
                        }
                    }

                    // Navigation runs right away and does not wait for the mark-read response.
                    clickItem(itemEntity);
                }
            }
        });

        // Checking or unchecking select-all sets the flag on every loaded row, and isAllSelected
        // later decides whether a finished delete reloads page 1.
        allSeletcted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allSelectedOkOrCancel(isChecked);
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });

        messageHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
    }

    @Override
    public void Back() {
        // Resets the shared page counter so the next instance of this screen starts from page 1.
        start = 1;
        finish();

    }

    /**
     * Picks the target screen from notice_type and app; notice_type and app must be non-null
     * because equals is called on them. Information, jobchange and system notices, and any unknown
     * type, open nothing.
     */
    public void clickItem(MessageCenterDataItemEntity nd) {

        final String notice_type = nd.getNotice_type();
        final String app = nd.getApp();

        /**
         * 流程委托消息，指向流程详情，不区分接受或者拒绝后；
         */
        if (notice_type.equals("consign")) {
            // Consign notices whose app is trust or untrust open nothing; the others need a
            // non-empty nodeStatus, which jumpWorkFlow then reads to set the action extras.
            if ((!app.equals("trust"))&&(!app.equals("untrust"))) {
                String nodeStatus = nd.getNodeStatus();
                if (!TextUtils.isEmpty(nodeStatus)) {
                        jumpWorkFlow(nd);
                } else {
                    showToast("数据异常");
                }

            }

        }
        /**
         * 点评消息，指向流程详情；
         */
        else if (notice_type.equals("comment")) {
            // Comment notices go to the workflow screen when app_type is workflow. Otherwise, for
            // app other than comment, they also go there when the first app_key part is workflow,
            // so a key like workflow_A_B_C opens the flow and one without an underscore opens
            // info.
            if (nd.getApp().equals("comment")) {
                if (nd.getApp_type() != null && nd.getApp_type().equals("workflow")) {
                    jumpWorkFlow(nd);
                } else if (nd.getApp_type() != null && nd.getApp_type().equals("store")) {
                    showToast("压缩文档暂不支持查看");
                } else {
                    jumpInfo(nd);
                }
            } else {
                if (nd.getApp_type() != null && nd.getApp_type().equals("workflow")) {
                    jumpWorkFlow(nd);
                } else if (nd.getApp_key().split("_").length > 1) {
                    if (nd.getApp_key().split("_")[0].equals("workflow")) {
                        jumpWorkFlow(nd);
                    } else {
                        jumpInfo(nd);
                    }
                } else {
                    jumpInfo(nd);
                }
            }

        }
        /**
         * 其他，指向流程详情；
         */
        else if (notice_type.equals("other")) {
            // Share, transfer, remind and rulesengine notices open the info screen; every other
            // "other" notice is treated as a workflow.
            if (app.equals("share") || app.equals("transfer") || app.equals("remind") || app.equals("rulesengine")) {
                jumpInfo(nd);
            } else {
                jumpWorkFlow(nd);
            }

        }
        /**
         * 资讯，不需要跳转
         */
        else if (notice_type.equals("information")) {

        }
        /**
         * 换岗通知
         */
        else if (notice_type.equals("jobchange")) {

        }
        /**
         * 系统消息，不需要跳转
         */
        else if (notice_type.equals("system")) {

        }
    }

    /**
     * Derives the app id and then opens either the info detail screen (for app_type information)
     * or the info list screen. A key without an underscore, or an information key with fewer than
     * four parts, opens nothing.
     */
    private void jumpInfo(MessageCenterDataItemEntity nd) {
        String appid = "";
        if (nd.getApp().equals("share") || nd.getApp().equals("transfer") || nd.getApp().equals("remind") || nd.getApp().equals("rulesengine")) {
            if (nd.getApp().equals("rulesengine")) {
                appid = nd.getApp_key();
            } else {
                // Takes the link from index 19 to its end; a link shorter than 19 characters makes
                // substring throw.
                appid = nd.getLink().substring(19, nd.getLink().length());
            }
        } else {
            // For a key such as X_A_T_I, the app id is A.
            if (nd.getApp_key().split("_").length > 1) {
                appid = nd.getApp_key().split("_")[1];
            } else {
                return;
            }
        }
        if (nd.getApp_type() != null && nd.getApp_type().equals("information")) {
            // An information notice needs four key parts: with X_A_T_I the table id is T and the
            // instance id is I.
            if (nd.getApp_key().split("_").length < 4) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, InfoDetailActivity.class);
            intent.putExtra("appId", appid);
            intent.putExtra("instanceId", nd.getApp_key().split("_")[3]);
            intent.putExtra("tableId", nd.getApp_key().split("_")[2]);
            intent.putExtra("fields", "");
            intent.putExtra("qrcode_fields", "");
            intent.putExtra("init", "init");
            intent.putExtra("action", 2);
            this.startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, InfoActivity.class);
            // NEW_TASK is added here and in jumpWorkFlow, but not for the info detail screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", nd.getApp_title());
            intent.putExtra("tableId", appid);
            this.startActivity(intent);
        }
    }

    /**
     * Opens FlowDetailActivity with ids from app_key. Part 1 is the workflow id and part 3 the
     * instance id, so a key with fewer than four parts opens nothing.
     */
    private void jumpWorkFlow(MessageCenterDataItemEntity nd) {
        if (nd.getApp_key().split("_").length > 3) {
            String[] app_key = nd.getApp_key().split("_");
            Intent intent = new Intent();
            intent.setClass(this, FlowDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("workTitle", nd.getApp_title());
            intent.putExtra("workflowId", app_key[1]);
            intent.putExtra("instanceId", app_key[3]);
            intent.putExtra("nodeId", nd.getNode_key());
            intent.putExtra("stepid", nd.getNode_key());
            if (nd.getNotice_type().equals("consign")) {
                intent.putExtra("labelName", "");
                if (nd.getNodeStatus().equals("untreated")) {
                    intent.putExtra("action", 2);
                    intent.putExtra("nodeJudge", true);
                } else if (nd.getNodeStatus().equals("accept")) {
                    intent.putExtra("action", 2);
                    intent.putExtra("nodeJudge", false);
                }
            } else if (nd.getNotice_type().equals("comment")) {
                intent.putExtra("action", 2);
                intent.putExtra("nodeJudge", false);
            } else if (nd.getNotice_type().equals("other")) {
                if (nd.getAction_title().equals("抄送")) {
                    intent.putExtra("labelName", "抄送");
                    intent.putExtra("scId", nd.getCc_id());
                } else {
                    intent.putExtra("labelName", "");
                }
                intent.putExtra("nodeJudge", false);
                intent.putExtra("action", 2);
            }
            this.startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Toggles edit mode, switching the header text, the bottom bar and the RefreshInfoInEditStatus
     * flag together so that later reloads can restore the mode.
     */
    public void edit() {
        // 判断现在是否处于编辑界面
        if (adapter.isEditStatus()) {
            // 在编辑界面点击完成后退出编辑界面
            adapter.setEditStatus(false);
            messageHeadView.setText("编辑");
            allSeletcted.setChecked(false);
            bottomLayout.setVisibility(View.GONE);
            // Clearing the flag stops later page responses from putting the adapter back into edit
            // mode.
            RefreshInfoInEditStatus = 0;
        } else {
            // Entering edit mode reloads the current page; because nextPageRequested is false
            // here, a failure will not step the page counter back.
            getNoticedataForLoad();
            adapter.setEditStatus(true);
            messageHeadView.setText("完成");
            bottomLayout.setVisibility(View.VISIBLE);
            RefreshInfoInEditStatus = 1;
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    /**
     * Only flips the flag on rows that are already loaded; rows from later pages arrive with their
     * own state.
     */
    public void allSelectedOkOrCancel(boolean flag) {
        isAllSelected = flag ;
        for (MessageCenterDataItemEntity itemEntity : consignLists
             ) {
            itemEntity.setSelect(flag);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected rows and sends one delete request per row; the requests run
     * independently and can finish in any order.
     */
    public void deleteData(){
        deleteList.clear();
        for (MessageCenterDataItemEntity itemEntity:consignLists
             ) {
            if (itemEntity.isSelect()){
                deleteList.add(itemEntity);
            }
        }

        // Each row is added to the pending list before its request is sent, so the list empties
        // only when every response, success or failure, has come back.
        isAllSelectedDeleteList.addAll(deleteList);
        for (int i =0 ; i <deleteList.size(); i ++){
            HashMap<String, String> param = new HashMap<>();
            param.put("id", deleteList.get(i).getId());
            // Sent comments are deleted with send=1, matching the send flag used when they were
            // loaded.
            if(getTitleView().getText().toString().equals("我评论的")) {
                param.put("send", "1");
            }
            deleteNoticedata(param);
        }
    }

    /**
     * param is final so each callback can find its own row by id. Worked case: with select-all on
     * and three rows sent, only the third response reloads page 1 and clears select-all.
     */
    private void deleteNoticedata(final HashMap<String, String> param) {
        HomePageDataServiceImpl.deleteNoticeData(param, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // 移除删除列表
                removePendingDelete(param.get("id"));

                // Only the literal response "true" counts as success; any other text is shown as a
                // toast and the row stays in both lists.
                if ("true".equals(response)) {
                    // Walks backwards so removing by index does not skip the next element.
                    // deleteList.remove(i) returns the entity, which is then removed from
                    // consignLists by object.
                    for (int i = deleteList.size() - 1; i >= 0; i--) {
                        if (param.get("id").equals(deleteList.get(i).getId())) {
                            consignLists.remove(deleteList.remove(i));
                        }
                    }
                    adapter.setEditStatus(true);
                    String msg = "删除成功";
                    adapter.notifyDataSetChanged();
                    // The reload and the success toast happen only under select-all after the last
                    // pending request; a partial delete just refreshes the adapter.
                    if (isAllSelected && (isAllSelectedDeleteList == null || isAllSelectedDeleteList.size() == 0)) {
                        listview.startLoadFirst();
                        allSeletcted.setChecked(false);
                        showToast(msg);
                    }
                } else {
                    showToast(response);
                }
            }

            @Override
            public void onFail(ApiException e) {
                removePendingDelete(param.get("id"));
                showToast(e.message);
            }
        });
    }

    /**
     * Removes only the first pending entry with a matching id, so two entries sharing an id need
     * two calls.
     */
    private void removePendingDelete(String id) {
        for (int i = 0; i < isAllSelectedDeleteList.size(); i++) {
            if (TextUtils.equals(((MessageCenterDataItemEntity) isAllSelectedDeleteList.get(i)).getId(), id)) {
                isAllSelectedDeleteList.remove(i);
                return;
            }
        }
    }

    private String workType = "";
    private String workTypeMessage = "";
    /**
     * Page-1 loader used by loadFirst. It rebuilds the list and the header and bottom-bar
     * visibility, and installs the adapter callbacks for the current work type.
     */
    private void getNoticedata() {

        boolean send = false;
        if ("我评论的".equals(getTitleView().getText().toString())) {
            send = true;
        }
        // The offset comes from the shared counter: start = 1 gives offset 0, and start = 2 gives
        // offset 20.
        HomePageDataServiceImpl.getNoticeData(workType, String.valueOf(perpager), String.valueOf((start - 1) * perpager), user.getUserId(), send, new AyResponseCallback<MessageCenterDataEntity>() {
            @Override
            public void onSuccess(MessageCenterDataEntity response) {
                if (response == null) {
                    listview.onFinishRequest(false, false);
                } else {

                    // Only page 1 clears the list, so a response for a later page is appended to
                    // what is already loaded.
                    if (start == 1) {
                        consignLists.clear();
                    }

                    consignLists.addAll(response.getDatas());

                    // The visibility checks run in order, and the last matching one decides the
                    // header's final state; for 我评论的 the GONE below always wins over VISIBLE.
                    if (getTitleView().getText().toString().equals("我评论的")) {
                        messageHeadView.setVisibility(View.INVISIBLE);
                    }
                    if (consignLists == null || consignLists.size() == 0) {
                        messageHeadView.setVisibility(View.INVISIBLE);
                        messageHeadView.setClickable(false);
                        allSeletcted.setChecked(false);
                        bottomLayout.setVisibility(View.GONE);

                    }

                    if (consignLists != null && consignLists.size() > 0) {
                        messageHeadView.setVisibility(View.VISIBLE);
                        messageHeadView.setText("编辑");
                        messageHeadView.setEnabled(true);
                        messageHeadView.setClickable(true);

                    }

                    if (workTypeMessage != null) {
                        adapter.setWorkTypeMessage(workTypeMessage);
                    }
                    // A fresh listener is created on every successful load: consign rows get
                    // accept/reject callbacks and comment rows get the reply callback.
                    if(workType.equals("consign")){
                        adapter.setMcai(new MessageConsignInterfaceImp());

                    }else if(workType.equals("comment")){
                        adapter.setCommentInterface(new MessageAltInterfaceImp());
                    }

                    // If edit mode was on when the request started, the adapter is put back into
                    // edit mode after the rows are replaced.
                    if (RefreshInfoInEditStatus != 0) {
                        adapter.setEditStatus(true);
                    }
                    if (getTitleView().getText().toString().equals("我评论的")) {
                        messageHeadView.setVisibility(View.GONE);
                    }

                    // Integer.parseInt throws on a missing or non-numeric total, and that
                    // exception would escape this callback.
                    totalCount = Integer.parseInt(response.getItotalDisplayRecords());
                    // The second argument reports whether more rows remain: with a total of 45 it
                    // is true at 40 loaded rows and false at 45.
                    listview.onFinishRequest(false, consignLists.size() >= totalCount ? false : true);
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
                listview.onFinishRequest(true, false);
            }
        });
    }

    /**
     * Variant used by loadNext and edit(). It puts the response rows into consignLists in place of
     * the current page and does not touch header or bottom bar state. A failure shows a toast and
     * steps back the page counter that loadNext raised.
     */
    private void getNoticedataForLoad() {
        // The flag is read and cleared at once, so only the request started by this loadNext call
        // can roll the page counter back.
        final boolean advanced = nextPageRequested;
        nextPageRequested = false;
        boolean send = false;

        if ("我评论的".equals(getTitleView().getText().toString())) {
            send = true;
        }
        HomePageDataServiceImpl.getNoticeData(workType, String.valueOf(perpager), String.valueOf((start - 1) * perpager), user.getUserId(), send, new AyResponseCallback<MessageCenterDataEntity>() {
            @Override
            public void onSuccess(MessageCenterDataEntity response) {
                if (response == null) {
                    listview.onFinishRequest(false, false);
                    return;
                }
                if (start == 1) {
                    consignLists.clear();
                }

                // Drops everything from the page's offset onward before appending, so reloading
                // page 2 with 40 rows loaded clears indices 20 to 39. Loading page 3 with 40 rows
                // clears nothing.
                consignLists.subList(Math.min((start - 1) * perpager, consignLists.size()), consignLists.size()).clear();
                consignLists.addAll(response.getDatas());
                if (RefreshInfoInEditStatus != 0) {
                    adapter.setEditStatus(true);
                }
                adapter.notifyDataSetChanged();
                totalCount = Integer.parseInt(response.getItotalDisplayRecords());
                listview.onFinishRequest(false, consignLists.size() >= totalCount ? false : true);
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
                // Undoes loadNext's increment so that the next attempt asks for the same page
                // again; the counter never goes below 1.
                if (advanced && start > 1) {
                    start--;
                }
                listview.onFinishRequest(true, consignLists.size() >= totalCount ? false : true);
            }
        });
    }

    /**
     * Sends a single-id read request; only the response "true" sets status 1 on the entity and
     * refreshes the row.
     */
    public void readUnreadMessageById(String messageType, final MessageCenterDataItemEntity entity, final AYMessageCenterItemView itemLayout) {
        String[] id = {entity.getId()};
        HomePageDataServiceImpl.readUnreadMessageById(messageType, id, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if ("true".equals(response)) {
                    entity.setStatus(1);
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(response);
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    /**
     * The title set here is compared against 我评论的 throughout this class, so it also switches
     * sent-comment mode; the first load starts after both are set.
     */
    public void setWorkType(String workType,String title) {
        this.workType = workType;
        getTitleView().setText(title);
        listview.startLoadFirst();

    }

    public MessageCenterCommonAdapter getAdapter() {
        return adapter;
    }


    public String getWorkTypeMessage() {
        return workTypeMessage;
    }

    public void setWorkTypeMessage(String workTypeMessage) {
        this.workTypeMessage = workTypeMessage;
    }

    /**
     * Resets to page 1 and fires the request, then leaves edit mode at once without waiting for
     * the response.
     */
    @Override
    public void loadFirst() {
        start = 1;

        getNoticedata();

        allSeletcted.setChecked(false);
        // Leaving edit mode here also clears RefreshInfoInEditStatus, so the pending page-1
        // response will not restore edit mode.
        if (RefreshInfoInEditStatus == 1) {
            adapter.setEditStatus(false);
            messageHeadView.setText("编辑");
            allSeletcted.setChecked(false);
            bottomLayout.setVisibility(View.GONE);
            RefreshInfoInEditStatus = 0;
        }

    }

    @Override
    public void loadNext() {
        // The counter is raised before the request is sent, and getNoticedataForLoad lowers it
        // again if the request fails.
        start++;
        nextPageRequested = true;

        getNoticedataForLoad();
    }

    /**
     * Adapter callback for consign rows; accept and reject both go through acceptAndRefuseEntrust
     * and differ only in the action string.
     */
    public class MessageConsignInterfaceImp implements MessageCenterCommonAdapter.MessageConsignAdapterInterface{

        @Override
        public void aEntrust(MessageCenterDataItemEntity content) {
            acceptAndRefuseEntrust(content,"acceptCommissioned");
        }

        @Override
        public void rEntrust(MessageCenterDataItemEntity content) {
            acceptAndRefuseEntrust(content,"rejectCommissioned");
        }
    }
    /**
     * Adapter callback for comment rows that opens the reply detail screen with the whole entity.
     */
    public class MessageAltInterfaceImp implements MessageCenterCommonAdapter.MessageCommentInterface{

        @Override
        public void wReply(MessageCenterDataItemEntity content) {
            Intent intent =  new Intent();
            intent.setClass(MessageCenterBasicActivity.this, MessageCenterAltDetailActivity.class);
            String created_at = content.getCreated_at();
            // Fills an empty workflow start time with the creation time; this changes the entity
            // held in consignLists, not a copy.
            if(TextUtils.isEmpty(content.getWorkflowStartTime())) {
                content.setWorkflowStartTime(created_at);
            }
            intent.putExtra("data",content);
            startActivity(intent);
        }
    }


    /**
     * Sends accept or reject for a consign row. On the response "true" it sets the row's
     * nodeStatus to accept or refuse locally and refreshes the list, without reloading from the
     * server.
     */
    private void acceptAndRefuseEntrust(final MessageCenterDataItemEntity content, final String action){

        HashMap<String, String> params = new HashMap<>();
        // Reads app_key parts 1 and 3 as the workflow and instance ids, so a key with fewer than
        // four parts throws before any request is sent.
        params.put("workflowid", content.getApp_key().split("_")[1]);
        params.put("instantid", content.getApp_key().split("_")[3]);
        params.put("nodeid", content.getNode_key());
        params.put("action", action);
        params.put("message", "");
        XLog.e(params.toString());

        // The activity is passed to this callback and implements ProgressDialogCallBack through
        // the two methods at the end of this class.
        WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                if ("true".equals(response)) {
                    if (action.equals("acceptCommissioned")) {
                        content.setNodeStatus("accept");
                    } else {
                        content.setNodeStatus("refuse");
                    }
                    getAdapter().notifyDataSetChanged();

                } else {
                    showToast(response);
                }

            }
            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    /**
     * Maps the callback interface onto BaseActivity's own progress display.
     */
    @Override
    public void showProgressDialog() {
        showProgress();

    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
