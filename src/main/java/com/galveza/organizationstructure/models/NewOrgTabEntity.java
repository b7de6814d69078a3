/*
 * Holds one organization tab's display name, its org node id and the NewOrgDetailListFragment
 * shown for it, through plain getters and setters.
 */
package com.galveza.organizationstructure.models;

import com.galveza.organizationstructure.fragment.NewOrgDetailListFragment;

import java.io.Serializable;

public class NewOrgTabEntity implements Serializable {

    private String name;

    private long orgNodeId;

    /**
     * Set by callers; this class never creates the fragment, so it stays null until
     * setOrgDetailListFragment is called.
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
