/*
 * Full-size overlay holding a tinted mask and, above it, a frame with one content view per
 * expandable menu. menuExpand from the menu shows the view at the given index or hides everything.
 * A tap on the mask hides everything and tells the MenuContentCloseListener so the menu resets its
 * state. Views must be added with addMenu in the same order as the expandable menu items, because
 * showMenu picks them by index.
 */
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wk.dropdownmenulib.listener.MenuContentCloseListener;
import com.wk.dropdownmenulib.listener.MenuExpandListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单内容 ，根据索引 各个菜单项目对应的view 并显示全屏显示 遮罩
 */

public class DropMenuContent extends FrameLayout implements MenuExpandListener {
    private View maskView;
    private FrameLayout popupMenuViews;
    /**
     * Packed ARGB value, so the high byte 0x88 makes the mask partly transparent.
     */
    private int maskColor = 0x88888888;
    private MenuContentCloseListener menuContentCloseListener;
    private List<View> menuViews = new ArrayList<>();
    //下标
    private int selectIndex = -1;

    public DropMenuContent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DropMenuContent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    public DropMenuContent(@NonNull Context context) {
        this(context, null);
    }

    public DropMenuContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The mask is added first so the popup frame, added after it, draws on top; both start hidden.
     */
    private void init() {
        maskView = new View(getContext());
        maskView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setVisibility(View.GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithCallback();
            }
        });
        addView(maskView);

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(View.GONE);
        addView(popupMenuViews);
    }

    /**
     * Relies on init having added popupMenuViews to this FrameLayout without params, so its
     * default params are FrameLayout.LayoutParams and the cast holds.
     */
    public void setMerginBottom(int marginBottom) {
        LayoutParams params = (LayoutParams) popupMenuViews.getLayoutParams();
        params.bottomMargin = marginBottom;
        popupMenuViews.setLayoutParams(params);
    }

    public void addMenu(View menuView) {
        // Views without params get full width and their own height; params that are already set
        // are kept.
        if (menuView.getLayoutParams() == null) {
            menuView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        popupMenuViews.addView(menuView);
        // List order defines the index that showMenu uses.
        menuViews.add(menuView);
    }


    /**
     * 清除所有添加的菜单内容
     */
    public void clearMenu() {
        // Visibility and selectIndex are left as they are.
        popupMenuViews.removeAllViews();
        menuViews.clear();
    }


    @Override
    public void menuExpand(int position, boolean expand) {
        if(expand) {
            //展开
            showMenu(position);
        } else {
            close();
        }
    }

    public void showMenu(int position) {
        int size = menuViews.size();
        // Only the view at position stays visible; an index past the list hides every view yet
        // still shows the frame.
        for(int i = 0; i < size; i ++) {
            menuViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }

        // Mask and frame are made visible only on the first open; when switching they are already
        // shown.
        if(selectIndex == -1) {
            popupMenuViews.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
        }

        selectIndex = position;
    }

    /**
     * Hides without calling the listener; menuExpand uses this when the menu itself has already
     * closed its item.
     */
    public void close() {
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        selectIndex = -1;
    }

    /**
     * For closes started here: after hiding, the menu is told so it clears its open item.
     */
    public void closeWithCallback() {
        close();
        if(menuContentCloseListener != null) {
            menuContentCloseListener.menuContentClose();
        }
    }


    public void setMenuContentCloseListener(MenuContentCloseListener menuContentCloseListener) {
        this.menuContentCloseListener = menuContentCloseListener;
    }
}
