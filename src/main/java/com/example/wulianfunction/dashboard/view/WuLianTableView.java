/*
 * Builds a dashboard data table from a layout holding a title bar with a close icon, a header row,
 * a fixed left group column and a detail grid. The header scroll view and the detail horizontal
 * scroll view are paired, and so are the left column and the detail vertical scroll views.
 * setChartData parses the entity's JSON text and turns each key in the entity's sort list into
 * table rows. It stores those rows on the entity as a form map and computes the row heights and
 * group bottoms. It then passes the entity and the heights to the header, left-column and detail
 * views. The style setters forward their values to these child views, and taps on the close icon
 * go to a listener set by the owner.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;
import com.example.wulianfunction.dashboard.view.jensentableview.JensenDetailsView;
import com.example.wulianfunction.dashboard.view.jensentableview.JensenHeadTitleView;
import com.example.wulianfunction.dashboard.view.jensentableview.JensenLeftGroupView;
import com.example.wulianfunction.dashboard.view.jensentableview.LeftGroupView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncHorizontalScrollView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncScrollForDetailsView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.SyncScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无连看板中使用的数据表
 */
public class WuLianTableView extends RelativeLayout {

    private TextView title;
    private ImageView clossImg;
    private ImageView headLine;

    // 数据表中的表头
    private JensenHeadTitleView headTitleView;
    // 数据表中的左侧固定分组列
    private JensenLeftGroupView leftGroupView;
    // 数据表中的右侧表格数据
    private JensenDetailsView detailsView;
    // 数据表中的首格表头
    private TextView headTitleFirst;
    // 数据表中左侧固定分组列以及右侧表格数据所在的RelativeLayout
    private RelativeLayout leftGroupAndDetailsLayout;

    // 纵向滚动条，作用于左侧固定列
    private SyncScrollView leftGroupScrollView;
    // 横向滚动条的整合，作用于表头
    private SyncHorizontalScrollView titleHorizontalScrollView;
    // 纵向滚动条，作用于右侧数据列表
    private SyncScrollForDetailsView detailsScrollView;
    // 横向滚动条的整合，作用于数据列表
    private SyncHorizontalScrollView detailsHorizontalScrollView;

    // 每行的高度
    private List<Float> leftGroupHeightList;
    /**
     * Pixel height of each detail row, with one entry per row across all groups in sort order.
     * leftGroupHeightList instead holds, for each group that has rows, the distance from the table
     * top to that group's bottom.
     */
    private List<Float> detailRowsHeightList;

    // 表格所有内容的集合，不仅限于二维，包含了多层次表头
    private List<List<String>> totalTableLists;
    /**
     * The entity from the last setChartData call. The close listener and the height calculation
     * both read it, so it is null until data has been set.
     */
    private DashBoardChartDetailsEntity entity;

    // 是否隐藏关闭按钮
    private boolean hideClossImg;

    private LeftGroupView leftGroup;

    /**
     * init must run before register, because register attaches its listener to the close icon that
     * init looks up.
     */
    public WuLianTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.item_dashboard_wulian_jensen_tableview, this);
        init();
        register();
    }

    /**
     * 初始化数据
     */
    public void init() {
        title = findViewById(R.id.dashboard_tablechart_title);
        clossImg = findViewById(R.id.dashboard_tablechart_close);
        headLine = findViewById(R.id.dashboard_tablechart_headline);
        leftGroupAndDetailsLayout = findViewById(R.id.jensen_tableview_left_group_and_details_layout);
        titleHorizontalScrollView = findViewById(R.id.jensen_tableview_head_title_sync_horizontal_scrollview);
        detailsHorizontalScrollView = findViewById(R.id.jensen_tableview_details_sync_horizontal_scrollview);
        leftGroupScrollView = findViewById(R.id.jensen_wulian_tableview_left_group_sync_scrollview);
        detailsScrollView = findViewById(R.id.jensen_tableview_details_sync_scrollview);
        leftGroupView = findViewById(R.id.jensen_tableview_left_group);
        detailsView = findViewById(R.id.jensen_tableview_details);
        headTitleView = findViewById(R.id.jensen_tableview_head_title);
        headTitleFirst = findViewById(R.id.jensen_tableview_head_title_first);
        // The background is set first so the cast below gets this drawable, and the cast only
        // succeeds if it inflates to a GradientDrawable.
        headTitleFirst.setBackgroundResource(R.drawable.jensen_tableview_cell_border);
        // 设置表头第一个单元格的颜色
        GradientDrawable mGradientDrawable1 = (GradientDrawable) headTitleFirst.getBackground();
        mGradientDrawable1.setColor(Color.parseColor("#25b6ed"));
        // Default size of the first header cell is 100dp by 40dp; setTitleFirstAndLeftGroupWidth
        // and setTitleHeight replace it.
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(), 100));
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(), 40));
        // Partners are set in both directions for each pair: the header with the detail grid
        // horizontally, and the left column with the detail grid vertically.
        titleHorizontalScrollView.setAnotherView(detailsHorizontalScrollView);
        detailsHorizontalScrollView.setAnotherView(titleHorizontalScrollView);
        leftGroupScrollView.setAnotherView(detailsScrollView);
        detailsScrollView.setAnotherView(leftGroupScrollView);

    }

    public void register() {
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entity last given to setChartData and the tapped icon; the listener
                // field must already be set when the icon is tapped.
                closeTableChartInterface.closeChart(entity, v);
            }
        });
    }

    /* =============== start set style of table view ============== */

    // 设置协作部分的高度（左侧分组列和右侧的数据部分。。）
    public void setLeftGroupAndDetailsHeight(int interval) {
        // Both views get the same value so left cells and detail cells share one height.
        leftGroupView.setCellHeight(interval);
        detailsView.setCellHeight(interval);
    }

    // 设置 标题列和数据部分的单元格宽度
    public void setTitleAndDetailWidth(int tableDetailWidth) {
        headTitleView.setCellWidth(tableDetailWidth);
        detailsView.setCellWidth(tableDetailWidth);
    }

    // 设置 标题列的第一个标题 和 左侧分组列的宽度
    public void setTitleFirstAndLeftGroupWidth(int width) {
        // The first header cell width is converted from dp here, while the left column receives
        // the value unconverted.
        headTitleFirst.setWidth(DashBoardUtils.dip2px(getContext(), width));
        leftGroupView.setCellWidth(width);
    }

    // 设置标题列表高度
    public void setTitleHeight(int titleHeight) {
        headTitleView.setCellHeight(titleHeight);
        headTitleFirst.setHeight(DashBoardUtils.dip2px(getContext(), titleHeight));
    }

    // 设置标题列的背景色
    public void setTitleColor(String titleColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, for
        // example one without a leading '#' or a known color name.
        GradientDrawable mGradientDrawable1 = (GradientDrawable) headTitleFirst.getBackground();
        mGradientDrawable1.setColor(Color.parseColor(titleColor));
        headTitleView.setCellColor(titleColor);
    }

    // 设置标题列字体大小
    public void setTitleTextSize(float textSize) {
        headTitleFirst.setTextSize(textSize);
        headTitleView.setCellTextSize(textSize);
    }

    // 设置标题列的字体颜色
    public void setTitleTextSize(String textColor) {
        // This overload takes a color string, and Java picks it over the float version by argument
        // type.
        headTitleFirst.setTextColor(Color.parseColor(textColor));
        headTitleView.setCellTextColor(textColor);
    }

    // 设置左侧分组列的背景色
    public void setLeftGroupColor(String leftGroupColor) {
        leftGroupView.setCellColor(leftGroupColor);
    }

    // 设置左侧分组列 文字大小
    public void setLeftGroupTextSize(float textSize) {
        leftGroupView.setCellTextSize(textSize);
    }

    // 设置左侧分组列 字体颜色
    public void setLeftGroupTextColor(String textColor) {
        leftGroupView.setCellTextColor(textColor);
    }

    // 设置表格数据的背景色
    public void setDetailsColor(String detailsBackColor) {
        detailsView.setCellColor(detailsBackColor);
    }

    // 设置表格数据的字体大小
    public void setDetailsTextSize(float detailsTextSize) {
        detailsView.setCellTextSize(detailsTextSize);
    }

    // 设置表格数据的字体颜色
    public void setDetailsTextColor(String detailsTextColor) {
        detailsView.setCellTextColor(detailsTextColor);
    }

    /* =============== end set style of table view ============== */

    public void setChartData(final DashBoardChartDetailsEntity entity) {
        // Stored before parsing so the close listener and getLeftGroupAndDetailsCellHeightList see
        // this entity.
        this.entity = entity;
        String data = entity.getJsonData();
        JSONObject oriDataObj = new JSONObject();
        try {
            // If parsing fails, oriDataObj stays an empty object, so every lookup below throws, is
            // caught, and formMap ends up empty.
            oriDataObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps each sort key to its rows; keys whose value is missing, scalar or unparsable get no
        // entry.
        Map<String, List<List<String>>> formMap = new HashMap<>();
        for (int i = 0; i < entity.getSort().size(); i++) {
            try {
                // getString returns an object or array value as JSON text, so its first character
                // shows the value's type; a missing key throws and is caught below, which skips
                // that key.
                String tempData = oriDataObj.getString(entity.getSort().get(i)).trim();
                // 数据为复合形式，存在多层嵌套
                if (tempData.startsWith("{")) {
                    // Reset for each key, because getTableLists appends into this field rather
                    // than returning a list.
                    totalTableLists = new ArrayList<>();
                    // 递归遍历，获取数据
                    getTableLists(oriDataObj.getJSONObject(entity.getSort().get(i)), new ArrayList<String>());
                    formMap.put(entity.getSort().get(i), totalTableLists);
                } else if (tempData.startsWith("[")) {
                    totalTableLists = new ArrayList<>();
                    // A top-level array becomes a single row of its elements with no key prefix,
                    // e.g. "A":["1","2"] gives [["1","2"]].
                    List<String> tempList = new ArrayList<>();
                    try {
                        JSONArray tempArray = oriDataObj.getJSONArray(entity.getSort().get(i));
                        for (int j = 0; j < tempArray.length(); j++) {
                            tempList.add(tempArray.getString(j));
                        }
                        totalTableLists.add(tempList);
                        formMap.put(entity.getSort().get(i), totalTableLists);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Must be set before the height calculation below, which reads the rows back from the
        // entity.
        entity.setFormMap(formMap);

        title.setText(entity.getTitle());

        // Shows the first x-axis label, or "_" when the list is null or empty.
        headTitleFirst.setText(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_");
        // Measured at a 15dp text size.
        float textWidth = DashBoardUtils.getTextWidth(entity.getXaxis() != null && entity.getXaxis().size() > 0 ? entity.getXaxis().get(0) : "_", DashBoardUtils.dip2px(getContext(), 15));
        // getWidth is the laid-out width and is 0 before the first layout pass, so then any label
        // with positive width makes the cell clickable. After layout, a label longer than two cell
        // widths shows in full in a toast when tapped.
        if (textWidth > headTitleFirst.getWidth() * 2) {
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
        // 要想使右侧数据表中的单元格与左侧的分组表格对应，就要计算出左侧分组表格的高度，依照该高度设置右侧数据表格的高度
        getLeftGroupAndDetailsCellHeightList();
        leftGroupView.updateViewByData(entity, leftGroupHeightList);
        detailsView.updateViewByData(entity, detailRowsHeightList);
        // Only one view of each scroll pair is reset to the top-left.
        leftGroupScrollView.scrollTo(0, 0);
        titleHorizontalScrollView.scrollTo(0, 0);
    }

    /**
     * 获取数据的集合
     */
    public void getTableLists(JSONObject object, List<String> pointList) throws JSONException {
        // Walks the object depth first. Each nested object adds its key to the path, and each
        // array adds one row made of the path, its own key and its elements. Scalars add nothing.
        // For example {"x":{"y":[1,2]},"z":[3]} yields ["x","y","1","2"] and ["z","3"].
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = object.getString(key);
            if (value.startsWith("{")) {
                JSONObject jsonObject = object.getJSONObject(key);
                List<String> tempList = new ArrayList<>();
                // A fresh copy per key keeps sibling keys from sharing path entries; pointList
                // itself is never changed.
                tempList.addAll(pointList);
                tempList.add(key);
                getTableLists(jsonObject, tempList);
                continue;
            }
            if (value.startsWith("[")) {
                List<String> tempList = new ArrayList<>();
                tempList.addAll(pointList);
                tempList.add(key);
                JSONArray array = object.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    tempList.add(array.getString(i));
                }
                totalTableLists.add(tempList);
            }
        }
    }

    public void getLeftGroupAndDetailsCellHeightList() {
        // Flattens all groups' rows in sort order so that row index i here matches index i in
        // detailRowsHeightList.
        List<List<String>> lists = new ArrayList<>();
        for (int i = 0; i < entity.getSort().size(); i++) {
            String sort = entity.getSort().get(i);
            if (entity.getFormMap().get(sort) != null) {
                List<List<String>> tempList = entity.getFormMap().get(sort);
                for (int j = 0; j < tempList.size(); j++) {
                    lists.add(tempList.get(j));
                }
            }
        }
        // Fixed sizes used for measuring: 100dp cell width, a 30dp minimum height, 15dp text and
        // 2dp line spacing, all converted to pixels. The style setters do not change them.
        int detailWidth = DashBoardUtils.dip2px(getContext(), 100);
        int initialDetailHeight = DashBoardUtils.dip2px(getContext(), 30);
        float textSize = DashBoardUtils.dip2px(getContext(), 15);
        int lineSpace = DashBoardUtils.dip2px(getContext(), 2);

        // 根据内容字符串，设置固定单元格的长宽
        detailRowsHeightList = new ArrayList<>();
        // 计算数据部分每行的高度
        for (int i = 0; i < lists.size(); i++) {
            List<String> rowList = lists.get(i);
            // A row is as tall as its tallest cell, and never less than 30dp, so an empty row
            // stays at 30dp.
            float maxHeightOfCell = initialDetailHeight;
            // 计算每个单元格所需要的高度,遍历该行的每个单元格
            for (int j = 0; j < rowList.size(); j++) {
                float needHeightOfCurrentCell = DashBoardUtils.getNeedHeigtForDisplayAllText(initialDetailHeight, rowList.get(j), textSize, detailWidth,
                        initialDetailHeight, DashBoardUtils.getTextHeight(rowList.get(j), textSize), lineSpace, 0, 0);
                if (needHeightOfCurrentCell > maxHeightOfCell) {
                    maxHeightOfCell = needHeightOfCurrentCell;
                }
            }
            detailRowsHeightList.add(maxHeightOfCell);
        }

        // 根据数据部分的每行的高度，计算左侧分组列每个分组的底部位置
        leftGroupHeightList = new ArrayList<>();
        // Running count of rows up to and including the current group. With groups of 2 and 3 rows
        // and row heights h0..h4, the list becomes [h0+h1, h0+h1+h2+h3+h4].
        int rowsOfCurrentGroup = 0;
        for (int i = 0; i < entity.getSort().size(); i++) {
            // Groups without a form-map entry add no bottom, so the list has one entry per group
            // that produced rows.
            if (entity.getFormMap().get(entity.getSort().get(i)) != null) {
                // 累计到当前分组为止的总行数
                rowsOfCurrentGroup += entity.getFormMap().get(entity.getSort().get(i)).size();
                // 从表格顶部到当前分组底部的高度
                float currentGroupHeight = 0;
                for (int j = 0; j < rowsOfCurrentGroup; j++) {
                    currentGroupHeight += detailRowsHeightList.get(j);
                }
                leftGroupHeightList.add(currentGroupHeight);
            }
        }
    }

    /* =============== start operation of clossImg ============= */

    public void hideCloseImg(boolean isHideCloseImg, boolean needChangeBackImg) {
        hideClossImg = isHideCloseImg;
        //收起和展开时需要改变icon图标
        if (needChangeBackImg) {
            // needChangeBackImg chooses the down-arrow icon over the delete icon.
            clossImg.setImageResource(R.drawable.item_down);
        }else{
            clossImg.setImageResource(R.drawable.dashboard_delete);
        }
        if (isHideCloseImg) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            clossImg.setVisibility(INVISIBLE);
        } else {
            clossImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives close-icon taps; it is null until setCloseTableChartInterface is called.
     */
    private CloseTableChartInterface closeTableChartInterface;

    public void setCloseTableChartInterface(CloseTableChartInterface closeTableChartInterface) {
        this.closeTableChartInterface = closeTableChartInterface;
    }

    /**
     * Implemented by the owner to react when the close icon is tapped, given the table's entity
     * and the tapped view.
     */
    public interface CloseTableChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity, View view);
    }
}
