/*
 * Callback that is handed a Field and a list of relation strings tied to it.
 */
package com.android.ayplatform.activity.workflow.core.listener;

import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.List;

/**
 *  关联监听
 */
public interface FieldRelationChangeListener {

    void receiverFieldRelationChange(Field field, List<String> relations);
}
