/*
 * getView asks IMViewHolder for a holder, which reuses the one tagged on a recycled row or
 * inflates itemLayoutId. It then calls convert with the item at that position, so subclasses only
 * fill views. The list is stored as given, so later changes to it show after notifyDataSetChanged.
 */
package com.android.ayplatform.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.ayplatform.activity.chat.models.IMViewHolder;

import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill a row from its item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas;
    private final int itemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMViewHolder holder = IMViewHolder.get(mContext, convertView, parent, itemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Runs on every bind, for new and recycled rows alike, so it must set every view it uses or
     * old values stay visible.
     */
    public abstract void convert(IMViewHolder helper, T item);
}
