/*
 * Shows up to eight app-start entries in a four-column grid and opens the target each entry points
 * to when tapped. bindFullData hands the view the shared AppStartComponentData, whose list the
 * grid adapter reads directly. When there are more than eight items, the eighth cell becomes a
 * "more" cell that opens a detail screen with the whole list. Other taps dispatch on the item's
 * access type to jumpUrl, jumpAdd, jumpList or jumpChart, each parsing the item's value string to
 * find an id or path, and showing a toast when it cannot.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.dashboard.DashboardChartDetailActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.AppStartComponentData;
import com.android.ayplatform.activity.portal.data.AppStartItem;
import com.android.ayplatform.activity.portal.detail.AppStartComponentDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.CupRecyclerView;
import com.android.ayplatform.view.OldIconTextView;
import com.galveza.appcenter.config.BaseInfo;
import com.galveza.utils.ToastUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.io.Serializable;

public class AppStartComponentView extends BaseComponentView<AppStartComponentData> {
    private CupRecyclerView appsRecycler;
    private BaseRecyclerAdapter gridAdapter;
    /**
     * Eight backgrounds chosen by position % 8, so each grid cell in the capped list gets a
     * distinct one.
     */
    private int[] backgrounds = new int[]{
            R.drawable.app_start_item_bg_1,
            R.drawable.app_start_item_bg_2,
            R.drawable.app_start_item_bg_3,
            R.drawable.app_start_item_bg_4,
            R.drawable.app_start_item_bg_5,
            R.drawable.app_start_item_bg_6,
            R.drawable.app_start_item_bg_7,
            R.drawable.app_start_item_bg_8
    };

    /**
     * Reference to the component data bound last; the grid adapter reads its list on every count
     * and bind.
     */
    private AppStartComponentData data;

    public AppStartComponentView(Context context) {
        super(context);
    }

    public AppStartComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppStartComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int loadContentView() {
        return R.layout.layout_app_start_component;
    }


    @Override
    protected void viewCreated() {
        // 设置标题图标
        setTypeIconViewSrc(R.drawable.portal_icon_app_start);

        // app recycler
        appsRecycler = (CupRecyclerView) findViewById(R.id.appsRecycler);
        // Four columns, so the eight-cell cap fills at most two rows.
        appsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appsRecycler.setFocusableInTouchMode(false);
        // Takes focus away from touch-mode focusing on the grid while still requesting it, so the
        // grid does not grab focus when touched.
        appsRecycler.requestFocus();
        gridAdapter = new BaseRecyclerAdapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_app_start_grid, parent, false));
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions, so an id changes whenever items shift.
                return position;
            }

            @Override
            public int getItemCount() {
                if (data == null || data.getData() == null) {
                    return 0;
                } else {
                    // Caps at eight cells: 5 items show 5 cells, 12 items show 8.
                    return data.getData().size() > 8 ? 8 : data.getData().size();
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                AppStartItem appStartItem = data.getData().get(position);
                holder.app_icon.setBackgroundResource(backgrounds[position % 8]);
                // With more than eight items, cell 7 (the eighth) shows the ellipsis icon and "更多"
                // in place of the item at that index.
                if (data != null && data.getData() != null && data.getData().size() > 8 && position == 7) {
                    holder.app_icon.setIconText("ellipsis-h");
                    holder.app_title.setText("更多");
                } else {
                    if (appStartItem != null) {
                        holder.app_icon.setIconText(appStartItem.getIcon());
                        holder.app_title.setText(appStartItem.getName());
                    }
                }
            }
        };
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // Same rule as binding: cell 7 with more than eight items opens the detail screen,
                // passing the full list, not only the first eight.
                if (data.getData().size() > 8 && position == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) data.getData());
                    Intent intent = new Intent(getContext(), AppStartComponentDetailActivity.class);
                    intent.putExtra("data", bundle);
                    ((BaseActivity)getContext()).startActivityWithNoAnim(intent);
                } else {
                    AppStartItem appStartItem = data.getData().get(position);
                    // Access types other than url, app and chart do nothing on tap.
                    switch (appStartItem.getAccessType()) {
                        case "url":
                            jumpUrl(appStartItem);
                            break;
                        case "app":
                            // Within app entries, only add and list display types are handled;
                            // others show the unsupported toast.
                            if (appStartItem.getAccessShowType().equals("add")) {
                                jumpAdd(appStartItem);
                            } else if (appStartItem.getAccessShowType().equals("list")) {
                                jumpList(appStartItem);
                            } else {
                                ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
                            }
                            break;
                        case "chart":
                            jumpChart(appStartItem);
                            break;
                    }
                }
            }
        });
        appsRecycler.setAdapter(gridAdapter);
    }

    public void jumpUrl(AppStartItem appStartItem) {
        // Opens only values that contain "!/" and either lack BaseInfo.URI or contain "/app/"; the
        // browser gets everything after the first "!/", e.g. "x/app/!/page/1" gives "page/1".
        if ((!appStartItem.getValue().contains(BaseInfo.URI) || appStartItem.getValue().contains("/app/")) && appStartItem.getValue().contains("!/")) {
            int index = appStartItem.getValue().indexOf("!/");
            ARouter.getInstance().build("/work_world/WebBrowserActivity")
                    .withString("URL", appStartItem.getValue().substring(index + 2, appStartItem.getValue().length()))
                    .withString("linkName", appStartItem.getName())
                    .withInt("from_type", 100)
                    .navigation();
        } else {
            ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
        }
    }

    public void jumpChart(AppStartItem appStartItem) {
        if (TextUtils.isEmpty(appStartItem.getValue())) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
            return;
        }
        // The chart id is the last "/" segment. Split drops trailing empty strings, so "abc/"
        // yields one piece and is rejected below.
        String[] currentURL = appStartItem.getValue().split("/");
        if (currentURL.length <= 1) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
        } else {
            String apkid;
            apkid = currentURL[currentURL.length - 1];

            Intent intent = new Intent(getContext(), DashboardChartDetailActivity.class);
            intent.putExtra("title", appStartItem.getName());
            // A segment containing "-" loses its first character and opens in single mode, e.g.
            // "-12" gives chart_id "12"; otherwise the segment is used whole in combine mode.
            intent.putExtra("chart_id", apkid.contains("-") ? apkid.substring(1) : apkid);
            intent.putExtra("chart_mode", apkid.contains("-") ? "single" : "combine");
            intent.putExtra("group_by_type", "");

            getContext().startActivity(intent);


        }
    }


    public void jumpList(AppStartItem appStartItem) {
        if (TextUtils.isEmpty(appStartItem.getValue())) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
            return;
        }
        // The last "/" segment becomes the table id for information values or the currentURL extra
        // for workflow values.
        String[] currentURL = appStartItem.getValue().split("/");
        if (currentURL.length <= 1) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
        } else {
            String apkid;
            apkid = currentURL[currentURL.length - 1];
            // The value text alone decides the target; a value with neither marker only shows the
            // unsupported toast.
            if (appStartItem.getValue().contains("/app/!/information")) {
                ARouter.getInstance().build("/anyuan_android/InfoActivity").withString("title", appStartItem.getName())
                        .withString("tableId", apkid)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();

            } else if (appStartItem.getValue().contains("/app/!/workflow")) {
                ARouter.getInstance().build("/anyuan_android/FLowActivity").withString("title", appStartItem.getName())
                        .withString("currentURL", apkid)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            } else {
                ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
            }
        }


    }

    public void jumpAdd(AppStartItem appStartItem) {
        if (TextUtils.isEmpty(appStartItem.getValue())) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
            return;
        }
        // The id is the text after the first "record/" up to the next "/", e.g. "a/record/55/edit"
        // gives "55" and "a/record/55" also gives "55".
        String[] currentURL = appStartItem.getValue().split("record/");
        if (currentURL.length <= 1) {
            ToastUtil.getInstance().showShortToast("链接配置错误！");
        } else {
            String apkid = "";
            if (currentURL[1].contains("/")) {
                apkid = currentURL[1].substring(0, currentURL[1].indexOf("/"));
            } else {
                apkid = currentURL[1];
            }
            Intent intent = new Intent();
            if (appStartItem.getValue().contains("/app/!/information")) {
                intent.setClass(getContext(), InfoDetailActivity.class);
                intent.putExtra("appId", apkid);
                intent.putExtra("infoTitle", appStartItem.getName());
                // A new record is opened with instanceId "-1" and action 1, the same pair sent to
                // the workflow screen below.
                intent.putExtra("instanceId", "-1");
                intent.putExtra("init", "init");
                intent.putExtra("action", 1);
                getContext().startActivity(intent);
            } else if (appStartItem.getValue().contains("/app/!/workflow")) {

                intent.setClass(getContext(), FlowDetailActivity.class);
                intent.putExtra("workflowId", apkid);
                intent.putExtra("instanceId", "-1");
                intent.putExtra("workTitle", appStartItem.getName());
                intent.putExtra("action", 1);
                getContext().startActivity(intent);
            } else {
                ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
            }
        }


    }

    @Override
    protected void bindFullData(PortalComponentAdapter adapter, AppStartComponentData datas) {
        // Takes the new data object when none is held or the component id differs; otherwise keeps
        // the held one, which already shares the updated list. Both branches redraw the grid.
        if (data == null || data.getComponentId() != datas.getComponentId()) {
            data = datas;
            gridAdapter.notifyDataSetChanged();
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindPreData(PortalComponentAdapter adapter, BaseComponentData data) {

    }

    /**
     * Holds the icon and title views inflated from item_app_start_grid.
     */
    class ViewHolder extends BaseHolder {
        OldIconTextView app_icon;
        TextView app_title;

        public ViewHolder(View rootView) {
            super(rootView);
            app_icon = (OldIconTextView) rootView.findViewById(R.id.app_icon);
            app_title = (TextView) rootView.findViewById(R.id.app_title);
        }
    }
}
