/*
 * A placeholder card for a dashboard chart that cannot be shown: it shows the chart title and
 * reports taps on its close image through CloseNonsupportInterface. The constructor inflates the
 * layout, looks up the child views and then wires the click. setChartData and
 * setCloseNonsupportInterface supply the entity and callback that the click reads later.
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

/**
 * 类功能说明：看板不支持的视图
 *
 */
public class NonsupportView extends RelativeLayout{

    private TextView title;
    private ImageView nonsupportImg;
    private ImageView clossImg;
    private ImageView headLine;

    private DashBoardChartDetailsEntity entity;
    private CloseNonsupportInterface closeNonsupportInterface;

    private boolean hideClossImg;

    public NonsupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init can find the child views only because this inflate has already attached the layout
        // to this view.
        inflate(getContext(), R.layout.item_dashboard_nonsupport, this);
        init();
        register();
    }

    public void init(){
        title = (TextView) findViewById(R.id.dashboard_nonsupport_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_nonsupport_close);
        nonsupportImg = (ImageView) findViewById(R.id.dashboard_nonsupport_img);
        headLine = (ImageView) findViewById(R.id.dashboard_nonsupport_headline);
    }

    public void register(){
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity and callback are read at tap time, so both must be set before the
                // user taps the close image.
                closeNonsupportInterface.closeChart(entity);
            }
        });
    }

    public void setChartData(DashBoardChartDetailsEntity entity){
        this.entity = entity;
        title.setText(entity.getTitle());
    }

    public void hideCloseImg(boolean hideClossImg){
        this.hideClossImg = hideClossImg;
        if(hideClossImg){
            // INVISIBLE rather than GONE keeps the close image's space in the layout.
            clossImg.setVisibility(View.INVISIBLE);
        }else {
            clossImg.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseNonsupportInterface(CloseNonsupportInterface closeNonsupportInterface){
        this.closeNonsupportInterface = closeNonsupportInterface;
    }

    public interface CloseNonsupportInterface{
        void closeChart(DashBoardChartDetailsEntity entity);
    }



}
