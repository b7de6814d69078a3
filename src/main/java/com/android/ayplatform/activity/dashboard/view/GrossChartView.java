/*
 * Shows a single total as a card with a title, one count and a close button. setChartData() picks
 * the data item whose x label equals the first sort name. It displays that item's first value
 * under key "0" and falls back to "0" when nothing matches. The close button passes the last
 * entity that was set to the registered callback.
 */
package com.android.ayplatform.activity.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardYAxisValueEntity;

public class GrossChartView extends RelativeLayout {

    //图表布局
    private RelativeLayout grossLayout;
    //统计数量
    private TextView tvCount;
    //标题
    private TextView tvTitle;
    //关闭按钮
    private ImageView clossImg;
    //头条
    private ImageView headLine;
    //是否展示关闭按钮
    private boolean hideClossImg;
    //实体对象
    private DashBoardChartDetailsEntity entity;

    /**
     * register() must follow init(), since it attaches the listener to clossImg.
     */
    public GrossChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.item_dashboard_grosschart, this);
        init();
        register();
    }

    public void init() {
        grossLayout = (RelativeLayout) findViewById(R.id.dashboard_grosschart_layout);
        tvCount = (TextView) findViewById(R.id.dashboard_grosschart_count);
        tvTitle = (TextView) findViewById(R.id.dashboard_grosschart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_grosschart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_grosschart_headline);
    }

    public void register() {
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback must be set before a tap; entity is null until setChartData() runs.
                closeGrossChartInterface.closeChart(entity);
            }
        });
    }

    public void setChartData(DashBoardChartDetailsEntity entity) {
        this.entity = entity;
        tvTitle.setText(entity.getTitle());
        String count = "0";
        // A null or empty sort list leaves the count at "0".
        if (entity.getSort() != null && entity.getSort().size()>0) {
            String sortName = entity.getSort().get(0);
            // The loop does not stop at the first match, so if several items share the sort name,
            // the last one with a value wins. Example: sort ["总数"] and an item with x "总数" and
            // {"0": ["12"]} shows "12".
            for (DashBoardYAxisValueEntity dv : entity.getData()) {
                if (dv.getxAxis().equals(sortName)) {
                    if (dv.getLegendAndValus().get("0") != null && dv.getLegendAndValus().get("0").size() > 0) {
                        count = dv.getLegendAndValus().get("0").get(0);
                    }
                }
            }
        }
        // The string is shown as given, without numeric parsing or formatting.
        tvCount.setText(count);
    }

    public void hideCloseImg(boolean hideClossImg) {
        this.hideClossImg = hideClossImg;

        // INVISIBLE keeps the button's layout space, unlike GONE.
        if (hideClossImg) {
            clossImg.setVisibility(INVISIBLE);
        } else {
            clossImg.setVisibility(VISIBLE);
        }
    }

    //总数图表
    private CloseGrossChartInterface closeGrossChartInterface;

    public interface CloseGrossChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity);
    }

    public void setCloseBarChartInterface(CloseGrossChartInterface closeGrossChartInterface) {
        this.closeGrossChartInterface = closeGrossChartInterface;
    }
}
