/*
 * Feeds a GridView of chosen picture file paths, drawing each cell as a square image as wide as
 * the grid's column. getCount adds one trailing cell only while the list holds between one and
 * MAX_PIC_SIZE minus one paths. getView draws that trailing cell as an add-picture icon and loads
 * every other cell from its file path. For example, 3 paths give 4 cells, with position 3 as the
 * icon. An empty list or a full list gives no icon cell.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.config.REQ_POST_ACTION;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{
    /**
     * The picture list is the caller's own list, kept as given and read again on every call.
     */
    private Context context;
    private ArrayList<String> picList;
    private GridView mGridView;

    public GridViewAdapter(Context context, ArrayList<String> picList, GridView mGridView) {
        this.picList = picList;
        this.context = context;
        this.mGridView = mGridView;
    }

    @Override
    public int getCount() {
        // one extra cell for the "add picture" button while fewer than 9 pictures are chosen
        return (picList.size() > 0 && picList.size() < REQ_POST_ACTION.MAX_PIC_SIZE) ? (picList.size()+1) : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // A new cell is built only when there is no recycled view. Scale type and failure
            // image are set once here and are kept on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_talking_picture, null);
            holder.img = (FbImageView) convertView.findViewById(R.id.item_published_talking_picture_img);
            holder.img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            holder.img.getHierarchy().setFailureImage(R.drawable.album_no_picture, ScalingUtils.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the image's parent in the item layout to be a LinearLayout. Setting
        // both sides to the column width makes every cell square.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        lp.width = mGridView.getColumnWidth();
        lp.height = mGridView.getColumnWidth();
        holder.img.setLayoutParams(lp);

        try{
            // A position equal to the list size can only be the extra cell added by getCount.
            if(picList.size() == position){
                holder.img.setImageResource(R.drawable.icon_addpic_unfocused);
            }else{
                // The entries are plain local paths, so the file scheme is prefixed before
                // loading.
                holder.img.setImageURI("file://"+ picList.get(position),78,78);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
    class ViewHolder {
        FbImageView img;
    }
}
