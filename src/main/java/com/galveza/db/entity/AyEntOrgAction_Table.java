/*
 * Connects AyEntOrgAction objects with the AyEntOrgAction SQLite table through DBFlow's
 * ModelAdapter. The three Property constants are used when building queries, the SQL strings give
 * each statement, and the bind methods place a model's fields into those statements in column
 * order. Inserts omit the auto-incremented id so SQLite picks it, and updateAutoIncrement copies
 * it back. loadFromCursor reads a result row into a model.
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

public final class AyEntOrgAction_Table extends ModelAdapter<AyEntOrgAction> {
  public static final Property<Long> id = new Property<Long>(AyEntOrgAction.class, "id");

  public static final Property<String> entId = new Property<String>(AyEntOrgAction.class, "entId");

  public static final Property<Integer> actionCode = new Property<Integer>(AyEntOrgAction.class, "actionCode");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,entId,actionCode};

  public AyEntOrgAction_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyEntOrgAction> getModelClass() {
    return AyEntOrgAction.class;
  }

  @Override
  public final String getTableName() {
    return "`AyEntOrgAction`";
  }

  @Override
  public final AyEntOrgAction newInstance() {
    return new AyEntOrgAction();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are compared in backtick-quoted form, so "entId" and "`entId`" both resolve; unknown
    // names throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`entId`": {
        return entId;
      }
      case "`actionCode`": {
        return actionCode;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AyEntOrgAction model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyEntOrgAction model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<AyEntOrgAction> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AyEntOrgAction>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyEntOrgAction model) {
    values.put("`entId`", model.entId != null ? model.entId : null);
    // actionCode is a primitive int, so it is always written, with 0 for an action whose code was
    // never set.
    values.put("`actionCode`", model.actionCode);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyEntOrgAction model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyEntOrgAction model,
      int start) {
    statement.bindStringOrNull(1 + start, model.entId != null ? model.entId : null);
    // actionCode is bound with bindLong, widening the int. entId is bound as SQL NULL when absent,
    // which the NOT NULL constraint then rejects.
    statement.bindLong(2 + start, model.actionCode);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
    // With start 1, entId and actionCode land on placeholders 2 and 3 after id at 1, the order of
    // getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.entId != null ? model.entId : null);
    statement.bindLong(3, model.actionCode);
    // Placeholder 4 is the WHERE id, so the row is located by its current key while placeholder 1
    // rewrites id to the same value.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyEntOrgAction`(`entId`,`actionCode`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyEntOrgAction`(`id`,`entId`,`actionCode`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyEntOrgAction` SET `id`=?,`entId`=?,`actionCode`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyEntOrgAction` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // entId must be present and unique, so one row exists per entity. A duplicate insert fails
    // rather than replacing the row, and AyEntOrgAction.saveOrUpData avoids this by searching for
    // entId first.
    return "CREATE TABLE IF NOT EXISTS `AyEntOrgAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `entId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `actionCode` INTEGER NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyEntOrgAction model) {
    model.id = cursor.getLongOrDefault("id");
    model.entId = cursor.getStringOrDefault("entId");
    // Missing or NULL columns fall back to defaults: 0 for id and actionCode, and null for entId.
    model.actionCode = cursor.getIntOrDefault("actionCode");
  }

  @Override
  public final boolean exists(AyEntOrgAction model, DatabaseWrapper wrapper) {
    // An unsaved model (id 0) is treated as absent with no database query; for a positive id, a
    // count filtered on the primary key decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyEntOrgAction.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyEntOrgAction model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone; entId plays no part in this clause.
    clause.and(id.eq(model.id));
    return clause;
  }
}
