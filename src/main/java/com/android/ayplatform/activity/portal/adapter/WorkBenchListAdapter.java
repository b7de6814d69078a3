/*
 * Lists workbench entries in a RecyclerView, where each item is a to-do entry, an in-progress
 * entry or something else. onBindViewHolder picks a branch by runtime type, fills the row, and
 * attaches click listeners that open a flow detail screen or a flow list. The tip icons open a
 * single popup that initPopup builds in the constructor; showTipPopupWindows refills and shows it
 * for every tip. Divider visibility follows setShowDivider and takes effect on the next bind.
 */
package com.android.ayplatform.activity.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.data.WorkBenchNoTodoItem;
import com.android.ayplatform.activity.portal.data.WorkBenchTodoItem;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.IconTextView;
import com.galveza.utils.DensityUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchListAdapter extends BaseRecyclerAdapter<WorkBenchListAdapter.ViewHolder> {

    /**
     * When true, every row except the last shows its divider; when false, no row does.
     */
    private boolean showDivider = false;

    /**
     * One popup shared by all rows. It is built in the constructor, so it exists before any row
     * can be tapped.
     */
    private PopupWindow popupWindow;

    private FrameLayout tipsFrame;

    private TextView tipsView;

    private Context context;
    /**
     * Raw list so it can hold both item types; each entry is checked with instanceof when its row
     * is bound.
     */
    private List data;

    public WorkBenchListAdapter(Context context, List<?> data) {
        this.context = context;
        this.data = data;
        initPopup();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_workbench_component_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (showDivider) {
            // With 3 items, positions 0 and 1 show the divider and position 2 hides it.
            if (position == data.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        Object object = data.get(position);

        // Any exception while filling the row, such as a null nested field, is printed here. The
        // remaining steps for that row are then skipped.
        try {
            if (object != null && object instanceof WorkBenchTodoItem) {

                WorkBenchTodoItem item = (WorkBenchTodoItem) object;

                // The listeners capture item, so each rebind replaces them with ones for the entry
                // now in this row.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        jumpWorkBenchTodo(item);
                    }
                });

                // Tapping the app title opens the list for that workflow rather than the detail of
                // this entry.
                holder.appTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpFlowList(item);
                    }
                });

                holder.appTitle.setText(item.getMenu_name());
                holder.appTitle.setVisibility(View.VISIBLE);

                holder.workTitle.setText(item.getTitle());

                holder.getWorkTime.setText(item.getUpdate_at());

                holder.currentWorkStep.setText(item.getStep_title());
                holder.orderName.setText(item.getStart_handler());
                holder.orderName.setVisibility(View.VISIBLE);

                holder.outTimeTip.setVisibility(item.getDeadline() != null ? View.VISIBLE : View.GONE);
                // The entrust tip shows only when a commission is active and not to me. The
                // be-entrusted tip shows only when it is active and to me, so at most one of the
                // two is visible. getComissioned_to() must be non-null here.
                holder.entrustTip.setVisibility(!item.getComissioned_to().isStatus() || item.getComissioned_to().isIs_comissioned_me() ? View.GONE : View.VISIBLE);
                holder.beEntrustTip.setVisibility(!item.getComissioned_to().isStatus() || !item.getComissioned_to().isIs_comissioned_me() ? View.GONE : View.VISIBLE);
                // The impel tip shows when there is at least one message.
                holder.impelTip.setVisibility(item.getMessage() == null || item.getMessage().size() == 0 ? View.GONE : View.VISIBLE);

                holder.outTimeTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When isIs_chaoshi() is true, a phrase goes before getChaoshi_text();
                        // when false, another phrase goes after it. With no deadline, the text
                        // stays empty.
                        String text = "";
                        if (item.getDeadline() != null) {
                            if (item.getDeadline().isIs_chaoshi()) {
                                text = "已超时" + item.getDeadline().getChaoshi_text();
                            } else {
                                text = item.getDeadline().getChaoshi_text() + "后超时";
                            }
                        }
                        // hasMsg is true only when there is no deadline, and that case selects the
                        // 44dp right padding in showTipPopupWindows.
                        showTipPopupWindows(view, item.getDeadline() == null, "outTime", text);
                    }
                });

                holder.impelTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the first message is shown, as the sender name, a colon, then the
                        // text.
                        if (item.getMessage() != null && item.getMessage().size() != 0) {
                            String text = item.getMessage().get(0).getSender_name() + " : " + item.getMessage().get(0).getMsg();

                            // Passing false selects the 20dp right padding.
                            showTipPopupWindows(view, false, "impel", text);
                        }


                    }
                });

            } else if (object != null && object instanceof WorkBenchNoTodoItem) {

                WorkBenchNoTodoItem item = (WorkBenchNoTodoItem) object;

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpWorkBenchNoTodo(item);
                    }
                });

                // An in-progress entry has no app title and none of the four tips, so they are
                // hidden to clear any state left from a recycled to-do row.
                holder.appTitle.setVisibility(View.GONE);
                holder.workTitle.setText(item.getTitle());
                holder.getWorkTime.setText(item.getUpdate_at());

                holder.outTimeTip.setVisibility(View.GONE);
                holder.impelTip.setVisibility(View.GONE);
                holder.entrustTip.setVisibility(View.GONE);
                holder.beEntrustTip.setVisibility(View.GONE);

                // Only the first current step and the first handler of that step are shown.
                if (item.getCurrent_steps() != null && item.getCurrent_steps().size() > 0) {
                    holder.orderName.setVisibility(View.VISIBLE);
                    holder.currentWorkStep.setText(item.getCurrent_steps().get(0).getStep_title());
                    holder.orderName.setText(item.getCurrent_steps().get(0).getStep_handlers().get(0).getName());
                } else {
                    holder.orderName.setVisibility(View.GONE);
                    holder.currentWorkStep.setText("");
                }

            } else {
                // A null entry or one of an unknown type gets a fixed error title. Its click
                // listener is removed and every other view is cleared or hidden, so the recycled
                // row shows nothing stale.
                holder.workTitle.setText("数据类型出错！");
                holder.mView.setOnClickListener(null);

                holder.appTitle.setVisibility(View.GONE);
                holder.getWorkTime.setText("");
                holder.orderName.setVisibility(View.GONE);
                holder.outTimeTip.setVisibility(View.GONE);
                holder.impelTip.setVisibility(View.GONE);
                holder.entrustTip.setVisibility(View.GONE);
                holder.beEntrustTip.setVisibility(View.GONE);

                holder.currentWorkStep.setText("");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the detail screen for a to-do entry, and nodeId and stepid both get the step id. Each
     * value is concatenated onto an empty string, so a null field becomes the text "null" rather
     * than a null extra.
     */
    private void jumpWorkBenchTodo(WorkBenchTodoItem item) {
        Intent intent = new Intent();
        intent.setClass(context, FlowDetailActivity.class);
        intent.putExtra("workTitle", "" + item.getTitle());
        intent.putExtra("workflowId", "" + item.getWorkflow_id());
        intent.putExtra("instanceId", "" + item.getInstance_id());
        intent.putExtra("nodeId", "" + item.getStep_id());
        intent.putExtra("stepid", "" + item.getStep_id());
        intent.putExtra("labelName", "待办工作");
        intent.putExtra("action", 0);//零代表待办工作
        context.startActivity(intent);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity. The
     * workflow id is passed under currentURL.
     */
    private void jumpFlowList(WorkBenchTodoItem item) {
        Intent intent = new Intent();
        intent.setClass(context, FLowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", item.getMenu_name());
        intent.putExtra("currentURL", item.getWorkflow_id());
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen for an in-progress entry with action 2. nodeId comes from the first
     * current step and stepid from the last of my steps. Each falls back to an empty string when
     * its list is null or empty.
     */
    private void jumpWorkBenchNoTodo(WorkBenchNoTodoItem item) {
        Intent intent = new Intent();
        intent.setClass(context, FlowDetailActivity.class);
        intent.putExtra("workTitle", "" + item.getTitle());
        intent.putExtra("workflowId", "" + item.getWorkflow_id());
        intent.putExtra("instanceId", "" + item.getInstance_id());
        intent.putExtra("action", 2);//进行中的工作

        if (item.getCurrent_steps() != null && item.getCurrent_steps().size() > 0) {
            intent.putExtra("nodeId", "" + item.getCurrent_steps().get(0).getNode_id());
        } else {
            intent.putExtra("nodeId", "");
        }

        if (item.getMy_steps() != null && item.getMy_steps().size() > 0) {
            // The count minus one gives the last index; for example, 3 steps read index 2.
            int last_my_steps_pos = item.getMy_steps().size();
            intent.putExtra("stepid", "" + item.getMy_steps().get(last_my_steps_pos - 1).getStep_id());
        } else {
            intent.putExtra("stepid", "");
        }

        context.startActivity(intent);
    }


    /**
     * Refills the shared popup and shows it below the tapped view. The right padding is 44dp only
     * for an outTime tip with hasMsg true, and 20dp otherwise. dip2px converts the dp value to
     * pixels for this context.
     */
    public void showTipPopupWindows(View view, boolean hasMsg, String type, String tipsstring) {
        if (type.equals("outTime") && hasMsg) {
            tipsFrame.setPadding(0, 0, DensityUtil.dip2px(context, 44), 0);
        } else {
            tipsFrame.setPadding(0, 0, DensityUtil.dip2px(context, 20), 0);
        }
        tipsView.setText(tipsstring);
        int xy[] = new int[2];
        // The window position is read only for the log line below; showAsDropDown positions the
        // popup by itself.
        view.getLocationInWindow(xy);

        Log.i("tester", "showTipPopupWindows: " + xy[0] + " | " + xy[1]);
        popupWindow.showAsDropDown(view);
    }

    private void initPopup() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_work_tips, null);

        tipsView = (TextView) contentView.findViewById(R.id.tips_text);
        tipsFrame = (FrameLayout) contentView.findViewById(R.id.frame);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated tips layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        // With focusable set, the popup takes input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.work_pop_anim);
    }

    @Override
    public int getItemCount() {
        // data is never null-checked, so the constructor must receive a non-null list.
        return data.size();
    }

    /**
     * Inner holder whose views are looked up by id once per created row and reused on every
     * rebind.
     */
    class ViewHolder extends BaseHolder {

        TextView appTitle;

        TextView workTitle;

        IconTextView outTimeTip;

        IconTextView impelTip;

        IconTextView entrustTip;

        IconTextView beEntrustTip;

        TextView currentWorkStep;

        TextView getWorkTime;

        TextView orderName;

        View divider;

        public ViewHolder(View view) {
            super(view);

            appTitle = (TextView) view.findViewById(R.id.appTitle);
            workTitle = (TextView) view.findViewById(R.id.workTitle);
            outTimeTip = (IconTextView) view.findViewById(R.id.outTimeTip);
            impelTip = (IconTextView) view.findViewById(R.id.impelTip);
            entrustTip = (IconTextView) view.findViewById(R.id.entrustTip);
            beEntrustTip = (IconTextView) view.findViewById(R.id.beEntrustTip);
            currentWorkStep = (TextView) view.findViewById(R.id.currentWorkStep);
            getWorkTime = (TextView) view.findViewById(R.id.getWorkTime);
            orderName = (TextView) view.findViewById(R.id.orderName);
            divider = view.findViewById(R.id.divider);

        }
    }


    /**
     * Applies to rows bound after this call; rows already on screen change only when they are
     * rebound.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
