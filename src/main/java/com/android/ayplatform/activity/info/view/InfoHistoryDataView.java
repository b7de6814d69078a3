/*
 * Renders one entry of a change history as a title and a value. build stores the table ID and then
 * draws the item. The field's title comes from the Schema cached in FlowCache under the key
 * fieldId + "_" + tableId. When no schema is cached under that key, nothing is set.
 */
package com.android.ayplatform.activity.info.view;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoHistory;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.models.FlowCache;

public class InfoHistoryDataView extends LinearLayout {

    TextView dataTitleTextView;

    LinearLayout dataItemLayout;

    TextView valueView;


    /**
     * Set by build and used by canvasItem to form the schema key. Calling canvasItem before any
     * build uses null, which gives a key ending in "_null".
     */
    private String tableId;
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
        View.inflate(getContext(), R.layout.view_workflow_history_data, this);
        dataTitleTextView = findViewById(R.id.data_title_layout);
        dataItemLayout = findViewById(R.id.data_item_layout);
        valueView = findViewById(R.id.data_value_layout);
    }

    public final void build(InfoHistory.DataBean item,String tableId) {
        this.tableId = tableId;
        if (item!=null)
            canvasItem(item);
    }

    public void canvasItem(InfoHistory.DataBean data) {
        Schema schema = FlowCache.getInstance().getSchema(data.getFieldId()+"_"+tableId);
        if (schema!=null){
            dataTitleTextView.setText(schema.getTitle()+": ");
            valueView.setTextColor(Color.parseColor("#52c6f2"));
            // An empty old value shows only the new one. Otherwise the two are joined with one
            // space, and only the old part is struck through and grayed. For example, old "5" and
            // new "8" give "5 8", with both spans covering index 0 to 1.
            if (TextUtils.isEmpty(data.getOldValue())){
                valueView.setText(data.getNewValue());
            } else {
                SpannableString content = new SpannableString(data.getOldValue()+" "+data.getNewValue());
                content.setSpan(new StrikethroughSpan(), 0, data.getOldValue().length(), 0); //删除线
                content.setSpan(new ForegroundColorSpan(Color.GRAY), 0, data.getOldValue().length(), 0);
                valueView.setText(content);
            }

        }
    }
}
