/*
 * Maps AyUserInfo objects to rows of the SQLite table AyUserInfo for DBFlow, giving the SQL
 * statements, the placeholder binding and the cursor reading that it runs. The model's public
 * fields are read and written directly, without getters or setters. id is an AUTOINCREMENT key
 * that plain inserts leave out and the saver writes back, and it alone identifies a row for
 * update, delete and exists. Bind positions must follow the column order of the matching query
 * strings.
 */
package com.galveza.work_world.entity;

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
  public static final Property<Long> id = new Property<>(AyUserInfo.class, "id");

  public static final Property<String> userid = new Property<>(AyUserInfo.class, "userid");

  public static final Property<String> username = new Property<>(AyUserInfo.class, "username");

  public static final Property<String> portrait = new Property<>(AyUserInfo.class, "portrait");

  public static final Property<String> status = new Property<>(AyUserInfo.class, "status");

  public static final Property<String> imuserid = new Property<>(AyUserInfo.class, "imuserid");

  /**
   * id first, then the five data columns, in the same order as in the CREATE TABLE statement.
   */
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
  public final Property getProperty(String columnName_) {
    // Accepts a name with or without backquotes; names not in this table throw.
    String columnName = QueryBuilder.quoteIfNeeded(columnName_);
    switch (columnName) {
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
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AyUserInfo model, Number id) {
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
    // Positions start+1 to start+5: start 0 matches the five placeholders of
    // getInsertStatementQuery, while bindToStatement passes 1 so the columns follow id.
    statement.bindStringOrNull(1 + start, model.userid);
    statement.bindStringOrNull(2 + start, model.username);
    statement.bindStringOrNull(3 + start, model.portrait);
    statement.bindStringOrNull(4 + start, model.status);
    statement.bindStringOrNull(5 + start, model.imuserid);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyUserInfo model) {
    // id at position 1 plus the offset of 1 gives the six placeholders of
    // getCompiledStatementQuery, in order.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyUserInfo model) {
    // Placeholders 1 to 6 form the SET list and 7 is the WHERE id; the same id at both ends keeps
    // the row's key.
    statement.bindLong(1 , model.id);
    statement.bindStringOrNull(2 , model.userid);
    statement.bindStringOrNull(3 , model.username);
    statement.bindStringOrNull(4 , model.portrait);
    statement.bindStringOrNull(5 , model.status);
    statement.bindStringOrNull(6 , model.imuserid);
    statement.bindLong(7 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyUserInfo model) {
    statement.bindLong(1 , model.id);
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
    return "UPDATE `AyUserInfo` SET `id`=?,`userid`=?,`username`=?,`portrait`=?,`status`=?,`imuserid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyUserInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // userid and imuserid are both required and unique, and username is required; a second row
    // reusing either id fails instead of replacing the first, and saveOrUpData turns the imuserid
    // case into an update.
    return "CREATE TABLE IF NOT EXISTS `AyUserInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `username` TEXT NOT NULL ON CONFLICT FAIL, `portrait` TEXT, `status` TEXT, `imuserid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyUserInfo model) {
    model.id = cursor.getLongOrDefault("id");
    model.userid = cursor.getStringOrDefault("userid");
    model.username = cursor.getStringOrDefault("username");
    model.portrait = cursor.getStringOrDefault("portrait");
    // Whatever the cursor returns is assigned, so a NULL status column overwrites the field's
    // initial "1" with the cursor's default.
    model.status = cursor.getStringOrDefault("status");
    model.imuserid = cursor.getStringOrDefault("imuserid");
  }

  @Override
  public final boolean exists(AyUserInfo model, DatabaseWrapper wrapper) {
    // A model with id 0 or below counts as absent without a query being run.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyUserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyUserInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
