/*
 * Fills one search-result row from a WorkBenchSearchWorkEntity and opens the matching detail
 * screen when the row is tapped. The constructor inflates the layout and installs the click
 * handler. setWorkItemEntity copies the entity's fields into this view through init and renders
 * them. The click handler later reads those same fields to choose between the workflow and info
 * detail screens, so setWorkItemEntity has to run before the row can be tapped, because type and
 * link are only set there.
 */
package com.android.ayplatform.activity.workbench.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchWorkEntity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.galveza.utils.ToastUtil;

public class WorkBenchSearchWorkView extends RelativeLayout {
    private WorkBenchSearchWorkEntity workItemEntity;
    private final TextView workTime;
    private final TextView workState;
    private final WorkBenchSearchMyKeywordTextView workTitle;
    private final WorkBenchSearchMyKeywordTextView workContent;
    private TextView workStartName;
    private String keyWord;
    private String[] navs;
    private int position;
    private String id;
    private String[] link;
    private StringBuffer append;
    private String nodeid;
    private String creatorid;
    private String maincolumn;
    private String creatorname;
    private String highlight;
    private String last_modified;
    private String tableId;
    private Context mContext;
    private String step_id;
    private String createdAt;
    private String type;
    private String link1;

    public WorkBenchSearchWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View inflate = View.inflate(getContext(), R.layout.view_workbench_search_listview_work, this);
        workStartName = (TextView) inflate.findViewById(R.id.search_work_name);
        workTitle = (WorkBenchSearchMyKeywordTextView) inflate.findViewById(R.id.search_work_title);
        workContent = (WorkBenchSearchMyKeywordTextView) inflate.findViewById(R.id.search_work_content);
        workTime = (TextView) inflate.findViewById(R.id.search_work_time);
        workState = (TextView) inflate.findViewById(R.id.search_work_state);
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type of "workflow" opens the flow detail. A type of "info" opens the info
                // detail only when the raw link is non-empty, and otherwise shows a short toast.
                // Any other type does nothing.
                if (type.equals("workflow")) {
                    jumpWorkFlow();
                } else if (type.equals("info")) {
                    if (link1 != null && !link1.isEmpty()){
                        jumpInfo();
                    } else {
                        ToastUtil.getInstance().showShortToast("该信息无需跳转查看");
                    }
                }
            }
        });
        // The initial keyword comes from the "KeyWord" preferences file; setWorkItemEntity
        // replaces it with the caller's value.
        keyWord = mContext.getSharedPreferences("KeyWord", Context.MODE_PRIVATE).getString("keyWord", "");
    }

    private void init() {
        // navs holds the ">>"-separated path: for "A>>B>>C" the state label becomes "C" and the
        // fallback workflow title becomes "B".
        navs = workItemEntity.getNavs().split(">>");
        id = workItemEntity.getId();
        type = workItemEntity.getType();
        link1 = workItemEntity.getLink();
        // link keeps the "-"-separated parts. jumpWorkFlow reads indexes 1 and 3 and jumpInfo
        // reads indexes 1 and 2, so the link must carry enough parts for the chosen type.
        link = workItemEntity.getLink().split("-");
        nodeid = workItemEntity.getNodeid();
        creatorid = workItemEntity.getCreatorid();
        maincolumn = workItemEntity.getMaincolumn();
        creatorname = workItemEntity.getCreatorname();
        highlight = workItemEntity.getHighlight();
        last_modified = workItemEntity.getLast_modified();
        step_id = workItemEntity.getStep_id();
        createdAt = workItemEntity.getCreatedAt();

        /**
         * 获取标签内容
         */
        SpannableStringBuilder spannableStringMsg = workContent.getSpannableStringMsg(highlight);
        String s = String.valueOf(spannableStringMsg);
        // Highlight text that still contains "<em>" tags goes through the custom setTextColor
        // path; otherwise the raw highlight is shown as is.
        if (s.contains("<em>")) {
            workContent.setTextColor(s, workContent);
        } else {
            workContent.setText(highlight);
        }

        /**
         * 获取关键字内容
         */
        if (TextUtils.isEmpty(maincolumn)){
            workTitle.setText("业务数据");
        }else {
            String tmp = maincolumn;
            // Everything from "#@" on is dropped, so "Title#@x" shows as "Title".
            if (maincolumn.contains("#@")){
                tmp = maincolumn.substring(0,maincolumn.indexOf("#@"));
            }
            if (tmp.contains("<em>")) {
                workTitle.setTextColor(tmp, workTitle);
            } else {
                workTitle.setText(tmp);
            }
        }

        workStartName.setText(creatorname);
        workTime.setText(last_modified);
        workState.setText(navs[navs.length - 1]);
    }

    private void jumpWorkFlow() {
        Intent intent = new Intent();
        intent.setClass(mContext, FlowDetailActivity.class);
        if (!TextUtils.isEmpty(maincolumn)) {
            // Emphasis tags are stripped for the next screen, so "<em>Leave</em> form" becomes
            // "Leave form".
            intent.putExtra("workTitle", maincolumn.replace("<em>", "").replace("</em>", ""));
        } else if (navs != null && navs.length > 1) {
            intent.putExtra("workTitle", navs[1]);
        } else {
            intent.putExtra("workTitle", "未知");
        }
        intent.putExtra("workflowId", link[1]);
        intent.putExtra("instanceId", link[3]);
        intent.putExtra("stepid", step_id);
        // A null node id opens the flow with action 2 and nodeJudge true; otherwise the node id is
        // passed along with action 0 and nodeJudge false.
        if (nodeid == null) {
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        } else {
            intent.putExtra("nodeId", nodeid);
            intent.putExtra("action", 0);
            intent.putExtra("nodeJudge", false);
        }
        // The context must be an Activity, since it is cast to one right after starting the screen
        // in order to turn off the transition animation.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    private void jumpInfo() {
        Intent intent = new Intent();
        intent.setClass(mContext, InfoDetailActivity.class);
        // For a link "x-app-inst", appId is "app" and instanceId is "inst".
        intent.putExtra("appId", link[1]);
        intent.putExtra("instanceId", link[2]);
        intent.putExtra("tableId", tableId);
        intent.putExtra("init", "init");
        intent.putExtra("action", 2);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    /**
     * Stores the entity and keyword, then runs init, which both renders the row and sets the
     * fields the click handler needs.
     */
    public void setWorkItemEntity(WorkBenchSearchWorkEntity workItemEntity, int position,String keyword) {
        this.position = position;
        this.workItemEntity = workItemEntity;
        keyWord = keyword;
        init();
    }
}
