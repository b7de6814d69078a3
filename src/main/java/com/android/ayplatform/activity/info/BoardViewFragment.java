/*
 * Lists the boards of one app label and opens a chosen board in BoardActivity. newInstance packs
 * the caller's values into the fragment arguments, onCreate unpacks them, and onCreateView
 * registers this fragment as the swipe list's load listener and item-click listener before asking
 * the list to start a first load. loadFirst fetches the boards through InfoServiceImpl.getBoards,
 * refills mData in place, and posts an InfoMenuCountEvent with the total count and labelId on
 * EventBus. A tapped board opens BoardActivity for a result, and a RESULT_OK return triggers a
 * fresh load.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.info.adapter.BoardViewAdapter;
import com.android.ayplatform.activity.info.models.BoardViewBean;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.entiy.event.InfoMenuCountEvent;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class BoardViewFragment extends InfoBaseFragment implements BaseRecyclerAdapter.OnItemClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {
    private String appId = "", title = "";
    /**
     * Request code for BoardActivity; onActivityResult reloads when it comes back with RESULT_OK.
     */
    private static final int REQ_BOARD_RESULT = 0x203;

    public static BoardViewFragment newInstance(String appId, String title, String labelId, String type, String tableId, ArrayList<InfoAppButtonBean> appButtons, Operate hasEditBtn) {
        BoardViewFragment newFragment = new BoardViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("title", title);
        bundle.putString("labelId", labelId);
        bundle.putString("type", type);
        bundle.putString("tableId", tableId);
        bundle.putParcelableArrayList("appButtons", appButtons);
        bundle.putParcelable("hasEditBtn", hasEditBtn);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private String type;
    private String labelId;
    private String tableId;
    private ArrayList<InfoAppButtonBean> appButtons;
    private Operate hasEditBtn;
    /**
     * mData is never reassigned: each load clears and refills it in place, and onItemClick indexes
     * it by the clicked position.
     */
    private Stack<BoardViewBean> mData = new Stack<>();
    private AYSwipeRecyclerView mListView;
    private BoardViewAdapter adapter;
    private BaseActivity mActivity;
    /**
     * Total board count from the last successful load; it goes into the posted event and into the
     * title handed to BoardActivity.
     */
    public int mCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        Bundle args = getArguments();
        this.appId = args.getString("appId");
        this.title = args.getString("title");
        this.labelId = args.getString("labelId");
        this.type = args.getString("type");
        this.tableId = args.getString("tableId");
        this.appButtons = args.getParcelableArrayList("appButtons");
        this.hasEditBtn = args.getParcelable("hasEditBtn");
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_board_view);
        mListView = (AYSwipeRecyclerView) findViewById(R.id.board_view_listView);
        registerForContextMenu(mListView);


        mListView.setOnRefreshLoadLister(this);
        mListView.setClickable(true);


        adapter = new BoardViewAdapter(mActivity, mData);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // Starts loading as soon as the view exists; getNewData does nothing while mListView is
        // still null.
        getNewData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mListView is null until onCreateView has run, so a result that arrives earlier is
        // ignored instead of starting a load.
        if (resultCode == Activity.RESULT_OK && (requestCode == InfoActivity.MESSAGE_BACK_REFRESH || requestCode == REQ_BOARD_RESULT) && mListView != null) {
            getNewData();
        }
    }

    private void getNewData() {
        // No-op when the view or the application instance is missing; otherwise it asks the list
        // to begin a first load, and this fragment's loadFirst is where the request is made.
        if (mListView == null || BaseApplication.baseApplication == null) return;
        mListView.startLoadFirst();
    }

    private void loadInfoBoards() {
        InfoServiceImpl.getBoards(type, appId, labelId, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                // response[0] holds the total count, unboxed here, and response[1] the board list;
                // a null or empty list leaves mData empty after the clear.
                mCount = ((int) response[0]);
                mData.clear();
                List<BoardViewBean> list = ((List<BoardViewBean>) response[1]);
                if (list != null && list.size() > 0) {
                    mData.addAll(list);
                    LabelCache.getInstance().addBoardViewList(mData);
                }
                mListView.onFinishRequest(false, false);
                if (listener != null) {
                    listener.notifyEditBtnVisible();
                }
                InfoMenuCountEvent infoMenuCountEvent = new InfoMenuCountEvent(mCount, labelId);
                EventBus.getDefault().post(infoMenuCountEvent);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                mListView.onFinishRequest(true, false);
                // A failed load still posts a count of 0 for this label, so receivers are not left
                // holding the previous count.
                InfoMenuCountEvent infoMenuCountEvent = new InfoMenuCountEvent(0, labelId);
                EventBus.getDefault().post(infoMenuCountEvent);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
        BoardViewBean boardView = mData.get(position);
        // A board whose count is 0 only shows a toast and opens nothing.
        if (boardView.getCount() == 0) {
            showToast("该看板暂无数据");
        } else {
            Intent intent = new Intent(getContext(), BoardActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("appId", appId);
            // The title carries the total board count capped at 99, e.g. title Sales with mCount
            // 150 gives Sales(99), and with mCount 7 gives Sales(7).
            intent.putExtra("title", title + "(" + Math.min(mCount, 99) + ")");
            intent.putExtra("labelId", labelId);
            // The clicked position is passed on to BoardFragment.newInstance through
            // BoardActivity.
            intent.putExtra("position", position);
            intent.putExtra("tableId", tableId);
            intent.putExtra("appButtons", appButtons);
            intent.putExtra("hasEditBtn", hasEditBtn);
            startActivityForResult(intent, REQ_BOARD_RESULT);
        }
    }

    @Override
    public void loadFirst() {
        // Each first load refetches all boards for the label and replaces the contents of mData.
        loadInfoBoards();
    }

    @Override
    public void loadNext() {

    }
}
