/*
 * Turns portal JSON into typed component data objects, and turns integer view types into view
 * holders for the portal's component list. init registers each component data class with the
 * shared ComponentTypeHub under one of the three integer constants. getComponentList parses the
 * whole document into PortalData, then rebuilds its component list from the raw "componentList"
 * array, choosing a data class by each entry's string "type". getViewHolder switches on the same
 * integer constants to inflate a layout, so adding a component kind means changing init, the type
 * switch and the holder switch together.
 */
package com.android.ayplatform.activity.portal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BasePortalViewHolder;
import com.android.ayplatform.activity.portal.basecomponent.ComponentTypeHub;
import com.android.ayplatform.activity.portal.basecomponent.NoSupportComponentData;
import com.android.ayplatform.activity.portal.componentdata.AppStartComponentData;
import com.android.ayplatform.activity.portal.componentdata.MessageNoticeComponentData;
import com.android.ayplatform.activity.portal.componentdata.WorkBenchComponentData;
import com.android.ayplatform.activity.portal.data.PortalData;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {
    /**
     * These values are shared by the registration in init and the cases in getViewHolder; a data
     * class and its layout are linked only through the number they both use.
     */
    public static final int TYPE_WORK_BENCH = 1;
    public static final int TYPE_APP_START = 2;
    public static final int TYPE_MESSAGE_NOTICE = 3;


    /**
     * Registers each of the three data classes with the single hub instance under its matching
     * view-type constant.
     */
    public static void init() {
        ComponentTypeHub.getInstance().registerDataType(WorkBenchComponentData.class, TYPE_WORK_BENCH);
        ComponentTypeHub.getInstance().registerDataType(AppStartComponentData.class, TYPE_APP_START);
        ComponentTypeHub.getInstance().registerDataType(MessageNoticeComponentData.class, TYPE_MESSAGE_NOTICE);
    }

    // componentList entries are parsed one by one according to their "type" field
    public static PortalData getComponentList(String content) throws ApiException {
        // The first, typed parse fills PortalData's own fields; whatever component list it
        // produced is replaced below.
        PortalData portalData = JSON.parseObject(content, PortalData.class);
        // A null parse result is reported to the caller as ApiException code 411 instead of being
        // returned.
        if (portalData == null) {
            throw new ApiException(411, "门户为空！");
        }
        List<BaseComponentData> componentDataList = new ArrayList<>();
        // The empty list is installed before it is filled, so entries added later show through
        // portalData, and if the second parse throws the caller still gets a non-null, possibly
        // partial list.
        portalData.setComponentList(componentDataList);
        try {
            // A second, untyped parse reads the array raw so each entry can be converted to its
            // own class.
            JSONObject contentJson = JSON.parseObject(content);
            if (contentJson.containsKey("componentList")) {
                JSONArray componentArray = contentJson.getJSONArray("componentList");
                for (int i = 0; i < componentArray.size(); i++) {
                    try {
                        JSONObject jsonObject = componentArray.getJSONObject(i);
                        // An entry with a missing or empty "type" becomes a bare placeholder
                        // instead of being dropped.
                        if (TextUtils.isEmpty(jsonObject.getString("type"))) {
                            BaseComponentData data = new NoSupportComponentData();
                            componentDataList.add(data);
                        } else {
                            // Example: [{"type":"work"},{"type":"chart"},{}] yields a
                            // WorkBenchComponentData, a NoSupportComponentData converted from the
                            // JSON, and a bare NoSupportComponentData.
                            switch (jsonObject.getString("type")) {
                                case "work":
                                    BaseComponentData data = JSON.toJavaObject(jsonObject, WorkBenchComponentData.class);
                                    componentDataList.add(data);
                                    break;
                                case "access":
                                    data = JSON.toJavaObject(jsonObject, AppStartComponentData.class);
                                    // An "access" entry whose getItemNum() is 0 is skipped
                                    // entirely; it gets neither its own entry nor a placeholder.
                                    if (data.getItemNum() != 0) {
                                        componentDataList.add(data);
                                    }
                                    break;
                                case "message":
                                    data = JSON.toJavaObject(jsonObject, MessageNoticeComponentData.class);
                                    componentDataList.add(data);
                                    break;
                                default:
                                    // Unknown type strings are still converted, so any fields in
                                    // the JSON land on the placeholder, unlike the bare instance
                                    // used for a blank type.
                                    data = JSON.toJavaObject(jsonObject, NoSupportComponentData.class);
                                    componentDataList.add(data);

                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading or converting one entry adds a placeholder
                        // and moves on to the next entry, so one bad entry does not stop the rest.
                        componentDataList.add(new NoSupportComponentData());
                    }

                }
            }

        } catch (Exception e) {
            // A failure of the whole second parse is only printed; the caller gets portalData
            // holding whatever entries were added before it.
            e.printStackTrace();
        }

        return portalData;
    }


    @NonNull
    public static BasePortalViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        BasePortalViewHolder holder;
        // Each case inflates into parent with attachToRoot false, because the list attaches item
        // views itself; any other viewType gets the hub's unsupported-component holder.
        switch (viewType) {
            case TYPE_WORK_BENCH:
                holder = new WorkBenchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_work_bench_component, parent, false));
                break;
            case TYPE_APP_START:
                holder = new AppStartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_start_component, parent, false));
                break;
            case TYPE_MESSAGE_NOTICE:
                holder = new MessageNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_notice_component, parent, false));
                break;
            default:
                holder = ComponentTypeHub.getNoSuppportHolder(context, parent);
                break;
        }

        return holder;
    }



    /**
     * These three holders differ from BasePortalViewHolder only by type, each wrapping the view
     * inflated for its constant in getViewHolder.
     */
    public static class WorkBenchViewHolder extends BasePortalViewHolder {
        public WorkBenchViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AppStartViewHolder extends BasePortalViewHolder {
        public AppStartViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MessageNoticeViewHolder extends BasePortalViewHolder {
        public MessageNoticeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
