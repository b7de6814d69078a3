/*
 * Lays out adapter-supplied views as labels in a FlowLinearLayout, with an optional toggle view
 * that switches between a collapsed and an expanded list. notifyDataChange removes every child and
 * rebuilds from the adapter; it runs when the adapter reports a change and when the toggle is
 * clicked. Flag setters do not rebuild, so they take effect on the next rebuild, such as the one
 * setAdapter triggers. Each label's click reports its position to the registered
 * MoreLabelLayoutListener.
 */
package com.altano.coreflow.workflow.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.coreflow.R;
import com.altano.coreflow.view.FlowLinearLayout;
import com.altano.coreflow.workflow.models.FlowCustomClass;

import java.util.List;

public class MoreLabelLayout extends FlowLinearLayout implements View.OnClickListener {
    private TextView tipsTextView;
    View convertView;
    View searchView;
    private List<FlowCustomClass.Option> datas;
    private MoreLabelAdapter mAdapter;

    /**
     * MAX_NUMBER caps labels shown while collapsed; ALL_NUMBER caps the total when isLimit is
     * true.
     */
    private int MAX_NUMBER = 4;//收起状态显示最大个数
    private int ALL_NUMBER = 10;//展开状态最多显示展开个数
    /**
     * 0 means collapsed and 1 expanded; only a toggle click changes it.
     */
    private int status_flag = 0;
    private boolean isSearch = true;
    private boolean isExpand = false;
    private boolean isLimit = true;

    /**
     * Both caps become Integer.MAX_VALUE, so the collapsed view shows every label and the
     * read-more toggle can no longer appear.
     */
    public void resetDafault() {
        this.MAX_NUMBER = Integer.MAX_VALUE;
        this.ALL_NUMBER = Integer.MAX_VALUE;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public MoreLabelLayout(Context context) {
        super(context);
        init();
    }

    public MoreLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The inflated view is built once and re-added as the last child on each rebuild to act as
        // the toggle.
        convertView = View.inflate(getContext(), R.layout.view_radio_ui, null);
        tipsTextView = (TextView) convertView.findViewById(R.id.view_radio_ui_content);
        tipsTextView.setPadding(10, 10, 10, 10);

        tipsTextView.setBackgroundResource(R.drawable.radio_ui_unselect_shape_bg);
        tipsTextView.setTextColor(getResources().getColor(R.color.head_bg));

        // Each click flips the state and rebuilds so the label count follows the new state.
        tipsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status_flag == 0) {
                    status_flag = 1;
                    tipsTextView.setText(getResources().getString(R.string.read_less));
                    notifyDataChange();
                } else if (status_flag == 1) {
                    status_flag = 0;
                    tipsTextView.setText(getResources().getString(R.string.read_more));
                    notifyDataChange();
                }
            }
        });
    }

    /**
     * Rebuilds the children whenever the adapter calls notifyDataSetChanged.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataChange();
        }
    };


    /**
     * The old adapter is unregistered so its changes stop rebuilding this layout; adapter must be
     * non-null. notifyDataSetChanged fires the observer, so labels are built right away.
     */
    public void setAdapter(MoreLabelAdapter adapter) {
        if (this.mAdapter != null) {
            this.mAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.mAdapter = adapter;
        this.mAdapter.registerDataSetObserver(dataSetObserver);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Child Overwrite Method
     */
    public static abstract class MoreLabelAdapter extends BaseAdapter {

        /**
         * The default count of 0 means nothing is shown unless a subclass overrides it.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public abstract View getView(int position, View convertView,
                                     ViewGroup parent);

    }

    private void notifyDataChange() {
        if (null == mAdapter) {
            return;
        } else {
            removeAllViews();

            int count = mAdapter.getCount();
            if (count <= 0) {
                return;
            }
            // With isLimit, count is clipped, e.g. 12 items and ALL_NUMBER 10 give 10 labels;
            // without it, ALL_NUMBER is raised to the count.
            if (count >= ALL_NUMBER) {
                if (isLimit) {
                    count = ALL_NUMBER;
                } else {
                    ALL_NUMBER = count;
                }
            }

            for (int i = 0; i < count; i++) {
                View child = mAdapter.getView(i, null, this);
                // The position tag is read back in onClick.
                child.setTag(i);
                child.setOnClickListener(this);
                addView(child);
                // When collapsed with isExpand set, adding stops after MAX_NUMBER labels: with 4,
                // the break comes once i is 3.
                if (status_flag == 0 && isExpand) {
                    if (i >= MAX_NUMBER - 1) {
                        break;
                    }
                }
            }

            // The read-more toggle is added only when there are more items than MAX_NUMBER, e.g. 5
            // items with MAX_NUMBER 4, but not with exactly 4.
            if (status_flag == 0 && count > MAX_NUMBER && isExpand) {
                tipsTextView.setText(getResources().getString(R.string.read_more));
                addView(convertView);
            }

            // When expanded, the read-less toggle is added whatever the count.
            if (status_flag == 1 && isExpand) {
                tipsTextView.setText(getResources().getString(R.string.read_less));
                addView(convertView);
            }


        }
    }

    MoreLabelLayoutListener onItemSelectListener;

    public interface MoreLabelLayoutListener {
        void onItemSelected(View parent, int type, int id);
    }

    public void setOnItemSelectListener(MoreLabelLayoutListener listener) {
        this.onItemSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position is passed as the type argument; id is always 0.
        int tag = (int) v.getTag();
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(v, tag, 0);
        }
    }

}
