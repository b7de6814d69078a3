/*
 * Shows a paged, pull-to-refresh list of dashboard charts for one classification and opens a
 * chart's detail screen when a row is tapped. The swipe view calls loadFirst and loadNext, which
 * set page and share loadData. loadData fetches that page, appends to or replaces list, which is
 * also the adapter's data, and tells the swipe view whether more pages remain by comparing the row
 * count with the server's total. Each first-page result posts a ReceivedMessageEvent on the
 * default EventBus saying whether the dashboard is empty, and deletion removes the matching chart
 * locally after the server confirms.
 */
package com.android.ayplatform.activity.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.dashboard.adapter.DashBoardChartAdapter;
import com.android.ayplatform.activity.dashboard.adapter.DashboardChartsListAdapter;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartEntity;
import com.android.ayplatform.proce.interfImpl.DashboardServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DashboardChartsListViewFragment extends BaseFragment implements
    AYSwipeRecyclerView.OnRefreshLoadListener {

    private BaseActivity mActivity;
    private AYSwipeRecyclerView mSwipeRecyclerView;
    private List<DashBoardChartEntity> list;
    private DashBoardChartAdapter adapter;
    /**
     * page is 1-based and names the page last requested; count is the server's total number of
     * charts, used to decide whether more can be loaded.
     */
    private int page;
    private int count;
    /**
     * Classification sent with every request; it stays "0" until getDashboardChartList picks
     * another.
     */
    private String classificationId = "0";

    public DashboardChartsListViewFragment() {
       page = 1;
       count = 0;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        super.onCreateView(savedInstanceState);
        // The layout must be set before init looks up the list view, and register must follow init
        // because it starts loading into the adapter that init creates.
        setContentView(R.layout.view_dashboard_charts_listview);
        mActivity = getBaseActivity();
        init();
        register();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mSwipeRecyclerView.onFragmentHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSwipeRecyclerView.onDestroyView();
    }


    public void init() {
        mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.dashboard_charts_listview);
        list = new ArrayList<>();
        adapter = new DashBoardChartAdapter(mActivity,list);
        // BOTH enables pull-to-refresh and loading more at the bottom; this fragment is the
        // listener for both.
        mSwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        mSwipeRecyclerView.setAdapter(adapter);
        mSwipeRecyclerView.setShowBottomOffset(3);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        mSwipeRecyclerView.setEmptyView(View.inflate(getContext(),R.layout.view_dashboard_nothing_bg,null));
    }

    public void register(){

        mSwipeRecyclerView.startLoadFirst();

        mSwipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                // position indexes list directly, which is the adapter's backing list; the chart's
                // title, id, mode and grouping type go to the detail screen.
                DashBoardChartEntity dashBoardChartEntity = list.get(position);
                Intent intent = new Intent(getActivity(),DashboardChartDetailActivity.class);
                intent.putExtra("title",dashBoardChartEntity.getTitle());
                intent.putExtra("chart_id",dashBoardChartEntity.getId());
                intent.putExtra("chart_mode",dashBoardChartEntity.getMode());
                intent.putExtra("group_by_type",dashBoardChartEntity.getGroupByType());
                startActivity(intent);
                }
        });
    }

    class CloseDashboardChartImpl implements DashboardChartsListAdapter.CloseDashboardChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
              // getIsDel is compared with the string "true"; any other value gets an information
              // dialog with only a close button.
              if (entity.getIsDel().equals("true")){
                  AlertDialog dialog = new AlertDialog(getBaseActivity());
                  dialog.setTipTextGravity(Gravity.CENTER);
                  dialog.setMessage("删除后无法恢复，是否确定?");
                  dialog.setPositiveButton("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          dialog.dismiss();
                      }
                  });
                  dialog.setNegativeButton("确定", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          dialog.dismiss();
                          // Deletion starts only after the user confirms, and the dialog is closed
                          // first.
                          deleteChart(entity);
                      }
                  });
              }else {
                  AlertDialog dialog = new AlertDialog(getBaseActivity());
                  dialog.setTipTextGravity(Gravity.CENTER);
                  dialog.setMessage("你不是图表创建者，无权删除该条数据!");
                  dialog.setNegativeButton("关闭", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          dialog.dismiss();
                      }
                  });
              }
        }
    }
    /**
     * Changing the classification restarts from page 1, so old rows are replaced rather than
     * appended to.
     */
    public void getDashboardChartList(String classificationId){
        this.classificationId = classificationId;
        mSwipeRecyclerView.startLoadFirst();
    }


    @Override
    public void loadFirst() {
        page = 1;
        loadData();
    }

    @Override
    public void loadNext() {
        // The page is advanced before the request; onFail rolls it back so that a retry asks for
        // the same page.
        page = page + 1;
        loadData();
    }

    private void loadData(){

       DashboardServiceImpl.getDashBoardCharts(classificationId,page, new AyResponseCallback<Object[]>() {

           @Override
           public void onSuccess(Object[] objects) {

                // objects[0] is the page of charts and objects[1] the total count; the casts
                // assume that shape.
                List<DashBoardChartEntity> dashBoardChartEntities = (List<DashBoardChartEntity>) objects[0];
                count = (int) objects[1];

                if(page > 1){
                    if (dashBoardChartEntities != null && !dashBoardChartEntities.isEmpty()) {
                        list.addAll(dashBoardChartEntities);
                        // More pages remain while fewer rows are shown than the total: with count
                        // 25, 20 rows after page 2 allow another load, and 25 rows after page 3
                        // stop it.
                        mSwipeRecyclerView.onFinishRequest(false,adapter.getItemCount() < count);
                    }else {
                        // An empty later page ends loading even if the total says more exist.
                        mSwipeRecyclerView.onFinishRequest(false,false);
                    }
                }else {
                    // A first page replaces the list, so a refresh never duplicates rows.
                    if(!list.isEmpty()){
                        list.clear();
                    }
                    if (dashBoardChartEntities != null && !dashBoardChartEntities.isEmpty()) {
                        // Event code -2 with the extra text tells subscribers whether the
                        // dashboard has charts; it is posted before the rows are added.
                        Message message = new Message();
                        message.setExtra("dashboard not empty");
                        ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(message,-2);
                        EventBus.getDefault().post(receivedMessageEvent);
                        list.addAll(dashBoardChartEntities);
                        mSwipeRecyclerView.onFinishRequest(false,adapter.getItemCount() >= count ? false : true);
                    }else {
                        Message message = new Message();
                        message.setExtra("dashboard empty");
                        ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(message,-2);
                        EventBus.getDefault().post(receivedMessageEvent);
                        mSwipeRecyclerView.onFinishRequest(false,false);
                    }
                }
           }

           @Override
           public void onFail(ApiException e) {

               // On a failed later page only the page number is undone and the existing rows stay;
               // a failed first page clears the list and reports the dashboard as empty. The first
               // argument to onFinishRequest is true on both failure paths and false on success.
               if(page > 1){
                   page = page - 1;
                   mSwipeRecyclerView.onFinishRequest(true,false);
               }else {
                   Message message = new Message();
                   message.setExtra("dashboard empty");
                   ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(message,-2);
                   EventBus.getDefault().post(receivedMessageEvent);
                   if(!list.isEmpty()){
                       list.clear();
                   }
                   mSwipeRecyclerView.onFinishRequest(true,false);
               }

           }
       });
    }

    public void deleteChart(DashBoardChartDetailsEntity entity){

        DashboardServiceImpl.deleteChartByIdAndMode(entity.getMode(), entity.getId(), new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                // Ids and modes are compared through String.valueOf, so values of any type or null
                // can be matched; only the first match is removed, and the view is refreshed even
                // when nothing matched.
                for (int i = 0; i < list.size(); i++) {
                    DashBoardChartEntity chart = list.get(i);
                    if (String.valueOf(chart.getId()).equals(String.valueOf(entity.getId()))
                            && String.valueOf(chart.getMode()).equals(String.valueOf(entity.getMode()))) {
                        list.remove(i);
                        break;
                    }
                }
                mSwipeRecyclerView.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // After the base failure handling, the server's message is shown as a toast and
                // the list is left as it was.
                showToast(e.message);
            }
        });
    }
}
