/*
 * Keeps one process-wide set of avatar views and pushes a shared reminder state and a notification
 * count to each registered view. Views join through addAvatar. setReminderState stores the state
 * and then calls setAllAvatarRemind, which hands that same value to every registered view's
 * showNotifyNumView. setPostInvalidateNotifyNum sends a count to each view in the same way.
 */
package com.android.ayplatform.utils.manager;

import com.android.ayplatform.view.avatar.UserAvatarView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

public class UserAvatarManager {
    // Weakly held, so views of closed screens can be collected with their context.
    private final Set<UserAvatarView> avatarSet =
            Collections.newSetFromMap(new WeakHashMap<UserAvatarView, Boolean>());

    /**
     * Starts at 4, which is one of the three values (0, 4, 8) that setAllAvatarRemind forwards to
     * the views.
     */
    private  int reminderState = 4; // 0 为圆点显示(圆形头像对应的小圆点)
    private HashMap<Integer, Integer> hm = new HashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and JVM class initialisation makes that creation thread-safe.
     */
    private static class UserAvatarManagerInstance {
        public final static UserAvatarManager instance = new UserAvatarManager();
    }

    private  UserAvatarManager() {

    }

    public static UserAvatarManager getInstance() {
        return UserAvatarManagerInstance.instance;
    }

    public void addAvatar(UserAvatarView avatar) {
        // A Set already ignores duplicates, so a view that registers twice is held only once
        // either way.
        if (!avatarSet.contains(avatar)) {
            avatarSet.add(avatar);
        }
        setCurrentAvatarRemind();
    }

    public void setCurrentAvatarRemind() {
        switch (getInstance().getReminderState()) {

        }
    }

    // 设置头像上的提醒状态
    public void setReminderState(int status) {
        // The state is stored before the broadcast because setAllAvatarRemind reads it back
        // through getInstance().getReminderState().
        reminderState = status;
        // 更新所有用户的头像状态
        setAllAvatarRemind();
    }

    public int getReminderState(){
        return reminderState;
    }


    // 设置全部头像上的提醒状态
    public void setAllAvatarRemind() {

        // A state other than 0, 4 or 8 matches no case, so every view keeps whatever it showed
        // before.
        switch (getInstance().getReminderState()) {
            case 0: //圆点显示(圆形头像对应的小圆点)
                for (UserAvatarView avatar : avatarSet) {
                    avatar.showNotifyNumView(0);
                }
                break;
            case 4:
                for (UserAvatarView avatar : avatarSet) {
                    avatar.showNotifyNumView(4);
                }
                break;
            case 8:
                for (UserAvatarView avatar : avatarSet) {
                    avatar.showNotifyNumView(8);
                }
                break;
        }
    }

    // 更新消息数量
    public void setPostInvalidateNotifyNum(int num) {
        for (UserAvatarView view: avatarSet) {
            view.setPostInvalidateNotifyNum(num);
        }
    }

    public HashMap<Integer, Integer> getHm() {
        return hm;
    }

    public void setHm(HashMap<Integer, Integer> hm) {
        this.hm = hm;
    }
}
