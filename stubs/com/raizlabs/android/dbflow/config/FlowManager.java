/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * FlowManager: holds the databases and model adapters that GeneratedDatabaseHolder registers on init.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    /**
     * Called once from the Application: (re)registers every database; each opens on first use.
     */
    public static synchronized void init(FlowConfig config) {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
        databases.clear();
        modelAdapters.clear();
        context = config.getContext();
        GeneratedDatabaseHolder.register();
    }

    static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    static void putDatabase(Class<?> databaseClass, DatabaseDefinition definition) {
        databases.put(databaseClass, definition);
    }

    static void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        getContext();
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        getContext();
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("No table registered for " + modelClass.getName());
        }
        return adapter;
    }
}
