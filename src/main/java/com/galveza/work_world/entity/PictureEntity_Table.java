/*
 * Maps PictureEntity objects to and from the SQLite table `PictureEntity` for DBFlow. postId is an
 * integer primary key that the model supplies, and original and thumbnail are two text columns.
 * Inserts bind all three columns in the order postId, original, thumbnail, and updates and deletes
 * locate their row by postId. Because the key is not generated, whether a model is already stored
 * is settled by querying the table for its postId.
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

public final class PictureEntity_Table extends ModelAdapter<PictureEntity> {
    public static final Property<Integer> postId = new Property<>(PictureEntity.class, "postId");
    public static final Property<String> original = new Property<>(PictureEntity.class, "original");
    public static final Property<String> thumbnail = new Property<>(PictureEntity.class, "thumbnail");
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    public final Class<PictureEntity> getModelClass() {
        return PictureEntity.class;
    }

    public final String getTableName() {
        return "`PictureEntity`";
    }

    public final PictureEntity newInstance() {
        return new PictureEntity();
    }

    /**
     * Names are quoted before matching, so "postId" and "`postId`" give the same property. Unknown
     * names throw IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        Property property;
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            case "`postId`":
                property = postId;
                break;
            case "`original`":
                property = original;
                break;
            case "`thumbnail`":
                property = thumbnail;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
        return property;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * postId is boxed as Integer and included, since the key comes from the model rather than from
     * the database.
     */
    public final void bindToInsertValues(ContentValues values, PictureEntity model) {
        values.put("`postId`", Integer.valueOf(model.postId));
        values.put("`original`", model.original);
        values.put("`thumbnail`", model.thumbnail);
    }

    /**
     * The int postId is widened to long for bindLong. start shifts all three slots, so start 0
     * fills placeholders 1 to 3 of getCompiledStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, PictureEntity model, int start) {
        statement.bindLong(start + 1, model.postId);
        statement.bindStringOrNull(start + 2, model.original);
        statement.bindStringOrNull(start + 3, model.thumbnail);
    }

    /**
     * postId fills both the first SET slot and the WHERE slot 4, so the matched row keeps the same
     * key while original and thumbnail are rewritten.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, PictureEntity model) {
        statement.bindLong(1, model.postId);
        statement.bindStringOrNull(2, model.original);
        statement.bindStringOrNull(3, model.thumbnail);
        statement.bindLong(4, model.postId);
    }

    /**
     * The only placeholder in getDeleteStatementQuery is the key, so exactly the row with this
     * postId is removed.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, PictureEntity model) {
        statement.bindLong(1, model.postId);
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `PictureEntity`(`postId`,`original`,`thumbnail`) VALUES (?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `PictureEntity` SET `postId`=?,`original`=?,`thumbnail`=? WHERE `postId`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PictureEntity` WHERE `postId`=?";
    }

    public final String getCreationQuery() {
        // The text columns carry no NOT NULL or UNIQUE constraint, so null or repeated URLs are
        // accepted. A second insert with an existing postId violates the primary key.
        return "CREATE TABLE IF NOT EXISTS `PictureEntity`(`postId` INTEGER, `original` TEXT, `thumbnail` TEXT, PRIMARY KEY(`postId`))";
    }

    /**
     * An absent or null postId reads back as the cursor's default int, and absent strings take the
     * string default.
     */
    public final void loadFromCursor(FlowCursor cursor, PictureEntity model) {
        int postIdValue = cursor.getIntOrDefault("postId");
        model.postId = postIdValue;
        String value = cursor.getStringOrDefault("original");
        model.original = value;
        value = cursor.getStringOrDefault("thumbnail");
        model.thumbnail = value;
    }

    /**
     * Runs a SELECT COUNT on the given wrapper for the model's postId. Unlike a check on the key's
     * value, this means a model with postId 0 still counts as existing if such a row is stored.
     */
    public final boolean exists(PictureEntity model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(PictureEntity.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Single condition `postId` = model.postId, shared by exists and by row lookups.
     */
    public final OperatorGroup getPrimaryConditionClause(PictureEntity model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(postId.eq(Integer.valueOf(model.postId)));
        return clause;
    }

    static {
        // Order matches the table's columns and the placeholders of the compiled insert.
        IProperty[] properties = new IProperty[]{postId, original, thumbnail};
        ALL_COLUMN_PROPERTIES = properties;
    }

    public PictureEntity_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
