/*
 * Workflow-specific marker over IActivityObservable that adds no members.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import com.android.ayplatform.entiy.core.IActivityObservable;

public interface IWorkActivityObservable extends IActivityObservable {
}
