/*
 * Maps component data classes to RecyclerView view types through a lazily created shared instance.
 * Registration stores the class name with its view type. A lookup for an unregistered class
 * returns TYPE_NO_SUPPORT and marks that data STATE_NO_SUPPORT.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.R;

import java.util.HashMap;
import java.util.Map;

public class ComponentTypeHub {

    public static ComponentTypeHub manager;

    public static final int TYPE_NO_SUPPORT = 214748364;

    private Map<String, Integer> componentTypeList;


    /**
     * Creates the instance and its map on first use; later calls return the same object.
     */
    public static ComponentTypeHub getInstance() {
        if (manager == null) {
            manager = new ComponentTypeHub();
            manager.componentTypeList = new HashMap<>();
        }
        return manager;
    }


    public void registerDataType(Class<? extends BaseComponentData> clazz, int viewType) {
        if (clazz == null) {
            throw new IllegalArgumentException("MessageContent 为空！");
        }
        synchronized (componentTypeList) {
            // The first registration for a class name wins; later calls with another view type are
            // ignored.
            if (!componentTypeList.containsKey(clazz.getName())) {//判断key值是否重复
                componentTypeList.put(clazz.getName(), viewType);
            }
        }
    }

    public int getViewHolderType(BaseComponentData data) {
        // Keyed by the exact runtime class name, so a subclass of a registered class does not
        // match it.
        Integer type = getComponentTypeList().get(data.getClass().getName());
        if (type == null) {
            type = TYPE_NO_SUPPORT;
            // This lookup changes state: the item's state becomes STATE_NO_SUPPORT, which the bind
            // then shows.
            data.setState(ComponentStatus.STATE_NO_SUPPORT);
        }
        return type;
    }

    public Map<String, Integer> getComponentTypeList() {
        return componentTypeList;
    }


    public static class NoSupportHolder extends BasePortalViewHolder {

        public NoSupportHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inflates the item layout against parent for layout params without attaching it, as a
     * RecyclerView holder requires.
     */
    public static NoSupportHolder getNoSuppportHolder(Context context, ViewGroup parent) {
        return new NoSupportHolder(LayoutInflater.from(context).inflate(R.layout.item_no_support_component, parent, false));
    }


}
