package com.android.ayplatform.activity.workflow.core.listener;

import java.util.List;

/**
 * The three string lists follow the label, value and table id notes below.
 */
public interface FieldMagnifierListener {

    /**
     * s1 schema_id label
     * s2 schema_id value
     * s3 table_id
     */
    void receiverFieldMagnifier(List<String> s1, List<String> s2, List<String> s3);
}
