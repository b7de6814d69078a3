/*
 * Row model for the IMToken table, holding a numeric id and three string columns: token, user id
 * and imid.
 */
package com.galveza.work_world.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class IMToken extends BaseModel {
    public long id;
    public String token;
    public String userid;
    public String imid;

    public IMToken() {

    }

    public IMToken(String userid, String token, String imid) {
        this.userid = userid;
        this.token = token;
        this.imid = imid;
    }
}
