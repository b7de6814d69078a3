/*
 * Shows a portal card of work items under three tabs, with a radio-group filter and a recycler
 * list. viewCreated looks up the views, binds a list adapter to componentData's own list, builds
 * the tab entries and wires the full-screen button. bindFullData copies incoming data into that
 * same list, switches the empty, list and loading views, restores the radio choice and selects the
 * saved tab. Tab and radio changes show the loading frame and hand the new choice, with the portal
 * adapter, to the bound data object. The bind methods use fields that viewCreated assigns, so it
 * has to run before them.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.portal.adapter.WorkBenchListAdapter;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.WorkBenchComponentData;
import com.android.ayplatform.activity.portal.data.WorkBenchNoTodoItem;
import com.android.ayplatform.activity.portal.data.WorkBenchTodoItem;
import com.android.ayplatform.activity.portal.detail.WorkBenchComponentDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.CupRecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class WorkBenchComponentView extends BaseComponentView<WorkBenchComponentData> {
    private CommonTabLayout workTypeView;

    /**
     * Private holder whose list object is the one given to listAdapter, so binding refills that
     * list in place instead of replacing it.
     */
    private WorkBenchComponentData componentData;
    private RadioGroup groupTypeView;
    private CupRecyclerView workRecycler;
    private FrameLayout loadingFrame;
    private WorkBenchListAdapter listAdapter;

    private View emptyFrame;
    private ImageView emptyImage;


    /**
     * Array index is the tab position (0, 1, 2) that onTabSelect and getSelectTab use.
     */
    private static String[] tabNames = new String[]{
            "待办工作   ", "最近处理   ", "我发起的   "
    };
    /**
     * Every tab uses the same off icon and the same on icon; the arrays only line up one-to-one
     * with tabNames.
     */
    private static int[] tabIconsOff = new int[]{
            R.drawable.work_bench_component_select_off, R.drawable.work_bench_component_select_off, R.drawable.work_bench_component_select_off
    };
    private static int[] tabIconsOn = new int[]{
            R.drawable.work_bench_component_select_on, R.drawable.work_bench_component_select_on, R.drawable.work_bench_component_select_on
    };
    private View fullScreen;

    public WorkBenchComponentView(Context context) {
        super(context);
    }

    public WorkBenchComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkBenchComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int loadContentView() {
        return R.layout.layout_work_bench_component;
    }

    @Override
    protected void viewCreated() {

        setTypeIconViewSrc(R.drawable.portal_icon_work_bench);
        // Must be created before the adapter at the next steps takes its list reference.
        componentData = new WorkBenchComponentData();
        workTypeView = (CommonTabLayout) findViewById(R.id.workTypeView);
        groupTypeView = (RadioGroup) findViewById(R.id.groupTypeView);
        workRecycler =  (CupRecyclerView) findViewById(R.id.workRecycler);
        loadingFrame = (FrameLayout) findViewById(R.id.loadingFrame);
        emptyFrame = findViewById(R.id.emptyFrame);
        emptyImage = (ImageView) findViewById(R.id.emptyImage);
        fullScreen = findViewById(R.id.fullScreen);



        workRecycler.setLayoutManager(new LinearLayoutManager(getContext())); // 布局管理器。
        workRecycler.setFocusableInTouchMode(false);
        workRecycler.requestFocus();
        // The adapter keeps this list reference, which is why bindFullData clears and refills it
        // rather than assigning a new one.
        listAdapter = new WorkBenchListAdapter(getContext(), componentData.getData());
        workRecycler.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos, RecyclerView.ViewHolder holder) {
                // pos indexes the same list the adapter displays, so the clicked row and the item
                // read here match.
                Object o = componentData.getData().get(pos);

                final Intent intent = new Intent();
                intent.setClass(getContext(), FlowDetailActivity.class);

                if (o instanceof WorkBenchTodoItem ) {
                    WorkBenchTodoItem data = (WorkBenchTodoItem) o;
                    intent.putExtra("workTitle",data.getTitle());
                    intent.putExtra("workflowId", data.getWorkflow_id());
                    intent.putExtra("instanceId", data.getInstance_id());
                    intent.putExtra("nodeId", data.getNode_id());
                    intent.putExtra("stepid", data.getStep_id());
                    // A commissioned to-do opens with action 2, an empty label and nodeJudge set;
                    // otherwise it opens as a to-do with action 0.
                    if (data.getComissioned_to().isStatus()) {
                        intent.putExtra("labelName", "");
                        intent.putExtra("action", 2);
                        intent.putExtra("nodeJudge", true);
                    } else {
                        intent.putExtra("labelName", "待办工作");
                        intent.putExtra("action", 0);
                    }
                } else if (o instanceof WorkBenchNoTodoItem ){
                    WorkBenchNoTodoItem data = (WorkBenchNoTodoItem) o;
                    intent.putExtra("workTitle",data.getTitle());
                    intent.putExtra("workflowId", data.getWorkflow_id());
                    intent.putExtra("instanceId", data.getInstance_id());
                    if (data.getCurrent_steps() != null && data.getCurrent_steps().size() > 0) {
                        int listsize = data.getCurrent_steps().size();
                        intent.putExtra("nodeId", data.getCurrent_steps().get(listsize - 1).getStep_id());
                    } else {
                        intent.putExtra("nodeId","");
                    }
                    intent.putExtra("action", 2);

                    if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
                        int listSize = data.getMy_steps().size();
                        intent.putExtra("stepid", data.getMy_steps().get(listSize - 1).getStep_id());
                    } else {
                        intent.putExtra("stepid","");
                    }
                }    else {
                    return ;
                }
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        });




        final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
        for(int i = 0;i<tabNames.length;i++){
            // The anonymous entity needs an effectively final copy of the loop index.
            final int finalI = i;
            tabEntitys.add(new CustomTabEntity(){
                @Override
                public String getTabTitle() {
                    return tabNames[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return tabIconsOn[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return tabIconsOff[finalI];
                }
            });
        }

        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext() , WorkBenchComponentDetailActivity.class);
                // Forwards the current tab, component id and the last applied radio choice from
                // groupCheckId.
                intent.putExtra("selectTab",workTypeView.getCurrentTab());
                intent.putExtra("componentId",componentData.getComponentId());
                intent.putExtra("groupCheckId",groupCheckId);
                ( (BaseActivity)getContext()).startActivityForResultWithNoAnim(intent,componentData.getPositionInPortal() + 310 );
            }
        });


        // Runs after all three entries exist so the tab layout gets the full set.
        workTypeView.setTabData(tabEntitys);
    }


    /**
     * Stays 0 until setRadioCheck runs; from then on it holds a real radio id, with 0 mapped to
     * R.id.running.
     */
    private int groupCheckId = 0;

    @Override
    protected void bindFullData(final PortalComponentAdapter adapter, final WorkBenchComponentData datas) {
        // Id and position are copied so the full-screen button can read them later.
        componentData.setComponentId(datas.getComponentId());
        componentData.setPositionInPortal(datas.getPositionInPortal());

        componentData.getData().clear();
        componentData.getData().addAll(datas.getData());
        // The adapter is told of the change only after the list refill is complete.
        listAdapter.notifyDataSetChanged();

        // An empty list hides the recycler and shows the empty frame; any items reverse this.
        if (componentData.getData().size() == 0) {
            emptyFrame.setVisibility(VISIBLE);
            workRecycler.setVisibility(GONE);
        } else {
            emptyFrame.setVisibility(GONE);
            workRecycler.setVisibility(VISIBLE);
        }


        groupTypeView.setVisibility(datas.getSelectTab() == 0 && !datas.isLoading() ? GONE : VISIBLE);//选择待办且不在加载中时，不显示groupType
        loadingFrame.setVisibility(datas.isLoading() ? VISIBLE : GONE);
        setRadioCheck(adapter, datas);
        // A new listener replaces the previous one on each bind so it captures the current datas
        // and adapter.
        workTypeView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    // Position 0 and 1 get their own empty images; every other position uses the
                    // launch image.
                    emptyImage.setImageResource(R.drawable.workbench_noti);
                } else if (position == 1) {
                    emptyImage.setImageResource(R.drawable.workbench_no_recently);
                } else {
                    emptyImage.setImageResource(R.drawable.workbench_no_launch);
                }
                // Switching tabs resets the filter to running before the new tab is passed on.
                datas.setGroupCheckId(R.id.running);
                loadingFrame.setVisibility(VISIBLE);
                datas.setSelectTab(position,adapter);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Restores the tab stored in the bound data.
        workTypeView.setCurrentTab(datas.getSelectTab());
    }

    @Override
    protected void bindPreData(PortalComponentAdapter adapter, BaseComponentData data) {
        componentData.setComponentId(data.getComponentId());
        componentData.setPositionInPortal(data.getPositionInPortal());
    }


    /**
     * Applies the stored radio choice and then re-attaches the change listener.
     */
    public void setRadioCheck(final PortalComponentAdapter adapter , final WorkBenchComponentData data ) {
        // A stored 0 means nothing chosen yet and falls back to R.id.running.
        groupCheckId = data.getGroupCheckId() == 0 ? R.id.running  : data.getGroupCheckId();
        // Detached first because RadioGroup.check fires the change listener, and this programmatic
        // check should not trigger a reload.
        groupTypeView.setOnCheckedChangeListener(null);
        groupTypeView.check(groupCheckId);
        groupTypeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only user changes reach here; the loading frame shows and the new id goes to the
                // data object with the adapter.
                loadingFrame.setVisibility(VISIBLE);
                data.setGroupCheckId(checkedId,adapter);
            }
        });
    }




}
