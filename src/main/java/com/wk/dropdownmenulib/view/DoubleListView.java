/*
 * Shows two lists in a layout inflated from a resource, where picking a left item loads that
 * item's children into the right list. Both list views send clicks to this class's onItemClick,
 * which ignores them until both adapters are set and then dispatches by which list was tapped. A
 * left tap marks the item selected, replaces the right adapter's data with the children and sets
 * the right selection. selectLeft runs the same path from code without calling the left listener.
 */
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wk.dropdownmenulib.R;
import com.wk.dropdownmenulib.adapter.BaseDoubleListAdapter;
import com.wk.dropdownmenulib.listener.ListItemClickListener;

import java.util.List;

/**
 * 双列表，左边列表数据，右边列表对应左边列表的子数据 NOTE leftAdapter rightAdapter 需要设置
 */

public class DoubleListView<LEFTD, RIGHTD> extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Containers around each list, used only to set backgrounds.
     */
    private View leftLayout, rightLayout;
    private ListView lv_left, lv_right;
    private BaseDoubleListAdapter<LEFTD> mLeftAdapter;
    private BaseDoubleListAdapter<RIGHTD> mRightAdapter;
    private ListItemClickListener<LEFTD> leftListItemClickListener;
    private ListItemClickListener<RIGHTD> rightListItemClickListener;

    public DoubleListView(Context context) {
        this(context, null);
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by the constructors: inflates the child layout into this view and makes this class
     * the item click listener of both lists, so onItemClick must tell them apart by parent.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);

        inflate(context, R.layout.double_listview_layout, this);

        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);

        lv_left = (ListView) findViewById(R.id.left_listview);
        lv_right = (ListView) findViewById(R.id.right_listview);
        lv_left.setOnItemClickListener(this);
        lv_right.setOnItemClickListener(this);
    }

    public ListView getLeftListView() {
        return lv_left;
    }

    public ListView getRightListView() {
        return lv_right;
    }

    /**
     * Stores the adapter for leftItemClick and attaches it to the left list; returns this so calls
     * can be chained.
     */
    public DoubleListView<LEFTD, RIGHTD> leftAdapter(BaseDoubleListAdapter<LEFTD> leftAdapter) {
        this.mLeftAdapter = leftAdapter;
        lv_left.setAdapter(leftAdapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> rightAdapter(BaseDoubleListAdapter<RIGHTD> rightAdapter) {
        this.mRightAdapter = rightAdapter;
        lv_right.setAdapter(rightAdapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> setLeftListItemClickListener(ListItemClickListener<LEFTD> leftListItemClickListener) {
        this.leftListItemClickListener = leftListItemClickListener;
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> setRightListItemClickListener(ListItemClickListener<RIGHTD> rightListItemClickListener) {
        this.rightListItemClickListener = rightListItemClickListener;
        return this;
    }

    /**
     * 设置左边控件和右边控件的背景
     */
    public DoubleListView<LEFTD, RIGHTD> setLeftbaground(int backgroundRes) {
        leftLayout.setBackgroundResource(backgroundRes);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> setRightbaground(int backgroundRes) {
        rightLayout.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Needs both adapters set first, since this path has no null check.
     */
    public void selectLeft(int selectPos) {
        leftItemClick(selectPos, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before both adapters are set are dropped, because leftItemClick and
        // rightItemClick use them.
        if (mLeftAdapter == null || mRightAdapter == null) {
            return;
        }
        // Any click not from the left list is handled as a right-list click.
        if (parent == lv_left) {
            leftItemClick(position, true);
        } else {
            rightItemClick(position);
        }
    }


    /**
     * 左边列表项点击事件
     * @param position
     */
    private void leftItemClick(int position, boolean callClick) {
        mLeftAdapter.selectItem(position);

        List<RIGHTD> childList = mLeftAdapter.getChild(position);
        mRightAdapter.setData(childList);
        // Subclasses may override getRightSelectPos to choose which child starts selected; this
        // class passes -1.
        mRightAdapter.selectItem(getRightSelectPos(childList));

        // The left listener fires only for a real tap on a leaf: tapping an item with children [a,
        // b] just fills the right list, while an item with a null or empty child list is reported
        // as the final choice.
        if (callClick && (childList == null || childList.isEmpty()) && leftListItemClickListener != null) {
            leftListItemClickListener.itemClick(position, mLeftAdapter.getItem(position));
        }
    }

    /**
     * 右边列表项点击事件
     * @param position
     */
    private void rightItemClick(int position) {
        // Right taps always mark the item selected, then report it if a listener is set.
        mRightAdapter.selectItem(position);

        if (rightListItemClickListener != null) {
            rightListItemClickListener.itemClick(position, mRightAdapter.getItem(position));
        }
    }

    /**
     * Hook for the right-list selection after a left pick; the base returns -1 whatever the
     * children are.
     */
    public int getRightSelectPos(List<RIGHTD> childList) {
        return -1;
    }

}
