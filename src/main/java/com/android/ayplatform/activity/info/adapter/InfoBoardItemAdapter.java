/*
 * Feeds one column of the drag-list board. onBindViewHolder hands each of the three text rows to
 * setField, which fills the text, picks colourmap or plain styling, and returns the colour used;
 * the match row's colour also tints the card's side strip. Item ids come from object identity, so
 * a record keeps its id while it is dragged.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;
import java.util.Map;

/**
 * Board card adapter for the drag-list library: each card shows a record's first three field
 * values (main, first, match), the owner's avatar and the last change time.
 */
public class InfoBoardItemAdapter extends DragItemAdapter<InfoData, InfoBoardItemAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Layout, grab-handle id and long-press flag are kept for onCreateViewHolder and the
     * ViewHolder constructor.
     */
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public InfoBoardItemAdapter(Context context, List<InfoData> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mContext = context;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // setItemList stores the list as the library's mItemList, which every later lookup here
        // reads.
        setItemList(list);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The identity hash follows the record object as it moves between positions, and two
        // records equal in content still get separate ids.
        return System.identityHashCode(mItemList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoData data = mItemList.get(position);
        Map<String, String> colors = data.getFile_colormap();
        List<FieldValue> values = data.getFieldValueList();
        // Indexes 0, 1 and 2 feed the main, first and match rows; only the main row uses the
        // darker default text colour.
        setField(holder.mainFieldTv, colors, values, 0, R.color.color333);
        setField(holder.firstFieldTv, colors, values, 1, R.color.color_666);
        String matchColor = setField(holder.matchFieldTv, colors, values, 2, R.color.color_666);
        // Example: if field 2 has id "f3", the colormap maps "f3" to "#ff0000" and the text is not
        // empty, the strip turns red; otherwise it falls back to info_list_time.
        if (matchColor != null) {
            // Color.parseColor throws on a string it cannot read, so colormap values must be
            // colour strings such as "#rrggbb".
            holder.cardBgLine.setBackgroundColor(Color.parseColor(matchColor));
        } else {
            holder.cardBgLine.setBackgroundResource(R.color.info_list_time);
        }
        holder.userImageView.setImageUriWithHttp(LoadAvatarUtils.getLoadAvatarUrl(data.getOwner()));
        holder.timeTv.setText(Utils.resetTime(data.getLast_modified()));
    }

    /** Shows the value at index (or nothing); returns its colormap colour when it has one. */
    private String setField(TextView textView, Map<String, String> colors, List<FieldValue> values, int index, int textColor) {
        // A missing list or too few values blanks the row and returns null, so a record with two
        // values leaves the match row empty and the strip at its default.
        if (values == null || values.size() <= index) {
            textView.setText("");
            return null;
        }
        FieldValue fieldValue = values.get(index);
        // The raw value is reduced to display text by PrimaryKeyUtils according to the field type.
        String text = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(fieldValue.getType(), fieldValue.getValue()));
        String color = null;
        // A colour applies only when the colormap has the field id and the text is not empty;
        // empty text never gets a coloured chip.
        if (colors != null && colors.containsKey(fieldValue.getId()) && !TextUtils.isEmpty(text)) {
            color = colors.get(fieldValue.getId());
            textView.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, color));
            textView.setTextColor(Color.WHITE);
        } else {
            // The plain case still sets a white background and the default text colour, so a
            // recycled view that showed a coloured chip is reset.
            textView.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
            textView.setTextColor(mContext.getResources().getColor(textColor));
        }
        // The text is filtered by RichTextUtil and then rendered as HTML, so markup in a value
        // shows formatted.
        textView.setText(Html.fromHtml(RichTextUtil.filterValue(text)));
        return color;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mainFieldTv;
        TextView firstFieldTv;
        TextView matchFieldTv;
        TextView timeTv;
        FbImageView userImageView;
        TextView cardBgLine;

        ViewHolder(final View itemView) {
            // The grab handle and long-press flag go to the library, which uses them to decide how
            // a drag starts.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mainFieldTv = itemView.findViewById(R.id.item_board_main_text);
            firstFieldTv = itemView.findViewById(R.id.item_board_first_text);
            matchFieldTv = itemView.findViewById(R.id.item_board_match_text);
            timeTv = itemView.findViewById(R.id.item_board_time);
            userImageView = itemView.findViewById(R.id.item_board_user_image);
            cardBgLine = itemView.findViewById(R.id.item_board_bg_line);
        }

        /**
         * Returning true consumes the long click.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }
}
