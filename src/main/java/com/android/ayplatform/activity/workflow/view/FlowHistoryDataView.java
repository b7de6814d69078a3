/*
 * Shows one changed field of a workflow history entry as a title followed by its value. build
 * stores the item and activity, lays the two out vertically for text fields and side by side
 * otherwise, then canvasItem writes them. When there is an old value it is shown struck through in
 * gray before the new one.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.FlowHistoryActivity;
import com.android.ayplatform.activity.workflow.models.FlowHistory;

/**
 * 流程历史单个数据项视图
 */

public class FlowHistoryDataView extends LinearLayout {
    public FlowHistory.DataBean item;
    TextView dataTitleTextView;
    TextView valueView;
    LinearLayout dataItemLayout;
    private FlowHistoryActivity mActivity;

    public FlowHistoryDataView(Context context) {
        super(context);
        init();
    }

    public FlowHistoryDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowHistoryDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlowHistoryDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this view and looks up the three children; every constructor calls
     * it.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_workflow_history_data, this);
        dataTitleTextView =  findViewById(R.id.data_title_layout);
        dataItemLayout =  findViewById(R.id.data_item_layout);
        valueView =  findViewById(R.id.data_value_layout);
    }

    public final void build(FlowHistory.DataBean item, Activity activity){
        this.item = item;
        // The activity must be a FlowHistoryActivity, or the cast throws.
        this.mActivity = (FlowHistoryActivity) activity;
        if(item != null){
            if("text".equals(item.getField_type())){
                dataItemLayout.setOrientation(LinearLayout.VERTICAL);
            }else{
                dataItemLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            canvasItem(item);
        }
    }

    /**
     * The span covers only the old value: with old "3" and new "5" the text is "3 5" and
     * characters 0 to 1 get the strike and gray colour.
     */
    public void canvasItem(FlowHistory.DataBean data){
        dataTitleTextView.setText(data.getField_name() + ": ");
        if(data.getOldValue() != null){
            SpannableString content = new SpannableString(data.getOldValue() + " "+ data.getNewValue());
            content.setSpan(new StrikethroughSpan(), 0, data.getOldValue().length(), 0);
            content.setSpan(new ForegroundColorSpan(Color.GRAY), 0, data.getOldValue().length(), 0);

            valueView.setText(content);
        }else{
            // Without an old value only the new value is shown, with no styling.
            valueView.setText(data.getNewValue());
        }

    }
}
