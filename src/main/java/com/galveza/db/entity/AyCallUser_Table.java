/*
 * Maps AyCallUser objects to and from the AyCallUser SQLite table for DBFlow. The Property
 * constants name the three columns for queries, the SQL strings define the insert, update, delete
 * and create statements, and the bind methods fill those statements' placeholders from a model in
 * the same column order. The id column is auto-incremented, so plain inserts leave it out and the
 * assigned key is written back through updateAutoIncrement. loadFromCursor is the reverse path,
 * turning a query row back into fields.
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

public final class AyCallUser_Table extends ModelAdapter<AyCallUser> {
  public static final Property<Long> id = new Property<Long>(AyCallUser.class, "id");

  public static final Property<String> phone = new Property<String>(AyCallUser.class, "phone");

  public static final Property<String> name = new Property<String>(AyCallUser.class, "name");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,phone,name};

  public AyCallUser_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyCallUser> getModelClass() {
    return AyCallUser.class;
  }

  @Override
  public final String getTableName() {
    return "`AyCallUser`";
  }

  @Override
  public final AyCallUser newInstance() {
    return new AyCallUser();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "phone" and "`phone`" reach the same
    // case; any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`phone`": {
        return phone;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AyCallUser model, Number id) {
    // Called with the key SQLite assigned after an insert, for example 7, so the model's id
    // becomes 7 and later update and delete calls target that row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyCallUser model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<AyCallUser> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AyCallUser>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyCallUser model) {
    values.put("`phone`", model.phone != null ? model.phone : null);
    values.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyCallUser model) {
    // id goes first and the remaining columns are shared with the insert form, so both paths write
    // phone and name the same way.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyCallUser model,
      int start) {
    statement.bindStringOrNull(1 + start, model.phone != null ? model.phone : null);
    statement.bindStringOrNull(2 + start, model.name != null ? model.name : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyCallUser model) {
    statement.bindLong(1, model.id);
    // Offset 1 shifts phone and name to placeholders 2 and 3 after id at 1, matching the column
    // order of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyCallUser model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.phone != null ? model.phone : null);
    statement.bindStringOrNull(3, model.name != null ? model.name : null);
    // id is bound twice: placeholder 1 is the SET value and placeholder 4 is the WHERE key of
    // getUpdateStatementQuery.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyCallUser model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyCallUser`(`phone`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyCallUser`(`id`,`phone`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyCallUser` SET `id`=?,`phone`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyCallUser` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // phone must be present and unique, and name must be present. A violating insert or update
    // fails instead of replacing the row, so a second save of the same phone fails unless it goes
    // through the lookup in AyCallUser.saveOrUpData.
    return "CREATE TABLE IF NOT EXISTS `AyCallUser`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `name` TEXT NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyCallUser model) {
    model.id = cursor.getLongOrDefault("id");
    model.phone = cursor.getStringOrDefault("phone");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(AyCallUser model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so it is reported absent without a
    // query; otherwise a count filtered by id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyCallUser.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyCallUser model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
