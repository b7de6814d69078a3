/*
 * Stores a person's phone and name for a call and keeps at most one row per phone: saveOrUpData
 * looks the phone up first, then renames an existing row or inserts a new one.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 通话中用户
 */
public class AyCallUser extends BaseModel {

    public long id;

    public String phone;

    public String name;

    public AyCallUser(){}

    public AyCallUser(long id){
        this.id = id;
    }

    public AyCallUser(String phone, String name){
        this.phone = phone;
        this.name = name;
    }

    /**
     * 如果存在则更新，数据库中不存在则插入
     */
    public static void saveOrUpData(AyCallUser cu) {
        if (cu == null)
            return;

        if (TextUtils.isEmpty(cu.phone))
            return;

        // The lookup by phone is needed because the table rejects a second row with the same
        // phone. A null or empty phone is skipped above because the column is NOT NULL.
        AyCallUser dbCu = new Select().from(AyCallUser.class).where(AyCallUser_Table.phone.is(cu.phone)).querySingle();
        try {
            if (dbCu != null) {
                dbCu.name = cu.name;
                dbCu.update();
            } else {
                cu.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //failed insert need to delete; an existing row is kept as stored
            if (dbCu != null)
                return;
            AyCallUser failed = cu;
            try {
                failed.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
