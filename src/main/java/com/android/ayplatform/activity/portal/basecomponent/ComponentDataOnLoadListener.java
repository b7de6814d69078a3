/*
 * Callback the adapter uses to request loading an item's data at a position.
 */
package com.android.ayplatform.activity.portal.basecomponent;

public interface ComponentDataOnLoadListener{
    <T extends BaseComponentData> void onLoad(T te, int position);
}
