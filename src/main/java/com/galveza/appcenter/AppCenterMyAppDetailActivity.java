/*
 * Shows one app-center menu as a two-level expandable list whose groups cannot be collapsed, and
 * routes a tapped child to another screen based on its link. onCreate keeps the launching intent,
 * init binds an adapter and requests the menu by the intent's "id" extra, and a successful
 * response is pruned by updateList. The entry named "仪表盘" is then dropped, the result is copied
 * into the list field, and every group is expanded. Child clicks index that same list field, so
 * group positions match what the adapter shows.
 */
package com.galveza.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.adapter.AppCenterDetailExpandableListAdapter;
import com.galveza.appcenter.config.BaseInfo;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.proce.interfImpl.AppCenterServiceImpl;
import com.galveza.baseview.CoreActivity;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules open it by path and pass the "id" and
 * "name" extras.
 */
@Route(path = "/appcenter/AppCenterMyAppDetailActivity")
public class AppCenterMyAppDetailActivity extends CoreActivity implements ProgressDialogCallBack{
    /**
     * 菜单id
     */
    private String appId;
    /**
     * ExpanDableListView控件
     */
    private ExpandableListView listView;
    /**
     * 数据源
     */
    private List<AppCenterAppItemEntity> list;
    /**
     * ExpanDableListView适配器
     */
    private AppCenterDetailExpandableListAdapter adapter;
    /**
     * intent
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any setContentView call, which is why it precedes
        // the layout line; calling it afterwards makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The intent is kept in a field before init runs, because init reads the "id" extra from
        // it.
        intent = getIntent();
        // The intent's "name" extra is the second argument of CoreActivity's two-argument
        // setContentView.
        setContentView(R.layout.appcenter_activity_workbench_myapp_detail,intent.getStringExtra("name"));
        init();
        registerListener();
    }

    @Override
    protected void doMessage(Message msg) {

    }

    public void init(){
        appId = intent.getStringExtra("id");
        listView = (ExpandableListView) getDelegate()
                .findViewById(R.id.workbench_myapp_detail_expandablelistview);
        // A null group indicator removes the default expand arrow, which has no use because groups
        // are kept expanded.
        listView.setGroupIndicator(null);
        adapter = new AppCenterDetailExpandableListAdapter(this);
        listView.setAdapter(adapter);
        //数据请求
        getMenuDetailsById();
    }
    /**
     * 注册点击事件
     */
    public void registerListener() {
        //禁止该菜单点击
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true consumes the group click, so a group can never collapse; with
                // every group expanded after loading, all children stay visible.
                return true;
            }
        });
        //二级菜单列表点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean
            onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition,
                    long id) {
                // groupPosition indexes the list field, which is the same list handed to the
                // adapter, so the group found here is the one that was tapped.
                AppCenterAppItemEntity entity = list.get(groupPosition);
                AppCenterAppItemEntity children = entity.getChildren().get(childPosition);
                activityJump(children);
                return false;
            }
        });
    }

    /**
     * 子菜单跳转不同页面
     */
    public void activityJump(AppCenterAppItemEntity entity){
        // The last path segment becomes the tableId or currentURL extra; for a link ending in
        // "/app/!/information/abc" it is "abc". String.split drops trailing empty strings, so a
        // trailing slash still yields the segment before it.
        String [] currentUrl=entity.getLink().split("/");
        Intent intent=new Intent();
        // The two contains checks run before the three exact-match paths, so any link holding
        // "/app/!/information" or "/app/!/workflow" never reaches the later branches.
        if (entity.getLink().contains("/app/!/information")) {
            ARouter.getInstance().build("/anyuan_android/InfoActivity")
                    .withString("title", entity.getName())
                    .withString("tableId",currentUrl[currentUrl.length-1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();

        }else if(entity.getLink().contains("/app/!/workflow")){
            ARouter.getInstance().build("/anyuan_android/FLowActivity")
                    .withString("title", entity.getName())
                    .withString("currentURL",currentUrl[currentUrl.length-1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }else if (entity.getLink().equals("/video/list")){
            ARouter.getInstance().build("/wulianfunction/WuLianJianKongActivity")
                    .withString("linkName",entity.getName())
                    .navigation();
        }else if (entity.getLink().equals("/device")){
            ARouter.getInstance().build("/wulianfunction/WuLianJianCeActivity")
                    .withString("linkName",entity.getName())
                    .navigation();
        }else if (entity.getLink().equals("/device/alarmanalyse")){
            ARouter.getInstance().build("/wulianfunction/WuLianDashboardActivity")
                    .withString("linkName",entity.getName())
                    .navigation();
        }else if(entity.getLink().contains(BaseInfo.URI) && !entity.getLink().contains("/app/")||
                !entity.getLink().contains("http")){
            ToastUtil.getInstance().showShortToast("移动端暂不支持此功能！");
        } else{
            // Everything before the first "http" is cut off, so only the part from there on is
            // passed as the URL extra.
            int index=entity.getLink().indexOf("http");
            ARouter.getInstance()
                    .build("/work_world/WebBrowserActivity")
                    .withString("URL",entity.getLink().substring(index))
                    .withString("linkName", entity.getName())
                    .withInt("from_type",100)
                    .navigation();
        }

    }


    /**
     * The callback is built with this activity, which implements ProgressDialogCallBack via
     * showProgressDialog and hideProgressDialog.
     */
    public void getMenuDetailsById(){
        AppCenterServiceImpl.getMenuDetailsById(appId, new AyResponseCallback<AppCenterAppItemEntity>(this){

            @Override
            public void onSuccess(AppCenterAppItemEntity appCenterAppItemEntity) {
                List<AppCenterAppItemEntity> appList = appCenterAppItemEntity.getChildren();
                // A null or empty children list returns early, leaving the list field and the
                // adapter exactly as they were.
                if(appList == null||appList.size() ==0){
                    return;
                }
                updateList(appList);
                // delPos keeps the last index named "仪表盘", so only one such entry is removed; the
                // scan runs after updateList, so the index refers to the pruned list.
                int delPos=-1;
                for(int i=0;i<appList.size();i++){
                    if("仪表盘".equals(appList.get(i).getName())){
                        delPos = i;
                   }
                }
                if(delPos>-1){
                    appList.remove(delPos);
                }
                // A fresh copy is shared by the activity and the adapter; the child click listener
                // reads this field.
                list = new ArrayList<>();
                list.addAll(appList);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                // Expansion runs after notifyDataSetChanged so that getGroupCount reflects the new
                // data.
                for(int i=0;i<adapter.getGroupCount();i++){
                    listView.expandGroup(i);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }



    /**
     * 更新list集合
     */
    public void updateList(List<AppCenterAppItemEntity> list){
        // Hidden items (app_show "0") are removed from the top level and the second level only.
        // Both levels need a non-null app_show; a kept top item without children gets an empty list.
        Iterator<AppCenterAppItemEntity> it=list.iterator();
        while (it.hasNext()){
            AppCenterAppItemEntity entity=it.next();
            if (entity.getApp_show().equals("0")){
                it.remove();
                // continue skips child handling for an item that has already been removed from the
                // list.
                continue;
            }
            // An empty list replaces null children, so the inner iterator and the size check below
            // both work.
            if (entity.getChildren()==null) entity.setChildren(new ArrayList<AppCenterAppItemEntity>());
            Iterator<AppCenterAppItemEntity> subItem=entity.getChildren().iterator();
            while(subItem.hasNext()){
                AppCenterAppItemEntity subEntity=subItem.next();
                if (subEntity.getApp_show().equals("0")){
                    subItem.remove();
                }
            }
            if (entity.getChildren()==null||entity.getChildren().size()==0){
                // A childless item with a null or empty app_type is removed. Otherwise it becomes
                // its own only child; for example, an item whose children were all hidden gets
                // children [itself], so tapping that child routes by the item's own link.
                if (entity.getApp_type()== null || entity.getApp_type().equals("")){
                    it.remove();
                }else {
                    //将自己放进孩子集合里面
                    entity.getChildren().add(entity);
                }
            }

        }
    }

    /**
     * Bridges the HTTP callback's progress hooks to CoreActivity's showProgress and hideProgress.
     */
    @Override
    public void showProgressDialog() {
        this.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        this.hideProgress();
    }
}
