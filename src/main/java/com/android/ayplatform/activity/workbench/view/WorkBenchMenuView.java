/*
 * Overlay for the workbench menu, with two grids: the selected menu entries in checkList and the
 * saved entries in addList, each with its own adapter. Any grid tap first asks the host to hide
 * the overlay, then navigates. Selected entries are routed by substrings of their link, or to the
 * host's sign-in callback. Saved entries are routed by their type. A tap on the surrounding area
 * only hides the overlay. The host supplies data through setList and callbacks through setMenuDis
 * and setStartSignIn, and the context must be a BaseActivity.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchMenuAdapter;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchMenuAddAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuAddEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 工作台 菜单 弹出view  方便隐藏、显示
 */
public class WorkBenchMenuView extends RelativeLayout implements View.OnClickListener {
    private static final int REQ_SHORTCUT_MENU_SIGN_IN = 1620;

    private BaseActivity mContext;

    private RelativeLayout mMenuView; //外面那层，用于显示跟隐藏
    private GridView gridView_check;  //选中状态的 列表
    private GridView gridView_add;    //未选中状态的 列表
    private WorkBenchMenuAdapter check_adapter;  //选中 列表的 adapter
    private WorkBenchMenuAddAdapter add_adapter; //未选中 列表的 adapter
    // 两个列表
    private List<WorkBenchMenuEntity> checkList = new ArrayList<>();
    private List<WorkBenchMenuAddEntity> addList =  new ArrayList<>();

    /*接口  用于设置自身的隐藏*/
    private SetMenuDisappearInterface setMenuDis;
    /*接口 跳转至 开始签到*/
    private StartSignInInterface startSignIn;

    public WorkBenchMenuView(Context context) {
        super(context);
        init(context);
    }

    public WorkBenchMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkBenchMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // Throws ClassCastException if the view is created with a context that is not a
        // BaseActivity.
        mContext=(BaseActivity)context;
        inflate(getContext(), R.layout.view_workbench_menu,this);
        mMenuView=(RelativeLayout)findViewById(R.id.workbench_menu);
        gridView_check =(GridView)findViewById(R.id.workbench_menu_gridview);
        gridView_add=(GridView)findViewById(R.id.workbench_menu_gridview_add);
        check_adapter =new WorkBenchMenuAdapter(getContext());
        check_adapter.setList(checkList);
        gridView_check.setAdapter(check_adapter);
        add_adapter=new WorkBenchMenuAddAdapter(getContext());
        add_adapter.setList(addList);
        gridView_add.setAdapter(add_adapter);
        registerListener();
    }


    /*设置 选中  未选中 列表各自的内容*/
    public void setList(List<WorkBenchMenuEntity> checklist,List<WorkBenchMenuAddEntity> addlist ){
            // The fields are replaced along with the adapters' lists, so click positions index
            // into the same lists the grids display.
            checkList = checklist;
            addList =addlist;
            check_adapter.setList(checkList);
            add_adapter.setList(addList);
            notifyAdapterDataChange();
    }

    /*列表发生变化后，刷新*/
    public void notifyAdapterDataChange(){
        check_adapter.notifyDataSetChanged();
        add_adapter.notifyDataSetChanged();
    }


    /*相关不同点击的监听*/
    public void registerListener(){
        mMenuView.setOnClickListener(this);
        gridView_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The overlay is hidden before navigation, even for entries that do not navigate.
                if (setMenuDis != null) setMenuDis.setMenuDisappear();  //选中 一个 列表中的内容后收起
                WorkBenchMenuEntity menu = checkList.get(position);
                // Only entries with under_tier 0 navigate; any other value just closes the menu.
                if (menu.getUnder_tier() == 0) {
                    // The check-in entry is matched by its short name and handed to the host's
                    // startSignIn, which must be set by then.
                    if (menu.getShort_name().equals("打卡签到"))
                        startSignIn.startSignInActivity();
                    else
                        activityJump(menu);
                }
            }
        });
        gridView_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (setMenuDis != null) setMenuDis.setMenuDisappear();   //选中 一个 列表中的内容后收起
                activityJumpToAdd(addList.get(position));
            }
        });
    }

    /**
     * [跳转指定页面]
     */
    public void activityJump(WorkBenchMenuEntity menu) {
        // The last path segment becomes the id extra. For example, a link ending in
        // "information/abc" gives "abc", and a trailing "/" is ignored because split drops
        // trailing empty strings.
        String[] currentURL = menu.getLink().split("/");
        Intent intent = new Intent();
        // Checks run in this order, so a link containing both the information and workflow paths
        // opens InfoActivity.
        if (menu.getLink().contains("/app/!/information")) {
            intent.setClass(mContext, InfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            intent.putExtra("tableId", currentURL[currentURL.length - 1]);
            mContext.startActivity(intent);
        } else if (menu.getLink().contains("/app/!/workflow")) {
            intent.setClass(mContext, FLowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            intent.putExtra("currentURL", currentURL[currentURL.length - 1]);
            mContext.startActivity(intent);
        } else if (menu.getLink().contains("/common/signin")) {
            // Navigates to the sign-in route with request code 1000, so any result comes back to
            // mContext.
            ARouter.getInstance()
                    .build("/sign/AYCameraSignActivity").navigation(mContext, 1000);
        } else {
            // Any other link only shows a "not supported on mobile" toast.
            mContext.showToast("移动端暂不支持此功能！");
        }
    }

    /**
     * [收藏跳转指定页面]
     */
    public void activityJumpToAdd(WorkBenchMenuAddEntity entity) {
        Intent intent = new Intent();
        // Only the dataflow and workflow types navigate; any other type closes the menu and does
        // nothing else.
        if ("dataflow".equals(entity.getType())) {
            intent.setClass(mContext, InfoDetailActivity.class);
            intent.putExtra("appId", entity.getAppId());
            intent.putExtra("infoTitle",entity.getName() );
            intent.putExtra("instanceId", entity.getInstanceId());
            intent.putExtra("init", "init");
            intent.putExtra("action", 1);
            mContext.startActivity(intent);
            // Passing 0, 0 turns off the transition animation for the new screen.
            mContext.overridePendingTransition(0, 0);
        } else if ("workflow".equals(entity.getType())) {
            intent.setClass(mContext, FlowDetailActivity.class);
            intent.putExtra("workflowId",entity.getAppId() );
            intent.putExtra("workTitle", entity.getName());
            intent.putExtra("action", 1);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setMenuDis is called here without a null check, so it must be set before the
            // surrounding area can be tapped.
            case R.id.workbench_menu:
                //此处 监听事件不再向下 传递
                setMenuDis.setMenuDisappear();  // 点击 周边灰色区域后、收起
                break;

        }
    }

    public void setMenuDis(SetMenuDisappearInterface setMenuDis) {
        this.setMenuDis = setMenuDis;
    }

    public void setStartSignIn(StartSignInInterface startSignIn) {
        this.startSignIn = startSignIn;
    }

    // 接口监听 启动签到
    public interface StartSignInInterface{
        public void  startSignInActivity();
    }

    // 接口监听 菜单消失
    public interface SetMenuDisappearInterface{
        public void setMenuDisappear();
    }
}
