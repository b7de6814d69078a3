/*
 * Turns workflow records (FlowData) into draggable board cards for the drag-list library's
 * DragItemAdapter. The constructor stores the card layout, grab-handle id and long-press flag and
 * hands the records to setItemList; the library then calls onCreateViewHolder to inflate a card
 * and onBindViewHolder to fill it. Each of the three displayed fields (main, first, match) gets a
 * coloured badge with white text when the record's colour map has an entry for that field's name
 * and its value is non-empty, and a white badge with grey text otherwise. The match field's colour
 * also paints the card's side line, and the avatar comes from the handler id, or the creator id
 * when there is no handler.
 */
package com.android.ayplatform.activity.workflow.adapter;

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
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;
import java.util.Map;

public class FlowBoardItemAdapter extends DragItemAdapter<FlowData, FlowBoardItemAdapter.ViewHolder> {

    private Context mContext;
    private int mLayoutId;
    /**
     * Read by the inner ViewHolder constructor, so it must be set before the library creates any
     * holder; the adapter constructor does this.
     */
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public FlowBoardItemAdapter(Context context, List<FlowData> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mContext = context;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // Fills the base adapter's mItemList, which getUniqueItemId and onBindViewHolder index by
        // position.
        setItemList(list);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The id follows object identity rather than position, so a card keeps its id when it is
        // dragged to another place; two distinct FlowData objects with equal content get separate
        // ids.
        return System.identityHashCode(mItemList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params resolve while leaving it
        // to the RecyclerView to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Lets the base adapter do its own binding before the card's fields are filled in.
        super.onBindViewHolder(holder, position);
        FlowData subItemBean = mItemList.get(position);
        Map<String, String> colors = subItemBean.getFile_colormap();
        String boardMainField = subItemBean.getKey_column();
        String boardMatchField = subItemBean.getBoard_match_field();
        String boardFirstField = subItemBean.getBoard_first_field();
        // All three values go through getFlowPrimaryKey before display, and the emptiness checks
        // below test these converted values.
        String boardMainFieldValue = PrimaryKeyUtils.getFlowPrimaryKey(subItemBean.getKey_column_value());
        String boardMatchFieldValue = PrimaryKeyUtils.getFlowPrimaryKey(subItemBean.getBoard_match_field_value());
        String boardFirstFieldValue = PrimaryKeyUtils.getFlowPrimaryKey(subItemBean.getBoard_first_field_value());
        // Example: colours {"status": "#ff0000"}, main field "status" and value "Open" give a
        // badge drawn from "#ff0000" with white text; an empty value gives a white badge with
        // color333 text. Both branches set the background and the text colour because holders are
        // reused for other records.
        if (colors != null && colors.keySet().contains(boardMainField) && !TextUtils.isEmpty(boardMainFieldValue)) {
            holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, colors.get(boardMainField)));
            holder.mainFieldTv.setTextColor(Color.WHITE);
        } else {
            holder.mainFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
            holder.mainFieldTv.setTextColor(mContext.getResources().getColor(R.color.color333));
        }
        // The value is filtered by RichTextUtil and then parsed as HTML, so markup in it shows as
        // styled text.
        holder.mainFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(boardMainFieldValue)));
        if (colors != null && colors.keySet().contains(boardFirstField) && !TextUtils.isEmpty(boardFirstFieldValue)) {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, colors.get(boardFirstField)));
            holder.firstFieldTv.setTextColor(Color.WHITE);
        } else {
            holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
            holder.firstFieldTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(boardFirstFieldValue)));
        if (colors != null && colors.keySet().contains(boardMatchField) && !TextUtils.isEmpty(boardMatchFieldValue)) {
            holder.matchFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, colors.get(boardMatchField)));
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
            // colour for the match field must be in a form it accepts, such as "#rrggbb".
            holder.cardBgLine.setBackgroundColor(Color.parseColor(colors.get(boardMatchField)));
            holder.matchFieldTv.setTextColor(Color.WHITE);
        } else {
            holder.matchFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
            // Resets the side line to a resource colour so a reused card does not keep the
            // previous record's match colour.
            holder.cardBgLine.setBackgroundResource(R.color.info_list_time);
            holder.matchFieldTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        holder.matchFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(boardMatchFieldValue)));
        String userIconurl;
        // The handler id is preferred; the creator id is used when the handler id is null or
        // empty.
        if (!TextUtils.isEmpty(subItemBean.getHandler_id())) {
            userIconurl = LoadAvatarUtils.getLoadAvatarUrl(subItemBean.getHandler_id());
        } else {
            userIconurl = LoadAvatarUtils.getLoadAvatarUrl(subItemBean.getCreated_by_id());
        }
        holder.userImageView.setImageUriWithHttp(userIconurl);
        holder.timeTv.setText(Utils.resetTime(subItemBean.getCreated_at()));
    }


    /**
     * Non-static so its constructor can read the adapter's grab-handle id and long-press flag.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mainFieldTv;
        TextView firstFieldTv;
        TextView matchFieldTv;
        TextView timeTv;
        FbImageView userImageView;
        TextView cardBgLine;

        ViewHolder(final View itemView) {
            // The grab-handle id and long-press flag go to the base holder, which uses them to
            // decide how a drag starts.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mainFieldTv = itemView.findViewById(R.id.item_board_main_text);
            firstFieldTv = itemView.findViewById(R.id.item_board_first_text);
            matchFieldTv = itemView.findViewById(R.id.item_board_match_text);
            timeTv = itemView.findViewById(R.id.item_board_time);
            userImageView = itemView.findViewById(R.id.item_board_user_image);
            cardBgLine = itemView.findViewById(R.id.item_board_bg_line);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long click as handled.
            return true;
        }
    }
}
