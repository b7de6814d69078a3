/*
 * Header bar for the dashboard, with a title area on the left and an edit toggle on the right that
 * share one isEditState flag. Tapping the title area asks the host to switch dashboards, but only
 * while not editing. Tapping the right area flips between edit and normal mode, updating its text
 * and calling editCharts() or cancelEditor(). resetRightText() forces normal mode from outside.
 * Both callback interfaces must be set before the matching area is tapped.
 */
package com.android.ayplatform.activity.dashboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

public class DashboardHeadView extends RelativeLayout {

    //头部左侧文本
    private TextView headTitleText;
    //头部右侧文本
    private TextView headRightText;
    //头部右侧区域布局
    private RelativeLayout headRightLayout;
    //判断当前是否处于编辑状态
    private boolean isEditState;

    /**
     * All four constructors inflate, then find views, then attach listeners; register() relies on
     * the views found by init().
     */
    public DashboardHeadView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_dashboard_head, this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_dashboard_head, this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_dashboard_head, this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.view_dashboard_head, this);
        init();
        register();
    }

    public void init() {
        headRightLayout = (RelativeLayout) findViewById(R.id.dashboard_head_right_layout);
        headTitleText = (TextView) findViewById(R.id.dashboard_head_title);
        headRightText = (TextView) findViewById(R.id.dashboard_head_right);
    }

    /**
     * The title's click target is its parent, which must be a LinearLayout in view_dashboard_head
     * or the cast fails.
     */
    public void register() {
        ((LinearLayout) headTitleText.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching is ignored while editing.
                if (!isEditState) {
                    switchDashboardClassificationInterface.jumpToSwich();
                }
            }
        });
        headRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label names the action the next tap performs: "完成" while editing and "编辑"
                // otherwise, with the flag flipped on each tap.
                if (!isEditState) {
                    headRightText.setText("完成");
                    isEditState = true;
                    editDashboardChartsListInterface.editCharts();
                } else {
                    headRightText.setText("编辑");
                    isEditState = false;
                    editDashboardChartsListInterface.cancelEditor();
                }
            }
        });
    }

    /**
     * Calls cancelEditor() even when the header is not in edit mode, so the host gets a cancel on
     * every reset.
     */
    public void resetRightText() {
        headRightText.setText("编辑");
        isEditState = false;
        editDashboardChartsListInterface.cancelEditor();
    }

    /**
     * 设置头部左侧标题
     */
    public void setHeadTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            headTitleText.setText(title);
            postInvalidate();
        }
    }

    //编辑布局回调接口
    private EditDashboardChartsListInterface editDashboardChartsListInterface;

    public interface EditDashboardChartsListInterface {
        //开启编辑模式
        void editCharts();

        //取消编辑模式
        void cancelEditor();
    }

    public void setEditDashboardChartsListInterface(EditDashboardChartsListInterface editDashboardChartsListInterface) {
        this.editDashboardChartsListInterface = editDashboardChartsListInterface;
    }

    //切换仪表盘回调接口
    private SwitchDashboardClassificationInterface switchDashboardClassificationInterface;

    public interface SwitchDashboardClassificationInterface {
        //跳转到切换仪表盘页面
        void jumpToSwich();
    }

    public void setSwitchDashboardClassificationInterface(SwitchDashboardClassificationInterface switchDashboardClassificationInterface) {
        this.switchDashboardClassificationInterface = switchDashboardClassificationInterface;
    }
}
