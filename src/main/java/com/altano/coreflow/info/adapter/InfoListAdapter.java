/*
 * Shows a list of InfoData records in a RecyclerView and switches each row between a view mode and
 * a batch-selection mode. onBindViewHolder first resets the three field text views, because
 * holders are reused. It then walks the record's field values and routes each one by property to
 * the main, first or second line, colouring it from the record's colour map. It also fills owner
 * and time, or shows a preview image in their place, and then sets up the check or unread
 * indicator. The type, masterTableId and presenter setters should be called before binding, since
 * binding reads all three.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.base.utils.Utils;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class InfoListAdapter extends BaseRecyclerAdapter<InfoListAdapter.ViewHolder> {

    private Context context;
    private List<InfoData> data;
    /**
     * Row mode. Only "edit" turns on batch selection; this default and any other value bind rows
     * in view mode.
     */
    private String type = "check"; // 批量查看类型
    /**
     * Used to build the schema cache key for number fields, as fieldId + "_" + masterTableId.
     */
    private String masterTableId;
    /**
     * Receives clicks on the "more" icon in view mode. It must be set before such a click, because
     * the listener calls it without a null check.
     */
    private InfoListPresenter presenter;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The id is just the position, so ids move when rows are inserted or removed and do not follow
     * the record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public InfoListAdapter(Context context, List<InfoData> data) {
        this.context = context;
        this.data = data;
    }

    public String getMasterTableId() {
        return masterTableId;
    }

    public void setMasterTableId(String masterTableId) {
        this.masterTableId = masterTableId;
    }
    public void setInfoListPresenter(InfoListPresenter presenter){
        this.presenter = presenter;
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.item_flow_list_checkLayout)
        View checkLayout;
        @BindView(R.id.item_flow_list_checkLine)
        View checkLine;
        @BindView(R.id.item_flow_list_check)
        ImageView checkView; // 选中与非选中的状态
        @BindView(R.id.item_flow_list_unread)
        ImageView unreadView;//  未读
        @BindView(R.id.item_flow_list_firstField)
        TextView firstFieldTv; // 第一行字段
        @BindView(R.id.item_flow_list_time)
        TextView timeTv; // 时间
        @BindView(R.id.item_flow_list_name)
        TextView nameTv; // 名称
        @BindView(R.id.item_flow_list_mainField)
        TextView mainFieldTv; // 主字段
        @BindView(R.id.item_flow_list_secondField)
        TextView secondFieldTv;// 第二行字段
        @BindView(R.id.item_flow_list_more)
        IconTextView moreView; // 更多的三个点
        @BindView(R.id.item_flow_preview_default_pic)
        FbImageView previewPic;//默认预览图


        /**
         * Binding happens in the constructor, so every annotated view is found when the holder is
         * created.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface InfoListPresenter{
        void showMenu(View view,InfoData infoData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_flow_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The base adapter's own binding runs first; its click handling is not shown here.
        super.onBindViewHolder(holder, position);

        final InfoData data = this.data.get(position);

        Map<String, String> file_colormap = data.getFile_colormap();
        List<FieldValue> list = data.getFieldValueList();
        // All three field lines are reset to the white background, their default text colour and
        // empty text before the loop. A reused holder would otherwise keep colours or text from an
        // earlier record when this record has no field for that line.
        holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
        holder.mainFieldTv.setTextColor(context.getResources().getColor(R.color.color444));
        holder.mainFieldTv.setText("");
        holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
        holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
        holder.firstFieldTv.setText("");
        holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
        holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
        holder.secondFieldTv.setText("");
        // With a null or empty field list, the three lines stay in their reset, blank state.
        if (list != null && list.size() > 0) {
            for (FieldValue field : list) {
                // The display value is built from the field's type and raw value with the
                // PrimaryKeyUtils helpers before any routing.
                String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(field.getType(), field.getValue()));
                //处理number类型字段，数据中会将字段名带出关联到number类型字段样式，这里特殊处理下
                if ("number".equals(field.getType())) {
                    // Example: field id "f1" with masterTableId "t9" looks up "f1_t9". If that
                    // schema has type "number" and title "Amount", value "12" becomes "Amount:12".
                    // With no cached schema, the bare value is kept.
                    Schema fieldSchema = FlowCache.getInstance().getSchema(field.getId() + "_" + masterTableId);
                    if (fieldSchema != null && "number".equals(fieldSchema.getType())) {
                        value = fieldSchema.getTitle() + ":" + value;
                    }
                }
                // The three property checks are separate ifs, so if several fields share a
                // property, the last one in the list decides that line's text and colour.
                if ("keyColumn".equals(field.getProperty())) {
                    // 设置选项颜色
                    if (file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.mainFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                        holder.mainFieldTv.setTextColor(context.getResources().getColor(R.color.color444));
                    }
                    // The value is filtered and then rendered as HTML, so markup in it is shown as
                    // styled text.
                    holder.mainFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(value)));
                }
                if ("firstField".equals(field.getProperty())) {
                    // 设置选项颜色
                    if (file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.firstFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                        holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                    }
                    holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(value)));
                }

                if ("secondField".equals(field.getProperty())) {
                    // 设置选项颜色
                    if (file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.secondFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                        holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                    }
                    holder.secondFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(value)));
                }
            }
        }

        // Owner and time are always set, even when the preview image hides them below.
        holder.nameTv.setText(data.getOwner_name());
        holder.timeTv.setText(Utils.resetTime(data.getLast_modified()));

        holder.moreView.setText(FontIconUtil.getInstance().getIcon("更多"));

        String hasPhotoUrl = data.getImage_column_value();
        // A null image value hides the preview and shows owner and time. Any non-null value, even
        // an empty one, shows the preview slot instead.
        if (hasPhotoUrl == null) {
            //不展示预览图
            holder.previewPic.setVisibility(View.GONE);
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.VISIBLE);
        } else {
            //展示预览图
            holder.previewPic.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.GONE);
            holder.nameTv.setVisibility(View.GONE);
            // The tag records position + URL, such as "3a.png" for position 3 and "a.png". The
            // image is reloaded only when that key changes, so rebinding the same row does not
            // fetch again.
            Object tag = holder.previewPic.getTag();
            //预览图未更新
            if (tag == null || (!tag.equals(position + hasPhotoUrl))) {
                holder.previewPic.setTag(position + hasPhotoUrl);
                // Empty values, and URLs that do not end in .png, .jpg or .jpeg, get the built-in
                // default picture. Only those three endings are loaded over HTTP.
                if (FieldFilterUtil.isFieldEmpty(hasPhotoUrl) || !(hasPhotoUrl.endsWith(".png") || hasPhotoUrl.endsWith(".jpg") || hasPhotoUrl.endsWith(".jpeg"))) {
                    holder.previewPic.setImageUriWithRes(R.drawable.list_default_pic);
                } else {
                    holder.previewPic.setImageUriWithHttp(hasPhotoUrl);
                }
            }

        }

        // 批量状态
        if ("edit".equals(type)) {
            // 批量处理
            holder.checkLayout.setVisibility(View.VISIBLE);
            // In batch mode the unread marker is hidden, so the check icon takes its place.
            holder.checkView.setVisibility(View.VISIBLE);
            holder.unreadView.setVisibility(View.GONE);

            // 设置背景，选中非选中状态
            if (data.isChecked()) {
                // A checked record gets the highlight colour on the check line. An unchecked one
                // clears it to resource 0, so a reused row does not keep the highlight.
                holder.checkLine.setBackgroundResource(R.color.info_batch_color);
                holder.checkView.setImageResource(R.drawable.info_selected);
            } else {
                holder.checkLine.setBackgroundResource(0);
                holder.checkView.setImageResource(R.drawable.info_unselected);
            }

            // In batch mode the "more" icon is passed to the base adapter's item listener when one
            // is set, together with the position and holder. It does not open the menu.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, holder);
                }
            });
        } else {
            // View mode hides the whole check area.
            holder.checkLayout.setVisibility(View.GONE);
            // 查看更多操作
            // 是否已读未读
            String isRead = data.getIs_remind();
            // Only the exact string "true" shows the unread icon. Any other value, including null,
            // keeps the view visible but clears its background.
            if ("true".equals(isRead)) {//未读的时候 显示未读图标
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setBackgroundResource(R.drawable.info_unread);
            } else {//已读的时候
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setBackgroundResource(0);
            }

            // The listener captures this row's record at bind time, so the menu receives that
            // InfoData object.
            holder.moreView.setOnClickListener(new MyOnClickListener(this.data.get(position)));

        }
    }

    /**
     * Passes the clicked view and the captured record to the presenter's showMenu.
     */
    class MyOnClickListener implements View.OnClickListener {
        InfoData infoData;

        public MyOnClickListener(InfoData infoData) {
            this.infoData = infoData;
        }

        @Override
        public void onClick(View v) {
            presenter.showMenu(v,infoData);
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list passed to the constructor is not null.
        return data.size();
    }
}
