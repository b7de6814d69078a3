/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * AlterTableMigration: adds columns to a model's table (ALTER TABLE ... ADD COLUMN) when it runs.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> {

    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + type.name());
        return this;
    }

    public void migrate(DatabaseWrapper wrapper) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        for (String column : columnDefinitions) {
            wrapper.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        }
        columnDefinitions.clear();
    }
}
