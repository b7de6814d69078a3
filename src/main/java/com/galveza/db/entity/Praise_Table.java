/*
 * Maps the Praise model to the Praise SQLite table for DBFlow. The static Property fields name the
 * six columns for building queries. The bind methods copy a model's values into ContentValues or
 * into the positional ? slots of the insert, update and delete SQL returned below, and
 * loadFromCursor copies a row back into a model. The id column is the primary key, and every row
 * lookup here goes through it: the update and delete WHERE clauses, getPrimaryConditionClause and
 * exists. The column order must stay the same in ALL_COLUMN_PROPERTIES, the SQL strings and the
 * bind indices.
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

public final class Praise_Table  extends ModelAdapter<Praise> {


    public static final Property<Integer> id = new Property<Integer>(Praise.class,"id");
    public static final Property<Integer> postId = new Property<Integer>(Praise.class,"postId");
    public static final Property<String> userId = new Property<String>(Praise.class,"userId");
    public static final Property<String> praiseName = new Property<String>(Praise.class,"praiseName");
    public static final Property<String> praiseTime = new Property<String>(Praise.class,"praiseTime");
    public static final Property<String> avatar = new Property<String>(Praise.class,"avatar");

    /**
     * Listed in the same order as the columns of the insert statement.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,postId,userId,praiseName,praiseTime,avatar};
    public Praise_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Praise> getModelClass() {
        return Praise.class;
    }

    @Override
    public final String getTableName() {
        return "`Praise`";
    }

    @Override
    public final Praise newInstance() {
        return new Praise();
    }

    @Override
    public final Property getProperty(String s) {
        // Quoting first lets callers pass either id or `id`, and both reach the same case; any
        // name that is not a column of this table throws.
        s = QueryBuilder.quoteIfNeeded(s);
        switch (s) {
            case "`id`":{

                return id;
            }
            case "`postId`":{

                return postId;
            }
            case "`userId`":{

                return userId;
            }
            case "`praiseName`":{

                return praiseName;
            }
            case "`praiseTime`":{

                return praiseTime;
            }
            case "`avatar`":{

                return avatar;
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
    public final void bindToInsertValues(ContentValues contentValues, Praise model) {
        // The keys carry the same backticks as the SQL, so they line up with the quoted column
        // names.
        contentValues.put("`id`",  model.getId());
        contentValues.put("`postId`",  model.getPostId());
        contentValues.put("`userId`",  model.getUserId());
        contentValues.put("`praiseName`",  model.getPraiseName());
        contentValues.put("`praiseTime`",  model.getPraiseTime());
        contentValues.put("`avatar`",  model.getAvatar());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Praise model, int i) {
        // The offset i shifts every slot, so with i = 0 the id goes to slot 1 and the avatar to
        // slot 6, matching the VALUES order of getCompiledStatementQuery.
        sqLiteStatement.bindLong(1 + i, model.getId());
        sqLiteStatement.bindLong(2 + i, model.getPostId());
        sqLiteStatement.bindStringOrNull(3 + i,  model.getUserId());
        sqLiteStatement.bindStringOrNull(4 + i,  model.getPraiseName());
        sqLiteStatement.bindStringOrNull(5 + i,  model.getPraiseTime());
        sqLiteStatement.bindStringOrNull(6 + i,  model.getAvatar());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Praise model) {
        // Slots 1 to 6 fill the SET list and slot 7 fills the WHERE, so the row whose id equals
        // the model's current id is overwritten with all six values.
        sqLiteStatement.bindLong(1,  model.getId());
        sqLiteStatement.bindLong(2,  model.getPostId());
        sqLiteStatement.bindStringOrNull(3,  model.getUserId());
        sqLiteStatement.bindStringOrNull(4,  model.getPraiseName());
        sqLiteStatement.bindStringOrNull(5,  model.getPraiseTime());
        sqLiteStatement.bindStringOrNull(6,  model.getAvatar());
        sqLiteStatement.bindLong(7,  model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Praise model) {
        // Binds the single WHERE slot of the delete query.
        sqLiteStatement.bindLong(1,  model.getId());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // A plain INSERT with no conflict clause, so inserting a model whose id is already stored
        // fails the primary-key constraint instead of replacing the row.
        return "INSERT INTO `Praise`(`id`,`postId`,`userId`,`praiseName`,`praiseTime`,`avatar`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Praise` SET `id`=?,`postId`=?,`userId`=?,`praiseName`=?,`praiseTime`=?,`avatar`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Praise` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run again without error once the table exists.
        return "CREATE TABLE IF NOT EXISTS `Praise`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `praiseName` TEXT, `praiseTime` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Praise model) {
        // Columns are read by name, so the cursor's column order does not matter; a missing or
        // null column falls back to the cursor's default value.
        model.setId(flowCursor.getIntOrDefault("id"));
        model.setPostId(flowCursor.getIntOrDefault("postId"));
        model.setUserId(flowCursor.getStringOrDefault("userId"));
        model.setPraiseName(flowCursor.getStringOrDefault("praiseName"));
        model.setPraiseTime(flowCursor.getStringOrDefault("praiseTime"));
        model.setAvatar(flowCursor.getStringOrDefault("avatar"));
    }

    @Override
    public final boolean exists(Praise model, DatabaseWrapper wrapper) {
        // Counts the rows that match the primary-key clause and returns true when any match, at
        // the cost of one query per call.
        return SQLite.selectCountOf().from(Praise.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Praise model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only id goes into the clause, so two models with the same id count as the same row.
        clause.and(id.eq(model.getId()));
        return clause;
    }

}
