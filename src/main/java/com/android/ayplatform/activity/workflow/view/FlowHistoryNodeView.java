/*
 * Shows one step of a workflow's history as a collapsible row: a header with the step title, a
 * status icon and an expand arrow, above a list of operation rows. Every constructor inflates the
 * layout and starts collapsed. build then fills it from a FlowHistory, picks the status icon and
 * the starting expanded state from whether the step has finished, and calls buildModifier to add
 * one FlowHistoryModifierView per operate entry. A click on the header flips the list between
 * shown and hidden and keeps the arrow drawable in step with it.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.models.FlowHistory;

import java.util.List;

public class FlowHistoryNodeView extends LinearLayout {


    /**
     * The step last passed to build. It stays null until build runs, and when build is given null
     * nothing else is filled in.
     */
    public FlowHistory history_node;

    LinearLayout historyTopLayout;

    TextView historyNameTextView;

    View historyStatusView;

    View historyMoreView;

    LinearLayout historyModifierView;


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

    /**
     * Runs from every constructor, so each instance starts collapsed with the expand arrow,
     * whatever build later decides.
     */
    private void init() {
        inflate(getContext(), R.layout.view_workflow_history_node, this);
        this.historyStatusView = findViewById(R.id.history_status_view);
        this.historyTopLayout = (LinearLayout) findViewById(R.id.history_top);
        this.historyNameTextView = (TextView) findViewById(R.id.history_name_textView);
        this.historyMoreView = findViewById(R.id.history_more_view);
        this.historyModifierView = (LinearLayout) findViewById(R.id.history_modifier_view);
        this.historyModifierView.setVisibility(GONE);
        this.historyMoreView.setBackgroundResource(R.drawable.history_expand);

        register();
    }

    private void register() {
        this.historyTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the only state kept for expansion, so the arrow drawable must be
                // switched with it: history_retract goes with the shown list and history_expand
                // with the hidden one.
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


    public final void build(FlowHistory history_node, Activity activity) {
        this.history_node = history_node;
        if (this.history_node != null) {
            this.historyNameTextView.setText(this.history_node.getTitle());
            // An empty or null finished_at marks a node still waiting; it opens expanded. A
            // finished node opens collapsed.
            if (TextUtils.isEmpty(this.history_node.getFinished_at())) {
                this.historyStatusView.setBackgroundResource(R.drawable.node_wait);
                this.historyModifierView.setVisibility(VISIBLE);
                this.historyMoreView.setBackgroundResource(R.drawable.history_retract);
            } else {
                this.historyStatusView.setBackgroundResource(R.drawable.node_selected);
                this.historyModifierView.setVisibility(GONE);
                this.historyMoreView.setBackgroundResource(R.drawable.history_expand);
            }
            buildModifier(activity, this.history_node.getOperate(), this.historyModifierView);

            // This check runs after the finished/waiting branch and overrides it. A step with no
            // operations hides both the list and the arrow, even a waiting step that was just
            // expanded.
            if (history_node.getOperate() == null || history_node.getOperate().size() == 0) {
                historyModifierView.setVisibility(GONE);
                historyMoreView.setVisibility(GONE);
                historyMoreView.setBackgroundResource(R.drawable.history_expand);
            } else {
                historyMoreView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * One params object is shared by every added row: full width, with height wrapping its
     * content.
     */
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    public void buildModifier(Activity activity, List<FlowHistory.OperateBean> operates, LinearLayout parent) {


        try {
            // Clearing first lets build be called again on the same view without stacking old rows
            // under the new ones.
            parent.removeAllViews();
            if (operates != null && operates.size() != 0) {
                for (FlowHistory.OperateBean operate : operates) {
                    FlowHistoryModifierView modifierView = new FlowHistoryModifierView(activity);
                    modifierView.build(operate, activity);
                    parent.addView(modifierView, params);
                }
            }
        } catch (Exception e) {
            // A failure while building any row is printed and swallowed, and rows added before it
            // stay in the list.
            e.printStackTrace();
        }

    }


}
