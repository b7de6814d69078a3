/*
 * Holds the switchable-account data that UsersAndEntServieImpl.getUsersAndEnt maps from the result
 * object of the response. That data is the current user and enterprise, plus the lists of users
 * and enterprises to choose from.
 */
package com.galveza.appcenter.models;

import java.io.Serializable;
import java.util.List;

public class SwitchUserAndEntData implements Serializable{


    private String currentUser;
    private String currentEnt;

    /**
     * These lists stay null when the response has no such key, so callers must check before
     * iterating.
     */
    private List<UserListBean> userList;
    private List<EntListBean> entList;

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getCurrentEnt() {
        return currentEnt;
    }

    public void setCurrentEnt(String currentEnt) {
        this.currentEnt = currentEnt;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public List<EntListBean> getEntList() {
        return entList;
    }

    public void setEntList(List<EntListBean> entList) {
        this.entList = entList;
    }
}
