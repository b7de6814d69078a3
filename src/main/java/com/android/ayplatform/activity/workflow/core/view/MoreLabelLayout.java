/*
 * Lays out label views from an adapter in a flow layout, with an optional cap on how many labels
 * appear and an optional collapse behind a more/less tip. Setting an adapter registers an
 * observer, so every data change clears the layout and rebuilds it in notifyDataChange, and so
 * does every tap on the tip. status_flag holds the collapsed (0) or expanded (1) state and is
 * changed only by the tip's click listener. isExpand decides whether collapsing and the tip apply
 * at all. Taps on labels report their position to the selection listener.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.view.FlowLinearLayout;

import java.util.List;

/******************
 * 多行标签适配器布局
 **********************/
public class MoreLabelLayout extends FlowLinearLayout implements View.OnClickListener {

    /**
     * 标签适配器
     */
    public abstract static class MoreLabelAdapter extends BaseAdapter {
        /**
         * Subclasses must also override getCount, because its default of 0 makes notifyDataChange
         * add nothing.
         */
        @Override
        public abstract View getView(int position, View convertView, ViewGroup parent);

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
    }

    private MoreLabelAdapter mAdapter;
    View convertView;
    private TextView tipsTextView;
    private List<FlowCustomClass.Option> datas;
    private int MAX_NUMBER = 4;                    /***最大显示几个标签**/
    private int ALL_NUMBER = 10;                    /***显示标签的最大数目**/
    private int status_flag = 0;                    /*** 0 代表有more，1代表收起***/
    private boolean isSearch = true;                /***是否是搜索***/
    private boolean isExpand = false;             /***是否需要显示更多和收起***/
    private boolean isLimit = true;                 /***是否需要显示限制的标签数量***/

    /**
     * Raising both limits to Integer.MAX_VALUE means no list is cut short, and count can never
     * exceed MAX_NUMBER, so the more tip is never added.
     */
    public void resetDafault() {
        MAX_NUMBER = Integer.MAX_VALUE;
        ALL_NUMBER = Integer.MAX_VALUE;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    /*** 初始化tips标签**/
    private void init() {
        // The tip view is inflated once and re-added at the end of each rebuild when expanding is
        // enabled.
        convertView = View.inflate(getContext(), R.layout.view_radio_ui, null);
        tipsTextView = (TextView) convertView.findViewById(R.id.view_radio_ui_content);
        tipsTextView.setPadding(10, 10, 10, 10);
        tipsTextView.setBackgroundResource(R.drawable.radio_ui_unselect_shape_bg);
        tipsTextView.setTextColor(getResources().getColor(R.color.head_bg));
        tipsTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap switches between collapsed and expanded, then rebuilds the layout so
                // the number of labels follows the new state.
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

    public MoreLabelLayout(Context context) {
        super(context);
        init();
    }

    public MoreLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The adapter must be non-null. The old adapter is unregistered so its changes stop rebuilding
     * this layout, and notifyDataSetChanged triggers the first build through the observer.
     */
    public void setAdapter(MoreLabelAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(dataSetObserver);
        mAdapter.notifyDataSetChanged();
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataChange();
        }

    };

    private void notifyDataChange() {
        if (mAdapter == null) {
            return;
        }

        // Removing all views first also detaches the reused tip view, which matters because
        // Android rejects adding a child that still has a parent.
        this.removeAllViews();
        int count = mAdapter.getCount();
        if (count <= 0) {
            return;
        }
        // Take ALL_NUMBER 10 and 12 items. With isLimit set, only 10 labels are built. Without it,
        // ALL_NUMBER is raised to 12 and stays raised for later rebuilds.
        if (count >= ALL_NUMBER) {
            if (isLimit) {                    /***是否需要显示标签的最大数量***/
                count = ALL_NUMBER;
            } else {
                ALL_NUMBER = count;
            }
        }
        for (int i = 0; i < count; i++) {
            View view = mAdapter.getView(i, null, this);
            // The tag holds the position that onClick reads back.
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view);
            // With MAX_NUMBER 4, the loop stops after adding the view at index 3, so four labels
            // show while collapsed.
            if (status_flag == 0 && isExpand && i >= MAX_NUMBER - 1) {
                break;
            }
        }
        // When isExpand is set, the collapsed state adds MAX_NUMBER labels and the "more" tip.
        if (status_flag == 0 && count > MAX_NUMBER && isExpand) {
            tipsTextView.setText(getResources().getString(R.string.read_more));
            addView(convertView);
        }
        // When expanded, the tip is added whatever the count and shows the collapse text.
        if (status_flag == 1 && isExpand) {
            tipsTextView.setText(getResources().getString(R.string.read_less));
            addView(convertView);
        }

    }


    MoreLabelLayoutListener onItemSelectListener;

    public void setOnItemSelectListener(MoreLabelLayoutListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface MoreLabelLayoutListener {
        public void onItemSelected(View view, int position, int istags);
    }

    View searchView;

    @Override
    public void onClick(View v) {
        // notifyDataChange sets this tag on every label; the tip has its own listener, so only
        // labels reach here. The last argument passed on is always 0.
        int position = (Integer) v.getTag();
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(v, position, 0);
        }
    }

}
