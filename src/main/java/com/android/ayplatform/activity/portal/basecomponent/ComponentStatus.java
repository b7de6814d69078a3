/*
 * Integer load states that drive both setViewState and the adapter's bind switch.
 */
package com.android.ayplatform.activity.portal.basecomponent;

public interface ComponentStatus {
    int STATE_PRE_LOAD = 0;
    int STATE_LOADING = 1;
    int STATE_COMPLETE = 2;
    int STATE_FAILED = 3;
    int STATE_WARNING = 4;
    int STATE_NO_SUPPORT = 5;
}
