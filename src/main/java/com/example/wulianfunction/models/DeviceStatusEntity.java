/*
 * Holds one snapshot of online, offline and fault counts for hosts, modules and sensors as plain
 * data, with a getter and setter per field. The counts are kept as strings exactly as set, so
 * nothing here parses, validates or totals them, and each field stays null until its setter is
 * called.
 */
package com.example.wulianfunction.models;

public class DeviceStatusEntity {   //  设备在线状态
    /**
     * Strings rather than numbers: a value like "12" or an empty string is stored unchanged, so
     * callers must parse it before doing arithmetic.
     */
    private String zhujiOnLineCount;//   主机在线数
    private String zhujiOffLineConut;//  主机离线数
    private String mokuaiOnLineCount;//  模块在线数
    private String mokuaiOffLineConut;// 模块离线数
    /**
     * Only modules carry a fault count; hosts and sensors have just online and offline counts.
     */
    private String mokuaiFaultConut;//   模块故障数
    private String chuanganOnLineCount; // 传感在线数
    private String chuanganOffLineCount;// 传感离线数

    public String getZhujiOnLineCount() {
        return zhujiOnLineCount;
    }

    public void setZhujiOnLineCount(String zhujiOnLineCount) {
        this.zhujiOnLineCount = zhujiOnLineCount;
    }

    public String getZhujiOffLineConut() {
        return zhujiOffLineConut;
    }

    public void setZhujiOffLineConut(String zhujiOffLineConut) {
        this.zhujiOffLineConut = zhujiOffLineConut;
    }

    public String getMokuaiOnLineCount() {
        return mokuaiOnLineCount;
    }

    public void setMokuaiOnLineCount(String mokuaiOnLineCount) {
        this.mokuaiOnLineCount = mokuaiOnLineCount;
    }

    public String getMokuaiOffLineConut() {
        return mokuaiOffLineConut;
    }

    public void setMokuaiOffLineConut(String mokuaiOffLineConut) {
        this.mokuaiOffLineConut = mokuaiOffLineConut;
    }

    public String getMokuaiFaultConut() {
        return mokuaiFaultConut;
    }

    public void setMokuaiFaultConut(String mokuaiFaultConut) {
        this.mokuaiFaultConut = mokuaiFaultConut;
    }

    public String getChuanganOnLineCount() {
        return chuanganOnLineCount;
    }

    public void setChuanganOnLineCount(String chuanganOnLineCount) {
        this.chuanganOnLineCount = chuanganOnLineCount;
    }

    public String getChuanganOffLineCount() {
        return chuanganOffLineCount;
    }

    public void setChuanganOffLineCount(String chuanganOffLineCount) {
        this.chuanganOffLineCount = chuanganOffLineCount;
    }
}
