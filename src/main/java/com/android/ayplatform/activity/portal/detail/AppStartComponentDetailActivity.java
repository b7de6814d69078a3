/*
 * Lists quick-entry items passed in the launching intent and opens the target each one points to.
 * onCreate reads the items from the "data" bundle into a list, and an inline adapter draws each
 * row with icon text, name and a cycling background. A click dispatches on the item's access type
 * to jumpUrl, jumpAdd, jumpList or jumpChart. Each of these parses the item's value string to pick
 * a screen and its extras, or shows a toast when the pattern is not handled.
 */
package com.android.ayplatform.activity.portal.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.DashboardChartDetailActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.portal.BaseComponentDetailActivity;
import com.android.ayplatform.activity.portal.data.AppStartItem;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.OldIconTextView;
import com.galveza.appcenter.config.BaseInfo;
import com.galveza.utils.ToastUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppStartComponentDetailActivity extends BaseComponentDetailActivity {

    private String componentId;
    private List<AppStartItem> data;
    private BaseRecyclerAdapter listAdapter;

    private RecyclerView appStartRecycler;
    /**
     * Rows cycle through these eight backgrounds by position modulo 8, e.g. position 9 uses the
     * second one.
     */
    private int[] backgrounds = new int[]{
            R.drawable.app_start_item_bg_1, R.drawable.app_start_item_bg_2,
            R.drawable.app_start_item_bg_3, R.drawable.app_start_item_bg_4,
            R.drawable.app_start_item_bg_5, R.drawable.app_start_item_bg_6,
            R.drawable.app_start_item_bg_7, R.drawable.app_start_item_bg_8
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComponentTypeIconSrc(R.drawable.portal_icon_app_start);
        componentId  = getIntent().getStringExtra("componentId");
        Bundle bundle = getIntent().getBundleExtra("data");
        appStartRecycler = (RecyclerView) findViewById(R.id.appStartRecycler);
        data = new ArrayList<>();
        // The intent must carry a "data" bundle with a serializable collection under "data"; a
        // missing collection makes addAll throw.
        data.addAll((Collection<AppStartItem>)bundle.getSerializable("data"));
        listAdapter = new BaseRecyclerAdapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(AppStartComponentDetailActivity.this).inflate(R.layout.item_app_start_list,parent,false));
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions, so they are only stable while the list is unchanged.
                return position;
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                final AppStartItem appstartData =  data.get(position);
                holder.app_icon.setBackgroundResource(backgrounds[position % 8]);
                // A null item still gets its background but no icon text or title.
                if (appstartData != null) {
                    holder.app_icon.setIconText(appstartData.getIcon());
                    holder.app_title.setText(appstartData.getName());
                }
                // Only the last row hides its divider.
                holder.divider.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
            }
        };
        appStartRecycler.setAdapter(listAdapter);
        appStartRecycler.setLayoutManager(new LinearLayoutManager(this));

        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos, RecyclerView.ViewHolder holder) {
                AppStartItem appstartData =  data.get(pos);
                // Only "url", "app" and "chart" act; any other access type does nothing on click.
                switch(appstartData.getAccessType()) {
                    case "url":
                        jumpUrl(appstartData);
                        break;
                    case "app":
                        // App entries open the add form for "add" and the list for "list"; any
                        // other show type gets the unsupported toast.
                        if(appstartData.getAccessShowType().equals("add")){
                            jumpAdd(appstartData);
                        }else if(appstartData.getAccessShowType().equals("list")){
                            jumpList(appstartData);
                        }else{
                            showToast("移动端暂不支持此功能！");
                        }
                        break;
                    case "chart" :
                        jumpChart(appstartData);
                        break;
                }
            }
        });

    }

    class  ViewHolder extends  BaseHolder {
        OldIconTextView app_icon;
        TextView app_title;
        View divider ;
        public ViewHolder(View itemView) {
            super(itemView);
            app_icon = (OldIconTextView) itemView.findViewById(R.id.app_icon);
            app_title = (TextView)itemView.findViewById(R.id.app_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }


    public void jumpUrl(AppStartItem appstartData){
        // && binds tighter than ||, so the toast shows when the value lacks "!/" or contains
        // BaseInfo.URI without "/app/".
        if(appstartData.getValue().contains(BaseInfo.URI) && !appstartData.getValue().contains("/app/") || !appstartData.getValue().contains("!/")){
            showToast("移动端暂不支持此功能！");
        } else {
            // Skips past "!/", e.g. "x/!/page" gives index 4 and opens "page".
            int index = appstartData.getValue().indexOf("!/") + 2;
            ARouter.getInstance()
                    .build("/work_world/WebBrowserActivity")
                    .withString("URL", appstartData.getValue().substring(index))
                    .withString("linkName", appstartData.getName())
                    .withInt("from_type", 100)
                    .navigation();
        }
    }

    public void jumpChart(AppStartItem appstartData){
        if(!TextUtils.isEmpty(appstartData.getValue())){
            // The last path segment is the chart id; a value such as "/" splits to an empty array,
            // which the length check skips.
            String[] urls = appstartData.getValue().split("/");
            if(urls.length >= 1){
                String chart_id = urls[urls.length - 1];
                Intent intent = new Intent(AppStartComponentDetailActivity.this,DashboardChartDetailActivity.class);
                intent.putExtra("title",appstartData.getName());
                // An id containing "-" opens in single mode with its first character dropped, e.g.
                // "-12" becomes "12"; otherwise combine mode.
                intent.putExtra("chart_id",chart_id.contains("-") ? chart_id.substring(1) : chart_id );
                intent.putExtra("chart_mode",chart_id.contains("-") ? "single" : "combine");
                intent.putExtra("group_by_type","");
                startActivity(intent);
            }
        }
    }


    public  void  jumpList(AppStartItem appstartData){
        // The last path segment is passed as the table id or current URL, e.g.
        // ".../app/!/workflow/7" passes "7".
        String[] str = appstartData.getValue().split("/");

        if(appstartData.getValue().contains("/app/!/information")){
            ARouter.getInstance()
                    .build("/anyuan_android/InfoActivity")
                    .withString("title",appstartData.getName())
                    .withString("tableId",str[str.length - 1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }else if(appstartData.getValue().contains("/app/!/workflow")) {
            ARouter.getInstance()
                    .build("/anyuan_android/FLowActivity")
                    .withString("title",appstartData.getName())
                    .withString("currentURL",str[str.length - 1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }else{
            // Values matching neither the information nor the workflow path get the unsupported
            // toast.
            ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
        }
    }


    public void jumpAdd(AppStartItem appstartData){
        if(TextUtils.isEmpty(appstartData.getValue())){
            ToastUtil.getInstance().showShortToast("链接配置错误！");
        }else{
            // The id follows "record/" up to the next "/", e.g. ".../record/45/new" gives "45"; a
            // value ending in "record/" splits into one piece and shows the error toast.
            String[] strings = appstartData.getValue().split("record/");
            if(strings.length <= 1){
                ToastUtil.getInstance().showShortToast("链接配置错误！");
            }else{
                String str = "";
                if(strings[1].contains("/")){
                    str = strings[1].substring(0,strings[1].indexOf("/"));
                }else{
                    str = strings[1];
                }
                Intent intent = new Intent();
                // Both targets open a new record with instance "-1" and action 1 under the id
                // found above.
                if(appstartData.getValue().contains("/app/!/information")){
                    intent.setClass(this,InfoDetailActivity.class);
                    intent.putExtra("appId", str);
                    intent.putExtra("infoTitle", appstartData.getName());
                    intent.putExtra("instanceId", "-1");
                    intent.putExtra("init", "init");
                    intent.putExtra("action", 1);
                    startActivity(intent);
                }else if(appstartData.getValue().contains("/app/!/workflow")) {
                    intent.setClass(this,FlowDetailActivity.class);
                    intent.putExtra("workflowId", str);
                    intent.putExtra("instanceId","-1");
                    intent.putExtra("workTitle", appstartData.getName());
                    intent.putExtra("action", 1);
                    startActivity(intent);
                }else{
                    // An id was found but the path matches neither the information nor the
                    // workflow prefix.
                    ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
                }
            }
        }
    }


    @Override
    protected int getContentPanelLayout() {
        return R.layout.activity_app_start_component;
    }

    @Override
    protected String getActivityTitle() {
        return "快捷入口";
    }
}
