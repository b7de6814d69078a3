/*
 * Looks up the five views of a colleague row once, when the holder is created. The fields are
 * public, so whatever binds the row sets them directly. Each id must exist in the inflated layout
 * with a matching view type, or its cast fails.
 */
package com.android.ayplatform.smartai.messagelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.smartai.R;
import com.galveza.view.ScaleImageView.FbImageView;

/**
 * 同事列表的一行：头像、姓名、岗位、电话与消息按钮。
 */
public class PersonViewHolder extends RecyclerView.ViewHolder {
    public FbImageView avatar_view;
    public TextView name_view;
    public TextView job_view;
    public ImageView phone_view;
    public ImageView message_view;

    public PersonViewHolder(View itemView) {
        super(itemView);
        avatar_view = (FbImageView) itemView.findViewById(R.id.avatar_view);
        name_view = (TextView) itemView.findViewById(R.id.name_view);
        job_view = (TextView) itemView.findViewById(R.id.job_view);
        phone_view = (ImageView) itemView.findViewById(R.id.phone_view);
        message_view = (ImageView) itemView.findViewById(R.id.message_view);
    }
}
