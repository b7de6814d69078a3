/*
 * Holds the work-bench component's tab and group selection and loads the matching list from the
 * portal service. The selected tab picks a request type and page size, and for tabs 1 and 2 the
 * checked group view id picks a running or finished filter. Changing the tab or group through the
 * adapter overloads triggers a reload, but only after a first load has succeeded. Each load sets
 * isLoading, refreshes the row so it can show progress, and on reply fills data, clears isLoading,
 * sets state 2 or 3 and refreshes the row again.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchComponentData extends BaseComponentData {
    /**
     * Becomes true only after the first successful reply; until then onReLoadData does nothing.
     */
    private boolean isLoadFirst = false;
    /**
     * True from the start of a request until its success or failure callback runs, so the view can
     * show a loading state.
     */
    private boolean isLoading = false;
    // 0 待办 1 最近处理 2 我发起的
    private int selectTab;
    // 进行中/已完成分组中选中项的 view id
    private int groupCheckId;
    // 服务器拉取到的数据
    private int count = 0;
    /**
     * Raw list filled straight from the response's getData(); element type depends on the request
     * type.
     */
    private List data = new ArrayList();

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Setting the tab always calls onReLoadData, which only fetches once isLoadFirst is true.
     */
    public void setSelectTab(int selectTab, PortalComponentAdapter adapter) {
        this.selectTab = selectTab;
        onReLoadData(adapter);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getGroupCheckId() {
        return groupCheckId;
    }

    /**
     * Plain setter with no reload, unlike the overload below that takes an adapter.
     */
    public void setGroupCheckId(int groupCheckId) {
        this.groupCheckId = groupCheckId;
    }

    public void setGroupCheckId(int groupCheckId, PortalComponentAdapter adapter) {
        this.groupCheckId = groupCheckId;
        onReLoadData(adapter);
    }

    @Override
    public void loadFromUI(final Context context, final PortalComponentAdapter adapter, final int position) {
        loadData(adapter);
    }

    @Override
    public void onReLoadData(PortalComponentAdapter adapter) {
        super.onReLoadData(adapter);
        // Guards against reloading before the first load from loadFromUI has completed.
        if (isLoadFirst)
            loadData(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is offset by this component's position in the portal, so each
        // work-bench instance only reacts to its own result.
        if (resultCode == Activity.RESULT_OK && requestCode == 310 + getPositionInPortal()) {
            selectTab = data.getIntExtra("selectTab", 0);
            // Updates selection only; no reload is started here, and a missing extra falls back to
            // tab 0 and the running group.
            groupCheckId = data.getIntExtra("groupCheckId", R.id.running);
        }
    }

    private void loadData(final PortalComponentAdapter adapter) {
        String type = "todo";
        String infoType = "";
        int size = 0;
        switch (selectTab) {
            case 0:
                type = "todo";
                size = 4;
                break;
            case 1:
                type = "recently";
                size = 3;
                // Any group id other than R.id.running is treated as finished.
                if (groupCheckId == R.id.running)
                    infoType = "running";
                else
                    infoType = "finished";
                break;
            case 2:
                type = "started";
                size = 3;
                if (groupCheckId == R.id.running)
                    infoType = "running";
                else
                    infoType = "finished";
                break;
        }
        this.isLoading = true;
        // RecyclerView throws if notified while computing layout, so the loading refresh is
        // skipped when scrolling or laying out; the reply still notifies later.
        if (adapter.getRootView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !adapter.getRootView().isComputingLayout()) {
            adapter.notifyItemChanged(getPositionInPortal());
        }
        PortalServiceImpl.getWorkBenchComponentData(type,
                infoType,
                getComponentId(),
                1,
                size,
                new AyResponseCallback<WorkBenchComponentData>() {
                    @Override
                    public void onSuccess(WorkBenchComponentData workBenchComponentData) {
                        super.onSuccess(workBenchComponentData);
                        // isLoadFirst is set here, so later tab or group changes start to reload.
                        isLoadFirst = true;
                        data.clear();
                        setState(2);
                        isLoading = false;
                        data.addAll(workBenchComponentData.getData());
                        adapter.notifyItemChanged(getPositionInPortal());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // On failure the list is emptied rather than keeping stale items.
                        data.clear();
                        setState(3);
                        isLoading = false;
                        adapter.notifyItemChanged(getPositionInPortal());
                    }

                });
    }
}
