/*
 * A collapsible section made of a header row with a name and an arrow, a container for field
 * views, and a divider line. buildBlock resets it to empty and collapsed, buildField then adds
 * child views, and onBlockDisplay expands it or hides the whole block when no child is visible.
 * Tapping the header toggles the content and the arrow drawable together. The line view changes
 * only through showOrHideLine, which also requires the showLine flag.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.workflow.core.listener.BlockDisplayListener;
import com.galveza.util.ViewUtil;

public class InfoBlockView extends LinearLayout implements BlockDisplayListener {

    TextView infoBlockNameTv;
    View infoBlockArrowView;

    LinearLayout infoBlockContentView;

    LinearLayout infoBlockTopLayout;

    View infoBlockLineView;

    private boolean showLine;

    /**
     * One shared params object is reused for every added child, giving each child full width and
     * wrap-content height.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    public InfoBlockView(Context context) {
        super(context);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // inflate attaches the layout to this view, so the findViewById lookups below must come
        // after it.
        inflate(getContext(), R.layout.view_info_block, this);
        infoBlockContentView = (LinearLayout) findViewById(R.id.info_block_content_View);
        infoBlockTopLayout = (LinearLayout) findViewById(R.id.info_block_top);
        infoBlockNameTv = (TextView) findViewById(R.id.info_block_name);
        infoBlockArrowView = findViewById(R.id.info_block_arrow);
        infoBlockLineView = findViewById(R.id.info_block_line);
        infoBlockTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtil screens out taps it counts as rapid repeats, so one quick double
                // tap does not expand and collapse the block at once.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }

                if (infoBlockContentView.getVisibility() == GONE) {
                    // On expand, the line shows only if some child is visible, which matches
                    // onBlockDisplay.
                    showOrHideLine(hasChildViewVisible());
                    infoBlockContentView.setVisibility(VISIBLE);
                    infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more);
                } else {
                    showOrHideLine(false);
                    infoBlockContentView.setVisibility(GONE);
                    infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more_right);
                }
            }
        });
    }

    public void buildBlock(InfoBlock block) {
        infoBlockNameTv.setText(block.getName());
        // Clears children left from a previous block so later buildField calls add to an empty
        // container. The block then starts collapsed with the right-pointing arrow.
        infoBlockContentView.removeAllViews();
        showOrHideLine(false);
        infoBlockContentView.setVisibility(GONE);
        infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more_right);

    }

    public void buildField(View child) {
        if (child != null) {
            infoBlockContentView.addView(child, params);
        }
    }

    /**
     * Applies the flag to the dividers between children right away. The line view does not change
     * until the next showOrHideLine call.
     */
    public void setShowLine(boolean isShowLine) {
        showLine = isShowLine;
        setFieldLine();
    }

    private void setFieldLine() {
        ViewUtil.showOrHideDivider(infoBlockContentView, showLine);
    }

    private void showOrHideLine(boolean isShow) {
        // The line appears only when both the caller's request and the showLine flag are true.
        infoBlockLineView.setVisibility((isShow && showLine) ? VISIBLE : GONE);
    }

    public void setBlockTopEnabled(boolean isClick) {
        infoBlockTopLayout.setEnabled(isClick);
    }

    @Override
    public void onBlockDisplay() {
        if (hasChildViewVisible()) {
            setVisibility(VISIBLE);
            showOrHideLine(true);
            infoBlockContentView.setVisibility(VISIBLE);
            infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Stops at the first VISIBLE child. INVISIBLE and GONE both count as hidden, and an empty
     * container returns false.
     */
    private boolean hasChildViewVisible() {
        int childCount = infoBlockContentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (infoBlockContentView.getChildAt(i).getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
