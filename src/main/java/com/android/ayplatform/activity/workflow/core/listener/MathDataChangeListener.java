/*
 * Callback that is handed a Field plus a string-to-string map of extra parameters.
 */
package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.Map;

public interface MathDataChangeListener  {



    void receiverMathChange(Field field, Map<String,String> exParam);
}
