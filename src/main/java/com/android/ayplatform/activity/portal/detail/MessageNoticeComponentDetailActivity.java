/*
 * Shows a paged list of message notices for one portal component, fetched through
 * PortalServiceImpl into a swipe-to-refresh recycler. onCreate wires up the recycler and asks it
 * to start the first load. loadFirst resets page to 1 and loadNext increments it, and both call
 * getMessageNoticeData. Its callback fills or replaces the list handed to the adapter, then tells
 * the recycler whether more pages remain by comparing the list size with the server's count.
 */
package com.android.ayplatform.activity.portal.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.BaseComponentDetailActivity;
import com.android.ayplatform.activity.portal.adapter.MessageNoticeAdapter;
import com.android.ayplatform.activity.portal.data.MessageNoticeData;
import com.android.ayplatform.activity.portal.data.MessageNoticeResult;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台--消息提醒
 */
public class MessageNoticeComponentDetailActivity extends BaseComponentDetailActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Read from the "component_id" extra in onCreate; getStringExtra returns null if the extra is
     * absent.
     */
    private String componentId = "";
    /**
     * One-based page number: loadFirst sets it to 1, loadNext raises it before the request, and
     * onFail lowers it again for a later page.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * The one list shared with the adapter: a refresh clears it and a load-more appends to it.
     */
    private List<MessageNoticeResult> messageNoticeResultList = new ArrayList<>();
    private AYSwipeRecyclerView swipeRecyclerView;
    private MessageNoticeAdapter messageNoticeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComponentTypeIconSrc(R.drawable.portal_icon_message_notice);
        componentId = getIntent().getStringExtra("component_id");

        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.message_notice_component_detail_srl);
        // BOTH turns on pull-down refresh and pull-up load-more, which reach loadFirst and
        // loadNext through the listener set next.
        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置adapter
        messageNoticeAdapter = new MessageNoticeAdapter(this, messageNoticeResultList);
        swipeRecyclerView.setAdapter(messageNoticeAdapter);

        swipeRecyclerView.startLoadFirst();
    }

    @Override
    protected int getContentPanelLayout() {
        return R.layout.message_notice_component_detail_layout;
    }

    @Override
    protected String getActivityTitle() {
        return "消息提醒";
    }

    @Override
    public void loadFirst() {
        page = 1;
        getMessageNoticeData();
    }

    @Override
    public void loadNext() {
        page++;
        getMessageNoticeData();
    }

    private void getMessageNoticeData() {
        PortalServiceImpl.getMessageNoticeComponentData(componentId, page, limit, new AyResponseCallback<MessageNoticeData>() {
            @Override
            public void onSuccess(MessageNoticeData messageNoticeData) {
                super.onSuccess(messageNoticeData);
                // Page above 1 is a load-more result; an empty page leaves the items already shown
                // untouched.
                if (page > 1) {
                    if (messageNoticeData.getData() == null || messageNoticeData.getData().isEmpty()) {
                        swipeRecyclerView.onFinishRequest(false, false);
                    } else {
                        // 上拉加载
                        messageNoticeResultList.addAll(messageNoticeData.getData());
                    }
                } else {
                    // 下拉刷新
                    if (messageNoticeData.getData() == null || messageNoticeData.getData().isEmpty()) {
                        // An empty first page still clears the list, so no items from before the
                        // refresh remain.
                        messageNoticeResultList.clear();
                        swipeRecyclerView.onFinishRequest(false, false);
                    } else {
                        // The old list is cleared before the refreshed items are added.
                        if (!messageNoticeResultList.isEmpty()) {
                            messageNoticeResultList.clear();
                        }
                        messageNoticeResultList.addAll(messageNoticeData.getData());
                    }
                }

                // 是否禁用底部加载更多
                if (messageNoticeResultList.size() < messageNoticeData.getCount()) {
                    swipeRecyclerView.onFinishRequest(false, true);
                } else {
                    swipeRecyclerView.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Puts the adapter back on the inner RecyclerView if it has none before finishing
                // the request.
                if (swipeRecyclerView.getRecyclerView().getAdapter() == null) {
                    swipeRecyclerView.setAdapter(messageNoticeAdapter);
                }

                // Stepping page back means the next loadNext asks for the same failed page again.
                if (page > 1) {
                    page--;
                    // 上拉加载
                    swipeRecyclerView.onFinishRequest(true, true);
                } else {
                    // 下拉刷新
                    swipeRecyclerView.onFinishRequest(true, true);
                }
            }
        });
    }
}
