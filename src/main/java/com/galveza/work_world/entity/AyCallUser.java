/*
 * DBFlow model for a phone number with a name. saveOrUpData keeps one row per phone: it updates
 * the stored name when the phone is already present and otherwise inserts the given object.
 */
package com.galveza.work_world.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyCallUser extends BaseModel {
    public long id;
    public String phone;
    public String name;

    public AyCallUser() {
    }

    public AyCallUser(long id) {
        this.id = id;
    }

    public AyCallUser(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public static void saveOrUpData(AyCallUser tempUser) {
        AyCallUser callUser = new Select()
                .from(AyCallUser.class)
                .where(AyCallUser_Table.phone.is(tempUser.phone))
                .querySingle();
        if (callUser != null) {
            callUser.name = tempUser.name;
            callUser.update();
        } else {
            // The passed object itself is saved, so its id receives the new row's key.
            callUser = tempUser;
            callUser.save();
        }
    }
}
