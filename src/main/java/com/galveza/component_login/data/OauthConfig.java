/*
 * Serializable holder for the third-party login config that LoginFragment parses from JSON with
 * fastjson: all gates the whole row and data carries one flag per platform.
 */
package com.galveza.component_login.data;

import java.io.Serializable;

public class OauthConfig implements Serializable{

    private OauthPlatform data;
    private boolean all;

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public OauthPlatform getData() {
        return data;
    }

    public void setData(OauthPlatform data) {
        this.data = data;
    }


    /**
     * fastjson binds JSON keys through these setters, so the key sina_weibo maps to setSina_weibo;
     * renaming a setter changes which key is read.
     */
    public static class OauthPlatform implements Serializable{

        private boolean qq;
        private boolean wechat;
        private boolean sina_weibo;

        public boolean isQq() {
            return qq;
        }

        public void setQq(boolean qq) {
            this.qq = qq;
        }

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isSina_weibo() {
            return sina_weibo;
        }

        public void setSina_weibo(boolean sina_weibo) {
            this.sina_weibo = sina_weibo;
        }
    }
}
