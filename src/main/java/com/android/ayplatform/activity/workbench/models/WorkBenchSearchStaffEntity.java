/*
 * A staff search result that adds no members to ORGUser.
 */
package com.android.ayplatform.activity.workbench.models;

import com.android.ayplatform.entiy.ORGUser;

public class WorkBenchSearchStaffEntity extends ORGUser {
}
