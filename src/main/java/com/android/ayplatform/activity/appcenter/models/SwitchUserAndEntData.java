/*
 * Holds the current user and current ent strings together with lists of UserListBean and
 * EntListBean items, reached only through plain getters and setters. Because it is Serializable,
 * Java serialization succeeds only if the list objects and their elements are serializable too.
 * The getters return the stored list references, so a caller that changes a returned list changes
 * this object.
 */
package com.android.ayplatform.activity.appcenter.models;

import com.galveza.appcenter.models.EntListBean;
import com.galveza.appcenter.models.UserListBean;

import java.io.Serializable;
import java.util.List;

public class SwitchUserAndEntData implements Serializable {
    private String currentUser;
    private String currentEnt;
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
