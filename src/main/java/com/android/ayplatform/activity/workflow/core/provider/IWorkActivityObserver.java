/*
 * Workflow-specific marker over IActivityObserver that adds no members.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import com.android.ayplatform.entiy.core.IActivityObserver;

public interface IWorkActivityObserver extends IActivityObserver {
}
