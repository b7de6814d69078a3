/*
 * Shows a horizontally scrolling kanban board with one column per board view held in LabelCache,
 * and fills each column with cards from the information service when type is "information", or
 * from the workflow service otherwise. getNewData asks for the first page of every column in list
 * order, keeps each column's paging state in boardMap under the column index, and builds the
 * column through addColumn once its response arrives. Each column's scroll listener fetches
 * further pages through loadNextPageBoardList when the list reaches its bottom, guarded by an
 * isLoading flag that all columns share. Tapping a card opens the matching detail screen, and a
 * RESULT_OK return clears the board, reloads it and scrolls back to the tapped card's column. The
 * two nested DragItem classes draw the floating card and the floating column used while dragging,
 * though dragging is switched off.
 */
package com.android.ayplatform.activity.info;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.info.adapter.InfoBoardItemAdapter;
import com.android.ayplatform.activity.info.models.BoardCardListBean;
import com.android.ayplatform.activity.info.models.BoardViewBean;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.activity.workflow.adapter.FlowBoardItemAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.utils.FlowDataUtils;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragItemRecyclerView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardFragment extends BaseFragment {

    private String appId = "";
    private String labelId = "";
    private String type = "";
    private String tableId;
    /**
     * Page size for every board request; the offset of the next page is the page counter times
     * this value.
     */
    private final int perPage = 15;
    /**
     * One flag for the whole board, not one per column, so while any column is fetching a page, no
     * other column starts a fetch.
     */
    private boolean isLoading = false;
    private ArrayList<InfoAppButtonBean> appButtons;
    private Operate hasEditBtn;
    private BoardView mBoardView;
    /**
     * Paging state for each column, keyed by the column index that getNewData assigns; it holds
     * the page counter and the loaded info or flow rows.
     */
    private Map<Integer, BoardCardListBean> boardMap = new HashMap<>();
    /**
     * Column index to scroll to after the first load, taken from the "position" argument, with 0
     * as the default.
     */
    private int boardClickedPos;
    /**
     * Request code for both detail screens; it is also used as the only key of positionMap.
     */
    private static final int REQ_INFO_DETAIL_RESULT = 1028;
    /**
     * Holds, under REQ_INFO_DETAIL_RESULT, the index of the column whose card was tapped last, so
     * that a reload after the detail screen can return to that column.
     */
    private Map<Integer, Integer> positionMap = new HashMap<>();

    /**
     * The bundle keys written here must match the keys read back in onCreateView; position selects
     * the column that is shown first.
     */
    public static BoardFragment newInstance(String appId, String labelId, int position, String type, String tableId, ArrayList<InfoAppButtonBean> appButtons,Operate hasEditBtn) {
        BoardFragment boardFragment = new BoardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("labelId", labelId);
        bundle.putInt("position", position);
        bundle.putString("type", type);
        bundle.putString("tableId", tableId);
        bundle.putParcelableArrayList("appButtons", appButtons);
        bundle.putParcelable("hasEditBtn",hasEditBtn);
        boardFragment.setArguments(bundle);
        return boardFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_board);

        // Without arguments the string fields keep their empty defaults, tableId, appButtons and
        // hasEditBtn stay null, and the board opens on column 0.
        Bundle args = getArguments();
        if (args != null) {
            appId = args.getString("appId");
            labelId = args.getString("labelId");
            boardClickedPos = args.getInt("position", 0);
            type = args.getString("type");
            tableId = args.getString("tableId");
            appButtons = args.getParcelableArrayList("appButtons");
            hasEditBtn = args.getParcelable("hasEditBtn");
        }
        mBoardView = findViewById(R.id.fragment_board_layout);

        // Columns snap to the centre while scrolling and while dragging, but not in landscape,
        // because setSnapToColumnInLandscape is turned off below.
        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        // Both drag views are registered even though setDragEnabled(false) below stops the user
        // from starting a drag.
        mBoardView.setCustomDragItem(new MyDragItem(getActivity(), R.layout.item_board_card));
        mBoardView.setCustomColumnDragItem(new MyColumnDragItem(getActivity(), R.layout.item_board_column_drag_layout));
        mBoardView.setSnapToColumnInLandscape(false);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        mBoardView.setDragEnabled(false);

        // All listener callbacks are empty; the board's drag events change no state in this
        // fragment.
        mBoardView.setBoardListener(new BoardView.BoardListener() {
            @Override
            public void onItemDragStarted(int column, int row) {
            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {
            }

            @Override
            public void onFocusedColumnChanged(int oldColumn, int newColumn) {
            }

            @Override
            public void onColumnDragStarted(int position) {
            }

            @Override
            public void onColumnDragChangedPosition(int oldPosition, int newPosition) {
            }

            @Override
            public void onColumnDragEnded(int position) {
            }
        });

        // Any item may be picked up and dropped anywhere; this only has an effect if dragging is
        // enabled.
        mBoardView.setBoardCallback(new BoardView.BoardCallback() {
            @Override
            public boolean canDragItemAtPosition(int column, int dragPosition) {
                return true;
            }

            @Override
            public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity exists, because getNewData calls
        // getBaseActivity() to show progress.
        getNewData(boardClickedPos);
    }

    /**
     * 获取看板数据
     */
    private void getNewData(final int position) {
        // Column order follows this list: the Nth bean becomes column N, and addColumn and
        // loadNextPageBoardList look the bean up again by that same index through getBoardView.
        List<BoardViewBean> boardViewList = LabelCache.getInstance().getBoardViewList();
        // Mutable counter held in a one-element array so that the anonymous mapper and subscriber
        // can both read and advance it; it names the column currently being loaded.
        final int[] childId = {0};
        // concatMap subscribes to one request at a time, in list order, so childId[0] set in apply
        // still names the same column when that request's onSuccess runs and advances the counter.
        Observable.fromIterable(boardViewList)
                .concatMap(new Function<BoardViewBean, Observable<Object[]>>() {
                    @Override
                    public Observable<Object[]> apply(@NonNull BoardViewBean boardViewBean) throws Exception {
                        getBaseActivity().showProgress();
                        BoardCardListBean param = new BoardCardListBean();
                        param.setPage(0);
                        // A fresh paging record with page 0 is stored for this column before its
                        // request starts.
                        boardMap.put(childId[0], param);
                        return loadBoardList(boardViewBean);
                    }
                })
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] response) {
                        // The response holds the server's total card count for the column at index
                        // 0 and the first page of rows at index 1.
                        int mCount = (int) response[0];
                        BoardCardListBean param = boardMap.get(childId[0]);
                        int page = param.getPage();
                        // After the first page the counter is 1, so the next scroll fetch starts
                        // at offset 1 × 15 = 15.
                        param.setPage(++page);
                        if ("information".equals(type)) {
                            // Clears any rows already in the record, so the column starts with
                            // only this response; an empty or null list leaves it empty.
                            param.getInfoData().clear();
                            List<InfoData> list = (List<InfoData>) response[1];
                            if (list != null && list.size() > 0) {
                                param.setInfoData(list);
                            }

                        } else {
                            param.getFlowData().clear();
                            List<FlowData> list = (List<FlowData>) response[1];
                            // Field colors are applied to the workflow rows before they reach the
                            // column adapter.
                            FlowDataUtils.setFieldColor(list);
                            if (list.size() > 0) {
                                param.setFlowData(list);
                            }
                        }
                        // Both lists are passed, but addColumn reads only the one that matches
                        // type.
                        addColumn(childId[0], param.getInfoData(), param.getFlowData(), mCount);
                        childId[0]++;
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // An error ends the Rx stream, so columns after the failing one are not
                        // added, and the scroll-to-position step in onComplete does not run.
                        super.onFail(e);
                        getBaseActivity().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getBaseActivity().hideProgress();
                        // Posted so that the scroll happens after the new columns are laid out.
                        mBoardView.post(new Runnable() {
                            @Override
                            public void run() {
                                mBoardView.scrollToColumn(position, false);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the first-page request for one column. It filters by the column's field and value
     * through toJsonString, and uses the cached display fields and sort order. Unlike
     * loadNextPageBoardList, it passes no start offset.
     */
    private Observable<Object[]> loadBoardList(final BoardViewBean valueBean) {
        List<String> fieldList = LabelCache.getInstance().getBoardDisplayFields();
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        String condition = toJsonString(valueBean);

        return "information".equals(type) ?
                InfoServiceImpl.getInfoDataForBoard(String.valueOf(perPage),
                        valueBean.getTable(), labelId, appId, infoSort, fieldList, condition) :
                WorkflowServiceImpl.getWorkflowDataForBoard(labelId, perPage, infoSort, condition);
    }

    /**
     * Creates the adapter, header and footer for one column, adds the column to the board, and
     * wires paging and card taps for it. childId is the column index that keys boardMap and
     * LabelCache.
     */
    private void addColumn(int childId, List<InfoData> infoData, List<FlowData> flowData, int mCount) {
        final DragItemAdapter listAdapter;
        if ("information".equals(type)) {
            listAdapter = new InfoBoardItemAdapter(getActivity(), infoData, R.layout.item_board_card,
                    R.id.item_board_cardView, true);
        } else {
            listAdapter = new FlowBoardItemAdapter(getActivity(), flowData, R.layout.item_board_card,
                    R.id.item_board_cardView, true);
        }
        View header = View.inflate(getActivity(), R.layout.view_board_column_header, null);
        // The title comes from the same cached board view list that getNewData iterated, looked up
        // by the column index.
        BoardViewBean boardView = LabelCache.getInstance().getBoardView(childId);
        ((TextView) header.findViewById(R.id.board_column_text)).setText(boardView.getTitle());
        ((TextView) header.findViewById(R.id.board_column_count)).setText("(" + Math.min(mCount, 99) + ")");
        final View footer = View.inflate(getActivity(), R.layout.view_board_column_footer, null);
        // The returned RecyclerView is the column's list, which the listener below watches to load
        // more pages.
        final DragItemRecyclerView rec = mBoardView.addColumn(listAdapter, header, footer, header, false);
        rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A direction of 1 means downward, so this branch runs only when the list cannot
                // scroll further down, that is, at its bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (!isLoading) {
                            int size = 0;
                            if ("information".equals(type)) {
                                size = boardMap.get(childId).getInfoData().size();
                            } else {
                                size = boardMap.get(childId).getFlowData().size();
                            }
                            // Another page is fetched only while fewer rows are loaded than the
                            // server total; with a total of 20 and 15 rows loaded, it fetches, and
                            // with 20 rows loaded it does not.
                            if (size < mCount) {
                                isLoading = true;
                                // The footer acts as the loading indicator and is hidden again
                                // when the page request succeeds or fails.
                                footer.setVisibility(View.VISIBLE);
                                loadNextPageBoardList(footer, listAdapter, childId);
                            }
                        }
                    }
                }
            }
        });
        View emptyView = mBoardView.getEmptyView(rec);
        // The library's empty view is shown only when the server reports zero cards for the
        // column, not when a page merely came back empty.
        if (emptyView != null && mCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        listAdapter.setOnItemClickListener(new DragItemAdapter.ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
               // Records the column before the detail screen opens, so onActivityResult can scroll
               // back to it after reloading.
               positionMap.put(REQ_INFO_DETAIL_RESULT,childId);
                if ("information".equals(type)) {
                    // The adapter's item list holds InfoData for information boards and FlowData
                    // otherwise, matching the adapter built above.
                    jumpToDFDetail((InfoData) listAdapter.getItemList().get(position));
                } else
                    jumpToWFDetail((FlowData) listAdapter.getItemList().get(position));
            }
        });
    }

    /**
     * Fetches the next page for one column, at offset page × perPage, with the same filter,
     * display fields and sort as the first page. On success it advances the page counter, stores
     * the rows in the column's record and refreshes the adapter. Either outcome clears isLoading
     * and hides the footer.
     */
    private void loadNextPageBoardList(final View footer, final DragItemAdapter listAdapter, final int childId) {
        final BoardCardListBean param = boardMap.get(childId);
        // With page 2 after two loads, start is 2 × 15 = 30.
        int start = param.getPage() * perPage;
        List<String> fieldList = LabelCache.getInstance().getBoardDisplayFields();
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        // The column's board view is read again from LabelCache by index, so the cache must still
        // hold the list that built the board.
        final BoardViewBean valueBean = LabelCache.getInstance().getBoardView(childId);
        String condition = toJsonString(valueBean);
        if ("information".equals(type)) {
            InfoServiceImpl.getInfoDataForBoard(String.valueOf(perPage), String.valueOf(start),
                    valueBean.getTable(), labelId, appId, infoSort, fieldList, condition,new AyResponseCallback<Object[]>() {
                        @Override
                        public void onSuccess(Object[] response) {

                            isLoading = false;
                            footer.setVisibility(View.GONE);
                            int page = param.getPage();
                            param.setPage(++page);
                            List<InfoData> list = (List<InfoData>) response[1];
                            // A null or empty page leaves the stored rows unchanged; the page
                            // counter has still been advanced.
                            if (list != null && list.size() > 0) {
                                param.setInfoData(list);
                            }
                            // Redraws the column from the adapter's list after the record is
                            // updated.
                            listAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            isLoading = false;
                            footer.setVisibility(View.GONE);
                        }
                    });

        }else {
            WorkflowServiceImpl.getWorkflowDataForBoard(labelId, perPage, start, infoSort, condition, new AyResponseCallback<Object[]>() {
                @Override
                public void onSuccess(Object[] response) {
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                    int page = param.getPage();
                    param.setPage(++page);
                    List<FlowData> list = (List<FlowData>) response[1];
                    // Workflow rows get their field colors before they are stored, the same as on
                    // the first page.
                    FlowDataUtils.setFieldColor(list);
                    if (list.size() > 0){
                        param.setFlowData(list);
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Builds the filter condition sent with board requests: a JSON array with one object that
     * matches the column's table and field against its value, with type "radio" and symbol "in".
     * If a put fails, the stack trace is printed and the array is returned as it stands at that
     * point.
     */
    private String toJsonString(BoardViewBean valueBean) {
        JSONArray value = new JSONArray();
        try {
            JSONObject params = new JSONObject();

            params.put("table", valueBean.getTable());
            params.put("field", valueBean.getField());
            params.put("value", valueBean.getValue());
            params.put("type", "radio");
            params.put("symbol", "in");

            value.put(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value.toString();
    }

    /**
     * Opens the information detail screen for a tapped card. It passes ids, a title taken from the
     * first field value, the node with is_current_node set to false, and delete and remind flags.
     * The edit operation is included only under the condition written beside it.
     */
    private void jumpToDFDetail(InfoData data) {
        Intent intent = new Intent(getContext(), InfoDetailActivity.class);

        intent.putExtra("appId", appId);
        intent.putExtra("instanceId", data.getId());

        List<FieldValue> fieldValueList = data.getFieldValueList();
        String primaryKey = "";
        // The title stays empty when the record has no field values; otherwise it is derived from
        // the type and value of the first field.
        if (fieldValueList != null && fieldValueList.size() > 0) {
            FieldValue mainFieldValue = fieldValueList.get(0);
            primaryKey = PrimaryKeyUtils.filterArr(
                    PrimaryKeyUtils.getPrimaryKey(mainFieldValue.getType(), mainFieldValue.getValue()));
        }
        intent.putExtra("infoTitle", primaryKey);
        intent.putExtra("tableId", tableId);
        intent.putExtra("action", 2);
        InfoNode infoNode = data.getInfoNode();
        // The node object is changed in place before it is placed in the intent.
        infoNode.is_current_node = false;
        intent.putExtra("infoNode", infoNode);
        intent.putExtra("access_deleteable", data.getAccess_deleteable());
        intent.putExtra("is_remind", data.getIs_remind());

        List<Operate> operations = new ArrayList<>();
        if (hasEditBtn != null && data.getAccess_changeable() != null && !data.getAccess_changeable().isEmpty()) {//有编辑按钮且该表单有编辑权限才能编辑
            operations.add(hasEditBtn);
        }
        // Put in as a Serializable list, so the detail screen gets an empty list rather than null
        // when no edit operation applies.
        intent.putExtra("extraOperator", (Serializable) operations);

        intent.putParcelableArrayListExtra("appButtons", appButtons);

        startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
        // Passing 0 and 0 turns off the activity transition animation.
        getActivity().overridePendingTransition(0, 0);
    }


    /**
     * Opens the workflow detail screen with the workflow and instance ids, a title built from the
     * key column value, the first node's key and title, and the id of the last step in my_steps.
     */
    private void jumpToWFDetail(FlowData data) {
        Intent intent = new Intent(getContext(), FlowDetailActivity.class);
        intent.putExtra("workflowId", data.getWorkflow_id());
        intent.putExtra("instanceId", data.getInstance_id());

        intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(data.getKey_column_value()));
        intent.putExtra("scId", data.getSc_id());


        if (data.getNodes() != null && data.getNodes().size() > 0) {
            intent.putExtra("nodeId", data.getNodes().get(0).getNode_key());
            intent.putExtra("nodeTitle", data.getNodes().get(0).getNode_title());
        }
        if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
            int size = data.getMy_steps().size();
            // The last entry of my_steps is used; with three steps, index 2 is read.
            String stepid = data.getMy_steps().get(size - 1).getStep_id();
            intent.putExtra("stepid", stepid);
        }

        intent.putExtra("labelId", labelId);
        intent.putExtra("labelName", data.getType());
        // Both commissioned statuses get the same extras, action 2 and nodeJudge true; any other
        // status sends neither extra.
        if (data.getStatus().equals("commissioned_from_me")) {
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        }
        if (data.getStatus().equals("commissioned_to_me")) {
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        }

        startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a detail screen triggers a reload; cancelled returns keep
        // the board as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_INFO_DETAIL_RESULT) {
                // All columns are removed first, because getNewData adds every column again from
                // index 0.
                mBoardView.clearBoard();
                Integer lastPos = positionMap.get(REQ_INFO_DETAIL_RESULT);
                // Returns to the last tapped card's column, or to the initial column if no card
                // has been tapped yet.
                getNewData(lastPos != null ? lastPos : boardClickedPos);
            }
        }
    }


    /**
     * Floating card shown while a card is dragged. It copies the tapped card's texts, colors,
     * backgrounds and elevation, and animates the elevation up to 40 when the drag starts and down
     * to 6 when it ends.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            TextView dragMainTextView = dragView.findViewById(R.id.item_board_main_text);
            TextView clickedMainTextView = clickedView.findViewById(R.id.item_board_main_text);
            dragMainTextView.setText(clickedMainTextView.getText());
            dragMainTextView.setTextColor(clickedMainTextView.getTextColors());
            dragMainTextView.setBackground(clickedMainTextView.getBackground());


            TextView dragFirstTextView = dragView.findViewById(R.id.item_board_first_text);
            TextView clickedFirstTextView = clickedView.findViewById(R.id.item_board_first_text);
            dragFirstTextView.setText(clickedFirstTextView.getText());
            dragFirstTextView.setTextColor(clickedFirstTextView.getTextColors());
            dragFirstTextView.setBackground(clickedFirstTextView.getBackground());

            TextView dragSecondTextView = dragView.findViewById(R.id.item_board_match_text);
            TextView clickedSecondTextView = clickedView.findViewById(R.id.item_board_match_text);
            dragSecondTextView.setText(clickedSecondTextView.getText());
            dragSecondTextView.setTextColor(clickedSecondTextView.getTextColors());
            dragSecondTextView.setBackground(clickedSecondTextView.getBackground());

            CharSequence timeText = ((TextView) clickedView.findViewById(R.id.item_board_time)).getText();
            ((TextView) dragView.findViewById(R.id.item_board_time)).setText(timeText);

            Drawable background = clickedView.findViewById(R.id.item_board_bg_line).getBackground();
            dragView.findViewById(R.id.item_board_bg_line).setBackground(background);

            CardView dragCard = dragView.findViewById(R.id.item_board_cardView);
            CardView clickedCard = clickedView.findViewById(R.id.item_board_cardView);
            // The maximum elevation is raised to 40 so that the start animation, which goes up to
            // 40, stays within the card's shadow bounds.
            dragCard.setMaxCardElevation(40);
            dragCard.setCardElevation(clickedCard.getCardElevation());
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            CardView dragCard = dragView.findViewById(R.id.item_board_cardView);
            CardView clickedCard = clickedView.findViewById(R.id.item_board_cardView);
            int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() + dragCard.getPaddingRight() - clickedCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() + dragCard.getPaddingBottom() - clickedCard.getPaddingBottom();

            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            // Measured with exact specs, so the drag view takes precisely the computed size.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.item_board_cardView);
            // Animates the card's "CardElevation" property from its current value to 40 over 250
            // ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 40);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.item_board_cardView);
            // Brings the elevation from its current value back to 6 when the drag ends.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 6);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }
    }

    /**
     * Floating column shown while a column is dragged. It copies the header's title and count, and
     * rebuilds a static card for each list row currently on screen. It shrinks to 0.9 scale at the
     * start of the drag and returns to full size at the end.
     */
    private static class MyColumnDragItem extends DragItem {

        MyColumnDragItem(Context context, int layoutId) {
            super(context, layoutId);
            // The floating column keeps its offset from the finger instead of jumping its position
            // to the touch point.
            setSnapToTouch(false);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Assumes the column view is a LinearLayout whose first child is the header and whose
            // second child is the card RecyclerView.
            LinearLayout clickedLayout = (LinearLayout) clickedView;
            View clickedHeader = clickedLayout.getChildAt(0);
            RecyclerView clickedRecyclerView = (RecyclerView) clickedLayout.getChildAt(1);

            View dragHeader = dragView.findViewById(R.id.board_column_drag_header);
            ScrollView dragScrollView = dragView.findViewById(R.id.board_column_drag_scroll_view);
            LinearLayout dragLayout = dragView.findViewById(R.id.board_column_drag_list);
            // Cleared first, because the same drag view is bound again for each column drag.
            dragLayout.removeAllViews();

            ((TextView) dragHeader.findViewById(R.id.board_column_text)).setText(((TextView) clickedHeader.findViewById(R.id.board_column_text)).getText());
            ((TextView) dragHeader.findViewById(R.id.board_column_count)).setText(((TextView) clickedHeader.findViewById(R.id.board_column_count)).getText());

            // Only the RecyclerView children that exist, the rows on screen, are copied, each into
            // a fresh inflated card with its four texts.
            for (int i = 0; i < clickedRecyclerView.getChildCount(); i++) {
                View view = View.inflate(dragView.getContext(), R.layout.item_board_card, null);
                ((TextView) view.findViewById(R.id.item_board_main_text)).setText(((TextView) clickedRecyclerView.getChildAt(i).findViewById(R.id.item_board_main_text)).getText());
                ((TextView) view.findViewById(R.id.item_board_first_text)).setText(((TextView) clickedRecyclerView.getChildAt(i).findViewById(R.id.item_board_first_text)).getText());
                ((TextView) view.findViewById(R.id.item_board_match_text)).setText(((TextView) clickedRecyclerView.getChildAt(i).findViewById(R.id.item_board_match_text)).getText());
                ((TextView) view.findViewById(R.id.item_board_time)).setText(((TextView) clickedRecyclerView.getChildAt(i).findViewById(R.id.item_board_time)).getText());
                dragLayout.addView(view);

                if (i == 0) {
                    // The first visible row's top is usually zero or negative when scrolled;
                    // negating it scrolls the copy by the same amount, so the copy lines up with
                    // the real list.
                    dragScrollView.setScrollY(-clickedRecyclerView.getChildAt(i).getTop());
                }
            }

            // The pivot is at top centre, so the 0.9 scale shrinks the column toward its top edge.
            dragView.setPivotY(0);
            dragView.setPivotX(clickedView.getMeasuredWidth() / 2);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            super.onStartDragAnimation(dragView);
            dragView.animate().scaleX(0.9f).scaleY(0.9f).start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            super.onEndDragAnimation(dragView);
            dragView.animate().scaleX(1).scaleY(1).start();
        }
    }
}
