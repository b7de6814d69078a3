/*
 * Shows a bottom sheet that lists image albums, with each row showing the cover picture, the album
 * name and the picture count. The selected album carries a visible marker. Every constructor
 * stores the context before calling init, because init inflates the layout and builds the
 * RecyclerView adapter with it. The adapter reads textListData, albumIndex and the listener from
 * the dialog's fields when it binds rows, so show(...) must set them before the sheet is
 * displayed. A row tap only reports the position and bucket to the caller and leaves dismissing to
 * the caller.
 */
package com.android.ayplatform.activity.chat.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.utils.album.ImageBucket;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.List;

public class ListImageDirPopupWindow extends BottomSheetDialog {
    public ListImageDirPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ListImageDirPopupWindow(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ListImageDirPopupWindow(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * The index of the row that shows the selection marker. It is compared against the adapter
     * position.
     */
    private int albumIndex;
    private Context context;
    /**
     * This stays null until show(...) is called, and getItemCount dereferences it.
     */
    private List<ImageBucket> textListData;
    private TextView titleView;
    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;

    /**
     * Swaps in the new data and refreshes the adapter before the sheet appears, so rows are bound
     * from this list. A null title shows as blank.
     */
    public void show(String title, List<ImageBucket> textListData, int albumIndex, OnItemClickListener onItemClickListener) {
        this.textListData = textListData;
        this.albumIndex = albumIndex;
        this.onItemClickListener = onItemClickListener;
        recyclerView.getAdapter().notifyDataSetChanged();
        titleView.setText(title == null ? "" : title);
        super.show();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.data_list_bottom_sheet, null);
        titleView = contentView.findViewById(R.id.dialog_sheetTitle);
        recyclerView = contentView.findViewById(R.id.recycle_list);
        // The adapter is anonymous and has no data of its own; each callback reads the dialog's
        // current fields.
        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleHolder(LayoutInflater.from(context).inflate(R.layout.de_ph_list_dir_item, parent, false));
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, final int position) {
                final ImageBucket item = textListData.get(position);
                holder.id_dir_item_name.setText(item.bucketName);
                holder.id_dir_item_count.setText(item.count + "张");
                holder.id_dir_item_image.displayRectImage("file://" + item.firstPic);
                // Only the row whose position equals albumIndex shows the marker. An albumIndex of
                // -1 or any index out of range marks no row.
                holder.select.setVisibility(position == albumIndex ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when no listener was passed to show.
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(position, item);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return textListData.size();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setContentView(contentView);
    }


    public interface OnItemClickListener {
        void onClick(int position, ImageBucket item);
    }

    /**
     * Caches the four child views of one album row, looked up once per inflated row.
     */
    private class SimpleHolder extends RecyclerView.ViewHolder {
        FbImageView id_dir_item_image;
        TextView id_dir_item_name;
        TextView id_dir_item_count;
        ImageView select;

        public SimpleHolder(View itemView) {
            super(itemView);
            id_dir_item_image = itemView.findViewById(R.id.id_dir_item_image);
            id_dir_item_name = itemView.findViewById(R.id.id_dir_item_name);
            id_dir_item_count = itemView.findViewById(R.id.id_dir_item_count);
            select = itemView.findViewById(R.id.select);
        }
    }
}
