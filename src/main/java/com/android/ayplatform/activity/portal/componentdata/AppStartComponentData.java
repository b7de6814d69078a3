/*
 * Fetches the app-start component's items for this component id from the portal service and keeps
 * them in this object for the view to read. The response is itself parsed as an
 * AppStartComponentData, and only its item list and count are copied across. Each outcome sets a
 * state value, 2 on success or 3 on failure, and marks the adapter row at the given position as
 * changed so the view rebinds. On failure the previous items and count are kept.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.content.Context;

import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.AppStartItem;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class AppStartComponentData extends BaseComponentData {
    // 服务器拉取到的数据
    private List<AppStartItem> data = new ArrayList<>();
    /**
     * Count copied from the server response, held apart from the list, so it can differ from
     * data.size().
     */
    private int count = 0;

    @Override
    public void loadFromUI(final Context context, final PortalComponentAdapter adapter, final int position) {
        PortalServiceImpl.getAppStartComponentData(getComponentId(), new AyResponseCallback<AppStartComponentData>() {
            @Override
            public void onSuccess(AppStartComponentData appStartComponentData) {

                super.onSuccess(appStartComponentData);
                // Clearing and refilling keeps the same list instance, so a view already holding
                // getData() sees the new items after it rebinds.
                data.clear();
                data.addAll(appStartComponentData.getData());
                setCount(appStartComponentData.getCount());
                setState(2);
                // The row index passed in by the caller is used here, not a position the component
                // looks up itself.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                setState(3);
                adapter.notifyItemChanged(position);
            }

        });
    }


    public List<AppStartItem> getData() {
        return data;
    }

    public void setData(List<AppStartItem> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
