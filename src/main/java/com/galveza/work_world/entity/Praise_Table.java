/*
 * Maps Praise objects to the `Praise` SQLite table through DBFlow's ModelAdapter, reading and
 * writing the model only through its getters and setters. The static Property fields name the five
 * columns. The SQL strings and bind methods share one column order, and getPrimaryConditionClause
 * supplies the id match used by exists. Unlike PostItem_Table, no save, insert, update or delete
 * methods are overridden here, so each of those calls touches only the praise row itself.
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

public final class Praise_Table extends ModelAdapter<Praise> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Praise.class, "id");

  /**
   * Stored as a plain INTEGER. The creation query declares no foreign key on it, so nothing at the
   * table level ties a praise row to a stored post.
   */
  public static final Property<Integer> postId = new Property<Integer>(Praise.class, "postId");

  public static final Property<String> userId = new Property<String>(Praise.class, "userId");

  public static final Property<String> praiseName = new Property<String>(Praise.class, "praiseName");

  public static final Property<String> praiseTime = new Property<String>(Praise.class, "praiseTime");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, postId, userId, praiseName, praiseTime};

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
  public final Property getProperty(String columnName) {
    // quoteIfNeeded puts a bare name in backticks, so "postId" and "`postId`" both return postId.
    // Any other name, including "postid" in a different case, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`postId`":
        return postId;
      case "`userId`":
        return userId;
      case "`praiseName`":
        return praiseName;
      case "`praiseTime`":
        return praiseTime;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Praise model) {
    values.put("`id`", model.getId());
    values.put("`postId`", model.getPostId());
    values.put("`userId`", model.getUserId());
    values.put("`praiseName`", model.getPraiseName());
    values.put("`praiseTime`", model.getPraiseTime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Praise model, int start) {
    // With start 0, id fills placeholder 1 and praiseTime fills 5, matching
    // getCompiledStatementQuery. A nonzero start shifts every position.
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getPostId());
    statement.bindStringOrNull(start + 3, model.getUserId());
    statement.bindStringOrNull(start + 4, model.getPraiseName());
    statement.bindStringOrNull(start + 5, model.getPraiseTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Praise model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getPostId());
    statement.bindStringOrNull(3, model.getUserId());
    statement.bindStringOrNull(4, model.getPraiseName());
    statement.bindStringOrNull(5, model.getPraiseTime());
    // The sixth placeholder is the WHERE `id`=? key. It matches placeholder 1, so an update keeps
    // the row on the same id.
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Praise model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Praise`(`id`,`postId`,`userId`,`praiseName`,`praiseTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Praise` SET `id`=?,`postId`=?,`userId`=?,`praiseName`=?,`praiseTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Praise` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table unchanged; id is the only primary key column.
    return "CREATE TABLE IF NOT EXISTS `Praise`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `praiseName` TEXT, `praiseTime` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Praise model) {
    // Missing or NULL columns fall back to the cursor's default values instead of throwing, and
    // each value is set through the model's setter.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPostId(cursor.getIntOrDefault("postId"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setPraiseName(cursor.getStringOrDefault("praiseName"));
    model.setPraiseTime(cursor.getStringOrDefault("praiseTime"));
  }

  @Override
  public final boolean exists(Praise model, DatabaseWrapper wrapper) {
    // Counts the rows whose id equals the model's id; hasData reports whether any row matched.
    return SQLite.selectCountOf()
    .from(Praise.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Praise model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single condition on the id returned by getId, matching the only key column.
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
