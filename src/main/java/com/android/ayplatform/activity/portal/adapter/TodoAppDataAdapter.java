/*
 * Shows a list of workbench to-do items in a RecyclerView, or one placeholder row when the list is
 * empty. setTodoDatas copies the items into the adapter's own list and refreshes it.
 * onBindViewHolder fills each row, shows status icons from the item's deadline, commission and
 * message fields, and wires their clicks. A tapped icon shows its text in one PopupWindow that is
 * built in the constructor and reused for every row. A tapped row notifies the optional listener
 * and then opens the flow detail screen for that item.
 */
package com.android.ayplatform.activity.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.data.WorkBenchTodoItem;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.workflow.FLowActivity;
import com.altano.coreflow.workflow.FlowDetailActivity;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class TodoAppDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a row bound to a real item; EMPTY_TYPE marks the placeholder row.
     */
    public static final int TODO_TYPE = 1;
    public static final int EMPTY_TYPE = 0;
    private Context mContext;
    /**
     * The adapter's own copy of the items. It is never reassigned, only cleared and refilled by
     * setTodoDatas.
     */
    private List<WorkBenchTodoItem> mDatas = new ArrayList<>();
    /**
     * When true, every row except the last shows its divider; when false, no row does.
     */
    private boolean showDivider = false;
    private OnItemClickListener onItemClickListener;

    /**
     * Popup views created once by initPopup and shared by all rows, so showing a tip replaces the
     * text of any earlier one.
     */
    private FrameLayout tipsFrame;
    private TextView tipsView;
    private PopupWindow popupWindow;


    /**
     * Builds the popup eagerly, so mContext must be able to inflate layouts when the adapter is
     * constructed.
     */
    public TodoAppDataAdapter(Context context) {
        this.mContext = context;
        initPopup();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the content rather than appending: the list is cleared first, then filled from
     * datas and the whole view refreshed. Passing null makes addAll throw a NullPointerException;
     * an empty list leads to the single placeholder row.
     */
    public void setTodoDatas(List<WorkBenchTodoItem> datas) {
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so all rows share one type. With no
        // items, the single row counted by getItemCount is the placeholder.
        return mDatas.isEmpty() ? EMPTY_TYPE : TODO_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_todo_app_empty_layout, parent, false);
            EmptyDataViewHolder emptyDataViewHolder = new EmptyDataViewHolder(view);
            return emptyDataViewHolder;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_todo_app_layout, parent, false);
        TodoAppDataViewHolder todoAppDataViewHolder = new TodoAppDataViewHolder(view);
        return todoAppDataViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder layout is static, so nothing is bound.
        if (holder instanceof EmptyDataViewHolder) {
            return;
        }
        if (holder instanceof TodoAppDataViewHolder) {
            // Example with showDivider true and three items: positions 0 and 1 show the divider,
            // and position 2 hides it.
            if (showDivider) {
                ((TodoAppDataViewHolder) holder).divider.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                ((TodoAppDataViewHolder) holder).divider.setVisibility(View.GONE);
            }
            // The item is final so the click listeners below capture the item bound now.
            // outTimeTip shows only when a deadline exists. entrustTip and beEntrustTip split
            // commissioned items by whether they are commissioned to the current user. impelTip
            // shows only when the message list is non-empty.
            final WorkBenchTodoItem item = mDatas.get(position);
            ((TodoAppDataViewHolder) holder).workTitle.setText(item.getTitle());
            ((TodoAppDataViewHolder) holder).getWorkTime.setText(item.getUpdate_at());
            ((TodoAppDataViewHolder) holder).currentWorkStep.setText(item.getStep_title());
            ((TodoAppDataViewHolder) holder).orderName.setText(item.getStart_handler());
            ((TodoAppDataViewHolder) holder).orderName.setVisibility(View.VISIBLE);
            ((TodoAppDataViewHolder) holder).outTimeTip.setVisibility(!(item.getDeadline() == null) ? View.VISIBLE : View.GONE);
            ((TodoAppDataViewHolder) holder).entrustTip.setVisibility(item.getComissioned_to().isStatus() && !item.getComissioned_to().isIs_comissioned_me() ? View.VISIBLE : View.GONE);
            ((TodoAppDataViewHolder) holder).beEntrustTip.setVisibility(item.getComissioned_to().isStatus() && item.getComissioned_to().isIs_comissioned_me() ? View.VISIBLE : View.GONE);
            ((TodoAppDataViewHolder) holder).impelTip.setVisibility(item.getMessage() == null || item.getMessage().size() == 0 ? View.GONE : View.VISIBLE);
            ((TodoAppDataViewHolder) holder).outTimeTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the tip from the deadline. If it is already overdue, the fixed prefix
                    // goes before getChaoshi_text; otherwise the fixed suffix goes after it. With
                    // no deadline the text stays empty.
                    String chaoshiText = "";
                    if (item.getDeadline() != null) {
                        chaoshiText = item.getDeadline().isIs_chaoshi() ? "已超时" + item.getDeadline().getChaoshi_text() : item.getDeadline().getChaoshi_text() + "后超时";
                    }
                    // The second argument is true only when there is no deadline, which widens the
                    // popup's right padding in showTipPopupWindows.
                    showTipPopupWindows(v, item.getDeadline() == null, "outTime", chaoshiText);
                }
            });

            ((TodoAppDataViewHolder) holder).impelTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the visibility check so a click never reads an absent first message.
                    if (item.getMessage() == null || item.getMessage().size() == 0) {
                        return;
                    }
                    String sendName = item.getMessage().get(0).getSender_name();
                    String sendMsg = item.getMessage().get(0).getMsg();
                    // Only the first message is shown, formatted as "sender : text".
                    showTipPopupWindows(v, false, "impel", sendName + " : " + sendMsg);
                }
            });

            ((TodoAppDataViewHolder) holder).todoappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener runs before navigation and receives the position captured at
                    // bind time.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClicked(position);
                    }
                    jumpWorkBenchTodo(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when empty so the placeholder can be drawn.
        return mDatas.isEmpty() ? 1 : mDatas.size();
    }

    /**
     * Takes effect on the next bind; it does not refresh rows already shown.
     */
    public void setShowDivider(boolean b) {
        showDivider = b;
    }


    public static class EmptyDataViewHolder extends RecyclerView.ViewHolder {
        public EmptyDataViewHolder(View view) {
            super(view);
        }
    }

    public static class TodoAppDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout todoappLayout;
        TextView workTitle;
        IconTextView outTimeTip;
        IconTextView impelTip;
        IconTextView entrustTip;
        IconTextView beEntrustTip;
        TextView currentWorkStep;
        TextView getWorkTime;
        TextView orderName;
        View divider;


        /**
         * Looks up every child view once, so binding only sets text, visibility and listeners.
         */
        public TodoAppDataViewHolder(View view) {
            super(view);
            todoappLayout = view.findViewById(R.id.item_todo_app_layout);
            workTitle = view.findViewById(R.id.workTitle);
            outTimeTip = view.findViewById(R.id.outTimeTip);
            impelTip = view.findViewById(R.id.impelTip);
            entrustTip = view.findViewById(R.id.entrustTip);
            beEntrustTip = view.findViewById(R.id.beEntrustTip);
            currentWorkStep = view.findViewById(R.id.currentWorkStep);
            getWorkTime = view.findViewById(R.id.getWorkTime);
            orderName = view.findViewById(R.id.orderName);
            divider = view.findViewById(R.id.divider);
        }
    }

    private void initPopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_work_tips, null);
        tipsView = (TextView) view.findViewById(R.id.tips_text);
        tipsFrame = (FrameLayout) view.findViewById(R.id.frame);
        // Sized to its content; the transparent background lets the inflated layout draw its own
        // bubble.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.work_pop_anim);
    }

    /**
     * Sets padding and text on the shared popup views, then shows the window just below anchor.
     * The eventTag matters only when it equals "outTime". With noLimitTime true the right padding
     * is 44dp; in every other case it is 20dp. DensityUtil converts either value to pixels.
     */
    public void showTipPopupWindows(View anchor, boolean noLimitTime, String eventTag, String msg) {

        int padding = eventTag.equals("outTime") && noLimitTime ? DensityUtil.dip2px(mContext, 44) : DensityUtil.dip2px(mContext, 20);
        tipsFrame.setPadding(0, 0, padding, 0);
        tipsView.setText(msg);

        // The anchor's window coordinates are only logged; placement comes from showAsDropDown.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Log.i("tipslog", "showTipPopupWindows: " + location[0] + " | " + location[1]);
        popupWindow.showAsDropDown(anchor);

    }


    private void jumpFlowList(WorkBenchTodoItem todoAppData) {
        Intent intent = new Intent();
        intent.setClass(mContext, FLowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", todoAppData.getMenu_name());
        intent.putExtra("currentURL", todoAppData.getWorkflow_id());
        mContext.startActivity(intent);
    }


    /**
     * Opens the flow detail screen for one item. Each id is prefixed with "" so it travels as a
     * String, and a null field becomes the text "null". The step id is sent under both nodeId and
     * stepid, and action is always 0.
     */
    private void jumpWorkBenchTodo(WorkBenchTodoItem datasEntity) {
        Intent intent = new Intent();
        intent.setClass(mContext,
                FlowDetailActivity.class);
        intent.putExtra("workTitle", "" + datasEntity.getTitle());
        intent.putExtra("workflowId", "" + datasEntity.getWorkflow_id());
        intent.putExtra("instanceId", "" + datasEntity.getInstance_id());
        intent.putExtra("nodeId", "" + datasEntity.getStep_id());
        intent.putExtra("stepid", "" + datasEntity.getStep_id());
        intent.putExtra("labelName", "待办工作");
        intent.putExtra("action", 0);
        mContext.startActivity(intent);
    }


    /**
     * Callback for a tapped row; it receives the adapter position.
     */
    public interface OnItemClickListener {
        void onClicked(int position);
    }
}
