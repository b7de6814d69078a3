/*
 * Plain holder for a print payload, filled by JSON mapping through its getters and setters; the
 * field lines in data keep the order they were given in.
 */
package com.android.ayplatform.activity.workflow.core.models;

import java.util.List;

/**
 * What the server gives to print a flow node: the enterprise and app names, the field lines and a QR code text.
 */
public class Print {
    private String entName;
    private String appName;
    /**
     * Text meant for the QR code; nothing in this class encodes it.
     */
    private String qrcode;
    private List<DataBean> data;

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One printed line: a field's title and its value, both already as text.
     */
    public static class DataBean {
        private String fieldName;
        private String value;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
