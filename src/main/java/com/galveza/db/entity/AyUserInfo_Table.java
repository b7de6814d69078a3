/*
 * Maps AyUserInfo objects to the SQLite table `AyUserInfo` for DBFlow, reading and writing the
 * model's public fields directly. Property constants name the six columns for typed queries, such
 * as the imuserid lookup in AyUserInfo.saveOrUpData. The bind methods fill ContentValues or
 * statement placeholders in the column order of the SQL strings below, and loadFromCursor copies a
 * row back. Plain inserts leave the autoincrement id to the database, updateAutoIncrement stores
 * it on the model, and update, delete and exists match rows on id alone.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AyUserInfo_Table extends ModelAdapter<AyUserInfo> {
  public static final Property<Long> id = new Property<Long>(AyUserInfo.class, "id");

  /**
   * UNIQUE and NOT NULL with ON CONFLICT FAIL in the schema, so inserting a userid already held by
   * another row fails.
   */
  public static final Property<String> userid = new Property<String>(AyUserInfo.class, "userid");

  public static final Property<String> username = new Property<String>(AyUserInfo.class, "username");

  public static final Property<String> portrait = new Property<String>(AyUserInfo.class, "portrait");

  public static final Property<String> status = new Property<String>(AyUserInfo.class, "status");

  /**
   * Also UNIQUE and NOT NULL; saveOrUpData queries this column to choose between update and
   * insert.
   */
  public static final Property<String> imuserid = new Property<String>(AyUserInfo.class, "imuserid");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userid,username,portrait,status,imuserid};

  public AyUserInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyUserInfo> getModelClass() {
    return AyUserInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`AyUserInfo`";
  }

  @Override
  public final AyUserInfo newInstance() {
    return new AyUserInfo();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Backtick-quotes a bare name so the cases match either form of the name.
    String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`userid`": {
        return userid;
      }
      case "`username`": {
        return username;
      }
      case "`portrait`": {
        return portrait;
      }
      case "`status`": {
        return status;
      }
      case "`imuserid`": {
        return imuserid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AyUserInfo model, Number id) {
    // Stores the database-assigned row id on the model after an insert.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyUserInfo model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<AyUserInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AyUserInfo>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyUserInfo model) {
    // id is omitted here; bindToContentValues puts it first and then calls this method.
    values.put("`userid`", model.userid);
    values.put("`username`", model.username);
    values.put("`portrait`", model.portrait);
    values.put("`status`", model.status);
    values.put("`imuserid`", model.imuserid);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyUserInfo model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyUserInfo model,
      int start) {
    // With start 0 the five values fill the placeholders of getInsertStatementQuery;
    // bindToStatement passes 1 so they follow id in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.userid);
    statement.bindStringOrNull(2 + start, model.username);
    statement.bindStringOrNull(3 + start, model.portrait);
    statement.bindStringOrNull(4 + start, model.status);
    statement.bindStringOrNull(5 + start, model.imuserid);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyUserInfo model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyUserInfo model) {
    // id goes to position 1 for SET and to 7 for WHERE, so an update never changes a row's id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userid);
    statement.bindStringOrNull(3, model.username);
    statement.bindStringOrNull(4, model.portrait);
    statement.bindStringOrNull(5, model.status);
    statement.bindStringOrNull(6, model.imuserid);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyUserInfo model) {
    // Deletion matches on id only, so a model whose id is still 0 matches no row.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyUserInfo`(`userid`,`username`,`portrait`,`status`,`imuserid`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyUserInfo`(`id`,`userid`,`username`,`portrait`,`status`,`imuserid`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders, six SET values then the WHERE id, bound in this order by
    // bindToUpdateStatement.
    return "UPDATE `AyUserInfo` SET `id`=?,`userid`=?,`username`=?,`portrait`=?,`status`=?,`imuserid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyUserInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // username is NOT NULL as well; portrait and status are the only columns that may hold NULL.
    return "CREATE TABLE IF NOT EXISTS `AyUserInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `username` TEXT NOT NULL ON CONFLICT FAIL, `portrait` TEXT, `status` TEXT, `imuserid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyUserInfo model) {
    // A missing or NULL column yields the cursor's default value instead of an error; status read
    // this way replaces the "1" set on construction.
    model.id = cursor.getLongOrDefault("id");
    model.userid = cursor.getStringOrDefault("userid");
    model.username = cursor.getStringOrDefault("username");
    model.portrait = cursor.getStringOrDefault("portrait");
    model.status = cursor.getStringOrDefault("status");
    model.imuserid = cursor.getStringOrDefault("imuserid");
  }

  @Override
  public final boolean exists(AyUserInfo model, DatabaseWrapper wrapper) {
    // Returns false for id 0 or below without a query, so an unsaved object is never reported as
    // present; otherwise it asks whether a row with that id exists.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyUserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyUserInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // One condition, id equal to the model's id, which exists uses as its WHERE clause.
    clause.and(id.eq(model.id));
    return clause;
  }
}
