/*
 * Settings are gathered through chained setters. The PopupWindow and its rows are built only on
 * the first showAsDropDown, so width, height, showIcon, the animation and the item list take
 * effect only if set before then. dimBackground and both listeners are read each time the menu
 * shows or closes, so they can change later. Showing sets the window alpha to 0.75 and calls
 * onShowMenu. The dismiss listener restores full alpha and calls onDismissMenu however the popup
 * closes: a row tap, an outside tap or dismiss().
 */
package com.galveza.view.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu that drops down from the top right button: one row per MenuItem (icon and text); a tap on a row
 * closes the menu and tells the listener its position. The screen behind is dimmed while it shows when
 * dimBackground is set.
 */
public class TopRightMenu {
    private final Activity activity;
    /**
     * addMenuList appends to this list; rows are made from it only when the popup is first built.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * 0 means no style: the popup keeps its default animation unless a non-zero style is set while
     * needAnimationStyle is true.
     */
    private int animationStyle;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnShowOrDismissListener onShowOrDismissListener;
    /**
     * Null until the first showAsDropDown; after that the same popup is reused on every show.
     */
    private PopupWindow popupWindow;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        menuItems.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public TopRightMenu setOnShowOrDismissListener(OnShowOrDismissListener listener) {
        this.onShowOrDismissListener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow == null) {
            // The last argument makes the popup focusable. Together with the background and
            // outside-touchable settings below, this lets a tap outside or the back key close it.
            popupWindow = new PopupWindow(content(), width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
            if (needAnimationStyle && animationStyle != 0) popupWindow.setAnimationStyle(animationStyle);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.75 alpha set on show, for any way the popup closes.
                    if (dimBackground) setBackgroundAlpha(1f);
                    if (onShowOrDismissListener != null) onShowOrDismissListener.onDismissMenu();
                }
            });
        }
        // A repeat call while the menu is open does nothing, so onShowMenu is not fired twice.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) setBackgroundAlpha(0.75f);
            if (onShowOrDismissListener != null) onShowOrDismissListener.onShowMenu();
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    private View content() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuItems.size(); i++) {
            // Copied into a final local so each row's listener keeps its own index; the first row
            // reports 0.
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(menuItems.get(i).getText());
            row.setGravity(Gravity.CENTER_VERTICAL);
            // These paddings are raw pixels, not dp, so they look smaller on denser screens.
            row.setPadding(30, 24, 30, 24);
            if (showIcon) {
                // The icon goes to the left of the text; an icon id of 0 shows no drawable.
                row.setCompoundDrawablesWithIntrinsicBounds(menuItems.get(i).getIcon(), 0, 0, 0);
                row.setCompoundDrawablePadding(16);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before the position is reported.
                    dismiss();
                    if (onMenuItemClickListener != null) onMenuItemClickListener.onMenuItemClick(position);
                }
            });
            list.addView(row);
        }
        return list;
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window; 1f is fully opaque.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public interface OnShowOrDismissListener {
        void onShowMenu();

        void onDismissMenu();
    }
}
