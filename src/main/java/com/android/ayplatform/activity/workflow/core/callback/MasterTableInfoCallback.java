/*
 * Callback that returns master-table data as a string-to-string map.
 */
package com.android.ayplatform.activity.workflow.core.callback;

import java.util.HashMap;

public interface MasterTableInfoCallback {
    HashMap<String,String> masterTableInfo();
}
