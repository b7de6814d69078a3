/*
 * Fills RecyclerView rows for workflow items (FlowData): a title and two extra fields, the handler
 * or creator name, a time, a timeout icon, an urge count, a delegation label and an optional
 * preview picture. onBindViewHolder reads the item at the row's position from the list given to
 * the constructor. Each text field is colored from the item's file_colormap, by
 * setCurrentStepsColor when its column is "workflow_current_steps", or as plain text on white. The
 * type field picks the mode: "edit" shows check marks and sends more/urge clicks to the base
 * adapter's onItemClickListener, and any other value sends them to the FlowListPresenter through
 * MyOnClickListener. setFlowListPresenter must be called before such a click, because
 * MyOnClickListener does not check for null.
 */
package com.altano.coreflow.workflow.adapter;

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

import com.altano.base.utils.Utils;
import com.altano.coreflow.R;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.workflow.core.models.Urge;
import com.altano.coreflow.workflow.core.utils.ColorValueUtil;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.utils.RichTextUtil;
import com.altano.coreflow.workflow.models.FlowData;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class FlowListAdapter extends BaseRecyclerAdapter<FlowListAdapter.ViewHolder> {
    /**
     * Used to inflate rows and to resolve drawables and color resources.
     */
    private Context context;
    /**
     * The list object passed in is read directly by getItemCount and onBindViewHolder, so it must
     * not be null.
     */
    private List<FlowData> data;
    /**
     * Only "edit" is ever compared, so this default and any other value give normal mode.
     */
    private String type = "check";
    private FlowListPresenter presenter;

    public FlowListAdapter(Context context, List<FlowData> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A new type affects only rows bound after the change; rows already on screen keep their mode
     * until they are rebound.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setFlowListPresenter(FlowListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_flow_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final FlowData item = data.get(position);
        // Maps a column name to a color string, which ColorValueUtil turns into the field's
        // background.
        Map<String, String> fileColorMap = item.getFile_colormap();
        String keyColumn = item.getKey_column();
        String listField = item.getList_field();
        String secondColumn = item.getSecond_column();

        String keyColumnValue = PrimaryKeyUtils.getFlowPrimaryKey(item.getKey_column_value());
        String listFieldValue = PrimaryKeyUtils.getFlowPrimaryKey(item.getList_field_value());
        String secondColumnValue = PrimaryKeyUtils.getFlowPrimaryKey(item.getSecond_column_value());


        // The text must be set before coloring, because setCurrentStepsColor reads it to decide
        // whether an empty field stays white.
        holder.flowTitleTextView.setText(Html.fromHtml(RichTextUtil.filterValue(keyColumnValue)));
        // Reset on every bind because setCurrentStepsColor hides this view for "sendCopy" items
        // and holders are recycled.
        holder.flowMoreTextView.setVisibility(View.VISIBLE);
        // 背景色
        if (fileColorMap != null && fileColorMap.keySet().contains(keyColumn) && !TextUtils.isEmpty(keyColumnValue)) {
            // A colormap entry is used only when the value is non-empty; for example, a mapped
            // column with an empty value falls through to the current-steps check or to white.
            holder.flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context,
                    fileColorMap.get(keyColumn)));
            holder.flowTitleTextView.setTextColor(Color.WHITE);
        } else if ("workflow_current_steps".equals(keyColumn)) {
            setCurrentStepsColor(holder.flowTitleTextView, item, holder.flowMoreTextView);
        } else {
            // Plain title style uses color444, while the two other fields below use color_666.
            holder.flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
            holder.flowTitleTextView.setTextColor(context.getResources().getColor(R.color.color444));
        }

        holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(listFieldValue)));
        if (fileColorMap != null && fileColorMap.keySet().contains(listField) && !TextUtils.isEmpty(listFieldValue)) {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,
                    fileColorMap.get(listField)));
            holder.firstFieldTv.setTextColor(Color.WHITE);
        } else if ("workflow_current_steps".equals(listField)) {
            // If more than one field is the current-steps column, setCurrentStepsColor runs for
            // each, and any of those calls can hide the more view.
            setCurrentStepsColor(holder.firstFieldTv, item, holder.flowMoreTextView);
        } else {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
            holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
        }

        holder.secondFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(secondColumnValue)));
        if (fileColorMap != null && fileColorMap.keySet().contains(secondColumn) && !TextUtils.isEmpty(secondColumnValue)) {
            holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,
                    fileColorMap.get(secondColumn)));
            holder.secondFieldTv.setTextColor(Color.WHITE);
        } else if ("workflow_current_steps".equals(secondColumn)) {
            setCurrentStepsColor(holder.secondFieldTv, item, holder.flowMoreTextView);
        } else {
            holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
            holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
        }
        //用户
        if (!TextUtils.isEmpty(item.getHandler_name())) {
            // The handler name is preferred, and the creator name is shown when the handler name
            // is null or empty.
            holder.flowUserNameTextView.setText(item.getHandler_name());
        } else {
            holder.flowUserNameTextView.setText(item.getCreated_by_name());
        }
        //时间
        holder.flowTimeTextView.setText(Utils.resetTime(item.getCreated_at()));

        // 节点状态
        List<FlowData.NodesEntity> nodes = item.getNodes();
        // Only the first node's timeout status is read; an empty or null status hides the icon.
        if (nodes != null && nodes.size() > 0) {
            String chaoshi_status = nodes.get(0).getChaoshi_status();
            if (TextUtils.isEmpty(chaoshi_status)) {
                holder.flowStatusTextView.setVisibility(View.GONE);
            } else {
                holder.flowStatusTextView.setVisibility(View.VISIBLE);
                holder.flowStatusTextView.setText(FontIconUtil.getInstance().getIcon("超时"));
                // Only these two status values pick an icon color: orange for nearly overdue, red
                // for overdue.
                if ("即将超时".equals(chaoshi_status)) {
                    holder.flowStatusTextView.setTextColor(Color.parseColor("#ff8c31"));
                } else if ("已超时".equals(chaoshi_status)) {
                    holder.flowStatusTextView.setTextColor(Color.parseColor("#ff4c4c"));
                }
            }
        } else {
            holder.flowStatusTextView.setVisibility(View.GONE);
        }
        holder.flowMoreTextView.setText(FontIconUtil.getInstance().getIcon("更多"));
        // 催办信息
        List<Urge> urges = item.urge;
        // The badge shows the list size; for example, three urges display "3". With no urges the
        // whole urge layout is hidden.
        if (urges != null && urges.size() > 0) {
            holder.flowUrgeIcon.setText(FontIconUtil.getInstance().getIcon("催办"));
            holder.flowUrgeCount.setText(String.valueOf(urges.size()));
            holder.flowUrgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.flowUrgeLayout.setVisibility(View.GONE);
        }
        // 委托状态
        if ("commissioned_from_me".equals(item.getStatus())) {
            holder.flowEntrustStatus.setVisibility(View.VISIBLE);
            holder.flowEntrustStatus.setText("(已委托)");
        } else if ("commissioned_to_me".equals(item.getStatus())) {
            holder.flowEntrustStatus.setVisibility(View.VISIBLE);
            holder.flowEntrustStatus.setText("(委托)");
        } else {
            holder.flowEntrustStatus.setVisibility(View.GONE);
        }

        /* 预览图片 */
        String pic = item.getImage_column_value();
        // Only null hides the picture. An empty string still shows the picture area, which then
        // gets the default image, and the time and name views are hidden.
        if (pic == null) {
            holder.previewPic.setVisibility(View.GONE);
            holder.flowTimeTextView.setVisibility(View.VISIBLE);
            holder.flowUserNameTextView.setVisibility(View.VISIBLE);
        } else {
            holder.previewPic.setVisibility(View.VISIBLE);
            holder.flowTimeTextView.setVisibility(View.GONE);
            holder.flowUserNameTextView.setVisibility(View.GONE);
            //上一次设置的Uri
            Object tag = holder.previewPic.getTag();
            //如果当前需要加载的URL和上一次加载的不一样，才重新加载
            if (tag == null || !tag.equals(position + pic)) {
                // The tag joins the position and the URL, e.g. position 3 with "a.png" gives
                // "3a.png", so rebinding the same URL at the same position skips the reload.
                holder.previewPic.setTag(position + pic);
                //空值或非图片类型显示默认图
                if (FieldFilterUtil.isFieldEmpty(pic) || !(pic.endsWith(".png") || pic.endsWith(".jpg") || pic.endsWith(".jpeg"))) {
                    // FieldFilterUtil flags the value as empty, or the suffix test (which is
                    // case-sensitive) fails, so for example "A.PNG" gets the default picture.
                    holder.previewPic.setImageUriWithRes(R.drawable.list_default_pic);
                } else {
                    holder.previewPic.setImageUriWithHttp(pic);
                }
            }
        }
        //编辑状态和正常状态的设置
        if ("edit".equals(type)) {
            // Edit mode shows the check area and hides the unread marker.
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.unreadView.setVisibility(View.GONE);
            if (item.isChecked()) {
                // A checked row gets the batch highlight color on checkLine; resource 0 clears the
                // highlight on a recycled row.
                holder.checkLine.setBackgroundResource(R.color.info_batch_color);
                holder.checkView.setImageResource(R.drawable.info_selected);
            } else {
                holder.checkLine.setBackgroundResource(0);
                holder.checkView.setImageResource(R.drawable.info_unselected);
            }
            //添加点击事件
            holder.flowMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, holder);
                    }
                }
            });

            holder.flowUrgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, holder);
                    }
                }
            });

        } else {
            // Normal mode hides the check area, shows the unread marker and clears its background
            // resource.
            holder.checkLayout.setVisibility(View.GONE);
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setBackgroundResource(0);

            // New listeners are set on every bind and replace any edit-mode ones left on a
            // recycled holder; "operate" leads to showMenu and "urge" to showUrges.
            holder.flowMoreTextView.setOnClickListener(new MyOnClickListener(item, "operate"));
            holder.flowUrgeLayout.setOnClickListener(new MyOnClickListener(item, "urge"));
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    /**
     * Colors a current-steps field by item.getType(). It starts from white text on a white
     * background, so an empty field shows nothing, and a colored background is added only when the
     * field already has text. The exceptions are "history", which is always green, and "sendCopy",
     * which uses grey text and hides the more button. Switching on a String throws
     * NullPointerException if getType() returns null.
     */
    private void setCurrentStepsColor(TextView flowTitleTextView, FlowData item, IconTextView flowMoreTextView) {
        String index = item.getType();
        flowTitleTextView.setTextColor(Color.WHITE);
        flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));

        // Example: type "current" with text "Step A" gets #4680ff behind white text, while the
        // same type with empty text stays white on white.
        switch (index) {
            case "current":// 审批中
                if (!TextUtils.isEmpty(flowTitleTextView.getText())) {
                    flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#4680ff"));
                }
                break;
            case "handled":
                if (!TextUtils.isEmpty(flowTitleTextView.getText())) {
                    flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ff8c31"));
                }
                break;
            case "history":
                flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#27c540"));
                // A finished or interrupted history item has its text replaced by a fixed label;
                // otherwise the return keeps the existing text on green.
                if ("finish".equals(item.getStatus())) {
                    flowTitleTextView.setText("结束");
                } else if ("interrupt".equals(item.getStatus())) {
                    flowTitleTextView.setText("中断");
                } else {
                    return;
                }
                break;
            case "monitor":
                if (!TextUtils.isEmpty(flowTitleTextView.getText())) {
                    flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffc600"));
                }
                break;
            case "sendCopy"://抄送隐藏更多按钮，设置文字颜色
                flowMoreTextView.setVisibility(View.GONE);
                flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                flowTitleTextView.setTextColor(context.getResources().getColor(R.color.color_666));
                break;
            default:
                // Any other type with non-empty text gets #2cd7aa.
                if (!TextUtils.isEmpty(flowTitleTextView.getText())) {
                    flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#2cd7aa"));
                }
        }
    }

    /**
     * Implemented by the screen using the adapter; it receives clicks on the more and urge views
     * in normal mode.
     */
    public interface FlowListPresenter {
        public void showMenu(View v, FlowData flowData);

        public void showUrges(View v, FlowData flowData);
    }

    /**
     * Holds the row's item and a title; "urge" calls showUrges and any other title calls showMenu.
     */
    class MyOnClickListener implements View.OnClickListener {
        FlowData flowData;
        String title;

        public MyOnClickListener(FlowData item, String title) {
            flowData = item;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            if ("urge".equals(title)) {
                presenter.showUrges(v, flowData);
            } else {
                presenter.showMenu(v, flowData);
            }

        }
    }

    /**
     * Holds the row views; ButterKnife fills the annotated fields when the holder is constructed.
     */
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
        @BindView(R.id.item_flow_list_secondField)
        TextView secondFieldTv;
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
        @BindView(R.id.item_flow_preview_default_pic)
        FbImageView previewPic;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view; the Unbinder it returns is not kept
            // here.
            ButterKnife.bind(this, view);
        }
    }

}
