/*
 * Shows one operation from a workflow history: a header with the actor's avatar, name, a status
 * phrase and a shortened time, and below it a collapsible list of FlowHistoryDataView rows for the
 * changed fields. build picks the actor and phrase from the operation's status, formats the time,
 * adds the operation's message as an extra row, and refills the list. The list starts collapsed.
 * Tapping the header toggles it and swaps the arrow drawable, and the arrow is only visible when
 * there are rows to show.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.models.FlowHistory;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工作流历史处理人记录view
 */

public class FlowHistoryModifierView extends LinearLayout {
    public FlowHistory.OperateBean operate;
    public BaseActivity activity;
    /**
     * One LayoutParams instance is reused for every row, each filling the width and wrapping its
     * height.
     */
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private FbImageView modifierUserImageView;
    private TextView modifierNameTextView;
    private TextView modifierTimeTextView;
    private TextView modifierOperateTextView;
    private RelativeLayout modifierTopLayout;
    private View modifierStatusView;
    private LinearLayout modifierContentView;

    public FlowHistoryModifierView(Context context) {

        super(context);
        init();
    }

    public FlowHistoryModifierView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public FlowHistoryModifierView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlowHistoryModifierView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_workflow_history_modifier, this);
        modifierUserImageView =  findViewById(R.id.modifier_user_imageView);
        modifierNameTextView =  findViewById(R.id.modifier_name_textView);
        modifierTimeTextView =  findViewById(R.id.modifier_time_textView);
        modifierOperateTextView =  findViewById(R.id.modifier_operate_textView);
        modifierTopLayout =  findViewById(R.id.modifier_top_layout);
        modifierStatusView =  findViewById(R.id.modifier_status_view);
        modifierContentView =  findViewById(R.id.modifier_content_view);
        modifierContentView.setVisibility(GONE);
        // Starts collapsed with the same arrow drawable the header click restores on collapsing.
        modifierStatusView.setBackgroundResource(R.drawable.danjiantouyou);
        register();
    }

    private void register() {
        modifierTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Expanding with no rows leaves the list hidden but still swaps the arrow
                // drawable.
                if (modifierContentView.getVisibility() == View.GONE) {
                    if (modifierContentView.getChildCount() > 0) {
                        modifierContentView.setVisibility(View.VISIBLE);
                    }
                    modifierStatusView.setBackgroundResource(R.drawable.danjiantouxia);
                } else {
                    modifierContentView.setVisibility(View.GONE);
                    modifierStatusView.setBackgroundResource(R.drawable.danjiantouyou);
                }
            }
        });
    }

    public void build(FlowHistory.OperateBean operate, Activity activity) {
        this.operate = operate;
        // The activity must be a BaseActivity, or the cast throws.
        this.activity = (BaseActivity) activity;
        if (operate != null) {
            getModifier(operate);

            // Stays empty when last_modified is empty or fails to parse, so the time text is
            // cleared.
            String last_modified = "";
            try {
                if (!TextUtils.isEmpty(operate.getLast_modified())) {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Parsing and formatting with the same pattern normalises the text to
                    // yyyy-MM-dd HH:mm, so its first four characters are the year.
                    Date createdAtDate = formatter.parse(operate.getLast_modified());
                    last_modified = formatter.format(createdAtDate);
                    String year = last_modified.substring(0, 4);
                    // Within the current year the year is dropped, leaving MM-dd HH:mm.
                    if (year.equals(String.valueOf(c.get(Calendar.YEAR)))) {
                        formatter = new SimpleDateFormat("MM-dd HH:mm");
                        last_modified = formatter.format(createdAtDate);
                        // day is only used for comparison: a month such as 03 loses its leading
                        // zero to match the M-dd form built for today, while the shown text keeps
                        // the zero.
                        String day = last_modified.substring(0, 5);
                        if (day.startsWith("0")) {
                            day = day.substring(1, day.length());
                        }
                        // 月份去掉前导0，日期保留两位，与day的格式一致
                        String today = String.format("%d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

                        if (day.equals(today)) {
                            // On the same day only the HH:mm part after "MM-dd " is kept.
                            last_modified = last_modified.substring(6);
                        }

                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            modifierTimeTextView.setText(last_modified);

            // The message is appended as an extra "留言" row to the operate's own list, or to a new
            // list when it has none. Building the same operate twice therefore adds it twice.
            List<FlowHistory.DataBean> data = operate.getData();
            if (!TextUtils.isEmpty(operate.getMessage())) {
                FlowHistory.DataBean newItem = new FlowHistory.DataBean();
                newItem.setField_name("留言");
                newItem.setField_type("String");
                newItem.setNewValue(operate.getMessage());
                if (data == null) {
                    data = new ArrayList<FlowHistory.DataBean>();
                }
                data.add(newItem);
            }

            //设置列表的item
            buildData(activity, data, modifierContentView);

            //设置右边箭头的显与隐
            if (data != null && data.size() > 0) {
                modifierStatusView.setVisibility(VISIBLE);

            } else {
                modifierStatusView.setVisibility(INVISIBLE);
            }
        }
    }

    private void buildData(Activity activity, List<FlowHistory.DataBean> datas, LinearLayout parent) {
        // Any exception while building rows is printed, and the rows added before it stay in the
        // list.
        try {
            // Old rows are removed first, so a rebuild replaces the list rather than adding to it.
            parent.removeAllViews();
            if (datas != null && datas.size() != 0) {
                for (FlowHistory.DataBean item : datas) {
                    FlowHistoryDataView  dataView  = new FlowHistoryDataView(activity);
                    dataView.build(item, activity);
                    parent.addView(dataView,params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //加载不同的图片和文字
    private void getModifier(FlowHistory.OperateBean operate) {
        String name = "";
        String userId = "";
        String status = "";
        // Each status picks whose name and id to show: the handler for most, the modifier for
        // data_modify, the sender for sendConsign and cancelConsign, and the receiver for consign
        // and rejectConsign. node shows the handler with no phrase, and any other status leaves
        // name, id and phrase empty.
        switch (operate.getStatus()) {
            case "interrupt":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                status = "中断了工作";
                break;
            case "backspace":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                status = "回退了工作";
                break;
            case "getback":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                status = "取回了工作";
                break;
            case "resume":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                status = "恢复了工作";
                break;
            case "cc":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                // The cc user list's toString has its brackets removed, so a list of A and B reads
                // "A, B" after the phrase.
                status = "抄送给" + operate.getCcUser().toString().replace("[", "").replace("]", "");
                break;
            case "data_modify":
                name = operate.getModifier();
                userId = operate.getModifier_id();
                status = "修改了工作";
                break;
            case "sendConsign":
                name = operate.getFrom_name();
                userId = operate.getFrom();
                status = "委托给" + operate.getTo_name();
                break;
            case "cancelConsign":
                name = operate.getFrom_name();
                userId = operate.getFrom();
                status = "取消了委托";
                break;
            case "consign":
                name = operate.getTo_name();
                userId = operate.getTo();
                status = "接受了委托";
                break;
            case "rejectConsign":
                name = operate.getTo_name();
                userId = operate.getTo();
                status = "拒绝了委托";
                break;
            case "node":
                name = operate.getHandler_name();
                userId = operate.getHandler();
                status = "";
                break;
            default:
                break;
        }
        // The avatar is requested even when the id is empty, as it is for an unknown status.
        String url = LoadAvatarUtils.getLoadAvatarUrl(userId);
        modifierUserImageView.setImageUriWithHttp(url);
        modifierNameTextView.setText(name);
        modifierOperateTextView.setText(status);
    }
}
