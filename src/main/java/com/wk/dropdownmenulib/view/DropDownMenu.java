/*
 * Lays out one view per MenuItem, created by a DropMenuAdapter, and tracks which expandable item
 * is open. A tap on a type-1 item opens, switches or closes it, restyles it through the adapter
 * and tells the MenuExpandListener the item's index among expandable items. Taps on other items go
 * to the MenuClickListener. When the content panel closes itself, menuContentClose resets the open
 * item. Expand indexes and child view indexes differ, so each lookup uses indexOf on the matching
 * list.
 */
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wk.dropdownmenulib.adapter.DropMenuAdapter;
import com.wk.dropdownmenulib.bean.MenuItem;
import com.wk.dropdownmenulib.listener.MenuClickListener;
import com.wk.dropdownmenulib.listener.MenuContentCloseListener;
import com.wk.dropdownmenulib.listener.MenuExpandListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单
 *
 */

public class DropDownMenu extends LinearLayout implements MenuContentCloseListener {
    private List<MenuItem> menuItemList; //菜单数据源
    private DropMenuAdapter menuAdapter; //菜单适配器
    private MenuClickListener menuClickListener; //菜单点击事件监听
    private MenuExpandListener menuExpandListener; //菜单展开监听
    private List<MenuItem> expandMenuItemList; //可展开的菜单项目集合
    private List<View> menuViews; //菜单View集合
    /**
     * Index into expandMenuItemList, not into menuItemList; -1 means no item is open.
     */
    private int selectMenuIndex = -1;//选中菜单下标
    private Context context;

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        menuViews = new ArrayList<>();
    }

    /**
     * 设置菜单项目数据源
     * @param menuItemList  菜单项目数据集合
     * @param menuAdapter   菜单项目适配器
     */
    public void setMenu(@NonNull List<MenuItem> menuItemList, @NonNull DropMenuAdapter menuAdapter) {
        // setMenu must run before any tap or updateItem, since those read this list and adapter.
        this.menuItemList = menuItemList;
        this.menuAdapter = menuAdapter;

        // Rebuilt on each call so expand indexes match the new list; the selection is reset
        // because old indexes no longer apply.
        expandMenuItemList = getExpandMenuItemList();
        selectMenuIndex = -1;

        //添加菜单
        addMenu();
    }

    /**
     * 添加菜单
     */
    private void addMenu() {
        // Clearing first makes a repeated setMenu replace the row instead of appending to it.
        removeAllViews();
        menuViews.clear();
        int size = menuItemList.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menuItemList.get(i);
            View view = menuAdapter.createView(i, menuItem);

            // Type 0 keeps its natural width; types 1 and 2 split the leftover width equally
            // through weight 1. Any other type is not added as a child view.
            switch (menuItem.getType()) {
                case 0:
                    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    break;
                case 1:
                    //可伸展菜单样式
                    addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    break;
                case 2:
                    //单选菜单
                    addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    break;
            }


            //菜单点击事件
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type-1 items go through the expand logic; every other type, type 2
                    // included, goes to the plain click listener if one is set.
                    if (menuItem.getType() == 1) {
                        menuClick(menuItem);
                    } else {
                        if(menuClickListener != null) {
                            menuClickListener.menuClick(menuItem);
                        }
                    }
                }
            });

            menuViews.add(view);

        }
    }

    private void menuClick(MenuItem menuItem) {
        // Position among expandable items, which is what selectMenuIndex and the content panel
        // use. Example: items [A type 0, B type 1, C type 1] give C position 1.
        int clickPosition = expandMenuItemList.indexOf(menuItem);

        // Tapping the open item again closes it and reports expand false.
        if (selectMenuIndex == clickPosition) {
            //关闭菜单内容
            updateMenuView(menuItem, false, true);
            selectMenuIndex = -1;
            if (menuExpandListener != null) {
                menuExpandListener.menuExpand(clickPosition, false);
            }
        } else {
            //当前无选中的菜单
            if (selectMenuIndex == -1 ) {
                //展开菜单内容
                updateMenuView(menuItem, true, true);
                selectMenuIndex = clickPosition;
            } else {
                //其他菜单选中
                MenuItem selectedMenu = expandMenuItemList.get(selectMenuIndex);
                updateMenuView(selectedMenu, false, false);

                //展开新的菜单内容
                updateMenuView(menuItem, true, true);
                selectMenuIndex = clickPosition;
            }

            if (menuExpandListener != null) {
                menuExpandListener.menuExpand(clickPosition, true);
            }
        }
    }

    /**
     * 更新菜单样式
     * @param menuItem  菜单项目
     * @param expand    是否展开
     * @param isClickPosition 是否是点击菜单，依次来改变菜单样式
     */
    private void updateMenuView(MenuItem menuItem, boolean expand, boolean isClickPosition) {
        // Maps back to the full-list index because child views follow menuItemList order; in the
        // example above C is child 2.
        int position = menuItemList.indexOf(menuItem);
        View view = getChildAt(position);
        menuAdapter.switchMenu(position, view, menuItem, expand, isClickPosition);
    }

    /**
     * Keeps type-1 items in menu order; their positions here are the indexes shared with the
     * content panel.
     */
    private List<MenuItem> getExpandMenuItemList() {
        List<MenuItem> list = new ArrayList<>();
        for (MenuItem item : menuItemList) {
            if (item.getType() == 1) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 设置普通菜单点击监听
     * @param menuClickListener
     */
    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * 设置展开监听
     * @param menuExpandListener
     */
    public void setMenuExpandListener(MenuExpandListener menuExpandListener) {
        this.menuExpandListener = menuExpandListener;
    }

    /**
     * 菜单内容关闭回调
     */
    @Override
    public void menuContentClose() {
        // Called by the content panel after a mask tap. The panel has already hidden itself, so
        // only the menu style and index are reset here, with no expand callback sent back.
        if(selectMenuIndex != -1) {
            MenuItem selectedMenu = expandMenuItemList.get(selectMenuIndex);
            updateMenuView(selectedMenu, false, false);

            selectMenuIndex = -1;
        }
    }

    /**
     * 刷新选中的菜单样式
     */
    public void refreshSelectItem() {
        // Like menuContentClose, but restyles the open item through adapter.selectMenu instead of
        // switchMenu; it does not tell the content panel to close.
        if(selectMenuIndex != -1) {
            MenuItem selectedMenu = expandMenuItemList.get(selectMenuIndex);
            updateItem(selectedMenu);

            selectMenuIndex = -1;
        }
    }

    /**
     * 更新菜单项目
     * @param menuItem
     */
    public void updateItem(MenuItem menuItem) {
        // If menuItem is not in the list, indexOf gives -1 and getChildAt returns null, which is
        // passed on to the adapter.
        int position = menuItemList.indexOf(menuItem);
        View view = getChildAt(position);
        menuAdapter.selectMenu(position, view, menuItem);
    }


}
