/*
 * Workbench header with a search box and a menu button. Tapping the search box opens
 * WorkBenchSearchWorkActivity. Tapping the right-side area toggles a drop-down menu with a scan
 * entry and an optional Bluetooth entry. While the menu exists, the host window is dimmed to 0.7
 * alpha, and it is restored to 1 on dismiss. setContext must be called before any tap,
 * setQRCodeScan before the scan entry is used, and setNeedBluetooth before the menu is opened.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.bluetooth.BluetoothSearchActivity;
import com.android.ayplatform.activity.workbench.WorkBenchSearchWorkActivity;

/**
 * @描述 用于 工作台的 顶部布局 主要是 搜索框 和 菜单
 */
public class WorkBenchHeadView extends LinearLayout{
    /**
     * Stays null until setContext is called; search, menu inflation and dimming all use it.
     */
    private BaseActivity mContext;

    private RelativeLayout  mEditAndSearchLayout;  // 搜索框
    private RelativeLayout  mQRCodeScanLayout;   // 扫一扫 层

    private View menu;   /*弹出菜单的 锚点*/

    /* 菜单监听*/
    private QRCodeSanInterface qrCodeScan;
    private MenuPopupWindow mPopWindow;

    /**
     * When false the Bluetooth entry keeps whatever visibility the menu layout gives it, because
     * the menu is re-inflated on every open.
     */
    private boolean needBluetooth=false;

    public WorkBenchHeadView(Context context) {
        super(context);
        // Inflation has to come before init, which finds the search and right-side layouts inside
        // it.
        inflate(getContext(), R.layout.view_workbench_head,this);
        init();
        registerListener();
    }

    public WorkBenchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_workbench_head,this);
        init();
        registerListener();
    }

    public WorkBenchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_workbench_head,this);
        init();
        registerListener();
    }

    public void setContext(BaseActivity context){
        this.mContext=context;
    }


    public void init(){
        mEditAndSearchLayout=(RelativeLayout)findViewById(R.id.workbench_head_edit_and_search_layout);
        mQRCodeScanLayout=(RelativeLayout)findViewById(R.id.workbench_head_right_layout);

        menu = findViewById(R.id.workbench_head_right);
    }

    public void registerListener(){
        // The right-side layout opens the menu; scanning only starts from the menu's scan entry.
        mQRCodeScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop();
            }
        });

        mEditAndSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, WorkBenchSearchWorkActivity.class);
                mContext.startActivityWithNoAnim(intent);
            }
        });

    }

    public void setQRCodeScan(QRCodeSanInterface qrCodeScan){
        this.qrCodeScan=qrCodeScan;
    }
    public void setNeedBluetooth(boolean need){
        needBluetooth=need;
    }

    public void showMenuPop() {
        // A fresh menu view is inflated on every call, so no visibility or listener carries over
        // from the previous opening.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_workbench_head_menu, null);
        RelativeLayout qrcoudClick = (RelativeLayout) view.findViewById(R.id.menu_scan);
        RelativeLayout bluetoothClick = (RelativeLayout) view.findViewById(R.id.menu_bluetooth);
        View viewblue = view.findViewById(R.id.divider_blue);
        if (needBluetooth) {
            bluetoothClick.setVisibility(View.VISIBLE);
            viewblue.setVisibility(View.VISIBLE);
        }

        // Acts as a toggle: a showing menu is dismissed, and otherwise a new popup is built and
        // shown.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        } else {
            mPopWindow = new MenuPopupWindow(view);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Drops below the menu anchor, shifted 30 pixels down.
            mPopWindow.showAsDropDown(menu, 0, 30);

            // Listeners go on the newly inflated items, and each closes the popup after its
            // action.
            qrcoudClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrCodeScan.qrCodeScanStart();
                    mPopWindow.dismiss();
                }
            });

            bluetoothClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BluetoothSearchActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

        }
    }

    /**
     * Focusable and outside-touchable with a fully transparent ColorDrawable background. It dims
     * the host window at construction and restores it through the dismiss listener.
     */
    class MenuPopupWindow extends PopupWindow {
        public MenuPopupWindow(View view) {
            super(view);
            setContentView(view);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            ColorDrawable dw = new ColorDrawable(0);
            this.setBackgroundDrawable(dw);
            // Dimming starts when the popup is built, just before it is shown.
            backgroundAlpha(0.7f);
            setOnDismissListener(new popOnDismissListener());
        }
    }


    /**
     * Undoes the 0.7 dimming whenever the popup closes, whether from an item or an outside tap.
     */
    class popOnDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window, where 0.7 dims and 1 restores it. mContext
     * must be set.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Called when the scan entry of the menu is tapped.
     */
    public interface QRCodeSanInterface{
        public void qrCodeScanStart();
    }
}
