/*
 * ListView in single choice mode with no divider and a transparent selector. It marks a tapped
 * item through its BaseSingleAdapter and reports it to a ListItemClickListener. selectPos marks an
 * item from code without the callback.
 */
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wk.dropdownmenulib.adapter.BaseSingleAdapter;
import com.wk.dropdownmenulib.listener.ListItemClickListener;

/**
 * 单个列表项目
 *
 */

public class SingleListView<DATA> extends ListView implements AdapterView.OnItemClickListener {
    private BaseSingleAdapter<DATA> mAdapter;
    private ListItemClickListener<DATA> mOnItemClickListener;

    public SingleListView(Context context) {
        this(context, null);
    }

    public SingleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers itself as item click listener, so another setOnItemClickListener call would
     * replace this routing.
     */
    private void init(Context context) {
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnItemClickListener(this);
    }

    /**
     * Must be set before any click or selectPos, because itemSelect calls mAdapter with no null
     * check.
     */
    public SingleListView<DATA> adapter(BaseSingleAdapter<DATA> adapter) {
        this.mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> listItemClickListener(ListItemClickListener<DATA> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

    public void selectPos(int pos) {
        itemSelect(pos, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemSelect(position, true);
    }

    private void itemSelect(int position, boolean callClick) {
        mAdapter.selectItem(position);
        // Taps report the item, while selectPos passes false so selections made from code stay
        // silent.
        if(callClick && mOnItemClickListener != null) {
            mOnItemClickListener.itemClick(position, mAdapter.getItem(position));
        }
    }
}
