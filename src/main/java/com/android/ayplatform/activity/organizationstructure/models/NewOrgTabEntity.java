/*
 * Serializable model for one organization tab, pairing the tab's display name and organization
 * node id with the detail-list fragment shown for it.
 */
package com.android.ayplatform.activity.organizationstructure.models;

import com.android.ayplatform.activity.organizationstructure.fragment.NewOrgDetailListFragment;

import java.io.Serializable;

public class NewOrgTabEntity implements Serializable {
    private String name;
    private long orgNodeId;
    /**
     * Holds the fragment instance for this tab, so the entity owns its page rather than rebuilding
     * one from the node id.
     */
    private NewOrgDetailListFragment orgDetailListFragment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrgNodeId() {
        return orgNodeId;
    }

    public void setOrgNodeId(long orgNodeId) {
        this.orgNodeId = orgNodeId;
    }

    public NewOrgDetailListFragment getOrgDetailListFragment() {
        return orgDetailListFragment;
    }

    public void setOrgDetailListFragment(NewOrgDetailListFragment orgDetailListFragment) {
        this.orgDetailListFragment = orgDetailListFragment;
    }
}
