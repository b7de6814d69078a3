/*
 * Lets a workflow UI receive the flow callback it reports changes through.
 */
package com.android.ayplatform.activity.workflow.core.provider;

public interface IWorkUI {
    void getFlowCall(IFowCall baseCall);
}
