/*
 * Stand-in for the RongCloud IM SDK (not served here): the cache of users, groups and discussions that the
 * conversation screens show, filled by the app's providers and refresh calls.
 */
package io.rong.imkit.userInfoCache;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /** The cached user, else the one the app's provider gives (cached when it gives one). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo u = users.get(userId);
        if (u == null && RongIM.userInfoProvider != null) {
            u = RongIM.userInfoProvider.getUserInfo(userId);
            if (u != null) users.put(userId, u);
        }
        return u;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group g = groups.get(groupId);
        if (g == null && RongIM.groupInfoProvider != null) {
            g = RongIM.groupInfoProvider.getGroupInfo(groupId);
            if (g != null) groups.put(groupId, g);
        }
        return g;
    }

    public Discussion getDiscussionInfo(String id) {
        return discussions.get(id);
    }

    public PublicServiceProfile getPublicServiceProfile(Conversation.PublicServiceType type, String id) {
        UserInfo u = users.get(id);
        return new PublicServiceProfile(u == null ? id : u.getName(), u == null ? Uri.EMPTY : u.getPortraitUri());
    }

    public void setUserInfo(UserInfo info) {
        if (info != null) users.put(info.getUserId(), info);
    }

    public void setGroupInfo(Group group) {
        if (group != null) groups.put(group.getId(), group);
    }

    public void setDiscussionInfo(Discussion discussion) {
        if (discussion != null) discussions.put(discussion.getId(), discussion);
    }
}
