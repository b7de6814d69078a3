/*
 * Maps PictureEntity objects to the `PictureEntity` table through DBFlow, keyed by postId. The
 * static properties name the three columns. The bind methods copy the model's fields into
 * statement slots or ContentValues in the order postId, original, thumbnail, which every SQL
 * string here also uses. loadFromCursor copies a row back into the model, and exists and
 * getPrimaryConditionClause find a row by postId.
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

public final class PictureEntity_Table extends ModelAdapter<PictureEntity> {
  public static final Property<Integer> postId = new Property<Integer>(PictureEntity.class, "postId");

  public static final Property<String> original = new Property<String>(PictureEntity.class, "original");

  public static final Property<String> thumbnail = new Property<String>(PictureEntity.class, "thumbnail");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{postId,original,thumbnail};

  public PictureEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PictureEntity> getModelClass() {
    return PictureEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`PictureEntity`";
  }

  @Override
  public final PictureEntity newInstance() {
    return new PictureEntity();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks; any name outside these three columns throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`postId`": {
        return postId;
      }
      case "`original`": {
        return original;
      }
      case "`thumbnail`": {
        return thumbnail;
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
  public final void bindToInsertValues(ContentValues values, PictureEntity model) {
    values.put("`postId`", model.postId);
    values.put("`original`", model.original);
    values.put("`thumbnail`", model.thumbnail);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PictureEntity model,
      int start) {
    // With start 0, the three fields fill slots 1 to 3, matching the placeholders of
    // getCompiledStatementQuery; the int postId is bound as a long.
    statement.bindLong(1 + start, model.postId);
    statement.bindStringOrNull(2 + start, model.original);
    statement.bindStringOrNull(3 + start, model.thumbnail);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PictureEntity model) {
    // The fourth slot feeds WHERE postId = ? with the same value as slot 1, so the update rewrites
    // the row for the model's current postId.
    statement.bindLong(1, model.postId);
    statement.bindStringOrNull(2, model.original);
    statement.bindStringOrNull(3, model.thumbnail);
    statement.bindLong(4, model.postId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PictureEntity model) {
    statement.bindLong(1, model.postId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PictureEntity`(`postId`,`original`,`thumbnail`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PictureEntity` SET `postId`=?,`original`=?,`thumbnail`=? WHERE `postId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PictureEntity` WHERE `postId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // postId is the primary key without AUTOINCREMENT, so the table holds at most one row per post
    // id, and the caller must supply that id.
    return "CREATE TABLE IF NOT EXISTS `PictureEntity`(`postId` INTEGER, `original` TEXT, `thumbnail` TEXT, PRIMARY KEY(`postId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PictureEntity model) {
    // Reads by column name; a NULL postId takes the cursor's default int value.
    model.postId = cursor.getIntOrDefault("postId");
    model.original = cursor.getStringOrDefault("original");
    model.thumbnail = cursor.getStringOrDefault("thumbnail");
  }

  @Override
  public final boolean exists(PictureEntity model, DatabaseWrapper wrapper) {
    // Counts the rows whose postId equals the model's and returns true when any match, so each
    // call costs one query.
    return SQLite.selectCountOf()
    .from(PictureEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PictureEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(postId.eq(model.postId));
    return clause;
  }
}
