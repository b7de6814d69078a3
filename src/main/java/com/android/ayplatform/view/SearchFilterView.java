/*
 * Drop-down filter menu that inflates a grid layout into this frame and binds the grid with
 * ButterKnife. setMenu lays the search types out one per column. A tap is forwarded with its
 * position and the adapter's SearchType only after both setMenu and setOnItemClickListener have
 * been called; until then taps are ignored. showMenu and closeMenu only toggle visibility, and
 * GONE removes the menu from layout.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchFilterAdapter;

import java.util.List;

public class SearchFilterView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.view_wrokbench_search_filter_gv)
    GridView menuView;
    WorkBenchSearchFilterAdapter adapter;
    OnItemClick onItemClickListener;

    public SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_workbench_search_filter, this);
        // The binding must follow inflate, because menuView is found among the inflated children.
        ButterKnife.bind(this);
        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapter != null && onItemClickListener != null)
                    onItemClickListener.onItemClick(i, (WorkBenchSearchFilterAdapter.SearchType) adapter.getItem(i));
            }
        });
    }

    public void setMenu(List<WorkBenchSearchFilterAdapter.SearchType> list) {
        // One column per entry keeps every search type in a single row.
        menuView.setNumColumns(list.size());
        adapter = new WorkBenchSearchFilterAdapter(getContext(), list);
        menuView.setAdapter(adapter);

    }

    public OnItemClick getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
    }


    public void closeMenu() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Closes the menu when this view is used as the click listener of some view.
        closeMenu();
    }


    public interface OnItemClick {
        void onItemClick(int pos, WorkBenchSearchFilterAdapter.SearchType type);
    }

}
