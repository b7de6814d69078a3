/*
 * Shows a collapsible section: a header with a name and an arrow above a container of field views.
 * buildBlock resets the section to empty and collapsed; it must come before the buildField calls,
 * since it removes all children. onBlockDisplay then expands the section if any field is visible,
 * or hides the whole section otherwise. Tapping the header toggles the container and the arrow.
 * The block's line view appears only when the block is expanded with a visible field and
 * setShowLine was given true.
 */
package com.android.ayplatform.activity.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.workflow.core.listener.BlockDisplayListener;
import com.android.ayplatform.activity.workflow.util.FieldDividerUtil;
import com.android.ayplatform.utils.Utils;

public class InfoBlockView extends LinearLayout implements BlockDisplayListener {


    LinearLayout infoBlockContentView;
    LinearLayout infoBlockTopLayout;
    TextView infoBlockNameTv;
    View infoBlockArrowView;
    View infoBlockLineView;

    /**
     * A single LayoutParams instance, full width and wrapped height, shared by every field view
     * added to the container.
     */
    LinearLayout.LayoutParams params;
    private boolean showLine;

    public InfoBlockView(Context context) {
        super(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public InfoBlockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.view_info_block, this);

        infoBlockContentView = findViewById(R.id.info_block_content_View);
        infoBlockTopLayout = findViewById(R.id.info_block_top);
        infoBlockNameTv = findViewById(R.id.info_block_name);
        infoBlockArrowView = findViewById(R.id.info_block_arrow);
        infoBlockLineView = findViewById(R.id.info_block_line);
        infoBlockTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that Utils.isFastDoubleClick judges too quick are ignored. The line check
                // runs before the container becomes visible, but it reads only the children's own
                // visibility, so this order does not change its result.
                if (!Utils.isFastDoubleClick()) {
                    if (infoBlockContentView.getVisibility() == GONE) {
                        showOrHideLine(hasChildViewVisible());
                        infoBlockContentView.setVisibility(View.VISIBLE);
                        infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more);
                    } else {
                        showOrHideLine(false);
                        infoBlockContentView.setVisibility(View.GONE);
                        infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more_right);
                    }
                }

            }
        });
    }

    public void buildBlock(InfoBlock infoBlock) {
        infoBlockNameTv.setText(infoBlock.getName());
        infoBlockContentView.removeAllViews();
        this.showOrHideLine(false);
        infoBlockContentView.setVisibility(GONE);
        infoBlockArrowView.setBackgroundResource(R.drawable.info_block_more_right);
    }


    public void buildField(View view) {
        if (view != null) {
            infoBlockContentView.addView(view, params);
        }
    }

    /**
     * Stored so that later showOrHideLine calls respect it, and applied at once to the content
     * container through FieldDividerUtil.showOrHideDivider.
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        setFieldLine();
    }

    private void setFieldLine() {
        FieldDividerUtil.showOrHideDivider(infoBlockContentView, showLine);
    }

    /**
     * The line shows only when the caller asks for it and showLine is also true. For example,
     * isShow true with showLine false keeps it gone.
     */
    private void showOrHideLine(boolean isShow) {
        infoBlockLineView.setVisibility(isShow && showLine ? VISIBLE : GONE);
    }

    /**
     * A disabled header no longer fires its click listener, which freezes the block in its current
     * expanded or collapsed state.
     */
    public void setBlockTopEnabled(boolean enabled) {
        infoBlockTopLayout.setEnabled(enabled);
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
     * Returns true at the first child whose own visibility is VISIBLE. An empty container gives
     * false.
     */
    private boolean hasChildViewVisible() {
        boolean isVisible = false;
        int count = infoBlockContentView.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = infoBlockContentView.getChildAt(index);
            if (v.getVisibility() == VISIBLE) {
                isVisible = true;
                break;
            }
        }
        return isVisible;
    }
}
