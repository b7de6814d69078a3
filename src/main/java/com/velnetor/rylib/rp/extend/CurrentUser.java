/*
 * Static helpers that take the logged-in user's id from RongIMClient and look up names and
 * portrait URLs in RongUserInfoManager's cache, either for that user or for a given id. When there
 * is no entry or the name is empty, a name falls back to a "user<id>" placeholder. A missing
 * portrait falls back to an empty string, so these lookups return a string rather than null when
 * info is absent.
 */
package com.velnetor.rylib.rp.extend;

import com.velnetor.rylib.common.util.StringUtil2;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 当前聊天对象信息获取
 */

public class CurrentUser {

    /**
     * 获取当前用户信息id
     *
     * @return String
     */
    public static String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * 获取当前用户名字
     *
     * @return String
     */
    public static String getName() {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getUserId());
        if (userInfo == null) {
            // Placeholder format: id "42" with no cached info gives "user<42>".
            return String.format("user<%1$s>", getUserId());
        } else if (userInfo.getName() == null || StringUtil2.isEmpty
                (userInfo.getName())) {
            return String.format("user<%1$s>", getUserId());
        }
        return userInfo.getName();
    }

    /**
     * 获取当前用户头像url
     *
     * @return String
     */
    public static String getUserIcon() {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getUserId());
        if (userInfo == null) {
            return "";
        } else if (userInfo.getPortraitUri() == null) {
            return "";
        }
        return userInfo.getPortraitUri().toString();
    }

    /**
     * 获取指定ID的用户名字
     *
     * @return String
     */
    public static String getNameById(String id) {
        // An empty id returns "" before any lookup, unlike the "user<id>" placeholder used when a
        // lookup finds nothing.
        if (StringUtil2.isEmpty(id)) {
            return "";
        }
        UserInfo userInfo;
        // If the manager instance is null, the placeholder is returned without a lookup; getName
        // and getUserIcon make no such check.
        if (RongUserInfoManager.getInstance() == null) {
            return String.format("user<%1$s>", id);
        } else {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(id);
            if (userInfo == null) {
                return String.format("user<%1$s>", id);
            } else if (userInfo.getName() == null || StringUtil2.isEmpty(userInfo.getName
                    ())) {
                return String.format("user<%1$s>", id);
            }
            return userInfo.getName();
        }
    }

    /**
     * 获取指定ID的用户头像url
     *
     * @return String
     */
    public static String getUserIconById(String id) {
        if (StringUtil2.isEmpty(id)) {
            return "";
        }
        UserInfo userInfo;
        if (RongUserInfoManager.getInstance() == null) {
            return "";
        } else {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(id);
            if (userInfo == null) {
                return "";
            } else if (userInfo.getPortraitUri() == null) {
                return "";
            }
        }
        return userInfo.getPortraitUri().toString();
    }
}
