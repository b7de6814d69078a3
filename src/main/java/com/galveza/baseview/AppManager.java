/*
 * Process-wide singleton that mirrors the live activities: CoreActivity pushes itself in onCreate
 * and removes itself in onDestroy, so the top of the stack is the most recently added activity
 * that is still registered.
 */
package com.galveza.baseview;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开的页面栈：页面创建时入栈、销毁时出栈，可取当前页面或关闭全部页面。
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 最后打开的页面；没有时返回 null。
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        // Walks a copy, so a removeActivity call from an onDestroy during this loop cannot change
        // the stack while it is being iterated.
        for (Activity activity : new Stack<Activity>() {{
            addAll(activityStack);
        }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so currentActivity returns null straight after this call without
        // waiting for each onDestroy.
        activityStack.clear();
    }

    /**
     * 退出应用：关闭全部页面。
     */
    public void AppExit(Context context, boolean isBackground) {
        finishAllActivity();
    }
}
