/*
 * Shows the fetched to-do entries in a nested list. An empty frame appears when there are none,
 * and a header row opens the full to-do screen. viewCreated builds the inner RecyclerView and its
 * adapter once. Each bindFullData stores the component data and hides the loading frame. It then
 * either shows the empty frame or passes the entry list to the adapter.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.adapter.TodoAppAdapter;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.TodoAppComponentData;
import com.android.ayplatform.activity.portal.detail.TodoAppComponentDetailActivity;
import com.android.ayplatform.view.CupRecyclerView;

public class TodoAppComponentView extends BaseComponentView<TodoAppComponentData> {
    private FrameLayout loadingFrame;
    private View emptyFrame;
    private LinearLayout fullscreenLayout;
    private CupRecyclerView cupRecyclerView;
    /**
     * Stored on each bind; the header click reads it, so a tap before the first bind is ignored.
     */
    private TodoAppComponentData todoAppComponentData;
    private TodoAppAdapter todoAppAdapter;

    public TodoAppComponentView(Context context) {
        super(context);
    }

    public TodoAppComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodoAppComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewCreated() {
        setTypeIconViewSrc(R.drawable.portal_icon_todo);
        loadingFrame = (FrameLayout) findViewById(R.id.loadingFrame);
        emptyFrame = (View) findViewById(R.id.emptyFrame);
        fullscreenLayout = (LinearLayout) findViewById(R.id.fullScreen);
        fullscreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(todoAppComponentData != null){
                    // The detail screen receives only the component title; it gets no entries from
                    // this view.
                    Intent intent = new Intent(getContext(), TodoAppComponentDetailActivity.class);
                    intent.putExtra("componentTitle", todoAppComponentData.getTitle());
                    getContext().startActivity(intent);
                }
            }
        });
        cupRecyclerView = (CupRecyclerView) findViewById(R.id.todoWorkRecycler);
        cupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that content changes do not alter the inner list's own size, so updates to its
        // items can skip a full re-measure.
        cupRecyclerView.setHasFixedSize(true);
        todoAppAdapter = new TodoAppAdapter(getContext());
        cupRecyclerView.setAdapter(todoAppAdapter);
    }

    @Override
    protected void bindFullData(PortalComponentAdapter portalComponentAdapter, TodoAppComponentData todoAppComponentData) {
        this.todoAppComponentData = todoAppComponentData;
        // Hidden on every bind, whatever the component's loading flag says.
        loadingFrame.setVisibility(GONE);
        // A null or empty list hides the header and the inner list and returns early, so the
        // adapter keeps the data it had before.
        if(todoAppComponentData.getTodoAppDataList() == null || todoAppComponentData.getTodoAppDataList().isEmpty()){
            emptyFrame.setVisibility(VISIBLE);
            fullscreenLayout.setVisibility(GONE);
            cupRecyclerView.setVisibility(GONE);
            return;
        }
        emptyFrame.setVisibility(GONE);
        fullscreenLayout.setVisibility(VISIBLE);
        cupRecyclerView.setVisibility(VISIBLE);
        // The adapter receives the same list instance that the component data clears and refills.
        todoAppAdapter.setData(todoAppComponentData.getTodoAppDataList());
    }

    @Override
    protected void bindPreData(PortalComponentAdapter portalComponentAdapter, BaseComponentData baseComponentData) {

    }

    @Override
    protected int loadContentView() {
        return R.layout.layout_todo_app_component;
    }
}
