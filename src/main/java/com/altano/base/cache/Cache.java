/*
 * Keeps app-wide values by key in a static map and mirrors each Serializable value to a file under
 * the app's files directory, so get can reload it after the process restarts. Each public method
 * first takes the current Application, then locks on the class and calls checkOwner before
 * touching the map or the files. get fills the map from the file on a miss, and put and delete
 * change the map and the file together.
 */
package com.altano.base.cache;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局键值缓存：值保存在内存中，可序列化的值同时写入应用私有目录下的文件，进程重启后仍可读回。
 */
public class Cache {

    /**
     * Never holds null: put with null deletes, and get stores only non-null file reads.
     */
    private static final Map<String, Object> values = new HashMap<>();
    /**
     * 内存中的值属于哪个应用实例；换了应用实例（进程重启）就只从文件读。
     */
    private static Application owner;

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The application is asked for before the lock: while it is being created, asking waits for its creation,
        // which may itself wait for the lock.
        Application app = ActivityThread.currentApplication();
        synchronized (Cache.class) {
            checkOwner(app);
            Object value = values.get(key);
            if (value == null) {
                value = read(app, key);
                if (value != null) {
                    values.put(key, value);
                }
            }
            // The default is returned, not stored. Because the cast is unchecked, a wrong T fails
            // with ClassCastException where the caller uses the value, not here.
            return value == null ? defaultValue : (T) value;
        }
    }

    public static void put(String key, Object value) {
        if (value == null) {
            delete(key);
            return;
        }
        Application app = ActivityThread.currentApplication();
        synchronized (Cache.class) {
            checkOwner(app);
            values.put(key, value);
            File file = file(app, key);
            if (file == null) {
                return;
            }
            // A non-Serializable value lives only in memory, and its old file is removed so a
            // restart cannot bring back an older value.
            if (!(value instanceof Serializable)) {
                file.delete();
                return;
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(value);
            } catch (Exception e) {
                e.printStackTrace();
                // A half-written file is removed so that read never meets it.
                file.delete();
            }
        }
    }

    public static void delete(String key) {
        Application app = ActivityThread.currentApplication();
        synchronized (Cache.class) {
            checkOwner(app);
            values.remove(key);
            File file = file(app, key);
            if (file != null) {
                file.delete();
            }
        }
    }

    public static boolean contains(String key) {
        return get(key) != null;
    }

    private static void checkOwner(Application app) {
        if (app != null && app != owner) {
            // The first application seen just becomes owner. A null application changes nothing,
            // and file then returns null, so values stay in memory only.
            if (owner != null) {
                values.clear();
            }
            owner = app;
        }
    }

    private static Object read(Application app, String key) {
        File file = file(app, key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File file(Application app, String key) {
        if (app == null) {
            return null;
        }
        File dir = new File(app.getFilesDir(), "cache");
        dir.mkdirs();
        try {
            // Encoding makes any key a single file name; for example, "a/b" becomes "a%2Fb".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
