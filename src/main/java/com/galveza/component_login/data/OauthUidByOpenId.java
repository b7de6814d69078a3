package com.galveza.component_login.data;

import java.io.Serializable;

/**
 * The account bound to a third-party identity, parsed by fastjson: uid is empty or "false" when none is bound yet;
 * sign is passed on to the bind or third-party login call.
 */
public class OauthUidByOpenId implements Serializable {

    private String uid;
    private String sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
