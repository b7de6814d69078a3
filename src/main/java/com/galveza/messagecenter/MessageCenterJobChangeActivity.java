/*
 * Shows the organisation-change message list in pages of 20, with refresh, load-more, mark-as-read
 * and a multi-select delete mode. The swipe list calls loadFirst and loadNext, and both fetch from
 * HomePageDataServiceImpl. Each request's offset comes from the static page counter start, and the
 * callbacks fill consignLists, which the adapter displays. The edit button toggles the adapter's
 * edit status. In that mode, taps flip each item's selection flag, the select-all box sets every
 * flag, and delete sends one request per selected item. RefreshInfoInEditStatus records edit mode
 * so reloads keep it, and isAllSelectedDeleteList tracks pending deletes so a fully selected list
 * reloads once all of them have answered.
 */
package com.galveza.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.elvishew.xlog.XLog;
import com.galveza.messagecenter.adapter.MessageCenterJobChangeAdapter;
import com.galveza.messagecenter.models.MessageCenterDataEntity;
import com.galveza.messagecenter.proce.interfImpl.HomePageDataServiceImpl;
import com.galveza.messagecenter.view.AYMsgCenterJobChangeItemView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*************
 * <p>
 * 组织架构变动
 * *******************
 */

public class MessageCenterJobChangeActivity extends BaseActivity implements
        AYSwipeRecyclerView.OnRefreshLoadListener {
    private AYSwipeRecyclerView listview;
    private List<MessageCenterDataItemEntity> consignLists = new ArrayList<>();
    private ArrayList<MessageCenterDataItemEntity> deleteList = new ArrayList<>();
    private MessageCenterJobChangeAdapter adapter;
    private TextView deleteTv, messageHeadView;
    private CheckBox allSeletcted;
    private RelativeLayout bottomLayout;
    /**
     * Static, so the 1-based page number is shared by every instance and outlives the activity;
     * Back and loadFirst reset it to 1.
     */
    private static int start = 1;
    /**
     * Page size; a request's offset is perpager * (start - 1), so page 3 starts at row 40.
     */
    private static final int perpager = 20;
    /**
     * Total row count reported by the last successful fetch; more pages are offered while
     * consignLists holds fewer rows than this.
     */
    private int totalCount = 0;
    /**
     * 1 while edit mode is on, 0 otherwise; fetch callbacks read it to put the adapter back into
     * edit status.
     */
    private int RefreshInfoInEditStatus = 0;
    /**
     * Set by the select-all box; deleteNoticedata reloads the list only when this is true.
     */
    private boolean isAllSelected = false;// 设置初始列表是否是全选状态
    /**
     * Items whose delete request has not answered yet; each success or failure callback removes
     * its own item.
     */
    private List isAllSelectedDeleteList = new ArrayList();
    /**
     * Set by loadNext and read and cleared by getNoticedataForLoad, so only a failed load-more
     * steps start back.
     */
    private boolean nextPageRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messagecenter_activity_alt, "组织架构变动");
        listview = findViewById(R.id.activity_messagecenter_lv);
        deleteTv = findViewById(R.id.activity_messagecenter_delete); //删除
        allSeletcted = findViewById(R.id.activity_messagecenter_cb_all);//全选和取消checkbox
        bottomLayout = findViewById(R.id.activity_messagecenter_bottom);//底部按钮区域

        View headViewItem = View.inflate(this, R.layout.messagecenter_view_head_right_view, null);
        messageHeadView = headViewItem.findViewById(R.id.message_center_edit);//编辑按钮
        setHeadRightView(headViewItem);

        // register must run first so that the adapter and this activity as refresh/load listener
        // are in place before the initial load is triggered.
        register();
        listview.startLoadFirst();
    }


    /**
     * The adapter shares consignLists, so changes to that list appear after notifyDataSetChanged;
     * this also wires item taps, select-all, delete and the edit button.
     */
    private void register() {
        adapter = new MessageCenterJobChangeAdapter(consignLists, this);
        listview.setAdapter(adapter);
        listview.setOnRefreshLoadLister(this);
        listview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,
                                    RecyclerView.ViewHolder holder) {
                MessageCenterDataItemEntity cusbean = consignLists.get(position);
                // In edit mode a tap only flips the item's selection; outside it, only unread
                // items (status 0) are sent to be marked read.
                if (adapter.isEditStatus()) {
                    cusbean.setSelect(!cusbean.isSelect());
                    adapter.notifyDataSetChanged();
                } else {
                    if (consignLists.get(position).getStatus() == 0) {
                        LinearLayout itemLayout = (LinearLayout) view;
                        AYMsgCenterJobChangeItemView itemView = itemLayout.findViewById(R.id.item_message_jobchange_itemview);
                        readUnreadMessageById(consignLists.get(position), itemView);
                    }
                }
            }
        });


        allSeletcted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                allSelectedOkOrCancel(b);
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteData();
            }
        });

        messageHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });
    }

    @Override
    public void Back() {
        // Reset the static page counter so the next opening starts at page 1.
        start = 1;
        setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    public void edit() {
        // Leaving edit mode unchecks select-all, which, if it was checked, also clears every
        // item's selection through its listener.
        if (adapter.isEditStatus()) {
            adapter.setEditStatus(false);
            messageHeadView.setText("编辑");
            allSeletcted.setChecked(false);
            bottomLayout.setVisibility(View.GONE);
            RefreshInfoInEditStatus = 0;
        } else {
            // Entering edit mode refetches the current page; nextPageRequested is false on this
            // path, so a failure leaves start unchanged.
            getNoticedataForLoad();
            adapter.setEditStatus(true);
            messageHeadView.setText("完成");
            bottomLayout.setVisibility(View.VISIBLE);
            RefreshInfoInEditStatus = 1;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets the flag on every loaded item, including rows from earlier pages, and records the state
     * for deleteNoticedata.
     */
    public void allSelectedOkOrCancel(boolean b) {
        isAllSelected = b;

        for (MessageCenterDataItemEntity each : consignLists) {
            each.setSelect(b);
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteData() {
        // Refills deleteList and sends one delete request per selected id.
        deleteList.clear();
        for (MessageCenterDataItemEntity item : consignLists) {
            if (item.isSelect()) {
                deleteList.add(item);
            }
        }
        // Every selected item is marked pending here, and each delete callback later removes it.
        // When select-all is on, the list reloads after the last pending item is removed.
        isAllSelectedDeleteList.addAll(deleteList);
        //当前全选状态,调用删除接口时从全选集合中踢出已经删除的item，如果isAllSelectedDeleteList中的数据
        //全部被踢出，说明已经删除完毕
        for (int i = 0; i < deleteList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", deleteList.get(i).getId());
            deleteNoticedata(map, deleteList.get(i));
        }
    }

    private void deleteNoticedata(HashMap<String, String> map, final MessageCenterDataItemEntity item) {
        HomePageDataServiceImpl.deleteNoticeData(map, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Removed on every answer, success or not, so the pending list holds only requests
                // still outstanding.
                isAllSelectedDeleteList.remove(item);
                if ("true".equals(result)) {
                    // A successful response removes only the item it was for.
                    consignLists.remove(item);
                    deleteList.remove(item);
                    adapter.setEditStatus(true);
                    adapter.notifyDataSetChanged();
                    //全选状态，刷新列表
                    if (isAllSelected && (isAllSelectedDeleteList == null
                            || isAllSelectedDeleteList.size() == 0)) {
                        // Reload only when select-all was used and no request is still pending,
                        // for example after the last of 20 deletes answers; select-all is then
                        // unchecked.
                        listview.startLoadFirst();
                        allSeletcted.setChecked(false);
                    }
                } else {
                    // Any result other than "true" is shown to the user as the message.
                    showToast(result);
                }
            }

            @Override
            public void onFail(ApiException exception) {
                isAllSelectedDeleteList.remove(item);
                showToast(exception.message);
            }
        });
    }


    /**
     * @describe 获取消息通告列表
     */
    private void getNoticedata() {

        // Requests perpager rows from offset perpager * (start - 1); with start 1 that is rows 0
        // to 19.
        HomePageDataServiceImpl.getNoticeData("jobchange", String.valueOf(perpager),
                String.valueOf(perpager * (start - 1)),
                new AyResponseCallback<MessageCenterDataEntity>() {
                    @Override
                    public void onSuccess(MessageCenterDataEntity messageCenterDataEntity) {

                        // Page 1 replaces the list; later pages append to it.
                        if (start == 1) {
                            consignLists.clear();
                        }
                        consignLists.addAll(messageCenterDataEntity.getDatas());
                        // An empty result hides and disables the edit button and hides the bottom
                        // bar; a non-empty one shows and enables it again.
                        if (consignLists == null || consignLists.size() == 0) {
                            messageHeadView.setVisibility(View.INVISIBLE);
                            messageHeadView.setClickable(false);
                            allSeletcted.setChecked(false);
                            bottomLayout.setVisibility(View.GONE);
                        }
                        if (consignLists != null && consignLists.size() > 0) {
                            messageHeadView.setText("编辑");
                            messageHeadView.setVisibility(View.VISIBLE);
                            messageHeadView.setEnabled(true);
                            messageHeadView.setClickable(true);
                        }

                        if (RefreshInfoInEditStatus != 0) {
                            adapter.setEditStatus(true);
                        }
                        // Integer.parseInt throws NumberFormatException if the reported count is
                        // null or not numeric.
                        totalCount = Integer.parseInt(messageCenterDataEntity.getItotalDisplayRecords());

                        // The first argument is false for success, since onFail passes true; more
                        // pages remain while loaded rows are fewer than totalCount, for example 40
                        // of 55.
                        listview.onFinishRequest(false,
                                consignLists.size() >= totalCount ? false : true);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        listview.onFinishRequest(true, false);
                        showToast(exception.message);
                    }
                }
        );

    }

    //编辑或加载下一页时获取列表，失败时回退页码
    private void getNoticedataForLoad() {
        // Capture and clear the flag together, so only the request started by loadNext can undo
        // its page increment.
        final boolean advanced = nextPageRequested;
        nextPageRequested = false;

        HomePageDataServiceImpl.getNoticeData("jobchange", String.valueOf(perpager),
                String.valueOf(perpager * (start - 1)),
                new AyResponseCallback<MessageCenterDataEntity>() {
                    @Override
                    public void onSuccess(MessageCenterDataEntity messageCenterDataEntity) {
                        // A null body ends the request as a success with no further pages.
                        if (messageCenterDataEntity == null) {
                            listview.onFinishRequest(false, false);
                            return;
                        }

                        if (start == 1) {
                            consignLists.clear();
                        }

                        // The new page replaces its own rows in consignLists.
                        consignLists.subList(Math.min(perpager * (start - 1), consignLists.size()), consignLists.size()).clear();
                        consignLists.addAll(messageCenterDataEntity.getDatas());
                        if (RefreshInfoInEditStatus != 0) {
                            adapter.setEditStatus(true);
                        }

                        // This path notifies the adapter itself after changing the list.
                        adapter.notifyDataSetChanged();

                        totalCount = Integer.parseInt(messageCenterDataEntity.getItotalDisplayRecords());
                        listview.onFinishRequest(false,
                                consignLists.size() >= totalCount ? false : true);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // Step start back only after a failed load-more, so the next loadNext asks
                        // for the same page again.
                        if (advanced && start > 1) {
                            start = start - 1;
                        }
                        showToast(exception.message);
                        // Reports the failure but still allows further loads while rows remain
                        // below totalCount.
                        listview.onFinishRequest(true, consignLists.size() >= totalCount ? false : true);
                    }
                }
        );
    }

    /**
     * 根据消息id将未读消息改为已读
     */
    public void readUnreadMessageById(MessageCenterDataItemEntity item1, AYMsgCenterJobChangeItemView v) {
        // Sends a one-element id array; a "true" reply marks the item read (status 1) and redraws
        // the list.
        final MessageCenterDataItemEntity item = item1;
        String[] idsStrings = new String[1];
        idsStrings[0] = item1.getId();
        XLog.d("onSuccess post id=" + idsStrings[0]);
        HomePageDataServiceImpl.readUnreadMessageById(idsStrings, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(result)) {
                    item.setStatus(1);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result);
                }
            }

            @Override
            public void onFail(ApiException exception) {
                showToast(exception.message);
            }
        });
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }


    @Override
    public void loadFirst() {
        // A refresh restarts at page 1 and unchecks select-all, then leaves edit mode if it was
        // on.
        start = 1;
        getNoticedata();
        allSeletcted.setChecked(false);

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
        // Advance the page before fetching; nextPageRequested lets a failed fetch undo this step.
        start++;
        nextPageRequested = true;
        getNoticedataForLoad();
    }
}
