/*
 * Measures, for each column across all rows, the width of the widest cell text, using a single
 * CellView given the builder's text size and color. The first row fixes how many columns the
 * result has. Each later row only raises a column's value when its text is wider. Null or empty
 * data returns an empty list.
 */
package com.android.altano.tablerowview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Util {
    /**
     * 计算每个cell中文字的长度
     * @param context
     * @param builder   TabRowView.Builder
     * @param data  String类型的二位数组 第一维度代表不同的row,第二维度代表当前这一row里面的每一个cellText
     * @return 每一列中最长文字的宽度
     */
    public static List<Integer> calculateRowCellTextWidth(Context context, TabRowView.Builder builder, List<List<String>> data) {
        List<Integer> list = new ArrayList<>();
        CellView flowCellView = getCellView(context, builder);
        if (data != null && data.size() > 0) {
            int lenRow = data.size();
            for (int i = 0; i < lenRow; i++) {
                List<String> rowContent = data.get(i);
                int lenCell = rowContent.size();
                for (int j = 0; j < lenCell; j++) {
                    int mWidth = flowCellView.getWidthOfText(rowContent.get(j));
                    if (i == 0) {
                        list.add(mWidth);
                    } else {
                        // Example: texts measuring 40, 55 and 30 in one column across three rows
                        // leave 55 for that column.
                        if (list.get(j) < mWidth) {
                            list.set(j, mWidth);
                        }
                    }
                }
            }
        }
        // Widths are text only. TabRowView.Builder adds horizontal padding to widthList entries
        // itself, so this list can be passed straight to setWidthList.
        return list;
    }

    private static CellView getCellView(Context context, TabRowView.Builder builder) {
        CellView cell = new CellView(context);
        cell.setTextSize(builder.getCellTextSize());
        cell.setTextColor(builder.getCellTextColor());
        return cell;
    }


}
