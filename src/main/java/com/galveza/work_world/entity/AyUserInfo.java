/*
 * Holds a user profile that fastjson fills from the JSON keys named in the annotations, and that
 * DBFlow stores in the AyUserInfo table under the auto-increment id.
 */
package com.galveza.work_world.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyUserInfo extends BaseModel {

    @JSONField(name = "userId")
    public String userid;

    @JSONField(name = "realName")
    public String username;

    @JSONField(name = "avatar")
    public String portrait;

    /**
     * Starts as "1", so an object built without any status value keeps "1".
     */
    @JSONField
    public String status = "1";

    @JSONField(name = "imUserId")
    public String imuserid;

    /**
     * Auto-increment key of the stored row; it is 0 until an insert assigns it, and the table's
     * exists check treats 0 as not stored.
     */
    public long id;

    public AyUserInfo() {}

    public AyUserInfo(long id) {
        this.id = id;
    }

    public AyUserInfo(String userid, String username, String portrait, String imuserid) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.imuserid = imuserid;
    }

    // Updates the stored user with the same IM user id, or saves the given one as new
    public static void saveOrUpData(AyUserInfo tempUser) {
        // The match already has the same imuserid and keeps its own id, which update() uses to
        // find the row; tempUser itself is left unsaved in this branch.
        AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(tempUser.imuserid)).querySingle();
        if (ayUserInfo != null) {
            ayUserInfo.userid = tempUser.userid;
            ayUserInfo.username = tempUser.username;
            ayUserInfo.portrait = tempUser.portrait;
            ayUserInfo.status = tempUser.status;
            ayUserInfo.update();
        } else {
            // This insert fails if tempUser.userid is already stored under another IM user id,
            // because userid is UNIQUE ON CONFLICT FAIL.
            tempUser.save();
        }
    }
}
