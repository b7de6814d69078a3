/*
 * Holds one user record that is both parsed from JSON, with the JSONField names mapping incoming
 * keys onto these fields, and stored as a DBFlow row; saveOrUpData refreshes the stored row that
 * matches imuserid or inserts the argument.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyUserInfo extends BaseModel {
    public long id;
    /**
     * 用户id
     */
    @JSONField(name = "userId")
    public String userid;
    /**
     * 用户名
     */
    @JSONField(name = "realName")
    public String username;

    /**
     * 用户头像
     */
    @JSONField(name = "avatar")
    public String portrait;

    /**
     * New objects start with status "1" unless JSON or code overwrites it.
     */
    @JSONField
    public String status = "1";

    @JSONField(name = "imUserId")
    public String imuserid;

    public AyUserInfo() {
    }

    public AyUserInfo(long id) {
        this.id = id;
    }

    public AyUserInfo(String userid, String username, String portrait, String imuserid) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.imuserid = imuserid;
    }

    /**
     * Does nothing for null input or an empty imuserid, since imuserid is the lookup key.
     */
    public static void saveOrUpData(AyUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.imuserid)) {
            return;
        }
        AyUserInfo user = new Select().from(AyUserInfo.class)
                .where(AyUserInfo_Table.imuserid.is(userInfo.imuserid))
                .querySingle();
        // The stored row keeps its own id and imuserid; only the four copied fields change.
        if (user != null) {
            try {
                //更新数据
                user.userid = userInfo.userid;
                user.username = userInfo.username;
                user.portrait = userInfo.portrait;
                user.status = userInfo.status;
                user.update();
            } catch (Exception e) {
                // A failed update keeps the stored row as it was.
                e.printStackTrace();
            }
        } else {
            try {
                //保存数据
                userInfo.save();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed save it tries to delete the argument, and delete matches rows on
                // the argument's id.
                if (userInfo != null) {
                    try {
                        userInfo.delete();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }

}
