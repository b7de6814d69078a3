/*
 * Holds a serializable sign-in status: a boolean flag plus an OauthPlatformStatus that groups one
 * OauthPlatform entry for each of three fields, qq, sina_weibo and wechat. Each entry carries a
 * nickname and a boolean status. The outer object owns the group, and the group owns the three
 * entries. All three classes implement Serializable, so the whole object graph can go through Java
 * serialization.
 */
package com.galveza.component_ayprivate.bean;

import java.io.Serializable;

public class OauthStatus implements Serializable {

    private boolean all;
    /**
     * Null until setData is called, so callers reading platform entries must check it first.
     */
    private OauthPlatformStatus data;

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public OauthPlatformStatus getData() {
        return data;
    }

    public void setData(OauthPlatformStatus data) {
        this.data = data;
    }


    public static class OauthPlatform implements Serializable {

        private String nickname;
        private boolean status;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }


    }

    /**
     * Any of the three entries stays null if its setter was never called.
     */
    public static class OauthPlatformStatus implements Serializable {
        private OauthPlatform qq;
        private OauthPlatform sina_weibo;
        private OauthPlatform wechat;

        public OauthPlatform getQq() {
            return qq;
        }

        public void setQq(OauthPlatform qq) {
            this.qq = qq;
        }

        public OauthPlatform getWechat() {
            return wechat;
        }

        public void setWechat(OauthPlatform wechat) {
            this.wechat = wechat;
        }

        public OauthPlatform getSina_weibo() {
            return sina_weibo;
        }

        public void setSina_weibo(OauthPlatform sina_weibo) {
            this.sina_weibo = sina_weibo;
        }
    }
}
