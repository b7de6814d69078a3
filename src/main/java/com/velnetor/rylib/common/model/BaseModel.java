/*
 * Shared response fields. isSuccess is true only for the status exactly "0000"; null and any other
 * code give false.
 */
package com.velnetor.rylib.common.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：respstatus 为 "0000" 表示成功，respmsg 为提示
 */
public class BaseModel implements Serializable {
    public String respstatus;
    public String respmsg;

    public boolean isSuccess() {
        return "0000".equals(respstatus);
    }
}
