/*
 * DBFlow adapter that maps AyCallUser to the AyCallUser table. It exposes column properties for
 * queries, the SQL texts for create, insert, update and delete, and binders that copy model fields
 * into statements and ContentValues and back from cursors. Each binder's positions must match the
 * placeholder order of its SQL text. id is an auto-increment key: the plain insert leaves it out
 * so SQLite assigns it, and updateAutoIncrement writes the assigned value back to the model.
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

public final class AyCallUser_Table extends ModelAdapter<AyCallUser> {
  /**
   * Column handles for query builders, such as the phone match in AyCallUser.saveOrUpData.
   */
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
    // The switch compares backtick-quoted names, so the input is quoted first; any name other than
    // the three columns throws.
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
    // No id here, matching getInsertStatementQuery; bindToContentValues puts id first and then
    // reuses this method.
    values.put("`phone`", model.phone);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyCallUser model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyCallUser model, int start) {
    // start shifts the positions: with 0, phone and name take 1 and 2 for the insert without id;
    // bindToStatement passes 1, so they take 2 and 3 after id.
    statement.bindStringOrNull(1 + start, model.phone);
    statement.bindStringOrNull(2 + start, model.name);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyCallUser model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyCallUser model) {
    // id is bound twice, at 1 for the SET list and at 4 for the WHERE match, following
    // getUpdateStatementQuery.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.phone);
    statement.bindStringOrNull(3, model.name);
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
    // phone must be unique and non-null and name non-null, with conflicts failing. A second row
    // with an existing phone is rejected, which is why saveOrUpData looks the phone up first.
    return "CREATE TABLE IF NOT EXISTS `AyCallUser`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `name` TEXT NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyCallUser model) {
    // Columns are read by name, so the order of columns in the cursor does not matter.
    model.id = cursor.getLongOrDefault("id");
    model.phone = cursor.getStringOrDefault("phone");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(AyCallUser model, DatabaseWrapper wrapper) {
    // An id of zero or below counts as not stored without running a query; otherwise a row with
    // that id must exist.
    return model.id > 0
    && SQLite.selectCountOf()
    .from(AyCallUser.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyCallUser model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched by id alone; exists uses this clause.
    clause.and(id.eq(model.id));
    return clause;
  }
}
