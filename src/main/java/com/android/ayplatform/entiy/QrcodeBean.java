/*
 * Describes a scanned QR code as a type string plus a data string, with the seven accepted type
 * values as constants.
 */
package com.android.ayplatform.entiy;

import android.text.TextUtils;

public class QrcodeBean {
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_INFO = "information";
    public static final String TYPE_INFO_IDENTIFIER = "identifier";
    public static final String TYPE_WORKFLOW_DETAIL = "workflowDetail";
    public static final String TYPE_WORKFLOW = "workflow";
    public static final String TYPE_PERSON_QRCODE = "person_info";
    public static final String TYPE_GROUP_QRCODE = "group_info";
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns false for a null or empty type. It returns true only when the type exactly equals
     * one of the seven constants, and the match is case-sensitive, so "Login" is rejected.
     */
    public boolean isLegalType() {
        return !TextUtils.isEmpty(type) && (type.equals(TYPE_LOGIN) || type.equals(TYPE_INFO) || type.equals(TYPE_INFO_IDENTIFIER) || type.equals(TYPE_WORKFLOW) || type.equals(TYPE_WORKFLOW_DETAIL) || type.equals(TYPE_PERSON_QRCODE) || type.equals(TYPE_GROUP_QRCODE));
    }
}
