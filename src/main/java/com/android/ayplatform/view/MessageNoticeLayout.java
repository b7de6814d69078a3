/*
 * Horizontal pager of message cards built entirely in code: a RecyclerView with a PagerSnapHelper
 * settles on one item at a time, and a bar below it holds a centred row of indicator dots and a
 * fullscreen text-and-icon button at the right. init reads the styled attributes, builds both
 * parts and adds them. Callers attach an adapter through getRecyclerView and give the dot count
 * through setIndicatorCount. A scroll listener then moves the selected dot when a single item is
 * left visible. currentIndex and emptyIndicator are shared by that listener and the methods that
 * build or redraw the dots.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

public class MessageNoticeLayout extends RelativeLayout {

    /**
     * Opaque ARGB colours used for the generated dots when no drawable attribute is given.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xff4680ff;
    private static final int DEFAULT_UNSELECTED_COLOR = 0xffe7e9ed;
    private RecyclerView recyclerView;
    private LinearLayout indicatorLinearLayout;
    private LinearLayout fullscreenLinearLayout;
    /**
     * Index of the dot drawn as selected. createIndicators resets it to 0 whenever the dots are
     * rebuilt.
     */
    private int currentIndex = 0;
    private int indicatorCount = 0;
    private boolean showIndicator;
    private int indicatorSpace;
    private int indicatorSize;
    /**
     * True while the single greyed dot from createOneIndicator is shown. The scroll listener
     * checks it and leaves the dots alone.
     */
    private boolean emptyIndicator = false;
    private Drawable indicatorSelected;
    private Drawable indicatorUnSelected;

    /**
     * Skips init, so recyclerView and the other children are never created. The view is only built
     * through the two attribute constructors.
     */
    private MessageNoticeLayout(@NonNull Context context) {
        super(context);
    }

    public MessageNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MessageNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults when an attribute is absent: dots shown, size 0, spacing 5dp and margin 8dp. A
        // size of 0 makes createIndicators fall back to the drawable's own size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageNoticeLayout);
        //默认显示底部指示器
        showIndicator = typedArray.getBoolean(R.styleable.MessageNoticeLayout_mnlShowIndicator, true);
        //指示器大小
        indicatorSize = typedArray.getDimensionPixelSize(R.styleable.MessageNoticeLayout_mnlIndicatorSize, 0);
        //指示器间隔
        indicatorSpace = typedArray.getDimensionPixelOffset(R.styleable.MessageNoticeLayout_mnlIndicatorSpace, dp2px(5));
        //指示器外边距
        int indicatorMargin = typedArray.getDimensionPixelOffset(R.styleable.MessageNoticeLayout_mnlIndicatorMargin, dp2px(8));
        // A missing drawable and a plain colour both become the same generated round 6dp dot. For
        // a colour, the dot takes that colour.
        indicatorSelected = typedArray.getDrawable(R.styleable.MessageNoticeLayout_mnlIndicatorSelected);
        if (indicatorSelected == null) {
            indicatorSelected = generateDefaultDrawable(DEFAULT_SELECTED_COLOR);
        } else if (indicatorSelected instanceof ColorDrawable) {
            indicatorSelected = generateDefaultDrawable(((ColorDrawable) indicatorSelected).getColor());
        }
        indicatorUnSelected = typedArray.getDrawable(R.styleable.MessageNoticeLayout_mnlIndicatorUnselected);
        if (indicatorUnSelected == null) {
            indicatorUnSelected = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR);
        } else if (indicatorUnSelected instanceof ColorDrawable) {
            indicatorUnSelected = generateDefaultDrawable(((ColorDrawable) indicatorUnSelected).getColor());
        }
        // The TypedArray is not read after this point, as recycle requires.
        typedArray.recycle();

        recyclerView = new RecyclerView(context);
        // The fixed id is needed because the bottom bar is placed with a BELOW rule that refers to
        // this id.
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // Snapping makes each fling settle with one item filling the view, which lets the
        // single-visible check in the listener pass.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        //刷新结束或拖动结束,转换指示器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The listener only acts once scrolling has stopped, dots are enabled and
                // single-dot mode is off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && showIndicator && !emptyIndicator) {
                    int firstIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    //拖动结束且只有一个item可见时,选择该item对应的指示器
                    if (firstIndex == lastIndex && currentIndex != firstIndex) {
                        currentIndex = lastIndex;
                        switchIndicator();
                    }
                }
            }
        });

        RelativeLayout.LayoutParams recycleViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout recyclelBottomRelativeLayout = new RelativeLayout(context);
        recyclelBottomRelativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams recyclelBottomRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclelBottomRelativeLayoutParams.setMargins(dp2px(12), dp2px(20), dp2px(12), dp2px(12));
        // The bar sits below the list, with 20dp above it and 12dp on the other sides.
        recyclelBottomRelativeLayoutParams.addRule(RelativeLayout.BELOW, recyclerView.getId());

        // The dot container exists only when dots were enabled by attribute at construction.
        // Turning showIndicator on later with setShowIndicator does not create the container, so
        // setIndicatorCount keeps ignoring counts.
        if (showIndicator) {
            //指示器
            indicatorLinearLayout = new LinearLayout(context);
            indicatorLinearLayout.setGravity(Gravity.CENTER);
            indicatorLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            indicatorLinearLayout.setId(R.id.indicator_linear_layout);
            RelativeLayout.LayoutParams indicatorLinearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Centred in the bar, so the dots stay in the middle while the fullscreen button is
            // pinned to the right edge.
            indicatorLinearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            indicatorLinearLayoutParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
            recyclelBottomRelativeLayout.addView(indicatorLinearLayout, indicatorLinearLayoutParams);
        }

        //全屏按钮
        fullscreenLinearLayout = new LinearLayout(context);
        fullscreenLinearLayout.setId(R.id.fullscreen_layout);
        fullscreenLinearLayout.setGravity(Gravity.CENTER);
        fullscreenLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams fullscreenLinearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically, so the button lines up with the dot
        // row.
        fullscreenLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullscreenLinearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recyclelBottomRelativeLayout.addView(fullscreenLinearLayout, fullscreenLinearLayoutParams);

        TextView fullscreenTextView = new TextView(context);
        fullscreenTextView.setText("全屏");
        fullscreenTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        fullscreenTextView.setTextColor(Color.parseColor("#596b89"));
        fullscreenTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams fullscreenTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullscreenTextViewParams.setMargins(0, 0, dp2px(6), 0);
        fullscreenLinearLayout.addView(fullscreenTextView, fullscreenTextViewParams);

        IconTextView fullscreenIconTextView = new IconTextView(context);
        // The glyph text comes from the icon_fullscreen string resource and is shown through
        // IconTextView.
        fullscreenIconTextView.setText(getResources().getString(R.string.icon_fullscreen));
        fullscreenIconTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        fullscreenIconTextView.setTextColor(Color.parseColor("#596b89"));
        fullscreenIconTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams fullscreenImageViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullscreenImageViewParams.gravity = Gravity.CENTER;
        fullscreenLinearLayout.addView(fullscreenIconTextView, fullscreenImageViewParams);

        //添加元素,初始化所有控件
        addView(recyclelBottomRelativeLayout, recyclelBottomRelativeLayoutParams);
        // The bar is added before the list, but RelativeLayout places children by the BELOW rule
        // and the id, so adding order does not set the vertical position.
        addView(recyclerView, recycleViewLayoutParams);
    }

    /**
     * 转换指示器对应回调
     */
    private void switchIndicator() {
        // Each child is cast to AppCompatImageView, which is the only kind of view the dot
        // builders add. Exactly one dot gets the selected drawable; if currentIndex is past the
        // last dot, none does.
        if (indicatorLinearLayout != null && indicatorLinearLayout.getChildCount() > 0) {
            for (int i = 0; i < indicatorLinearLayout.getChildCount(); i++) {
                ((AppCompatImageView) indicatorLinearLayout.getChildAt(i)).setImageDrawable(i == currentIndex ? indicatorSelected : indicatorUnSelected);
            }
        }
    }
    
    /**
     * Removes the dot at pos, then selects the dot now at pos, which was the following one, or the
     * new last dot if pos was the last. With 4 dots and pos 1, 3 remain and the former third dot is
     * selected.
     */
    public void switchIndicator(int pos) {
        if (indicatorLinearLayout != null) {
            indicatorLinearLayout.removeViewAt(pos);
        }
        // This method only scrolls the list to pos and does not change the adapter. The selection
        // below is set directly and does not wait for the scroll listener.
        recyclerView.smoothScrollToPosition(pos);
        if (indicatorLinearLayout != null && indicatorLinearLayout.getChildCount() > 0) {
            // Clamping keeps the index in range when the removed dot was the last one. Example:
            // with 3 dots and pos 2, 2 dots remain and index 1 is selected.
            currentIndex = Math.min(pos, indicatorLinearLayout.getChildCount() - 1);
            for (int i = 0; i < indicatorLinearLayout.getChildCount(); i++) {
                ((AppCompatImageView) indicatorLinearLayout.getChildAt(i)).setImageDrawable(i == currentIndex ? indicatorSelected : indicatorUnSelected);
            }
        }
    }

    /**
     * 创建指示器 根据indicatorCount来确定指示器个数,并展示指示器
     */
    private void createIndicators() {
        // Clears single-dot mode and restarts at the first dot, since all old dots are discarded.
        // indicatorLinearLayout must exist; setIndicatorCount checks this before calling.
        emptyIndicator = false;
        currentIndex = 0;
        indicatorLinearLayout.removeAllViews();
        for (int i = 0; i < indicatorCount; i++) {
            AppCompatImageView img = new AppCompatImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The spacing is split across both sides of each dot. Example: 10px gives 5px per side
            // and 10px between neighbours; an odd value loses a pixel to integer division.
            lp.leftMargin = indicatorSpace / 2;
            lp.rightMargin = indicatorSpace / 2;
            // Sizes under 4dp, including the default 0, are not applied. The image then wraps its
            // drawable (6dp for generated dots), with a 2dp minimum.
            if (indicatorSize >= dp2px(4)) {
                lp.width = lp.height = indicatorSize;
            } else {
                img.setMinimumWidth(dp2px(2));
                img.setMinimumHeight(dp2px(2));
            }
            // The first dot starts selected, matching the reset currentIndex of 0.
            img.setImageDrawable(i == 0 ? indicatorSelected : indicatorUnSelected);
            indicatorLinearLayout.addView(img, lp);
        }
    }

    /**
     * 当仅仅显示一个指示器时,应该把指示器置灰
     */
    private void createOneIndicator() {
        // Setting the flag stops the scroll listener from repainting this lone dot as selected.
        emptyIndicator = true;
        indicatorLinearLayout.removeAllViews();
        AppCompatImageView img = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = indicatorSpace / 2;
        lp.rightMargin = indicatorSpace / 2;
        if (indicatorSize >= dp2px(4)) {
            lp.width = lp.height = indicatorSize;
        } else {
            img.setMinimumWidth(dp2px(2));
            img.setMinimumHeight(dp2px(2));
        }
        // The dot is always drawn unselected, whatever currentIndex holds.
        img.setImageDrawable(indicatorUnSelected);
        indicatorLinearLayout.addView(img, lp);
    }

    /**
     * Callers attach their adapter here. The listener casts the layout manager to
     * LinearLayoutManager, so replacing it with another kind would make that cast throw.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Callers add their click handling on this container; no listener is set on it here.
     */
    public LinearLayout getFullScreenLayout(){
        return fullscreenLinearLayout;
    }

    /**
     * 设置指示器总数
     */
    public void setIndicatorCount(int indicatorCount) {
        // Ignored while showIndicator is false or the dot container was never created. A count of
        // zero leaves no dots.
        if (showIndicator && indicatorLinearLayout != null) {
            this.indicatorCount = indicatorCount;
            createIndicators();
        }
    }

    /**
     * 是否显示指示器,即底部的进度小圆点
     *
     * @param showIndicator 显示
     */
    public void setShowIndicator(boolean showIndicator) {
        // The flag is stored even when no container exists. Turning dots off removes the existing
        // ones; turning them back on rebuilds nothing until setIndicatorCount is called again.
        this.showIndicator = showIndicator;
        if (indicatorLinearLayout != null && indicatorLinearLayout.getChildCount() > 0) {
            if (!showIndicator) {
                indicatorLinearLayout.removeAllViews();
            }
        }
    }

    /**
     * Builds a 6dp square dot with a corner radius equal to its side, so it draws as a circle of
     * the given colour.
     */
    private GradientDrawable generateDefaultDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(dp2px(6), dp2px(6));
        gradientDrawable.setCornerRadius(dp2px(6));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 输出dp对应的像素值
     *
     * @param dpValue dp的值
     * @return 像素值
     */
    private int dp2px(int dpValue) {
        // Uses the system display metrics, not this view's resources. Example: 5dp at density 3.0
        // gives 15px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

}
