/*
 * Builds a table chart with frozen headers: a title bar with a close image, a fixed top-left
 * header cell, a header row, a left group column and a details grid. The constructor inflates the
 * layout, looks up the child views, pairs the scroll views and then wires the close click.
 * setChartData stores the entity, fills the fixed header cell, works out pixel heights for each
 * detail row and each group from the cell texts, and hands those lists to the left group and
 * details views. The remaining setters forward sizes, colours and text styling to the child views.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncHorizontalScrollView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncScrollForDetailsView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncScrollView;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class JensenTableView extends RelativeLayout {
    private TextView title;
    private ImageView clossImg;
    private ImageView headLine;
    private RelativeLayout leftGroupAndDetailsLayout;
    private SyncHorizontalScrollView titleHorizontalScrollView;
    private SyncHorizontalScrollView detailsHorizontalScrollView;
    private SyncScrollForDetailsView detailsScrollView;
    private SyncScrollView leftGroupScrollView;
    private JensenDetailsView detailsView;
    private JensenLeftGroupView leftGroupView;
    private JensenHeadTitleView headTitleView;
    private TextView headTitleFirst;
    /**
     * The entity last passed to setChartData; the close listener and the height computation both
     * read it, so getLeftGroupAndDetailsCellHeightList needs it set first.
     */
    private DashBoardChartDetailsEntity entity;
    private boolean hideClossImg;
    /**
     * Pixel heights rebuilt by getLeftGroupAndDetailsCellHeightList: for each group, the running
     * bottom edge, and for each detail row, its own height.
     */
    private List<Float> leftGroupHeightList;
    private List<Float> detailRowsHeightList;
    private LeftGroupView leftGroup;

    public JensenTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_dashboard_wulian_jensen_tableview, this);
        // init must run before register, because register attaches its listener to the close image
        // that init looks up.
        init();
        register();
    }

    public void init() {
        title = (TextView) findViewById(R.id.dashboard_tablechart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_tablechart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_tablechart_headline);
        leftGroupAndDetailsLayout = (RelativeLayout) findViewById(R.id.jensen_tableview_left_group_and_details_layout);
        titleHorizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.jensen_tableview_head_title_sync_horizontal_scrollview);
        detailsHorizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.jensen_tableview_details_sync_horizontal_scrollview);
        leftGroupScrollView = (SyncScrollView) findViewById(R.id.jensen_wulian_tableview_left_group_sync_scrollview);
        detailsScrollView = (SyncScrollForDetailsView) findViewById(R.id.jensen_tableview_details_sync_scrollview);
        leftGroupView = (JensenLeftGroupView) findViewById(R.id.jensen_tableview_left_group);
        detailsView = (JensenDetailsView) findViewById(R.id.jensen_tableview_details);
        headTitleView = (JensenHeadTitleView) findViewById(R.id.jensen_tableview_head_title);
        headTitleFirst = (TextView) findViewById(R.id.jensen_tableview_head_title_first);
        headTitleFirst.setBackgroundResource(R.drawable.jensen_tableview_cell_border);
        // The cast needs the border resource to inflate to a shape drawable; the colour is set
        // here without mutate(), unlike setTitleColor.
        GradientDrawable drawable1 = (GradientDrawable) headTitleFirst.getBackground();
        drawable1.setColor(Color.parseColor("#4680ff"));
        // The default fixed header cell is 100dp by 40dp; 100dp is also the column width used when
        // row heights are computed.
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(),100));
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(),40));
        // Each scroll view is handed its partner in both directions: the title row with the
        // details horizontally, and the left group column with the details vertically.
        titleHorizontalScrollView.setAnotherView(detailsHorizontalScrollView);
        detailsHorizontalScrollView.setAnotherView(titleHorizontalScrollView);
        leftGroupScrollView.setAnotherView(detailsScrollView);
        detailsScrollView.setAnotherView(leftGroupScrollView);
    }

    public void register() {
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current entity, null before setChartData, and the tapped image to the
                // listener; setCloseTableChartInterface must have been called before the close
                // image is tapped.
                closeTableChartInterface.closeChart(entity,v);
            }
        });
    }

    public void setLeftGroupAndDetailsHeight(int height) {
        leftGroupView.setCellHeight(height);
        detailsView.setCellHeight(height);
    }

    public void setTitleAndDetailWidth(int width) {
        headTitleView.setCellWidth(width);
        detailsView.setCellWidth(width);
    }

    public void setTitleFirstAndLeftGroupWidth(int width) {
        // Only the header cell's width is converted from dp to pixels here; the left group view
        // gets the value as given.
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(),width));
        leftGroupView.setCellWidth(width);
    }

    public void setTitleHeight(int height) {
        headTitleView.setCellHeight(height);
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(),height));
    }

    public void setTitleColor(String color) {
        // mutate() gives this view its own drawable state, so the new colour does not reach other
        // drawables loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) headTitleFirst.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
        headTitleView.setCellColor(color);
    }

    public void setTitleTextSize(float textSize) {
        headTitleFirst.setTextSize(textSize);
        headTitleView.setCellTextSize(textSize);
    }

    public void setTitleTextSize(String color) {
        // This String overload parses the argument with Color.parseColor and uses it as the text
        // colour of the fixed cell and of the header row.
        headTitleFirst.setTextColor(Color.parseColor(color));
        headTitleView.setCellTextColor(color);
    }

    public void setLeftGroupColor(String color) {
        leftGroupView.setCellColor(color);
    }

    public void setLeftGroupTextSize(float textSize) {
        leftGroupView.setCellTextSize(textSize);
    }

    public void setLeftGroupTextColor(String color) {
        leftGroupView.setCellTextColor(color);
    }

    public void setDetailsColor(String color) {
        detailsView.setCellColor(color);
    }

    public void setDetailsTextSize(float textSize) {
        detailsView.setCellTextSize(textSize);
    }

    public void setDetailsTextColor(String color) {
        detailsView.setCellTextColor(color);
    }

    public interface CloseTableChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity,View clossImg);
    }

    private CloseTableChartInterface closeTableChartInterface;

    public void setCloseTableChartInterface(CloseTableChartInterface closeTableChartInterface) {
        this.closeTableChartInterface = closeTableChartInterface;
    }

    public void setChartData(final DashBoardChartDetailsEntity entity) {
        this.entity = entity;
        title.setText(entity.getTitle());
        // The first x-axis label names the fixed header cell; a null or empty axis shows "_".
        headTitleFirst.setText(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_");
        // Label width is measured at a 15dp text size, the same size the height computation uses.
        float tempWidth = DashBoardUtils.getTextWidth(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_", DashBoardUtils.dip2px(getContext(),15));
        // getWidth() is 0 before the first layout pass, so until then the width set through
        // setWidth is used instead.
        if (tempWidth > (headTitleFirst.getWidth() > 0 ? headTitleFirst.getWidth() : headTitleFirst.getMaxWidth()) * 2) {
            // Reached when the label is more than twice the cell width: with a 200px cell, a 450px
            // label makes the cell clickable to show the full text in a toast, while a 380px label
            // leaves it unclickable.
            headTitleFirst.setClickable(true);
            headTitleFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            headTitleFirst.setClickable(false);
        }
        headTitleView.updateViewByData(entity);
        // Must run before the two updateViewByData calls below, since it rebuilds the height lists
        // they receive.
        getLeftGroupAndDetailsCellHeightList();
        leftGroupView.updateViewByData(entity, leftGroupHeightList);
        detailsView.updateViewByData(entity, detailRowsHeightList);
        // Resets the scroll positions so a new data set starts at its first row and column.
        leftGroupScrollView.scrollTo(0,0);
        titleHorizontalScrollView.scrollTo(0,0);
    }

    // Each detail row is as tall as its tallest cell text needs; group entries hold the cumulative bottom edge of each group.
    public void getLeftGroupAndDetailsCellHeightList() {
        // Concatenates the rows of every group in sort order; sort keys missing from the form map
        // add no rows.
        List<List<String>> detailList = new ArrayList<>();
        for (int i = 0 ; entity.getSort() != null && i < entity.getSort().size() ; i++) {
            String key = entity.getSort().get(i);
            if (entity.getFormMap().get(key) != null) {
                List<List<String>> tempList = entity.getFormMap().get(key);
                for (int j = 0 ; j < tempList.size() ; j++) {
                    detailList.add(tempList.get(j));
                }
            }
        }
        // Each cell is taken as 100dp wide and at least 30dp tall, with 15dp text and 2dp between
        // lines.
        int perWidth = DashBoardUtils.dip2px(getContext(),100);
        int perHeight = DashBoardUtils.dip2px(getContext(),30);
        float width = (detailList.size() > 0 ? detailList.get(0).size() : 0) * perWidth;
        float height = 0;
        float textSize = DashBoardUtils.dip2px(getContext(),15);
        int interval = DashBoardUtils.dip2px(getContext(),2);
        detailRowsHeightList = new ArrayList<>();
        for (int i = 0 ; i < detailList.size() ; i++) {
            List<String> tempList = detailList.get(i);
            // Starting from the 30dp minimum, the row takes the largest height any of its cells
            // needs to show all its text, so a row whose longest text wraps to 45px becomes 45px.
            height = perHeight;
            for (int j = 0 ; j < tempList.size() ; j++) {
                float needHeight = DashBoardUtils.getNeedHeigtForDisplayAllText(perHeight, tempList.get(j), textSize, perWidth, perHeight, DashBoardUtils.getTextHeight(tempList.get(j),textSize), interval, 0, 0);
                if (needHeight > height) {
                    height = needHeight;
                }
            }
            detailRowsHeightList.add(height);
        }
        leftGroupHeightList = new ArrayList<>();
        int rowIndex = 0;
        for (int i = 0 ; entity.getSort() != null && i < entity.getSort().size() ; i++) {
            // Groups missing from the form map are skipped here as in the first loop, so they get
            // no entry.
            if (entity.getFormMap().get(entity.getSort().get(i)) != null) {
                // rowIndex counts rows through the end of this group, and the inner loop sums from
                // the first row, so each entry is a bottom edge: groups of 2 and 1 rows with row
                // heights 30, 45 and 30 give [75, 105].
                rowIndex += entity.getFormMap().get(entity.getSort().get(i)).size();
                height = 0;
                for (int j = 0 ; j < rowIndex ; j++) {
                    height += detailRowsHeightList.get(j);
                }
                leftGroupHeightList.add(height);
            }
        }
    }

    public void hideCloseImg(boolean hideCloseImg) {
        hideClossImg = hideCloseImg;
        if (hideClossImg) {
            // INVISIBLE keeps the image's space in the layout, so the title bar does not shift.
            clossImg.setVisibility(INVISIBLE);
        } else {
            clossImg.setVisibility(VISIBLE);
        }
    }
}
