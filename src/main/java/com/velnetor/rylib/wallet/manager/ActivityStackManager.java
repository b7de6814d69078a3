/*
 * Process-wide list of live activities, kept in creation order. Other screens query it by class to
 * refresh or finish an open screen.
 */
package com.velnetor.rylib.wallet.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的钱包界面（BaseActivity 创建时加入、销毁时移出）
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity(Class<T> cls) {
        for (Activity activity : activities) {
            // Exact class match, so a subclass is not returned:
            // getActivity(AddCardFirsstActivity.class) skips an open AddCardSecondActivity. The
            // earliest added match wins.
            if (activity.getClass() == cls) {
                return (T) activity;
            }
        }
        return null;
    }

    public void finishActivity(Class<? extends Activity> cls) {
        Activity activity = getActivity(cls);
        // Does nothing when no screen of that class is open.
        if (activity != null) {
            activity.finish();
        }
    }
}
