/*
 * Holds a chat group's descriptive fields plus its member list, and keeps one stored row per
 * groupId. saveOrUpData is the write path: it ignores null or blank input and looks the group up
 * by groupId. It then either refreshes the stored row or inserts the new one, and on a failed
 * insert it tries to remove what was saved.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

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

    private String groupAvatar;

    /**
     * Members are held as a nested bean with a count string and a list of AyUserInfo objects
     * rather than as plain columns.
     */
    private GroupUsersBean groupUsers;

    public AyGroup(){}

    public AyGroup(long id){
        this.id = id;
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

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupUsers(GroupUsersBean groupUsers) {
        this.groupUsers = groupUsers;
    }

    /**
     * count is a String kept beside users and is not derived from the list, so the two can differ
     * if they are set separately.
     */
    public static class GroupUsersBean{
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

    /**
     * 如果存在则更新，数据库中不存在则插入
     */
    public static void saveOrUpData(AyGroup cu) {
        if (cu == null)
            return;

        if (TextUtils.isEmpty(cu.groupId))
            return;

        // groupId is the match key, so a group received again with the same groupId updates its
        // existing row instead of adding another.
        AyGroup dbCu = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(cu.groupId)).querySingle();
        try {
            if (dbCu != null) {
                // Copies the seven descriptive fields onto the loaded row so its id stays
                // unchanged; groupUsers is not among them.
                dbCu.groupCreateTime = cu.groupCreateTime;
                dbCu.groupFile = cu.groupFile;
                dbCu.groupInfo = cu.groupInfo;
                dbCu.groupLevel = cu.groupLevel;
                dbCu.groupName = cu.groupName;
                dbCu.creator = cu.creator;
                dbCu.groupAvatar = cu.groupAvatar;
                dbCu.update();
            } else {
                cu.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //failed insert need to delete; a failed update keeps the stored row
            if (dbCu == null) {
                try {
                    cu.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
