/*
 * Lists the selected FileModels with an icon, the full path and a delete control. Tapping delete
 * calls the FileSelectorCallback's delFile with the model; rows themselves have no click action.
 * setData stores the list without notifying, so the caller refreshes the view after changes.
 */
package com.wk.fileselectorlibrary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.R2;
import com.wk.fileselectorlibrary.callback.FileSelectorCallback;
import com.wk.fileselectorlibrary.model.FileModel;

import java.util.ArrayList;
import java.util.List;

public class FileSelectedAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts empty so that getItemCount is 0 until setData is called.
     */
    private List<FileModel> data = new ArrayList<>();

    private FileSelectorCallback fileSelectorCallback;

    public FileSelectedAdapter(Context context) {
        this.context = context;
    }

    public List<FileModel> getData() {
        return data;
    }

    /**
     * Keeps the given list and does not notify the RecyclerView.
     */
    public void setData(List<FileModel> data) {
        this.data = data;
    }

    public void setFileSelectorCallback(FileSelectorCallback fileSelectorCallback) {
        this.fileSelectorCallback = fileSelectorCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row root's layout params are
        // resolved against the RecyclerView.
        return new FileSelectedAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_file_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final FileModel fileModel = data.get(position);
        Holder hold = (Holder) holder;

        hold.fileIcon.setImageResource(fileModel.isFile() ? R.drawable.icon_file : R.drawable.icon_dir);
        // Shows the full path, unlike FileAdapter, which shows only the name.
        hold.fileName.setText(fileModel.getFilePath());


        // Passes the model rather than a position, so the owner must find and remove it in its own
        // list and then notify.
        hold.fileDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileSelectorCallback.delFile(fileModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_file_selected_icon)
        public ImageView fileIcon;

        @BindView(R2.id.item_file_selected_name)
        public TextView fileName;

        @BindView(R2.id.item_file_selected_del)
        public ImageView fileDel;


        public Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view.
            ButterKnife.bind(this,itemView);
        }


    }
}
