/*
 * Header bar that forwards taps on its title area and right-hand toggle to two listener
 * interfaces. The isEditState flag drives the toggle: each tap flips the label between 完成 and 编辑
 * and calls editCharts or cancelEditor. While editing, title taps are ignored, so switching
 * happens only outside edit mode. Every constructor inflates the layout, then runs init, then
 * register, because register needs the views init looks up.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;

public class DashboardHeadView extends RelativeLayout {

    private RelativeLayout headRightLayout;
    private TextView headTitleText;
    private TextView headRightText;
    /**
     * True from editCharts until the next cancelEditor; read by both click handlers and reset by
     * resetRightText.
     */
    private boolean isEditState;
    private EditDashboardChartsListInterface editDashboardChartsListInterface;
    private SwitchDashboardClassificationInterface switchDashboardClassificationInterface;
    
    
    public DashboardHeadView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_dashboard_head,this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_dashboard_head,this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_dashboard_head,this);
        init();
        register();
    }

    public DashboardHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.view_dashboard_head,this);
        init();
        register();
    }
    
    public void init(){

        headRightLayout = (RelativeLayout)findViewById(R.id.dashboard_head_right_layout);
        headTitleText = (TextView)findViewById(R.id.dashboard_head_title);
        headRightText = (TextView)findViewById(R.id.dashboard_head_right);
    }
    
    /**
     * The title's parent is cast to LinearLayout, so the layout must nest it that way or the cast
     * throws; the whole parent area is tappable.
     */
    public void register(){
        
        ((LinearLayout)headTitleText.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isEditState) {

                    switchDashboardClassificationInterface.jumpToSwich();
                }
            }
        });

        headRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isEditState) {

                    // The label names the action of the next tap: 完成 ends editing, 编辑 starts it.
                    headRightText.setText("完成");
                    isEditState = true;
                    editDashboardChartsListInterface.editCharts();
                }else {
                    
                    headRightText.setText("编辑");
                    isEditState = false;
                    editDashboardChartsListInterface.cancelEditor();
                }
            }
        });
    }

    /**
     * Always calls cancelEditor, even when not editing, so the listener must accept repeated
     * cancels.
     */
    public void resetRightText(){

        headRightText.setText("编辑");
        isEditState = false;
        editDashboardChartsListInterface.cancelEditor();
    }
    /**
     * 设置头部标题
     */
    public void setHeadTitle(String title){

        // Null or empty titles are ignored and the current title stays.
        if(!TextUtils.isEmpty(title)){

            headTitleText.setText(title);
            postInvalidate();
        }
    }

    public void setEditDashboardChartsListInterface( EditDashboardChartsListInterface editDashboardChartsListInterface ){

        this.editDashboardChartsListInterface = editDashboardChartsListInterface;
    }

    public void setSwitchDashboardClassificationInterface(SwitchDashboardClassificationInterface switchDashboardClassificationInterface){

        this.switchDashboardClassificationInterface = switchDashboardClassificationInterface;
    }

    public interface EditDashboardChartsListInterface{

        public void editCharts();

        public void cancelEditor();
    }

    public interface SwitchDashboardClassificationInterface{

        public void jumpToSwich();
    }
}
