/*
 * Holds what one organization node returns: its departments as OrganizationStructureEntity items,
 * and its members in NewOrgTreeUser. Every list and the nested users object start non-null, so a
 * node with no departments or members reads as empty rather than null, unless a setter puts null
 * in.
 */
package com.android.ayplatform.activity.organizationstructure.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the new organization view: the departments under it (dpt) and one page of its members
 * (users, with the total count).
 */
public class NewOrgTreeEntity {
    private List<OrganizationStructureEntity> dpt = new ArrayList<>();
    private NewOrgTreeUser users = new NewOrgTreeUser();

    public List<OrganizationStructureEntity> getDpt() {
        return dpt;
    }

    public void setDpt(List<OrganizationStructureEntity> dpt) {
        this.dpt = dpt;
    }

    public NewOrgTreeUser getUsers() {
        return users;
    }

    public void setUsers(NewOrgTreeUser users) {
        this.users = users;
    }

    public static class NewOrgTreeUser {
        /**
         * The total number of members, which can exceed userData.size() because userData holds
         * only one page. For example, a count of 120 may come with 20 entries in userData.
         */
        private int count;
        private List<UserData> userData = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<UserData> getUserData() {
            return userData;
        }

        public void setUserData(List<UserData> userData) {
            this.userData = userData;
        }
    }

    /** A member: user_id, real_name and the name of the job held. */
    public static class UserData {
        private String user_id;
        private String real_name;
        private String name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
