package com.android.altano.tablerowview;

import android.content.Context;
import android.widget.TextView;

/**
 * One cell of a TabRowView row: a single-line text that can tell how wide a text would be drawn
 * with its current size and font.
 */
public class CellView extends TextView {

    public CellView(Context context) {
        super(context);
        setSingleLine(true);
    }

    /** The width in pixels of text drawn with this cell's paint. */
    public int getWidthOfText(String text) {
        return text == null ? 0 : (int) Math.ceil(getPaint().measureText(text));
    }
}
