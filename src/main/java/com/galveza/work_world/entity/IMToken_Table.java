/*
 * Maps IMToken objects to and from the SQLite table `IMToken` for DBFlow. It supplies the SQL to
 * create, insert, update and delete rows, binds model fields to statement placeholders in the
 * column order id, token, userid, imid, and reads rows back from cursors. The id column
 * auto-increments, so the plain insert leaves it out. The saver created here then receives the key
 * the database assigned, through updateAutoIncrement. Whether a model is stored is judged from its
 * id alone, and every update and delete finds its row by id.
 */
package com.galveza.work_world.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class IMToken_Table extends ModelAdapter<IMToken> {
    public static final Property<Long> id = new Property<>(IMToken.class, "id");
    public static final Property<String> token = new Property<>(IMToken.class, "token");
    public static final Property<String> userid = new Property<>(IMToken.class, "userid");
    public static final Property<String> imid = new Property<>(IMToken.class, "imid");
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    public final Class<IMToken> getModelClass() {
        return IMToken.class;
    }

    public final String getTableName() {
        return "`IMToken`";
    }

    public final IMToken newInstance() {
        return new IMToken();
    }

    /**
     * Column names are quoted before matching, so "token" and "`token`" resolve to the same
     * property. Any other name, such as a column of another table, throws
     * IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        Property property;
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                property = id;
                break;
            case "`token`":
                property = token;
                break;
            case "`userid`":
                property = userid;
                break;
            case "`imid`":
                property = imid;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
        return property;
    }

    /**
     * Writes back the key the database assigned, narrowing whatever Number arrives with longValue.
     */
    public final void updateAutoIncrement(IMToken model, Number newId) {
        model.id = newId.longValue();
    }

    public final Number getAutoIncrementingId(IMToken model) {
        return Long.valueOf(model.id);
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final ModelSaver<IMToken> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Leaves id out so SQLite picks the key. bindToContentValues puts id in front for writes that
     * must keep the existing key.
     */
    public final void bindToInsertValues(ContentValues values, IMToken model) {
        values.put("`token`", model.token);
        values.put("`userid`", model.userid);
        values.put("`imid`", model.imid);
    }

    public final void bindToContentValues(ContentValues values, IMToken model) {
        values.put("`id`", Long.valueOf(model.id));
        this.bindToInsertValues(values, model);
    }

    /**
     * Slots are shifted by start. With start 0 the three values fill the placeholders of
     * getInsertStatementQuery. With start 1 they fill slots 2 to 4 of getCompiledStatementQuery,
     * after id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, IMToken model, int start) {
        statement.bindStringOrNull(start + 1, model.token);
        statement.bindStringOrNull(start + 2, model.userid);
        statement.bindStringOrNull(start + 3, model.imid);
    }

    /**
     * Binds id to placeholder 1, then passes start 1 so token, userid and imid land in slots 2, 3
     * and 4 of the four-column compiled insert.
     */
    public final void bindToStatement(DatabaseStatement statement, IMToken model) {
        statement.bindLong(1, model.id);
        this.bindToInsertStatement(statement, model, 1);
    }

    /**
     * Five placeholders: id fills the first SET slot and also the WHERE slot 5, so the matched row
     * is rewritten with its own key.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, IMToken model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.token);
        statement.bindStringOrNull(3, model.userid);
        statement.bindStringOrNull(4, model.imid);
        statement.bindLong(5, model.id);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, IMToken model) {
        statement.bindLong(1, model.id);
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `IMToken`(`token`,`userid`,`imid`) VALUES (?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `IMToken`(`id`,`token`,`userid`,`imid`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `IMToken` SET `id`=?,`token`=?,`userid`=?,`imid`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `IMToken` WHERE `id`=?";
    }

    /**
     * Each text column is UNIQUE and NOT NULL with ON CONFLICT FAIL. Storing a second row with an
     * existing token, userid or imid, or with any of them null, makes the statement fail rather
     * than replace the older row.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `IMToken`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `token` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `imid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL)";
    }

    /**
     * Absent or null columns take the cursor's default values instead of throwing.
     */
    public final void loadFromCursor(FlowCursor cursor, IMToken model) {
        model.id = cursor.getLongOrDefault("id");
        String value = cursor.getStringOrDefault("token");
        model.token = value;
        value = cursor.getStringOrDefault("userid");
        model.userid = value;
        value = cursor.getStringOrDefault("imid");
        model.imid = value;
    }

    /**
     * Decided only from the key, without reading the database: any id above 0 counts as stored. A
     * newly built IMToken has id 0, so it is treated as new and inserted.
     */
    public final boolean exists(IMToken model, DatabaseWrapper wrapper) {
        boolean exists;
        if(model.id > 0L) {
            exists = true;
        } else {
            exists = false;
        }

        return exists;
    }

    /**
     * Single condition `id` = model.id, used to target exactly one row.
     */
    public final OperatorGroup getPrimaryConditionClause(IMToken model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Long.valueOf(model.id)));
        return clause;
    }

    static {
        // Order matches the table's columns and the placeholders of the compiled insert.
        IProperty[] properties = new IProperty[]{id, token, userid, imid};
        ALL_COLUMN_PROPERTIES = properties;
    }

    public IMToken_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
