package com.evdetro.recyclebundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder of the list library; rows bind their own views.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public View mView;

    public BaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }
}
