/*
 * Card showing a single total. setChartData takes the first key in the entity's sort list, looks
 * for a data point whose X-axis text equals it, and displays the first value under legend key "0";
 * with no key or match it shows "0". The close icon reports the bound entity and view to the
 * listener, and hideCloseImg both swaps the icon drawable and sets its visibility.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;

/**
 * 总数显示
 */
public class GrossChartView extends RelativeLayout {

    private TextView tvCount, tvTitle;
    private RelativeLayout grossLayout;
    private ImageView clossImg;
    private ImageView headLine;
    private boolean hideClossImg;
    private CloseGrossChartInterface closeGrossChartInterface;
    private DashBoardChartDetailsEntity entity;

    public GrossChartView(Context context, AttributeSet attrs) {

        super(context, attrs);

        View.inflate(getContext(), R.layout.item_dashboard_wulian_grosschart, this);
        init();
        register();
    }

    public void init() {

        grossLayout = (RelativeLayout) findViewById(R.id.dashboard_grosschart_layout);
        tvCount = (TextView) findViewById(R.id.dashboard_grosschart_count);
        tvTitle = (TextView) findViewById(R.id.dashboard_grosschart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_grosschart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_grosschart_headline) ;
    }

    public void register() {

        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                closeGrossChartInterface.closeChart(entity, v);
            }
        });
    }

    public void setChartData(DashBoardChartDetailsEntity entity) {

        this.entity = entity;
        tvTitle.setText(entity.getTitle());
        // Shown when sort is null or empty, or when no point matches.
        String value = "0";
        if (entity.getSort() != null && entity.getSort().size() > 0) {
            String item = entity.getSort().get(0);//take the first
            // No break, so when several points match, the last one's value wins.
            for (DashBoardYAxisValueEntity wuLianEntry : entity.getData()) {
                if (wuLianEntry.getxAxis().equals(item) && wuLianEntry.getLegendAndValus().get("0") != null && wuLianEntry.getLegendAndValus().get("0").size() > 0) {
                    value = wuLianEntry.getLegendAndValus().get("0").get(0);
                }
            }
        }
        tvCount.setText(value);
    }

    /**
     * 设置是否隐藏关闭按钮
     * @param hideClossImg
     */
    public void hideCloseImg(boolean hideClossImg, boolean changeIcon) {

        this.hideClossImg = hideClossImg;
        // The drawable is set even when the icon is then hidden, so it is already right when shown
        // again.
        if (changeIcon) {
            clossImg.setImageResource(R.drawable.item_down);
        } else {
            clossImg.setImageResource(R.drawable.dashboard_delete);
        }
        if (hideClossImg) {

            // INVISIBLE keeps the icon's space, so the title does not shift.
            clossImg.setVisibility(View.INVISIBLE);
        } else {

            clossImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read only when the close icon is clicked, so set it any time before the first click.
     */
    public void setCloseBarChartInterface(CloseGrossChartInterface closeGrossChartInterface) {

        this.closeGrossChartInterface = closeGrossChartInterface;
    }

    public interface CloseGrossChartInterface{

        void closeChart(DashBoardChartDetailsEntity entity, View view);
    }
}
