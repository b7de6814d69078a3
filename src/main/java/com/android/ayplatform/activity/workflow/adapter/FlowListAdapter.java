/*
 * Shows workflow records as rows of a RecyclerView list and sends row actions to a presenter.
 * onBindViewHolder reads one FlowData and fills coloured badges for the key and list fields, the
 * handler or creator name, the time, the first node's title and overdue icon, a badge depending on
 * the record type, the urge count and a commission label. The mutable type field picks the mode:
 * in "edit" mode rows show a check mark from isChecked and both buttons report to the base
 * adapter's onItemClickListener, while in any other mode the more and urge buttons call
 * FlowListPresenter. The presenter must be set through setFlowListPresenter before a button is
 * tapped in normal mode.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class FlowListAdapter extends BaseRecyclerAdapter<FlowListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so a
     * change appears once the caller notifies the adapter.
     */
    private List<FlowData> data;
    /**
     * Any value other than "edit", including this default, gives normal mode.
     */
    private String type = "check";
    /**
     * Null until setFlowListPresenter is called; MyOnClickListener dereferences it on each tap.
     */
    private FlowListPresenter presenter;


    public FlowListAdapter(Context context, List<FlowData> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Affects only rows bound afterwards, so visible rows change only once they are bound again.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setFlowListPresenter(FlowListPresenter flowListPresenter) {
        this.presenter = flowListPresenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flow_list, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted or removed.
        return position;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        super.onBindViewHolder(holder, position);
        FlowData flowData = data.get(position);

        Map<String, String> colormap = flowData.getFile_colormap();

        String keyField = flowData.getKey_column();

        String firstField = flowData.getList_field();

        String primaryValue = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value());
        // Both values go through getFlowPrimaryKey, and the emptiness checks below test the
        // converted values.
        String firstFieldValue = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getList_field_value());

        // Example: colour map {"level": "#ff0000"}, list field "level" and value "High" give a
        // badge drawn from "#ff0000" with white text; a missing map entry or an empty value gives
        // a white badge with color_666 text.
        if (colormap != null && colormap.keySet().contains(firstField) && !TextUtils.isEmpty(firstFieldValue)) {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, colormap.get(firstField)));
            holder.firstFieldTv.setTextColor(Color.WHITE);
        } else {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
            holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
        }

        // Same rule for the title, except the uncoloured case uses color444 text.
        if (colormap != null && colormap.keySet().contains(keyField) && !TextUtils.isEmpty(primaryValue)) {
            holder.flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, colormap.get(keyField)));
            holder.flowTitleTextView.setTextColor(Color.WHITE);
        } else {
            holder.flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
            holder.flowTitleTextView.setTextColor(context.getResources().getColor(R.color.color444));
        }


        holder.flowTitleTextView.setText(Html.fromHtml(RichTextUtil.filterValue(primaryValue)));
        holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(firstFieldValue)));


        // The handler name is preferred; the creator name is used when the handler name is null or
        // empty.
        if (!TextUtils.isEmpty(flowData.getHandler_name())) {
            holder.flowUserNameTextView.setText(flowData.getHandler_name());
        } else {
            holder.flowUserNameTextView.setText(flowData.getCreated_by_name());
        }
        holder.flowTimeTextView.setText(Utils.resetTime(flowData.getCreated_at()));

        List<FlowData.NodesEntity> nodes = flowData.getNodes();

        // Only the first node is used. With no nodes the type text is cleared and the status icon
        // hidden, so a reused row does not keep the previous record's values.
        if (nodes != null && nodes.size() > 0) {
            holder.flowTypeTextView.setText(nodes.get(0).getNode_title());
            String statusString = nodes.get(0).getChaoshi_status();
            // An empty overdue status hides the icon entirely.
            if (TextUtils.isEmpty(statusString)) {
                holder.flowStatusTextView.setVisibility(View.GONE);
            } else {
                holder.flowStatusTextView.setVisibility(View.VISIBLE);
                holder.flowStatusTextView.setText(FontIconUtil.getInstance().getIcon("超时"));
                // Only these two status strings set a fixed colour; any other non-empty status
                // shows the icon without setting a colour here.
                if ("即将超时".equals(statusString)) {
                    holder.flowStatusTextView.setTextColor(Color.parseColor("#ff8c31"));
                } else if ("已超时".equals(statusString)) {
                    holder.flowStatusTextView.setTextColor(Color.parseColor("#ff4c4c"));
                }
            }
        } else {
            holder.flowTypeTextView.setText("");
            holder.flowStatusTextView.setVisibility(View.GONE);
        }

        // The more button is shown by default on every bind and hidden again only for "sendCopy".
        holder.flowMoreTextView.setText(FontIconUtil.getInstance().getIcon("更多"));
        holder.flowMoreTextView.setVisibility(View.VISIBLE);

        String flowDataType = flowData.getType();

        // Reset to white text on white before the switch because "sendCopy" turns the text grey
        // and the other types paint a badge. Without this, a recycled row would keep them.
        holder.flowTypeTextView.setTextColor(Color.WHITE);
        holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));

        // flowDataType must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (flowDataType) {
            case "current":
                // "current", "handled", "monitor" and unknown types paint a badge only when the
                // node title left text; with no nodes the empty text stays white on white.
                if (!TextUtils.isEmpty(holder.flowTypeTextView.getText()))
                    holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#4680ff"));
                break;
            case "history":
                // "history" always paints a badge and replaces the text for "finish" or
                // "interrupt"; any other status keeps the node title.
                holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#27c540"));
                if ("finish".equals(flowData.getStatus())) {
                    holder.flowTypeTextView.setText("结束");
                } else if ("interrupt".equals(flowData.getStatus())) {
                    holder.flowTypeTextView.setText("中断");
                }
                break;
            case "handled":
                if (!TextUtils.isEmpty(holder.flowTypeTextView.getText()))
                    holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ff8c31"));
                break;
            case "monitor":
                if (!TextUtils.isEmpty(holder.flowTypeTextView.getText()))
                    holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffc600"));
                break;
            case "sendCopy":
                // "sendCopy" hides the more button and shows grey text with no badge.
                holder.flowMoreTextView.setVisibility(View.GONE);
                holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                holder.flowTypeTextView.setTextColor(context.getResources().getColor(R.color.color_666));
                break;
            default:
                if (!TextUtils.isEmpty(holder.flowTypeTextView.getText()))
                    holder.flowTypeTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#2cd7aa"));
                break;
        }


        // The count shown is the list size, for example "3" for three urges; an empty or null list
        // hides the whole urge area.
        List<Urge> urge = flowData.urge;

        if (urge != null && urge.size() > 0) {
            holder.flowUrgeIcon.setText(FontIconUtil.getInstance().getIcon("催办"));
            holder.flowUrgeCount.setText(String.valueOf(urge.size()));
            holder.flowUrgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.flowUrgeLayout.setVisibility(View.GONE);
        }

        // The same status field drives the history text above and this commission label; other
        // values hide the label.
        if ("commissioned_from_me".equals(flowData.getStatus())) {
            holder.flowEntrustStatus.setVisibility(View.VISIBLE);
            holder.flowEntrustStatus.setText("(已委托)");
        } else if ("commissioned_to_me".equals(flowData.getStatus())) {
            holder.flowEntrustStatus.setVisibility(View.VISIBLE);
            holder.flowEntrustStatus.setText("(委托)");
        } else {
            holder.flowEntrustStatus.setVisibility(View.GONE);
        }


        // Normal mode hides the check column and shows the unread view.
        if (!"edit".equals(type)) {
            holder.checkLayout.setVisibility(View.GONE);
            holder.unreadView.setVisibility(View.VISIBLE);
            // Resource id 0 removes the unread view's background.
            holder.unreadView.setBackgroundResource(0);
            // A new listener per bind captures this row's FlowData, so a reused row reports the
            // record it currently shows.
            holder.flowMoreTextView.setOnClickListener(new MyOnClickListener(flowData, "operate"));
            holder.flowUrgeLayout.setOnClickListener(new MyOnClickListener(flowData, "urge"));
        } else {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.unreadView.setVisibility(View.GONE);

            // The check line and image reflect isChecked at bind time, so a change shows only
            // after the row is bound again.
            if (flowData.isChecked()) {
                holder.checkLine.setBackgroundResource(R.color.info_batch_color);
                holder.checkView.setImageResource(R.drawable.info_selected);
            } else {
                holder.checkLine.setBackgroundResource(0);
                holder.checkView.setImageResource(R.drawable.info_unselected);
            }

            // In edit mode both buttons report the position captured at bind time; taps are
            // ignored while onItemClickListener is null.
            holder.flowMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, holder);
                }
            });
            holder.flowUrgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, holder);
                }
            });
        }

    }

    /**
     * A title of "urge" leads to showUrges; any other title leads to showMenu.
     */
    class MyOnClickListener implements View.OnClickListener {
        FlowData flowData;
        String title;

        public MyOnClickListener(FlowData flowData, String title) {
            this.flowData = flowData;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            if (title.equals("urge")) {
                // presenter must be non-null here, or the tap throws NullPointerException.
                presenter.showUrges(v, flowData);
            } else {
                presenter.showMenu(v, flowData);
            }
        }
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.item_flow_list_checkLayout)
        View checkLayout;

        @BindView(R.id.item_flow_list_checkLine)
        View checkLine;

        @BindView(R.id.item_flow_list_check)
        ImageView checkView;

        @BindView(R.id.item_flow_list_unread)
        ImageView unreadView;

        @BindView(R.id.item_flow_list_firstField)
        TextView firstFieldTv;

        @BindView(R.id.item_flow_list_time)
        TextView flowTimeTextView;

        @BindView(R.id.item_flow_list_name)
        TextView flowUserNameTextView;

        @BindView(R.id.item_flow_list_mainField)
        TextView flowTitleTextView;

        @BindView(R.id.item_flow_list_more)
        IconTextView flowMoreTextView;

        @BindView(R.id.item_flow_type_TextView)
        TextView flowTypeTextView;

        @BindView(R.id.item_flow_status_TextView)
        IconTextView flowStatusTextView;

        @BindView(R.id.item_flow_urge_count)
        TextView flowUrgeCount;

        @BindView(R.id.item_flow_entrust_status)
        TextView flowEntrustStatus;

        @BindView(R.id.item_flow_urge_layout)
        LinearLayout flowUrgeLayout;

        @BindView(R.id.item_flow_urge_icon)
        IconTextView flowUrgeIcon;


        ViewHolder(View view) {
            super(view);
            // Runs after super so the row's view is already set up when the fields are looked up.
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Implemented by the host screen to open the operation menu or the urge list for a record.
     */
    public interface FlowListPresenter {
        void showMenu(View view, FlowData data);

        void showUrges(View view, FlowData data);
    }
}
