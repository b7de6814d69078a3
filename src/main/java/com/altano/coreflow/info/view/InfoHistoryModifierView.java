/*
 * Renders one entry of a modification history: the modifier's name, a summary of the kinds of
 * change, the date and time, and a collapsible list of per-field changes drawn by
 * InfoHistoryDataView. A caller binds it through build, which stores the whole record stack, this
 * record and its index, then fills the views. The index and stack are read again to hide the date
 * header when the previous record shares its date, and to hide the expand view on the last record.
 * The expanded flag lives on the InfoHistory record, so rebinding the same record restores its
 * open or closed state.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class InfoHistoryModifierView extends LinearLayout {

    public BaseActivity activity;

    public InfoHistory history_record;
    /**
     * The full list of records, read by index rather than as a stack; position is this record's
     * index in it and drives the date comparison and the last-item check.
     */
    Stack<InfoHistory> history_records = new Stack<>();
    int position = 0;


    private TextView modifierDateTextView;
    private TextView modifierTimeTextView;
    private TextView modifierNameTextView;
    private TextView modifierOperateTextView;
    private View modifierStatusView;
    private View modifierMoreView;
    private LinearLayout modifierDateLayout;
    private RelativeLayout modifierExpandView;
    private LinearLayout modifierTopLayout;
    private LinearLayout modifierContentView;

    /**
     * One shared params object for every child data view: full width, height wrapping its content.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public InfoHistoryModifierView(Context context) {
        super(context);
        init();
    }

    public InfoHistoryModifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoHistoryModifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InfoHistoryModifierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout as children, which is what lets the
        // findViewById calls below resolve.
        inflate(getContext(), R.layout.view_info_history_modifier, this);
        modifierDateTextView = findViewById(R.id.modifier_date_textView);

        modifierTimeTextView = findViewById(R.id.modifier_time_textView);
        modifierNameTextView = findViewById(R.id.modifier_name_textView);
        modifierOperateTextView = findViewById(R.id.modifier_operate_textView);
        modifierStatusView = findViewById(R.id.modifier_status_View);
        modifierMoreView = findViewById(R.id.modifier_more_view);
        modifierDateLayout = findViewById(R.id.modifier_date_layout);
        modifierExpandView = findViewById(R.id.modifier_expand_layout);
        modifierTopLayout = findViewById(R.id.modifier_top_layout);
        modifierContentView = findViewById(R.id.modifier_content_layout);
        // Start collapsed: no content shown, status marker hidden, more-view showing the
        // danjiantouyou background.
        modifierContentView.setVisibility(GONE);
        modifierStatusView.setVisibility(INVISIBLE);
        modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
        register();

    }

    private void register() {
        modifierTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads history_record, which is only set in build, so it relies on
                // build having run first.
                if (!history_record.isExpand()) {
                    // Expanding happens only when the record has at least one data entry;
                    // collapsing always happens and clears the flag on the record.
                    if (history_record.getData() != null && history_record.getData().size() > 0) {
                        modifierContentView.setVisibility(VISIBLE);
                        modifierMoreView.setBackgroundResource(R.drawable.danjiantouxia);
                        history_record.setExpand(true);
                    }
                } else {
                    history_record.setExpand(false);
                    modifierContentView.setVisibility(GONE);
                    modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
                }
            }
        });
    }

    /**
     * The fields are assigned before the null and empty checks, so an early return still updates
     * them but leaves the visible text from any earlier bind.
     */
    public void build(Stack<InfoHistory> history_records, InfoHistory infoHistory, int position, Activity activity) {
        this.history_records = history_records;
        this.history_record = infoHistory;
        this.position = position;
        this.activity = (BaseActivity) activity;
        if (history_records == null) {
            return;
        }
        if (history_records.size() == 0) {
            return;
        }
        if (history_record == null) {
            return;
        }
        modifierNameTextView.setText(infoHistory.getModifier());
        modifierOperateTextView.setText(getOperate());
        getModifierTime();
        // buildData clears the content layout first, so binding again replaces the change rows
        // instead of appending duplicates.
        buildData(activity, infoHistory.getData(), modifierContentView);

        if (!infoHistory.isExpand()) {
            modifierContentView.setVisibility(GONE);
            // With nothing to expand the more-view is INVISIBLE rather than GONE, so it still
            // reserves its space in the row.
            if (infoHistory.getData() != null && infoHistory.getData().size() > 0) {
                modifierMoreView.setVisibility(VISIBLE);
                modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
            } else {
                modifierMoreView.setVisibility(INVISIBLE);
            }
        } else {
            modifierContentView.setVisibility(VISIBLE);
            modifierMoreView.setVisibility(VISIBLE);
            modifierMoreView.setBackgroundResource(R.drawable.danjiantouxia);
        }

        // Only the record at the last index hides the expand view.
        if (position == history_records.size() - 1) {
            modifierExpandView.setVisibility(INVISIBLE);
        } else {
            modifierExpandView.setVisibility(VISIBLE);
        }

    }

    private void buildData(Activity activity, List<InfoHistory.DataBean> data, LinearLayout layout) {
        try {
            // Any exception is printed and swallowed; rows added before the failure stay in the
            // layout.
            layout.removeAllViews();
            if (data == null) {
                return;
            }
            if (data.size() == 0) {
                return;
            }
            for (InfoHistory.DataBean dataBean : data) {
                InfoHistoryDataView dataView = new InfoHistoryDataView(activity);
                // Every row gets the table id of this record, not one of its own.
                dataView.build(dataBean, history_record.getTableId());
                layout.addView(dataView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getModifierTime() {
        String time = this.history_record.getLast_modified();
        // Index 0 of getDateTime is the date part, index 1 the time part, split at the single
        // space of the pattern.
        modifierDateTextView.setText(getDateTime(0, time));
        modifierTimeTextView.setText(getDateTime(1, time));
        modifierDateLayout.setVisibility(VISIBLE);
        modifierStatusView.setVisibility(INVISIBLE);

        // Hide the date header when the previous record has the same date
        if (position - 1 >= 0) {
            // When the previous record's date part matches this one's, the date header is removed
            // and the status marker shown instead, so consecutive records share one header.
            String s = getDateTime(0, history_records.get(position - 1).getLast_modified());
            if (s.equals(getDateTime(0, time))) {
                modifierDateLayout.setVisibility(GONE);
                modifierStatusView.setVisibility(VISIBLE);
            }
        }
    }

    private String getDateTime(int i, String time) {
        String mtime = "";
        if (TextUtils.isEmpty(time)) {
            return mtime;
        }
        try {
            // Parsing then reformatting normalises the text; DateFormat.parse(String) need not
            // consume the whole input, so a value with trailing seconds is cut to minutes, while
            // unparseable text yields the empty string.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(time);
            String dateTime = format.format(date);
            mtime = dateTime.split(" ")[i];
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mtime;
    }


    /**
     * Each entry is classed by its values: empty old with non-empty new is 新增, both non-empty is
     * 修改, non-empty old with empty new is 删除, and both empty adds nothing. The kinds are then
     * listed once each in that fixed order, so entries modify, add, modify give "新增,修改".
     */
    public String getOperate() {
        String s = "";
        List<InfoHistory.DataBean> data = history_record.getData();
        if (data == null) {
            return "";
        }

        if (data.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();

        for (InfoHistory.DataBean dataBean : data) {
            if (TextUtils.isEmpty(dataBean.getOldValue()) && !TextUtils.isEmpty(dataBean.getNewValue())) {
                buffer.append("新增,");
            } else if (!TextUtils.isEmpty(dataBean.getOldValue()) && !TextUtils.isEmpty(dataBean.getNewValue())) {
                buffer.append("修改,");
            } else if (!TextUtils.isEmpty(dataBean.getOldValue()) && TextUtils.isEmpty(dataBean.getNewValue())) {
                buffer.append("删除,");
            }
        }
        if (buffer.toString().contains("新增")) {
            s += "新增,";
        }
        if (buffer.toString().contains("修改")) {
            s += "修改,";
        }
        if (buffer.toString().contains("删除")) {
            s += "删除";
        }
        // The trailing comma remains only when 删除 is absent, since that label is appended without
        // one.
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

}
