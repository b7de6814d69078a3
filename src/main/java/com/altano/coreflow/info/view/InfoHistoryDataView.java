/*
 * Shows one field change from a history record: a title taken from the cached schema, and a value
 * line where the old value, if present, is struck through and grey before the new value. build
 * stores the table id and then calls canvasItem, which joins that id with the field id to look up
 * the schema in FlowCache. canvasItem depends on tableId already being set.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoHistory;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.models.FlowCache;

public class InfoHistoryDataView extends LinearLayout {

    TextView dataTitleTextView;
    LinearLayout dataItemLayout;

    TextView valueView;


    public InfoHistoryDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoHistoryDataView(Context context) {
        super(context);
        init();
    }

    public InfoHistoryDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InfoHistoryDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_workflow_history_data, this);
        dataTitleTextView = (TextView) findViewById(R.id.data_title_layout);
        dataItemLayout = (LinearLayout) findViewById(R.id.data_item_layout);
        valueView = (TextView) findViewById(R.id.data_value_layout);
    }

    /**
     * build sets this before canvasItem runs, and canvasItem appends it to the field id to form
     * the cache key.
     */
    private String tableId;

    public final void build(InfoHistory.DataBean dataBean, String flowSchemaTableId) {
        this.tableId = flowSchemaTableId;
        // A null record leaves the view unchanged, although tableId has already been updated.
        if (dataBean == null) {
            return;
        }
        canvasItem(dataBean);
    }

    public void canvasItem(InfoHistory.DataBean dataBean) {
        //取不到对应的schema数据时不展示
        Schema schema = FlowCache.getInstance().getSchema(dataBean.getFieldId() + "_" + tableId);
        // Without a schema, nothing is set and the view keeps whatever text it already had.
        if (schema == null) return;
        dataTitleTextView.setText(schema.getTitle() + ": ");
        // The whole value text gets this colour. The spans below override it for the old-value
        // part.
        valueView.setTextColor(Color.parseColor("#52c6f2"));
        if (!TextUtils.isEmpty(dataBean.getOldValue())) {
            // For old "10" and new "12" the text is "10 12", and the spans over indices 0 to 2
            // strike through and grey only "10".
            SpannableString sp = new SpannableString(dataBean.getOldValue() + " " + dataBean.getNewValue());
            sp.setSpan(new StrikethroughSpan(), 0, dataBean.getOldValue().length(), 0);
            sp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, dataBean.getOldValue().length(), 0);
            valueView.setText(sp);
        } else {
            // With no old value, only the new value is shown, with no spans.
            valueView.setText(dataBean.getNewValue());
        }
    }
}
