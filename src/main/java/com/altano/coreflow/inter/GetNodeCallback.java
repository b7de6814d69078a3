/*
 * Callback a form screen implements to give the current workflow node.
 */
package com.altano.coreflow.inter;

import com.android.ayplatform.activity.workflow.core.models.Node;

public interface GetNodeCallback {
    Node getNode();
}
