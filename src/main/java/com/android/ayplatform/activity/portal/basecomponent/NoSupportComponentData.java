/*
 * Data type for unsupported components; loading it from the UI does nothing.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;

public class NoSupportComponentData extends BaseComponentData {
    @Override
    public void loadFromUI(Context context, PortalComponentAdapter adapter, int position) {

    }
}
