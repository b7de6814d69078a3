package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of info records. Type "edit" shows check marks for batch selection; any other value shows
 * the unread mark and a more menu.
 */
public class InfoListAdapter extends BaseRecyclerAdapter<InfoListAdapter.ViewHolder> {

    /**
     * Starts in the non-edit mode. Only the exact string "edit" switches modes.
     */
    private String type = "check";
    private Context context;
    private List<InfoData> data;
    private InfoListPresenter presenter;

    public InfoListAdapter(Context context, List<InfoData> data) {
        this.context = context;
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setInfoListPresenter(InfoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public InfoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false));
    }

    /**
     * The id equals the position, so it is not tied to the record and changes when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final InfoListAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        InfoData infodata = data.get(position);
        // Only the first three field values are shown: index 0 in the main field, 1 in the first,
        // 2 in the second.
        Map<String, String> colormap = infodata.getFile_colormap();
        List<FieldValue> fieldValueList = infodata.getFieldValueList();
        FieldValue mainFieldValue;
        String mainFieldValueString;
        if (fieldValueList != null && fieldValueList.size() > 0) {
            mainFieldValue = fieldValueList.get(0);
            mainFieldValueString = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(mainFieldValue.getType(), mainFieldValue.getValue()));
            // A field gets a colored background and white text only when the color map holds its
            // id and its shown text is not empty. Otherwise it gets a white background and dark
            // text, which also resets a reused row.
            if (colormap != null && colormap.keySet().contains(mainFieldValue.getId()) && !TextUtils.isEmpty(mainFieldValueString)) {
                Drawable mainDrawable = ColorValueUtil.getDrawable(context, colormap.get(mainFieldValue.getId()));
                holder.mainFieldTv.setBackgroundDrawable(mainDrawable);
                // Opaque white in ARGB.
                holder.mainFieldTv.setTextColor(0xffffffff);
            } else {
                holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                holder.mainFieldTv.setTextColor(context.getResources().getColor(R.color.color444));
            }
            holder.mainFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(mainFieldValueString)));

            if(fieldValueList.size()>=2){
                FieldValue firstFieldValue = fieldValueList.get(1);
                String firstFieldValueString = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(firstFieldValue.getType(), firstFieldValue.getValue()));
                if (colormap != null && colormap.keySet().contains(firstFieldValue.getId()) && !TextUtils.isEmpty(firstFieldValueString)) {
                    Drawable firstDrawable = ColorValueUtil.getDrawable(context, colormap.get(firstFieldValue.getId()));
                    holder.firstFieldTv.setBackgroundDrawable(firstDrawable);
                    holder.firstFieldTv.setTextColor(0xffffffff);
                } else {
                    holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                    holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                }
                holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(firstFieldValueString)));
            }else{
                // Cleared so a reused row does not keep text from a record that had more fields.
                holder.firstFieldTv.setText("");
            }

            if(fieldValueList.size()>=3){
                FieldValue secordFieldValue = fieldValueList.get(2);
                String secordFieldValueString = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(secordFieldValue.getType(), secordFieldValue.getValue()));
                if (colormap != null && colormap.keySet().contains(secordFieldValue.getId()) && !TextUtils.isEmpty(secordFieldValueString)) {
                    Drawable secordDrawable = ColorValueUtil.getDrawable(context, colormap.get(secordFieldValue.getId()));
                    holder.secondFieldTv.setBackgroundDrawable(secordDrawable);
                    holder.secondFieldTv.setTextColor(0xffffffff);
                } else {
                    holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
                    holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                }
                holder.secondFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(secordFieldValueString)));
            }else{
                holder.secondFieldTv.setText("");
            }
        } else {
            // With no field values, all three texts are cleared.
            holder.mainFieldTv.setText("");
            holder.firstFieldTv.setText("");
            holder.secondFieldTv.setText("");
        }
        holder.nameTv.setText(infodata.getOwner_name());
        holder.timeTv.setText(Utils.resetTime(infodata.getLast_modified()));

        holder.moreView.setText(FontIconUtil.getInstance().getIcon("更多"));
        // Each branch sets the check and unread views explicitly, so a reused row takes the mode
        // of the current bind.
        if ("edit".equals(type)) {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.unreadView.setVisibility(View.GONE);
            if (infodata.isChecked()) {
                holder.checkLine.setBackgroundResource(R.color.info_batch_color);
                holder.checkView.setImageResource(R.drawable.info_selected);
            } else {
                holder.checkLine.setBackgroundResource(0);
                holder.checkView.setImageResource(R.drawable.info_unselected);
            }
            // In edit mode the more button goes to the base adapter's item click listener, if one
            // is set, with the bound position.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, holder);
                    }
                }
            });
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            if ("true".equals(infodata.getIs_remind())) {
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setBackgroundResource(R.drawable.info_unread);
            } else {
                // Kept visible with no background, so the row keeps its layout space whether or
                // not a reminder is pending.
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setBackgroundResource(0);
            }
            // setInfoListPresenter must be called before any click, because onClick calls the
            // presenter directly.
            holder.moreView.setOnClickListener( new MyOnClickListener(data.get(position)));
        }


    }

    /**
     * ButterKnife fills these fields, so they must stay non-private and match the ids in
     * item_info_list.
     */
    static class ViewHolder extends BaseHolder {

        @BindView(R.id.item_info_list_checkLayout)
        View checkLayout;
        @BindView(R.id.item_info_list_checkLine)
        View checkLine;
        @BindView(R.id.item_info_list_check)
        ImageView checkView;
        @BindView(R.id.item_info_list_unread)
        ImageView unreadView;
        @BindView(R.id.item_info_list_firstField)
        TextView firstFieldTv;
        @BindView(R.id.item_info_list_time)
        TextView timeTv;
        @BindView(R.id.item_info_list_name)
        TextView nameTv;
        @BindView(R.id.item_info_list_mainField)
        TextView mainFieldTv;
        @BindView(R.id.item_info_list_secondField)
        TextView secondFieldTv;
        @BindView(R.id.item_info_list_more)
        IconTextView moreView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface InfoListPresenter {
        void showMenu(View view, InfoData data);
    }

    /**
     * Inner class, so it reads the presenter at click time rather than bind time. A presenter set
     * after binding is still used.
     */
    class MyOnClickListener implements View.OnClickListener {

        InfoData infoData;

        public MyOnClickListener(InfoData data) {
            this.infoData = data;
        }

        @Override
        public void onClick(View v) {
            presenter.showMenu(v, infoData);
        }
    }
}
