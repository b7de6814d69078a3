/*
 * Maps the WorkbenchSearchHistory model to the table named NewWorkbenchSearchHistory, whose name
 * differs from the class name; queries built through this adapter use that table name. The four
 * string columns are read and written through the model's fields directly, not through getters.
 * The key column is the primary key, used by the update and delete WHERE clauses, by
 * getPrimaryConditionClause and by exists. The order key, type, searchTime, userId is shared by
 * ALL_COLUMN_PROPERTIES, the SQL strings and every bind index, so changing one means changing all
 * of them.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class WorkbenchSearchHistory_Table  extends ModelAdapter<WorkbenchSearchHistory> {


    public static final Property<String> key = new Property<String>(WorkbenchSearchHistory.class,"key");
    public static final Property<String> type = new Property<String>(WorkbenchSearchHistory.class,"type");
    public static final Property<String> searchTime = new Property<String>(WorkbenchSearchHistory.class,"searchTime");
    public static final Property<String> userId = new Property<String>(WorkbenchSearchHistory.class,"userId");

    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,type,searchTime,userId};
    public WorkbenchSearchHistory_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<WorkbenchSearchHistory> getModelClass() {
        return WorkbenchSearchHistory.class;
    }

    @Override
    public final String getTableName() {
        // Existing rows live under this name, so changing it points the adapter at a different,
        // newly created table.
        return "`NewWorkbenchSearchHistory`";
    }

    @Override
    public final WorkbenchSearchHistory newInstance() {
        return new WorkbenchSearchHistory();
    }

    @Override
    public final Property getProperty(String s) {
        // Accepts names with or without backticks; anything other than the four columns throws
        // IllegalArgumentException.
        s = QueryBuilder.quoteIfNeeded(s);
        switch (s) {
            case "`key`":{

                return key;
            }
            case "`type`":{

                return type;
            }
            case "`searchTime`":{

                return searchTime;
            }
            case "`userId`":{

                return userId;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, WorkbenchSearchHistory model) {
        contentValues.put("`key`",  model.key);
        contentValues.put("`type`",  model.type);
        contentValues.put("`searchTime`",  model.searchTime);
        contentValues.put("`userId`",  model.userId);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model, int i) {
        // All four values are strings, so null fields bind as SQL NULL; slot 1 + i holds the key.
        sqLiteStatement.bindStringOrNull(1 + i,  model.key);
        sqLiteStatement.bindStringOrNull(2 + i,  model.type);
        sqLiteStatement.bindStringOrNull(3 + i,  model.searchTime);
        sqLiteStatement.bindStringOrNull(4 + i,  model.userId);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model) {
        // Slot 5 is the WHERE key. It comes from the same field as slot 1, so an update never
        // changes the key itself. A null key matches no row, because NULL = NULL is not true in
        // SQL.
        sqLiteStatement.bindStringOrNull(1,  model.key);
        sqLiteStatement.bindStringOrNull(2,  model.type);
        sqLiteStatement.bindStringOrNull(3,  model.searchTime);
        sqLiteStatement.bindStringOrNull(4,  model.userId);
        sqLiteStatement.bindStringOrNull(5,  model.key);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model) {
        sqLiteStatement.bindStringOrNull(1,  model.key);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // No conflict clause: inserting a key that is already stored fails the primary-key
        // constraint, so this statement cannot add the same search string twice.
        return "INSERT INTO `NewWorkbenchSearchHistory`(`key`,`type`,`searchTime`,`userId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NewWorkbenchSearchHistory` SET `key`=?,`type`=?,`searchTime`=?,`userId`=? WHERE `key`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NewWorkbenchSearchHistory` WHERE `key`=?";
    }

    @Override
    public final String getCreationQuery() {
        // key is a TEXT primary key, so rows are unique by the exact search string, case included.
        return "CREATE TABLE IF NOT EXISTS `NewWorkbenchSearchHistory`(`key` TEXT, `type` TEXT, `searchTime` TEXT, `userId` TEXT, PRIMARY KEY(`key`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, WorkbenchSearchHistory model) {
        // Each field is set from the column of the same name, with the cursor's default when that
        // column is missing or null.
        model.key = flowCursor.getStringOrDefault("key");
        model.type = flowCursor.getStringOrDefault("type");
        model.searchTime = flowCursor.getStringOrDefault("searchTime");
        model.userId = flowCursor.getStringOrDefault("userId");
    }

    @Override
    public final boolean exists(WorkbenchSearchHistory model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(WorkbenchSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WorkbenchSearchHistory model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by key alone; type and userId play no part, so the same key saved
        // under another user or type addresses the same row.
        clause.and(key.eq(model.key));
        return clause;
    }

}
