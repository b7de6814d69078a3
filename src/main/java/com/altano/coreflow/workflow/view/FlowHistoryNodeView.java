/*
 * Shows one step of a workflow's history as a header with a status marker, title and expand arrow,
 * above a collapsible list of the operations recorded for that step. init inflates the layout,
 * starts with the list collapsed and registers a header click that toggles the list and swaps the
 * arrow drawable. build fills the header, opens the list for a step without a finish time and
 * collapses it for a finished one. It then rebuilds the list through buildModifier, which adds one
 * FlowHistoryModifierView per operation.
 */
package com.altano.coreflow.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.R;
import com.altano.coreflow.workflow.models.FlowHistory;

import java.util.List;

public class FlowHistoryNodeView extends LinearLayout {
    LinearLayout historyTopLayout;
    View historyStatusView;
    TextView historyNameTextView;
    View historyMoreView;
    LinearLayout historyModifierView;

    public FlowHistory history_node;
    /**
     * Full width and content height, used for every operation row that buildModifier adds.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public FlowHistoryNodeView(Context context) {
        super(context);
        init();
    }

    public FlowHistoryNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowHistoryNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlowHistoryNodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.view_workflow_history_node, this);
        historyStatusView = findViewById(R.id.history_status_view);
        historyTopLayout = (LinearLayout) findViewById(R.id.history_top);
        historyNameTextView = (TextView) findViewById(R.id.history_name_textView);
        historyMoreView = findViewById(R.id.history_more_view);
        historyModifierView = (LinearLayout) findViewById(R.id.history_modifier_view);

        historyModifierView.setVisibility(GONE);
        historyMoreView.setBackgroundResource(R.drawable.history_expand);
        // register needs historyTopLayout from the lookups above to attach its listener, so it
        // runs last.
        register();
    }

    private void register() {
        historyTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is the only expand state, so the arrow drawable is kept in step with
                // it on every toggle.
                if (historyModifierView.getVisibility() == GONE) {
                    historyModifierView.setVisibility(VISIBLE);
                    historyMoreView.setBackgroundResource(R.drawable.history_retract);
                } else {
                    historyModifierView.setVisibility(GONE);
                    historyMoreView.setBackgroundResource(R.drawable.history_expand);
                }
            }
        });
    }

    public final void build(FlowHistory historyNodeBean, Activity activity) {
        this.history_node = historyNodeBean;
        // A null step is still stored in history_node, but all views keep their previous contents.
        if (historyNodeBean == null) {
            return;
        }
        historyNameTextView.setText(history_node.getTitle());
        // An empty or null finish time marks a step that is still waiting: it gets the waiting
        // marker and is shown expanded, while finished steps start collapsed.
        if (TextUtils.isEmpty(historyNodeBean.getFinished_at())) {
            historyStatusView.setBackgroundResource(R.drawable.node_wait);
            historyModifierView.setVisibility(VISIBLE);
            historyMoreView.setBackgroundResource(R.drawable.history_retract);
        } else {
            historyStatusView.setBackgroundResource(R.drawable.node_selected);
            historyModifierView.setVisibility(GONE);
            historyMoreView.setBackgroundResource(R.drawable.history_expand);
        }
        buildModifier(activity, historyNodeBean.getOperate(), historyModifierView);
        // A step with no operations hides both the empty list and the arrow, whatever expand state
        // was chosen above.
        if (historyNodeBean.getOperate() == null || historyNodeBean.getOperate().size() == 0) {
            this.historyModifierView.setVisibility(GONE);
            this.historyMoreView.setVisibility(GONE);
        } else {
            this.historyMoreView.setVisibility(VISIBLE);
        }

    }

    public void buildModifier(Activity activity, List<FlowHistory.OperateBean> operate, LinearLayout modifierLayout) {
        try {
            // Old rows are removed first, so calling build again on a reused view does not
            // duplicate operations.
            modifierLayout.removeAllViews();
            if (operate == null) return;
            if (operate.size() == 0) return;
            for (FlowHistory.OperateBean item : operate) {
                FlowHistoryModifierView modifierView = new FlowHistoryModifierView(activity);
                modifierView.build(item, activity);
                modifierLayout.addView(modifierView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
