/*
 * Maps IMToken objects to the `IMToken` table through DBFlow, with the database assigning id.
 * Inserts use getInsertStatementQuery and bindToInsertStatement, both of which leave id out.
 * createSingleModelSaver selects the library's AutoIncrementModelSaver, which writes the new row
 * id back through updateAutoIncrement. Update and delete then find the row by that id, and exists
 * judges from the id alone without reading the database.
 */
package com.galveza.db.entity;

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
  public static final Property<Long> id = new Property<Long>(IMToken.class, "id");

  public static final Property<String> token = new Property<String>(IMToken.class, "token");

  public static final Property<String> userid = new Property<String>(IMToken.class, "userid");

  public static final Property<String> imid = new Property<String>(IMToken.class, "imid");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,token,userid,imid};

  public IMToken_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<IMToken> getModelClass() {
    return IMToken.class;
  }

  @Override
  public final String getTableName() {
    return "`IMToken`";
  }

  @Override
  public final IMToken newInstance() {
    return new IMToken();
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`token`": {
        return token;
      }
      case "`userid`": {
        return userid;
      }
      case "`imid`": {
        return imid;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(IMToken model, Number id) {
    // Narrows any Number to long; the saver calls this with the id the insert produced, so the
    // model's id is only known after a successful insert.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(IMToken model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted name of the column the database fills in; it must match the AUTOINCREMENT id column
    // in getCreationQuery.
    return "id";
  }

  @Override
  public final ModelSaver<IMToken> createSingleModelSaver() {
    return new AutoIncrementModelSaver<IMToken>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, IMToken model) {
    // id is left out so the database chooses it; bindToContentValues puts id in front of these
    // three for writes that need the full row.
    values.put("`token`", model.token);
    values.put("`userid`", model.userid);
    values.put("`imid`", model.imid);
  }

  @Override
  public final void bindToContentValues(ContentValues values, IMToken model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, IMToken model,
      int start) {
    // Slots count from start: with start 0, token, userid and imid fill the three placeholders of
    // getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.token);
    statement.bindStringOrNull(2 + start, model.userid);
    statement.bindStringOrNull(3 + start, model.imid);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, IMToken model) {
    // Binds id to slot 1, then calls bindToInsertStatement with start 1. token therefore lands in
    // slot 2 and imid in slot 4, matching the four placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, IMToken model) {
    // Slots 1 to 4 fill the SET list and slot 5 fills the WHERE; both id slots take model.id, so
    // the row is matched by its current id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.token);
    statement.bindStringOrNull(3, model.userid);
    statement.bindStringOrNull(4, model.imid);
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, IMToken model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `IMToken`(`token`,`userid`,`imid`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `IMToken`(`id`,`token`,`userid`,`imid`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `IMToken` SET `id`=?,`token`=?,`userid`=?,`imid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `IMToken` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Each text column is NOT NULL and UNIQUE with ON CONFLICT FAIL, so saving a row whose token,
    // userid or imid is null or already present makes the statement fail rather than replace the
    // existing row.
    return "CREATE TABLE IF NOT EXISTS `IMToken`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `token` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `imid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, IMToken model) {
    model.id = cursor.getLongOrDefault("id");
    model.token = cursor.getStringOrDefault("token");
    model.userid = cursor.getStringOrDefault("userid");
    model.imid = cursor.getStringOrDefault("imid");
  }

  @Override
  public final boolean exists(IMToken model, DatabaseWrapper wrapper) {
    // No query is run: an id above zero counts as a stored row, and an id of zero or less counts
    // as a new model.
    return model.id > 0;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(IMToken model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
