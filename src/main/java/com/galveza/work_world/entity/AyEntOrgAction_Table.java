/*
 * DBFlow adapter that maps AyEntOrgAction to its table. It provides column properties for building
 * queries, SQL texts for creating, inserting, updating and deleting rows, and binders that move
 * entId and actionCode between the model, statements, ContentValues and cursors. The id column is
 * auto-incremented, so the short insert omits it and updateAutoIncrement copies the generated key
 * into the model. Binding positions in each method follow the placeholder order of the matching
 * SQL string.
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

public final class AyEntOrgAction_Table extends ModelAdapter<AyEntOrgAction> {
  public static final Property<Long> id = new Property<Long>(AyEntOrgAction.class, "id");

  /**
   * Used by AyEntOrgAction.saveOrUpData to find the row for an entId.
   */
  public static final Property<String> entId = new Property<String>(AyEntOrgAction.class, "entId");

  public static final Property<Integer> actionCode = new Property<Integer>(AyEntOrgAction.class, "actionCode");

  /**
   * Same order as the table's columns and the compiled insert.
   */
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
  public final Property getProperty(String columnName) {
    // Names are quoted before they are matched against the backtick cases, so quoted and bare
    // forms both resolve; unknown names throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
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
    // Returns DBFlow's auto-increment saver, which works with the id accessors above.
    return new AutoIncrementModelSaver<AyEntOrgAction>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyEntOrgAction model) {
    // Leaves id out for SQLite to assign; bindToContentValues adds id before calling this method.
    values.put("`entId`", model.entId);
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
    // Positions are offset by start: 0 gives entId at 1 and actionCode at 2 for the id-less
    // insert, while bindToStatement passes 1 so id keeps position 1. actionCode is an int but is
    // bound with bindLong.
    statement.bindStringOrNull(1 + start, model.entId);
    statement.bindLong(2 + start, model.actionCode);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyEntOrgAction model) {
    // Positions 1 to 3 fill the SET list and 4 fills the WHERE id, so id appears twice.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.entId);
    statement.bindLong(3, model.actionCode);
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
    // entId is unique and non-null and actionCode non-null, each failing on conflict. Inserting a
    // second row for the same entId fails, which saveOrUpData avoids by querying first.
    return "CREATE TABLE IF NOT EXISTS `AyEntOrgAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `entId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `actionCode` INTEGER NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyEntOrgAction model) {
    model.id = cursor.getLongOrDefault("id");
    model.entId = cursor.getStringOrDefault("entId");
    // The integer column is read back by name into the int field.
    model.actionCode = cursor.getIntOrDefault("actionCode");
  }

  @Override
  public final boolean exists(AyEntOrgAction model, DatabaseWrapper wrapper) {
    // Non-positive ids short-circuit to false; otherwise a count query by id decides.
    return model.id > 0
    && SQLite.selectCountOf()
    .from(AyEntOrgAction.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyEntOrgAction model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the sole primary-key condition.
    clause.and(id.eq(model.id));
    return clause;
  }
}
