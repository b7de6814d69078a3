/*
 * Lays out one table row as a horizontal LinearLayout of CellView cells separated by thin divider
 * views. The view adds no children itself. TabRowView.Builder collects the cell texts, the
 * per-column widths, the styling and an optional target row width, and its builder method fills
 * the row. The first call on an empty row creates the cells and dividers. Later calls reuse those
 * children and change only each cell's text and width. In both passes the last cell is widened,
 * when a target width is set, so that the row spans it.
 */
package com.android.altano.tablerowview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Every constructor passes its arguments to LinearLayout and then calls init, whose body is empty,
 * so a fresh row has no children until Builder.builder runs.
 */
public class TabRowView extends LinearLayout {
    public TabRowView(Context context) {
        super(context);
        init(context);
    }

    public TabRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation on
     * this overload.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

    }


    /**
     * Setters store a value and return this for chaining. Getters read the values back, and Util
     * reads the text size and color through them so it measures text with the same styling.
     */
    public static final class Builder {
        private TabRowView tabRowView;
        /**
         * One text per cell, in column order; its size decides how many cells builder handles.
         */
        private List<String> data;
        /**
         * Content width of each column in pixels, without horizontal padding; columns past the end
         * of the list fall back to WRAP_CONTENT.
         */
        private List<Integer> widthList;
        private int cellTextColor = Color.BLACK;
        private float cellTextSize = 12;
        /**
         * Defaults to 0, a fully transparent color; lineColor defaults the same way.
         */
        private int cellBgColor;
        /**
         * At the default of 0 the dividers are still added but take no width.
         */
        private int lineWidth;
        private int lineColor;
        /**
         * Defaults to left-aligned, vertically centred text.
         */
        private int cellGravity = Gravity.LEFT | Gravity.LEFT | Gravity.CENTER_VERTICAL;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        /**
         * Target total width of the row. When it is above 0 the last cell is stretched to reach
         * it, and 0 or less disables stretching.
         */
        private int listViewWidth;

        public Builder setTabRowView(TabRowView tabRowView) {
            this.tabRowView = tabRowView;
            return this;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setWidthList(List<Integer> widthList) {
            this.widthList = widthList;
            return this;
        }

        public Builder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder setCellTextColor(int cellTextColor) {
            this.cellTextColor = cellTextColor;
            return this;
        }

        public Builder setCellTextSize(float cellTextSize) {
            this.cellTextSize = cellTextSize;
            return this;
        }

        public Builder setCellBgColor(int cellBgColor) {
            this.cellBgColor = cellBgColor;
            return this;
        }

        public Builder setCellGravity(int cellGravity) {
            this.cellGravity = cellGravity;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setListViewWidth(int listViewWidth) {
            this.listViewWidth = listViewWidth;
            return this;
        }

        public TabRowView getTabRowView() {
            return tabRowView;
        }

        public List<String> getData() {
            return data;
        }

        public List<Integer> getWidthList() {
            return widthList;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public int getLineColor() {
            return lineColor;
        }

        public int getCellTextColor() {
            return cellTextColor;
        }

        public float getCellTextSize() {
            return cellTextSize;
        }

        public int getCellBgColor() {
            return cellBgColor;
        }

        public int getCellGravity() {
            return cellGravity;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        /**
         * Fills or refreshes tabRowView from the current fields, so tabRowView must be set first;
         * null or empty data leaves the row untouched. Children are kept in the order cell,
         * divider, cell, so cell i sits at child index 2 * i and the divider before it at 2 * i -
         * 1.
         */
        public void builder() {
            if (tabRowView.getChildCount() == 0) {
                if (data != null && !data.isEmpty()) {
                    // Running width of every child placed before the current cell, dividers
                    // included; only the last cell's sizing reads it.
                    int childWidth = 0;
                    Context context = tabRowView.getContext();
                    int len = data.size();
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {//如果不是第一个cell，首先添加分割线，并设置分割线的layoutParams，然后设置这个cell的layoutparams
                            View line = new View(context);
                            line.setBackgroundColor(lineColor);
                            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            tabRowView.addView(line, lineLayoutParams);
                            childWidth += lineWidth;
                        }

                        CellView cell = new CellView(context);
                        cell.setText(data.get(i));
                        cell.setTextColor(cellTextColor);
                        cell.setTextSize(cellTextSize);
                        cell.setGravity(cellGravity);
                        cell.setBackgroundColor(cellBgColor);
                        cell.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        // The width is this column's widthList entry, or WRAP_CONTENT when there
                        // is none. The left and right padding are then added to a given width.
                        int cellWidth = (widthList != null && widthList.size() > i) ? widthList.get(i) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Example: a widthList entry of 100 with paddingLeft 10 and paddingRight
                        // 10 gives 120. An entry equal to WRAP_CONTENT passes through unpadded.
                        cellWidth = cellWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? cellWidth : paddingLeft + paddingRight + cellWidth;
                        if (i == len - 1) {//当为最后一个cell时，宽度不足listView宽度则补齐剩余宽度
                            LinearLayout.LayoutParams layoutParams;
                            int realWidth;
                            if (listViewWidth > 0 && cellWidth + childWidth < listViewWidth) {//此时再加上一个cell宽度后不足listView的宽度，那么将这个cell的宽度设为修剪为两者差值
                                // Example: cells of 120 and 100 with lineWidth 2 and listViewWidth
                                // 300 give a childWidth of 122 before the last cell. Since 100 +
                                // 122 is under 300, the last cell gets 300 - 122 = 178.
                                layoutParams = new LinearLayout.LayoutParams(listViewWidth - childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                realWidth = listViewWidth - childWidth;
                            } else {
                                // When the row already reaches or passes listViewWidth, the last
                                // cell keeps its own width, and the row may end up wider than the
                                // target.
                                layoutParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                realWidth = cellWidth;
                            }
                            cell.setMinimumWidth(realWidth);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            tabRowView.addView(cell, layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            cell.setMinimumWidth(cellWidth);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            tabRowView.addView(cell, layoutParams);
                            // The last cell is never added to childWidth, because nothing after it
                            // needs the sum.
                            childWidth += cellWidth;
                        }
                    }
                }
            } else {
                // Refresh pass: assumes an earlier call built the children with at least as many
                // cells as data now holds, each a CellView at an even index. No children are added
                // or removed. Text color, size, gravity, background and padding of existing cells
                // stay as first built; only text and widths change.
                if (data != null && !data.isEmpty()) {
                    int childWidth = 0;
                    Context context = tabRowView.getContext();
                    int len = data.size();
                    for (int i = 0; i < len; i++) {
                        CellView cell = (CellView) tabRowView.getChildAt(i * 2);
                        cell.setText(data.get(i));
                        if (i != 0) {//如果不是第一个cell，先累加前面分割线的宽度
                            // Here the divider's laid-out width is summed instead of lineWidth, so
                            // it reflects the row's last layout pass.
                            childWidth += tabRowView.getChildAt(i * 2 - 1).getWidth();
                        }
                        int cellWidth = (widthList != null && widthList.size() > i) ? widthList.get(i) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        cellWidth = cellWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? cellWidth : paddingLeft + paddingRight + cellWidth;
                        if (i == len - 1) {//当为最后一个cell时，宽度不足listView宽度则补齐剩余宽度
                            LinearLayout.LayoutParams layoutParams;
                            int realWidth;
                            if (listViewWidth > 0 && cellWidth + childWidth < listViewWidth) {//此时再加上一个cell宽度后不足listView的宽度，那么将这个cell的宽度设为修剪为两者差值
                                layoutParams = new LinearLayout.LayoutParams(listViewWidth - childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                realWidth = listViewWidth - childWidth;
                            } else {
                                layoutParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                realWidth = cellWidth;
                            }
                            cell.setMinimumWidth(realWidth);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            // Replacing the layout params makes the new width take effect on the
                            // next layout.
                            cell.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            cell.setMinimumWidth(cellWidth);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            cell.setLayoutParams(layoutParams);
                            childWidth += cellWidth;
                        }
                    }
                }
            }

        }

        @Override
        public Builder clone() {
            Builder builder = new Builder();
            // Copies every field by reference, so the clone shares the same TabRowView, data list
            // and widthList with this builder, and changes to those lists show through both.
            builder.setTabRowView(tabRowView)
                    .setData(data)
                    .setWidthList(widthList)
                    .setLineWidth(lineWidth)
                    .setCellTextColor(cellTextColor)
                    .setCellTextSize(cellTextSize)
                    .setCellBgColor(cellBgColor)
                    .setLineColor(lineColor)
                    .setCellGravity(cellGravity)
                    .setPaddingLeft(paddingLeft)
                    .setPaddingTop(paddingTop)
                    .setPaddingRight(paddingRight)
                    .setPaddingBottom(paddingBottom)
                    .setListViewWidth(listViewWidth);
            return builder;
        }
    }
}
