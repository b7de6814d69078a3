/*
 * Plain bean for one access type of a record and the users who hold it, filled through setters.
 */
package com.altano.coreflow.info.model;

import java.util.List;

/**
 * One kind of access to a record (owner, read, write, ...) and the users who have it.
 */
public class InfoAccess {

    private String type;
    /**
     * No default list, so getUsers returns null until setUsers is called.
     */
    private List<UserAccessBean> users;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<UserAccessBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserAccessBean> users) {
        this.users = users;
    }

    /**
     * One user holding the access: the id and a display name.
     */
    public static class UserAccessBean {
        private String userId;
        private String name;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
