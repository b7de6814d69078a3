package com.android.ayplatform;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter starts once per process and keeps the first Application; Robolectric makes a new Application for every
 * test in the same process. Tests that navigate by route without a context point ARouter at the current one.
 */
public final class Routes {

    public static void rebind() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
