/*
 * Fetches one data-content item for this component by its component id and keeps it for the view.
 * On each outcome it sets the inherited state and asks the adapter to rebind the item at the given
 * position.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.content.Context;

import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.DataContentItem;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class DataContentComponentData extends BaseComponentData {
    /**
     * Null before the first reply and after an empty reply. The view shows its placeholder text
     * when this is null.
     */
    private DataContentItem data;
    @Override
    public void loadFromUI(Context context, final PortalComponentAdapter adapter, final int position) {
        PortalServiceImpl.getDataContentCompontentData(getComponentId(), new AyResponseCallback<DataContentItem>() {
            @Override
            public void onSuccess(DataContentItem dataContentItem) {
                super.onSuccess(dataContentItem);
                // An empty reply clears any earlier item and uses state 6, which differs from the
                // state 3 used on request failure.
                if (dataContentItem == null) {
                    data = null;
                    setState(6);
                } else {
                    data = dataContentItem;
                    setState(2);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure the field is left as it was, so an item loaded earlier stays
                // available to the view.
                setState(3);
                adapter.notifyItemChanged(position);
            }
        });
    }

    public DataContentItem getData() {
        return data;
    }

    public void setData(DataContentItem data) {
        this.data = data;
    }
}
