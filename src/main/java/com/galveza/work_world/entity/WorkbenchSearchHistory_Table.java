/*
 * Maps WorkbenchSearchHistory to the SQLite table NewWorkbenchSearchHistory for DBFlow. It creates
 * the table, binds model fields into insert, update and delete statements, reads rows back from a
 * cursor and builds the primary-key condition. The column key is the sole primary key, so update,
 * delete, exists and getPrimaryConditionClause all locate a row by the model's key value alone.
 * Column order is key, type, searchTime, userId in the property array, the insert SQL, the binding
 * methods and the creation query, and these must change together.
 */
package com.galveza.work_world.entity;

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

/**
 * Table: NewWorkbenchSearchHistory
 */
public final class WorkbenchSearchHistory_Table extends ModelAdapter<WorkbenchSearchHistory> {
    public static final Property<String> key = new Property<String>(WorkbenchSearchHistory.class, "key");

    public static final Property<String> type = new Property<String>(WorkbenchSearchHistory.class, "type");

    public static final Property<String> searchTime = new Property<String>(WorkbenchSearchHistory.class, "searchTime");

    public static final Property<String> userId = new Property<String>(WorkbenchSearchHistory.class, "userId");

    /**
     * Returned by getAllColumnProperties; its order matches the insert column list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key, type, searchTime, userId};

    public WorkbenchSearchHistory_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<WorkbenchSearchHistory> getModelClass() {
        return WorkbenchSearchHistory.class;
    }

    @Override
    public final String getTableName() {
        return "`NewWorkbenchSearchHistory`";
    }

    @Override
    public final WorkbenchSearchHistory newInstance() {
        return new WorkbenchSearchHistory();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both key and `key` reach the same case;
        // any other name throws IllegalArgumentException.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`key`": {
                return key;
            }
            case "`type`": {
                return type;
            }
            case "`searchTime`": {
                return searchTime;
            }
            case "`userId`": {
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

    /**
     * Keys are the backtick-quoted column names, and a null field is put as a null value.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, WorkbenchSearchHistory model) {
        values.put("`key`", model.key);
        values.put("`type`", model.type);
        values.put("`searchTime`", model.searchTime);
        values.put("`userId`", model.userId);
    }

    /**
     * start offsets the parameter indices so the four values can follow earlier parameters; with
     * start 0 they fill slots 1 to 4 of getCompiledStatementQuery in column order.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model, int start) {
        sqLiteStatement.bindStringOrNull(start + 1, model.key);
        sqLiteStatement.bindStringOrNull(start + 2, model.type);
        sqLiteStatement.bindStringOrNull(start + 3, model.searchTime);
        sqLiteStatement.bindStringOrNull(start + 4, model.userId);
    }

    /**
     * Slots 1 to 4 are the SET values and slot 5 is the WHERE key, both taken from model.key. An
     * update therefore matches the row whose key equals the model's current key and writes that
     * same key back.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model) {
        sqLiteStatement.bindStringOrNull(1, model.key);
        sqLiteStatement.bindStringOrNull(2, model.type);
        sqLiteStatement.bindStringOrNull(3, model.searchTime);
        sqLiteStatement.bindStringOrNull(4, model.userId);
        sqLiteStatement.bindStringOrNull(5, model.key);
    }

    /**
     * The only parameter is the key for the WHERE clause of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, WorkbenchSearchHistory model) {
        sqLiteStatement.bindStringOrNull(1, model.key);
    }

    @Override
    public final String getCompiledStatementQuery() {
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

    /**
     * IF NOT EXISTS lets the creation query run again without error, and the PRIMARY KEY on key
     * makes each keyword unique in the table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NewWorkbenchSearchHistory`(`key` TEXT, `type` TEXT, `searchTime` TEXT, `userId` TEXT, PRIMARY KEY(`key`))";
    }

    /**
     * Columns are read by name, so the cursor's column order does not matter; a column missing
     * from the cursor leaves the field at the default value, null.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, WorkbenchSearchHistory model) {
        model.key = flowCursor.getStringOrDefault("key");
        model.type = flowCursor.getStringOrDefault("type");
        model.searchTime = flowCursor.getStringOrDefault("searchTime");
        model.userId = flowCursor.getStringOrDefault("userId");
    }

    /**
     * Counts rows matching getPrimaryConditionClause, that is, key equal to model.key, and returns
     * true when at least one row is found.
     */
    @Override
    public final boolean exists(WorkbenchSearchHistory model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(WorkbenchSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * The condition uses key alone, matching the single-column primary key.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(WorkbenchSearchHistory model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(key.eq(model.key));
        return clause;
    }
}
