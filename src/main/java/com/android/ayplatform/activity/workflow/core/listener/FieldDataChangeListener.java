/*
 * Callback that is handed a Field together with a new string value.
 */
package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

public interface FieldDataChangeListener {

    void receiverFieldChange(Field field,String value);
}
