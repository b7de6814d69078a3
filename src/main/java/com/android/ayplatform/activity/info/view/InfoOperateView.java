/*
 * Shows InfoOperate actions in a popup anchored to a view. The constructor picks a layout from the
 * vertical flag: either a ListView with the vertical adapter, or a horizontal RecyclerView with
 * the horizontal adapter. Both adapters are supplied by the InfoOperateInterf callback. A chosen
 * position is mapped back into the list and passed to InfoOperateInterf.operate. The host
 * activity's window is dimmed to 0.7 alpha during setup and returned to full opacity by the
 * dismiss listener.
 */
package com.android.ayplatform.activity.info.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.galveza.utils.DensityUtil;

import java.util.List;

public class InfoOperateView extends PopupWindow implements AdapterView.OnItemClickListener {
    private View conentView;
    private List<InfoOperate> list;
    private BaseActivity context;

    private boolean vertical;
    private String isWatch = "false";
    private InfoOperateInterf infoOperateInterf;

    public InfoOperateView(BaseActivity context,
            List<InfoOperate> list,
            String isWatch,
            boolean vertical,
            InfoOperateInterf infoOperateInterf) {
        this.context = context;
        this.list = list;
        this.vertical = vertical;
        this.isWatch = isWatch;
        this.infoOperateInterf = infoOperateInterf;
        initPopupWindow();

    }

    public InfoOperateView(BaseActivity context,
            List<InfoOperate> list,
            boolean vertical,
            InfoOperateInterf infoOperateInterf) {
        // Delegates with isWatch set to "false".
        this(context, list, "false", vertical, infoOperateInterf);
    }

    private void initPopupWindow() {

        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        int h = context.getWindowManager().getDefaultDisplay().getHeight();

        // A vertical menu takes a third of the screen width plus 20 px; on a 1020 px wide display
        // that is 1020 / 3 + 20 = 360.
        if (vertical) {
            initVer();
            setWidth(w / 3 + 20);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            initHor();
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        // conentView is inflated by initVer or initHor above and must exist before this call.
        setContentView(conentView);
        // 设置外部可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置popWindow弹出窗体的背景
        backgroundAlpha(0.7f);
        // 添加pop窗口关闭事件
        this.setOnDismissListener(new popOnDismissListener());
    }

    /**
     * Works as a toggle: calling it while the popup is showing dismisses it. A vertical menu sits
     * 10 px from the right edge, just below the anchor's bottom. A horizontal menu sits 10 dp from
     * the right and 25 dp below the anchor's top, converted with DensityUtil.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 在锚点视图下方靠右显示popupwindow
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            if (vertical)
                this.showAtLocation(parent,
                        Gravity.TOP | Gravity.RIGHT,
                        10,
                        location[1] + parent.getHeight());

            else
                this.showAtLocation(parent,
                        Gravity.TOP | Gravity.RIGHT,
                        DensityUtil.dip2px(context, 10),
                        location[1] + DensityUtil.dip2px(context, 25));

        } else {
            this.dismiss();
        }
    }

    private void initVer() {
        conentView = View.inflate(context, R.layout.view_info_operate, null);
        ListView listView = (ListView) conentView.findViewById(R.id.infoOperate_ListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(infoOperateInterf.getVerAdapter(list));
    }

    private void initHor() {

        conentView = View.inflate(context, R.layout.view_flowoperate3, null);
        RecyclerView mRcv = (RecyclerView) conentView.findViewById(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcv.setLayoutManager(manager);
        // Taps in the horizontal list reach operate through the local OnItemClickListener, and
        // this path does not call dismiss.
        mRcv.setAdapter(infoOperateInterf.getHorAdapter(list, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                operate(position);
            }
        }));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first also fires popOnDismissListener, which restores the window alpha before
        // the action runs.
        dismiss();
        operate(position);
    }

    private void operate(int position) {
        // position indexes list directly, so the adapters must show items in list order.
        infoOperateInterf.operate(list.get(position));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Undoes the dimming from initPopupWindow, whether the popup closed by a tap, the back key or
     * an outside touch.
     */
    class popOnDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Callback handed to getHorAdapter; initHor routes the reported position to operate.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
