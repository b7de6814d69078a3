/*
 * Shows a paged list of "jobchange" notices that can be switched into an edit mode for selecting
 * and deleting items, and marks status-0 items on tap. AYSwipeRecyclerView calls loadFirst and
 * loadNext, which move the static page counter start and fetch through getNoticedata (first page)
 * or getNoticedataForLoad (later pages and the reload done on entering edit mode). Delete sends
 * one request per selected item, and isAllSelectedDeleteList counts the requests still unanswered
 * so that a select-all delete reloads the list after the last one answers. Back resets start
 * because it is static and outlives the activity.
 */
package com.android.ayplatform.activity.messagecenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.messagecenter.messagecenter.MessageCenterJobChangeAdapter;
import com.android.ayplatform.activity.messagecenter.view.AYMsgCenterJobChangeItemView;
import com.android.ayplatform.entiy.MessageCenterDataEntity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.proce.interfImpl.HomePageDataServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.elvishew.xlog.XLog;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterJobChangeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private TextView deleteTv;
    private AYSwipeRecyclerView listview;
    private TextView messageHeadView;
    private MessageCenterJobChangeAdapter adapter;
    private List<MessageCenterDataItemEntity> consignLists = new ArrayList<>();
    private ArrayList<MessageCenterDataItemEntity> deleteList = new ArrayList<>();
    private int totalCount = 0;
    /**
     * One-based page number shared by every instance; the request offset is (start - 1) *
     * perpager, so start 3 asks for items from offset 40.
     */
    private static int start = 1;
    private RelativeLayout bottomLayout;
    private CheckBox allSeletcted;
    private static final int perpager = 20;
    /**
     * 1 while edit mode is on, 0 otherwise; reload callbacks read it to put the adapter back into
     * edit mode.
     */
    private int RefreshInfoInEditStatus = 0;
    private boolean isAllSelected = false;
    /**
     * Set only by loadNext and cleared by the next getNoticedataForLoad, so only a next-page
     * request can step start back on failure.
     */
    private boolean nextPageRequested = false;
    /**
     * Filled with every item sent for deletion, and each is removed when its request answers. Empty
     * plus isAllSelected makes a success reload the list.
     */
    private List isAllSelectedDeleteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.android.ayplatform.R.layout.activity_messagecenter_alt, "组织架构变动");
        listview = (AYSwipeRecyclerView) findViewById(com.android.ayplatform.R.id.activity_messagecenter_lv);
        deleteTv = (TextView) findViewById(com.android.ayplatform.R.id.activity_messagecenter_delete);
        allSeletcted = (CheckBox) findViewById(com.android.ayplatform.R.id.activity_messagecenter_cb_all);
        bottomLayout = (RelativeLayout) findViewById(com.android.ayplatform.R.id.activity_messagecenter_bottom);
        View v = View.inflate(this, com.android.ayplatform.R.layout.view_messagecenter_head_right_view, null);
        messageHeadView = (TextView) v.findViewById(com.android.ayplatform.R.id.message_center_edit);
        setHeadRightView(v);
        // The adapter and listeners are attached before the first load is started on the next
        // line.
        register();
        listview.startLoadFirst();
    }

    private void register() {
        adapter = new MessageCenterJobChangeAdapter(consignLists,this);
        listview.setAdapter(adapter);
        listview.setOnRefreshLoadLister(this);
        listview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                MessageCenterDataItemEntity itemEntity = consignLists.get(position);
                // In edit mode a tap only toggles the selection; outside it, only status-0 items
                // send the read request, and success sets status 1, so a second tap sends nothing.
                if (adapter.isEditStatus()) {
                    itemEntity.setSelect(!itemEntity.isSelect());
                    adapter.notifyDataSetChanged();
                } else {
                    if (consignLists.get(position).getStatus() == 0) {
                        AYMsgCenterJobChangeItemView itemLayout = (AYMsgCenterJobChangeItemView)((LinearLayout)v).findViewById(R.id.item_message_jobchange_itemview) ;
                        readUnreadMessageById(consignLists.get(position), itemLayout);
                    }
                }
            }
        });

        allSeletcted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                allSelectedOkOrCancel(isChecked);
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
        // start is static, so without this reset the next opening of the screen would begin at the
        // old page.
        start = 1;
        setResult(RESULT_CANCELED);
        super.finish();
    }

    public void edit() {
        if (adapter.isEditStatus()) {
            adapter.setEditStatus(false);
            messageHeadView.setText("编辑");
            // Unchecking select-all fires its listener, which clears the select flag of every
            // loaded item. This only happens when it was checked.
            allSeletcted.setChecked(false);
            bottomLayout.setVisibility(View.GONE);
            RefreshInfoInEditStatus = 0;
        } else {
            // Entering edit mode reloads the current page (start) so that the list is fresh before
            // items are picked.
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
     * Only items already loaded are marked; pages not yet fetched are not affected. isAllSelected
     * is kept so that deleteNoticedata knows whether to reload.
     */
    public void allSelectedOkOrCancel(boolean flag) {
        isAllSelected = flag;
        for (MessageCenterDataItemEntity entity : consignLists) {
            entity.setSelect(flag);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * With nothing selected, no request is sent. Each selected item gets its own request carrying
     * only its id, and every item is added to the outstanding list before any request starts.
     */
    public void deleteData() {
        deleteList.clear();
        for (MessageCenterDataItemEntity entity : consignLists) {
            if (entity.isSelect()) {
                deleteList.add(entity);
            }
        }
        isAllSelectedDeleteList.addAll(deleteList);
        for (int i = 0; i < deleteList.size(); i++) {
                HashMap<String, String> param = new HashMap<>();
                param.put("id", deleteList.get(i).getId());
                deleteNoticedata(param, deleteList.get(i));
        }
    }

    private void deleteNoticedata(final HashMap<String, String> param, final MessageCenterDataItemEntity entity) {
        HomePageDataServiceImpl.deleteNoticeData(param, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The item leaves the outstanding list whatever the response says, so the reload
                // check below counts only unanswered requests.
                isAllSelectedDeleteList.remove(entity);
                if ("true".equals(response)) {
                    // On a "true" response, only the item this request was for is dropped from
                    // the list and from deleteList.
                    for (int i = deleteList.size() - 1; i >= 0; i--) {
                        // Walking backwards keeps the indexes valid while deleteList.remove(i)
                        // shifts later entries down.
                        if (param.get("id").equals(deleteList.get(i).getId())) {
                            consignLists.remove(deleteList.get(i));
                            deleteList.remove(i);
                        }
                    }
                    // Edit mode stays on after a removal so that further items can still be
                    // selected.
                    adapter.setEditStatus(true);
                    adapter.notifyDataSetChanged();
                    // Reloads from page 1 only when select-all was on and no delete requests
                    // remain unanswered.
                    if (isAllSelected && (isAllSelectedDeleteList==null||isAllSelectedDeleteList.size() == 0)) {
                        listview.startLoadFirst();
                        allSeletcted.setChecked(false);
                    }

                } else {
                    // Any response other than "true" is shown as-is, and the item stays in the
                    // list.
                    showToast(response);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failure also counts as answered, but it never triggers the reload, which only
                // runs on success.
                isAllSelectedDeleteList.remove(entity);
                showToast(e.message);
            }
        });

    }

    private void getNoticedata() {
        HomePageDataServiceImpl.getNoticeData("jobchange",String.valueOf(perpager), String.valueOf((start - 1) * perpager),new AyResponseCallback<MessageCenterDataEntity>() {
            @Override
            public void onSuccess(MessageCenterDataEntity response) {
                // Page 1 replaces the list; later pages append.
                if (start == 1) {
                    consignLists.clear();
                }
                consignLists.addAll(response.getDatas());
                // An empty result hides and disables the edit button and the bottom bar; a
                // non-empty one shows the button with its label reset.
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
                // The server's total record count; a value that is not numeric throws
                // NumberFormatException here.
                totalCount = Integer.parseInt(response.getItotalDisplayRecords());
                // More pages exist while loaded < total: 20 loaded of 45 passes true, 45 of 45
                // passes false.
                listview.onFinishRequest(false, consignLists.size() >= totalCount ? false : true);
            }

            @Override
            public void onFail(ApiException e) {
                listview.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

    private void getNoticedataForLoad() {
        // The flag is captured and cleared at once, so a later call that was not started by
        // loadNext cannot step start back.
        final boolean advanced = nextPageRequested;
        nextPageRequested = false;
        HomePageDataServiceImpl.getNoticeData("jobchange",String.valueOf(perpager), String.valueOf((start - 1) * perpager),new AyResponseCallback<MessageCenterDataEntity>() {
            @Override
            public void onSuccess(MessageCenterDataEntity response) {
                // A null response ends the request with no further pages offered.
                if (response == null) {
                    listview.onFinishRequest(false, false);
                    return;
                }
                if (start == 1) {
                    consignLists.clear();
                }
                // Everything from this page's offset onward is dropped before appending, so
                // reloading a page replaces it instead of duplicating it. With start 2 and 35
                // items, subList(20, 35) is cleared and the new page follows the first 20. If the
                // list is shorter than the offset, Math.min makes the range empty and nothing is
                // removed.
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
                // When loadNext() raised start before this request, a failure steps it back and a
                // retry asks for the same page. It never goes below 1.
                if (advanced && start > 1) {
                    start = start - 1;
                }
                showToast(e.message);
                // Whether more pages exist is worked out from the counts already held, so the list
                // can still offer loading after a failed page.
                listview.onFinishRequest(true, consignLists.size() >= totalCount ? false : true);
            }
        });
    }

    /**
     * The service takes an array of ids, so the single id is wrapped in a one-element array. On a
     * "true" response the entity's status becomes 1 and the list redraws.
     */
    public void readUnreadMessageById(final MessageCenterDataItemEntity entity, final AYMsgCenterJobChangeItemView layout) {
        final String[] id = new String[1];
        id[0] = entity.getId();
        XLog.d("onSuccess post id=" + id[0]);
        HomePageDataServiceImpl.readUnreadMessageById(id,new AyResponseCallback<String>() {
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

    @Override
    public void loadFirst() {
        // Resetting start to 1 makes getNoticedata clear the list before adding the first page.
        start = 1;
        getNoticedata();
        allSeletcted.setChecked(false);
        // A refresh ends edit mode: the adapter, button label, bottom bar and flag are all reset
        // after the first-page request has been sent.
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
        // start is raised before the request; the flag lets getNoticedataForLoad undo the step if
        // the request fails.
        start++;
        nextPageRequested = true;
        getNoticedataForLoad();
    }
}
