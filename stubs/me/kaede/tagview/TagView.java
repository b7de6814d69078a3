/*
 * Stand-in for the tagview library (not served here): tags laid out in rows that wrap at the view's width
 * (setmWidth), each a bordered text that can be tapped.
 */
package me.kaede.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TagView extends LinearLayout {
    private int mWidth;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        LinearLayout row = null;
        int rowWidth = 0;
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final Tag tag = tags.get(i);
            TextView view = new TextView(getContext());
            view.setText(tag.text);
            view.setTextColor(tag.tagTextColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
            view.setPadding(20, 8, 20, 8);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag.layoutColor);
            background.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);
            view.setBackground(background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onTagClick(position, tag);
                }
            });
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = view.getMeasuredWidth() + 20;
            if (row == null || (mWidth > 0 && rowWidth + width > mWidth)) {
                row = new LinearLayout(getContext());
                addView(row);
                rowWidth = 0;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 20, 10);
            row.addView(view, params);
            rowWidth += width;
        }
    }
}
