/*
 * Renders one entry of a record's change history as a collapsible row. build receives the whole
 * history stack, the entry to show and its index, then fills in the modifier name, a summary of
 * the operations, and the modification date and time. It also creates one InfoHistoryDataView per
 * changed item inside a hidden content layout. The expanded flag is kept on the InfoHistory object
 * itself, so the click handler wired in init and any later call to build agree on whether a reused
 * row shows its content. The date is hidden when the previous entry in the stack has the same day,
 * and modifierExpandView is hidden on the last entry.
 */
package com.android.ayplatform.activity.info.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class InfoHistoryModifierView extends LinearLayout {

    private TextView modifierDateTextView, modifierTimeTextView, modifierNameTextView, modifierOperateTextView;
    private View modifierStatusView, modifierMoreView;
    private LinearLayout modifierDateLayout, modifierContentView, modifierTopLayout;
    public BaseActivity activity;
    public InfoHistory history_record;
    /**
     * Starts as an empty stack so the field is never null before build; build replaces it with the
     * caller's stack, which getModifierTime reads by index.
     */
    Stack<InfoHistory> history_records = new Stack<InfoHistory>();
    int position = 0;
    /**
     * One shared params object is passed to every child added in buildData, so each data row gets
     * full width and its own height.
     */
    private LayoutParams params =
            new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private RelativeLayout modifierExpandView;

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

    /**
     * Called from every constructor, so all view fields are bound before build runs. The row
     * starts collapsed: content gone, status marker invisible, and the arrow set to danjiantouyou.
     */
    private void init() {
        inflate(getContext(), R.layout.view_info_history_modifier, this);
        modifierDateTextView = (TextView) findViewById(R.id.modifier_date_textView);
        modifierTimeTextView = (TextView) findViewById(R.id.modifier_time_textView);
        modifierNameTextView = (TextView) findViewById(R.id.modifier_name_textView);
        modifierOperateTextView = (TextView) findViewById(R.id.modifier_operate_textView);
        modifierStatusView = findViewById(R.id.modifier_status_View);
        modifierMoreView = findViewById(R.id.modifier_more_view);
        modifierDateLayout = (LinearLayout) findViewById(R.id.modifier_date_layout);
        modifierExpandView = (RelativeLayout) findViewById(R.id.modifier_expand_layout);
        modifierTopLayout = (LinearLayout) findViewById(R.id.modifier_top_layout);
        modifierContentView = (LinearLayout) findViewById(R.id.modifier_content_layout);
        modifierContentView.setVisibility(View.GONE);
        modifierStatusView.setVisibility(View.INVISIBLE);
        modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
        register();
    }

    private void register() {
        modifierTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads and writes history_record's expand flag, so build must have set
                // history_record before the first click. Expanding only happens when the entry has
                // at least one data item; collapsing always happens.
                if (!history_record.isExpand()) {
                    if (history_record.getData() != null && history_record.getData().size() > 0) {
                        modifierContentView.setVisibility(View.VISIBLE);
                        modifierMoreView.setBackgroundResource(R.drawable.danjiantouxia);
                        history_record.setExpand(true);
                    }
                } else {
                    history_record.setExpand(false);
                    modifierContentView.setVisibility(View.GONE);
                    modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
                }
            }
        });
    }

    /**
     * The arguments are stored before the guard, so an empty stack or null entry still replaces
     * the fields but leaves the shown content untouched. position is taken as the index of
     * history_record within history_records.
     */
    public void build(Stack<InfoHistory> history_records, InfoHistory history_record, int position, Activity activity) {
        this.history_records = history_records;
        this.history_record = history_record;
        this.position = position;
        this.activity = (BaseActivity) activity;
        if (history_records == null || history_records.size() == 0 || history_record == null) {
            return;
        }
        modifierNameTextView.setText(history_record.getModifier());
        modifierOperateTextView.setText(getOperate());
        getModifierTime();
        buildData(activity, history_record.getData(), modifierContentView);
        // Restores the state saved on the entry. A collapsed entry with no data makes the arrow
        // INVISIBLE, which keeps its layout space.
        if (!history_record.isExpand()) {
            modifierContentView.setVisibility(View.GONE);
            if (history_record.getData() != null && history_record.getData().size() > 0) {
                modifierMoreView.setVisibility(View.VISIBLE);
                modifierMoreView.setBackgroundResource(R.drawable.danjiantouyou);
            } else {
                modifierMoreView.setVisibility(View.INVISIBLE);
            }
        } else {

            modifierContentView.setVisibility(View.VISIBLE);
            modifierMoreView.setVisibility(View.VISIBLE);
            modifierMoreView.setBackgroundResource(R.drawable.danjiantouxia);
        }

        // With a stack of 5 entries, only position 4 hides modifierExpandView.
        if (position == history_records.size() - 1) {
            modifierExpandView.setVisibility(View.INVISIBLE);
        } else {
            modifierExpandView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Old rows are removed first, so rebuilding a reused view never piles up duplicates. Each
     * DataBean gets its own InfoHistoryDataView, built with the entry's table id. An exception is
     * printed and stops the loop, keeping the rows already added.
     */
    private void buildData(Activity activity, List<InfoHistory.DataBean> datas, LinearLayout parent) {
        try {
            parent.removeAllViews();
            if (datas == null || datas.size() == 0) {
                return;
            }
            for (InfoHistory.DataBean item : datas) {
                InfoHistoryDataView dataView = new InfoHistoryDataView(activity);
                dataView.build(item, history_record.getTableId());
                parent.addView(dataView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Date and time text both come from last_modified. By default the date block is shown and the
     * status marker hidden; they swap when the entry at position - 1 yields the same date string.
     * Position 0 has no predecessor, so it always shows its date.
     */
    private void getModifierTime() {
        String last_modified = history_record.getLast_modified();
        modifierDateTextView.setText(getDateTime(0, last_modified));
        modifierTimeTextView.setText(getDateTime(1, last_modified));
        modifierDateLayout.setVisibility(View.VISIBLE);
        modifierStatusView.setVisibility(View.INVISIBLE);
        if (position - 1 < 0) {
            return;
        }
        InfoHistory infoHistory = history_records.get(position - 1);
        String date_last = getDateTime(0, infoHistory.getLast_modified());
        String date = getDateTime(0, last_modified);
        // Two entries whose timestamps are empty or unparseable both give an empty date, so they
        // also count as the same day.
        if (date_last.equals(date)) {
            modifierDateLayout.setVisibility(View.GONE);
            modifierStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type 0 returns the date part and type 1 the hour:minute part. The text is parsed with
     * yyyy-MM-dd HH:mm, formatted again, and split on the single space. Any text after the
     * minutes, such as seconds, is dropped, because parse stops at the end of the pattern. Empty
     * input or a parse failure returns an empty string.
     */
    private String getDateTime(int type, String last_modified) {
        String dateTime = "";
        if (TextUtils.isEmpty(last_modified)) {
            dateTime = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(last_modified);
                String[] split = format.format(date).split(" ");
                dateTime = split[type];
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return dateTime;
    }

    public String getOperate() {
        String result = "";
        List<InfoHistory.DataBean> datas = history_record.getData();
        if (datas == null || datas.size() == 0) {
            return result;
        }
        StringBuffer itemResult = new StringBuffer();
        // Each item is classified by its old and new values. An empty old value with a new value
        // counts as 新增, both set counts as 修改, and an old value with an empty new value counts as
        // 删除. Items where both are empty add nothing.
        for (InfoHistory.DataBean item : datas) {
            if (TextUtils.isEmpty(item.getOldValue()) && !TextUtils.isEmpty(item.getNewValue()))
                itemResult.append("新增,");
            else if (!TextUtils.isEmpty(item.getOldValue()) && !TextUtils.isEmpty(item.getNewValue()))
                itemResult.append("修改,");
            else if (!TextUtils.isEmpty(item.getOldValue()) && TextUtils.isEmpty(item.getNewValue())) itemResult
                    .append("删除,");
        }
        // Each label is emitted at most once, in the fixed order 新增, 修改, 删除. For example, items
        // classed modify, add, modify give 新增,修改.
        if (itemResult.toString().contains("新增")) {
            result += "新增,";
        }
        if (itemResult.toString().contains("修改")) {
            result += "修改,";
        }
        if (itemResult.toString().contains("删除")) {
            result += "删除";
        }
        // Removes the trailing comma left when 删除 is absent, so 新增,修改, becomes 新增,修改.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
