/*
 * Keeps a list of to-do entries for one portal component and fills it from the portal service
 * using the fixed arguments "all", "", 1 and 3. loadFromUI starts a load, and onReLoadData repeats
 * it only after a load has succeeded once. isLoading is true from the start of a request until its
 * callback runs. Every path rebinds the item at getPositionInPortal, not the position passed to
 * loadFromUI.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.TodoAppData;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class TodoAppComponentData extends BaseComponentData {

    /**
     * Set only on success, so a reload requested before any successful load does nothing.
     */
    private boolean isLoadFirst = false;
    private boolean isLoading = false;
    /**
     * The callbacks clear and refill this same list instance. A caller holding it from
     * getTodoAppDataList sees those updates, unless setTodoAppDataList has swapped in another
     * list.
     */
    private List<TodoAppData> todoAppDataList = new ArrayList<>();

    public List<TodoAppData> getTodoAppDataList() {
        return todoAppDataList;
    }
    public void setTodoAppDataList(List<TodoAppData> todoAppDataList) {
        this.todoAppDataList = todoAppDataList;
    }
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void loadFromUI(Context context, PortalComponentAdapter adapter, int position) {
        loadData(adapter);
    }
    private void loadData(final PortalComponentAdapter adapter){
        isLoading = true;
        // RecyclerView throws if notified while it is computing layout. For that reason the
        // immediate rebind that shows the loading state is skipped in that case, and also while
        // the list scrolls.
        if (adapter.getRootView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !adapter.getRootView().isComputingLayout()) {
            //rootView非滚动状态下
            adapter.notifyItemChanged(getPositionInPortal());
        }
        PortalServiceImpl.getTodoAppComponentData("all", "", 1, 3, new AyResponseCallback<TodoAppComponentData>() {
            @Override
            public void onSuccess(TodoAppComponentData todoAppComponentData) {
                super.onSuccess(todoAppComponentData);
                isLoadFirst = true;
                // The list is cleared before addAll, so a reload replaces the entries rather than
                // appending to them.
                todoAppDataList.clear();
                setState(2);
                isLoading = false;
                todoAppDataList.addAll(todoAppComponentData.getTodoAppDataList());
                adapter.notifyItemChanged(getPositionInPortal());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                setState(3);
                isLoading = false;
                // On failure the list is emptied, so the view falls back to its empty frame.
                todoAppDataList.clear();
                adapter.notifyItemChanged(getPositionInPortal());
            }
        });
    }

    @Override
    public void onReLoadData(PortalComponentAdapter adapter) {
        super.onReLoadData(adapter);
        if(isLoadFirst)
            loadData(adapter);
    }

}
