package com.android.ayplatform.entiy;

/**
 * The latest app version the server offers: version code, apk file name, release notes and
 * whether the upgrade is forced.
 */
public class VersionInfo {
    private String apkvision;
    private String apkfilename;
    private String apkdescirption;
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
