/*
 * Builds a scrollable table chart from a DashBoardChartDetailsEntity: a title bar with a close
 * button, a fixed first header cell, a header row, a left group column and a details grid. init
 * pairs the header with the details grid horizontally and the left column with the details grid
 * vertically. setChartData stores the entity, fills the title and first header cell, and computes
 * pixel row heights. It then hands those heights to the left column and details views, so all
 * three parts share one row layout. Styling setters forward a color, size or width to the matching
 * child views.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class JensenTableView extends RelativeLayout {

    private TextView title;
    private ImageView clossImg;
    private ImageView headLine;

    private RelativeLayout leftGroupAndDetailsLayout;

    /**
     * The header and details scroll views are linked to each other for horizontal scrolling; the
     * left column and details scroll views are linked for vertical scrolling.
     */
    private SyncHorizontalScrollView titleHorizontalScrollView,detailsHorizontalScrollView;

    private SyncScrollView leftGroupScrollView;
    private SyncScrollForDetailsView detailsScrollView;

    private LeftGroupView leftGroup;
    private JensenLeftGroupView leftGroupView;
    private JensenDetailsView detailsView;
    private JensenHeadTitleView headTitleView;
    private TextView headTitleFirst;

    private DashBoardChartDetailsEntity entity;

    /**
     * Both lists are rebuilt in pixels on each setChartData. detailRowsHeightList holds one height
     * per flattened detail row; leftGroupHeightList holds the cumulative bottom Y of each group.
     */
    private List<Float> leftGroupHeightList, detailRowsHeightList;
    private boolean hideClossImg;

    /**
     * The layout must be inflated before init, because init looks up its children; register runs
     * after init because it needs clossImg.
     */
    public JensenTableView(Context context,AttributeSet attrs) {
        super(context,attrs);
        inflate(getContext(), R.layout.item_dashboard_jensen_tableview,this);
        init();
        register();
    }

    public void init(){
        title = (TextView) findViewById(R.id.dashboard_tablechart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_tablechart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_tablechart_headline);

        leftGroupAndDetailsLayout = (RelativeLayout) findViewById(R.id.jensen_tableview_left_group_and_details_layout);

        titleHorizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.jensen_tableview_head_title_sync_horizontal_scrollview);
        detailsHorizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.jensen_tableview_details_sync_horizontal_scrollview);

        leftGroupScrollView = (SyncScrollView) findViewById(R.id.jensen_tableview_left_group_sync_scrollview);
        detailsScrollView = (SyncScrollForDetailsView) findViewById(R.id.jensen_tableview_details_sync_scrollview);

        leftGroupView = (JensenLeftGroupView) findViewById(R.id.jensen_tableview_left_group);
        detailsView = (JensenDetailsView) findViewById(R.id.jensen_tableview_details);
        headTitleView = (JensenHeadTitleView) findViewById(R.id.jensen_tableview_head_title);

        headTitleFirst = (TextView) findViewById(R.id.jensen_tableview_head_title_first);
        headTitleFirst.setBackgroundResource(R.drawable.jensen_tableview_cell_border);
        GradientDrawable drawable = (GradientDrawable)headTitleFirst.getBackground();
        // This recolors the drawable without mutate(), unlike setTitleColor.
        drawable.setColor(Color.parseColor("#4680ff"));
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(), 100));
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(), 40));

        // Each scroll view is given its partner in both directions, so the link works whichever
        // side the user drags.
        titleHorizontalScrollView.setAnotherView(detailsHorizontalScrollView);
        detailsHorizontalScrollView.setAnotherView(titleHorizontalScrollView);

        leftGroupScrollView.setAnotherView(detailsScrollView);
        detailsScrollView.setAnotherView(leftGroupScrollView);
    }

    public void register(){
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the entity last given to setChartData, or null if no data has been
                // set yet.
                closeTableChartInterface.closeChart(entity);
            }
        });
    }

    public void setLeftGroupAndDetailsHeight(int cellHeight){
        leftGroupView.setCellHeight(cellHeight);
        detailsView.setCellHeight(cellHeight);
    }

    public void setTitleAndDetailWidth(int cellWidth){
        headTitleView.setCellWidth(cellWidth);
        detailsView.setCellWidth(cellWidth);
    }

    public void setTitleFirstAndLeftGroupWidth(int cellWidth){
        // The first header cell converts the dp value to pixels here; the raw value is passed to
        // the left column view unchanged.
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(), cellWidth));
        leftGroupView.setCellWidth(cellWidth);
    }

    public void setTitleHeight(int cellHeight){
        headTitleView.setCellHeight(cellHeight);
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(), cellHeight));
    }

    public void setTitleColor(String color){
        // mutate() gives this view its own copy of the drawable state, so changing the color does
        // not tint other views built from the same drawable resource.
        GradientDrawable drawable = (GradientDrawable)headTitleFirst.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));

        headTitleView.setCellColor(color);
    }

    public void setTitleTextSize(float textSize){
        headTitleFirst.setTextSize(textSize);
        headTitleView.setCellTextSize(textSize);
    }

    /**
     * Despite the overload's name, this sets the text color of the first header cell and the
     * header row from a string such as "#4680ff".
     */
    public void setTitleTextSize(String color){
        headTitleFirst.setTextColor(Color.parseColor(color));
        headTitleView.setCellTextColor(color);
    }

    public void setLeftGroupColor(String color){
        leftGroupView.setCellColor(color);
    }

    public void setLeftGroupTextSize(float textSize){
        leftGroupView.setCellTextSize(textSize);
    }

    public void setLeftGroupTextColor(String textColor){
        leftGroupView.setCellTextColor(textColor);
    }

    public void setDetailsColor(String color){
        detailsView.setCellColor(color);
    }

    public void setDetailsTextSize(float textSize){
        detailsView.setCellTextSize(textSize);
    }

    public void setDetailsTextColor(String textColor){
        detailsView.setCellTextColor(textColor);
    }

    public void setChartData(final DashBoardChartDetailsEntity entity){
        this.entity = entity;
        title.setText(entity.getTitle());
        // Shows the first x-axis label, or "_" when the list is null or empty.
        headTitleFirst.setText(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_");
        // The text is measured at a 15dp text size. Before the first layout getWidth returns 0, so
        // the width set through setWidth is used instead.
        float tempWidth = DashBoardUtils.getTextWidth(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_", DashBoardUtils.dip2px(getContext(), 15f));
        // Tapping the cell shows the full label only when the text is wider than two cell widths.
        // For example, a 300 px cell gives a 600 px limit, so a 650 px label makes the cell
        // clickable.
        if(tempWidth > (headTitleFirst.getWidth() > 0 ? headTitleFirst.getWidth() : headTitleFirst.getMaxWidth()) * 2){
            headTitleFirst.setClickable(true);
            headTitleFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity)getContext()).showToast(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_");
                }
            });
        } else {
            headTitleFirst.setClickable(false);
        }

        // Row heights must be computed before the two column views are updated, because both read
        // the lists that this call fills.
        headTitleView.updateViewByData(entity);

        getLeftGroupAndDetailsCellHeightList();

        leftGroupView.updateViewByData(entity, leftGroupHeightList);
        detailsView.updateViewByData(entity, detailRowsHeightList);

        // Each new data set starts at the top-left, whatever the previous scroll position was.
        leftGroupScrollView.scrollTo(0, 0);
        titleHorizontalScrollView.scrollTo(0, 0);
    }

    // Each detail row grows to fit its tallest cell text; each left group entry holds the cumulative bottom Y of that group.
    public void getLeftGroupAndDetailsCellHeightList(){
        List<List<String>> detailList = new ArrayList<>();
        // Flattens the rows of every group in sort order into one list. Sort keys with no formMap
        // entry are skipped and add no rows.
        for(int i = 0; entity.getSort() != null && i < entity.getSort().size(); i++){
            String key = entity.getSort().get(i);
            if(entity.getFormMap().get(key) != null) {
                List<List<String>> tempList = entity.getFormMap().get(key);
                for (int j = 0; j < tempList.size(); j++) {
                    detailList.add(tempList.get(j));
                }
            }
        }

        // Heights are measured against a fixed 100 dp by 30 dp cell, 15 dp text and 2 dp line
        // spacing, whatever the styling setters set.
        int perWidth = DashBoardUtils.dip2px(getContext(), 100);
        int perHeight = DashBoardUtils.dip2px(getContext(), 30);
        float firstRowWidth = (detailList.size() > 0 ? detailList.get(0).size() : 0) * perWidth;

        float textSize = DashBoardUtils.dip2px(getContext(), 15f);
        int interval = DashBoardUtils.dip2px(getContext(), 2);
        detailRowsHeightList = new ArrayList<>();
        for(int i = 0; i < detailList.size(); i++){
            List<String> tempList = detailList.get(i);
            // Starts from one standard cell height, so a row never shrinks below 30 dp even when
            // it is empty.
            float height = perHeight;
            for(int j = 0; j < tempList.size(); j++){
                float needHeight = DashBoardUtils.getNeedHeigtForDisplayAllText(perHeight, tempList.get(j), textSize, perWidth, perHeight, DashBoardUtils.getTextHeight(tempList.get(j), textSize), interval, 0, 0);
                if(needHeight > height){
                    height = needHeight;
                }
            }
            detailRowsHeightList.add(height);
        }

        leftGroupHeightList = new ArrayList<>();
        int rowIndex = 0;
        // Two groups with 2 and 3 rows and row heights 30, 45, 30, 30, 30 give 75 and then 165.
        // Each entry is the running sum of all rows up to the end of its group.
        for(int i = 0; entity.getSort() != null && i < entity.getSort().size(); i++){
            if(entity.getFormMap().get(entity.getSort().get(i)) != null){
                rowIndex += entity.getFormMap().get(entity.getSort().get(i)).size();
                float lastY = 0;
                for(int j = 0; j < rowIndex; j++){
                    lastY += detailRowsHeightList.get(j);
                }
                leftGroupHeightList.add(lastY);
            }
        }
    }

    public void hideCloseImg(boolean value){
        hideClossImg = value;
        // INVISIBLE keeps the button's space in the layout, so the title does not shift.
        if(value){
            clossImg.setVisibility(INVISIBLE);
        }else{
            clossImg.setVisibility(VISIBLE);
        }
    }

    private CloseTableChartInterface closeTableChartInterface;

    public void setCloseTableChartInterface(CloseTableChartInterface closeTableChartInterface) {
        this.closeTableChartInterface = closeTableChartInterface;
    }

    public interface CloseTableChartInterface{
        void closeChart(DashBoardChartDetailsEntity entity);
    }
}
