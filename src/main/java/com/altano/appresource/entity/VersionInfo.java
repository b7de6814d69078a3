/*
 * Holds what is known of the newest install package: its version string, file name, update notes
 * and whether the update is mandatory. Because it is Serializable, an instance can be kept by
 * Cache.put, which writes only Serializable values to file.
 */
package com.altano.appresource.entity;

import java.io.Serializable;

/**
 * 服务器上最新安装包的信息：apkvision 为版本号，apkfilename 为安装包文件名，apkdescirption 为更新说明，forceUpdate 表示必须升级。
 */
public class VersionInfo implements Serializable {

    private String apkvision;
    private String apkfilename;
    private String apkdescirption;
    /**
     * This is false unless set, so an update is optional by default.
     */
    private boolean forceUpdate;

    public String getApkvision() {
        return apkvision;
    }

    public void setApkvision(String apkvision) {
        this.apkvision = apkvision;
    }

    public String getApkfilename() {
        return apkfilename;
    }

    public void setApkfilename(String apkfilename) {
        this.apkfilename = apkfilename;
    }

    public String getApkdescirption() {
        return apkdescirption;
    }

    public void setApkdescirption(String apkdescirption) {
        this.apkdescirption = apkdescirption;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
