package com.altano.coreflow.inter;

import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.List;

/**
 * Implemented by the form screens: gives the fields of the form being shown.
 */
public interface GetFieldListCallback {
    List<Field> getCurrentFieldList();
}
