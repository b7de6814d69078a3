/*
 * DBFlow model for a group record with a nested GroupUsersBean. saveOrUpData finds an existing row
 * by groupId and copies six descriptive fields onto it before updating. When no row exists, it
 * saves the passed object as a new row. groupUsers and id are not among the copied fields.
 */
package com.galveza.work_world.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class AyGroup extends BaseModel {

    public long id;
    private String groupId;
    private String groupName;
    private String groupInfo;
    private String groupCreateTime;
    private String groupLevel;
    private String groupFile;
    private String creator;
    private GroupUsersBean groupUsers;

    public AyGroup() {
    }

    public AyGroup(long id) {
        this.id = id;
    }


    /**
     * groupId is the lookup key, so two calls with the same groupId reach the same row, the second
     * one as an update.
     */
    public static void saveOrUpData(AyGroup tempGroup) {
        AyGroup ayGroup = new Select()
                .from(AyGroup.class)
                .where(AyGroup_Table.groupId.is(tempGroup.groupId))
                .querySingle();
        if (ayGroup != null) {
            // Fields are copied onto the loaded row, which keeps its own id.
            ayGroup.groupCreateTime = tempGroup.groupCreateTime;
            ayGroup.groupFile = tempGroup.groupFile;
            ayGroup.groupInfo = tempGroup.groupInfo;
            ayGroup.groupLevel = tempGroup.groupLevel;
            ayGroup.groupName = tempGroup.groupName;
            ayGroup.creator = tempGroup.creator;
            ayGroup.update();
        } else {
            // With no match, the caller's object is saved as it is, with whatever groupId and
            // fields it carries.
            ayGroup = tempGroup;
            ayGroup.save();
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(String groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getGroupFile() {
        return groupFile;
    }

    public void setGroupFile(String groupFile) {
        this.groupFile = groupFile;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public GroupUsersBean getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(GroupUsersBean groupUsers) {
        this.groupUsers = groupUsers;
    }

    /**
     * Holds a count as a string next to a list of AyUserInfo; the two are set independently of
     * each other.
     */
    public static class GroupUsersBean {

        private String count;
        private List<AyUserInfo> users;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<AyUserInfo> getUsers() {
            return users;
        }

        public void setUsers(List<AyUserInfo> users) {
            this.users = users;
        }
    }
}
