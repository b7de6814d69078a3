/*
 * Shows a list of FileModel rows as directories or files and forwards taps to a
 * FileSelectorCallback. Directory taps go to checkDir and file taps go to checkFile, each with the
 * position the row was bound at. Check marks appear only on files, and their state is read from
 * the callback at bind time, so the owner must notify a row after changing its selection. setData
 * replaces the list without any notification, so the caller must refresh the view itself.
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

public class FileAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts empty so that getItemCount is 0 until setData is called.
     */
    private List<FileModel> data = new ArrayList<>();

    private FileSelectorCallback fileSelectorCallback;

    public FileAdapter(Context context) {
        this.context = context;
    }

    public List<FileModel> getData() {
        return data;
    }

    /**
     * Stores the given list itself and does not notify the RecyclerView.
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
        return new FileAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_file_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final FileModel fileModel = data.get(position);
        Holder hold = (Holder) holder;

        // isFile chooses both the icon and, below, whether a check mark is shown.
        hold.fileIcon.setImageResource(fileModel.isFile() ? R.drawable.icon_file : R.drawable.icon_dir);
        hold.fileName.setText(fileModel.getFileName());

        if (!fileModel.isFile()) {
            // Directories cannot be checked, so their check view is hidden.
            hold.fileCheck.setVisibility(View.GONE);
        } else {
            hold.fileCheck.setVisibility(View.VISIBLE);
            // Needs the callback to be set before the first file row is bound.
            hold.fileCheck.setImageResource(fileSelectorCallback.isCheck(fileModel) ? R.drawable.file_selected : R.drawable.file_unselected);
        }

        // A new listener is set on every bind so that a recycled holder acts on its current model
        // and position.
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fileModel.isFile()) {
                    fileSelectorCallback.checkDir(fileModel, position);
                } else {
                    fileSelectorCallback.checkFile(fileModel, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_file_choose_icon)
        public ImageView fileIcon;

        @BindView(R2.id.item_file_choose_name)
        public TextView fileName;

        @BindView(R2.id.item_file_choose_check)
        public ImageView fileCheck;


        public Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view; a missing id fails here.
            ButterKnife.bind(this,itemView);
        }


    }
}
