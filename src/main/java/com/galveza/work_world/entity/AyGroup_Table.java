/*
 * Maps AyGroup objects to rows of the SQLite table AyGroup for DBFlow. It supplies the SQL text,
 * the binding of columns to placeholders and the cursor reading that DBFlow's model operations run
 * through. Plain inserts leave out id so the AUTOINCREMENT key is assigned by the database, and
 * the AutoIncrementModelSaver then writes that key back into the model. Update, delete and the
 * existence check all match a row by that id alone. The placeholder numbers in each bind method
 * must stay in step with the column order in the matching query string and in
 * ALL_COLUMN_PROPERTIES.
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

public final class AyGroup_Table extends ModelAdapter<AyGroup> {
  /**
   * Typed column references used to build queries such as id.eq(...); the name given to each must
   * equal its column name in getCreationQuery.
   */
  public static final Property<Long> id = new Property<>(AyGroup.class, "id");

  public static final Property<String> groupId = new Property<>(AyGroup.class, "groupId");

  public static final Property<String> groupName = new Property<>(AyGroup.class, "groupName");

  public static final Property<String> groupInfo = new Property<>(AyGroup.class, "groupInfo");

  public static final Property<String> groupCreateTime = new Property<>(AyGroup.class, "groupCreateTime");

  public static final Property<String> groupLevel = new Property<>(AyGroup.class, "groupLevel");

  public static final Property<String> groupFile = new Property<>(AyGroup.class, "groupFile");

  public static final Property<String> creator = new Property<>(AyGroup.class, "creator");

  /**
   * Lists every column in table order, id first; getAllColumnProperties returns this same static
   * array on every call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,groupId,groupName,groupInfo,groupCreateTime,groupLevel,groupFile,creator};

  public AyGroup_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyGroup> getModelClass() {
    return AyGroup.class;
  }

  @Override
  public final String getTableName() {
    return "`AyGroup`";
  }

  @Override
  public final AyGroup newInstance() {
    return new AyGroup();
  }

  @Override
  public final Property getProperty(String columnName_) {
    // Quoting first lets callers pass either groupName or `groupName` and reach the same case; any
    // other name, such as a column of another table, falls through to the exception.
    String columnName = QueryBuilder.quoteIfNeeded(columnName_);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`groupName`": {
        return groupName;
      }
      case "`groupInfo`": {
        return groupInfo;
      }
      case "`groupCreateTime`": {
        return groupCreateTime;
      }
      case "`groupLevel`": {
        return groupLevel;
      }
      case "`groupFile`": {
        return groupFile;
      }
      case "`creator`": {
        return creator;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AyGroup model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyGroup model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<AyGroup> createSingleModelSaver() {
    // This saver goes through the auto-increment hooks above, so an inserted model comes back with
    // its new id set.
    return new AutoIncrementModelSaver<AyGroup>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyGroup model) {
    values.put("`groupId`", model.getGroupId());
    values.put("`groupName`", model.getGroupName());
    values.put("`groupInfo`", model.getGroupInfo());
    values.put("`groupCreateTime`", model.getGroupCreateTime());
    values.put("`groupLevel`", model.getGroupLevel());
    values.put("`groupFile`", model.getGroupFile());
    values.put("`creator`", model.getCreator());
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyGroup model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyGroup model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getGroupId());
    statement.bindStringOrNull(2 + start, model.getGroupName());
    statement.bindStringOrNull(3 + start, model.getGroupInfo());
    statement.bindStringOrNull(4 + start, model.getGroupCreateTime());
    statement.bindStringOrNull(5 + start, model.getGroupLevel());
    statement.bindStringOrNull(6 + start, model.getGroupFile());
    statement.bindStringOrNull(7 + start, model.getCreator());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyGroup model) {
    // Position 1 takes id, and the offset of 1 moves the data columns to 2 to 8, which matches the
    // eight placeholders of getCompiledStatementQuery.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyGroup model) {
    // Placeholders 1 to 8 are the SET list in column order and 9 is the WHERE id; binding model.id
    // at both 1 and 9 leaves the matched row's key unchanged.
    statement.bindLong(1 , model.id);
    statement.bindStringOrNull(2 , model.getGroupId());
    statement.bindStringOrNull(3 , model.getGroupName());
    statement.bindStringOrNull(4 , model.getGroupInfo());
    statement.bindStringOrNull(5 , model.getGroupCreateTime());
    statement.bindStringOrNull(6 , model.getGroupLevel());
    statement.bindStringOrNull(7 , model.getGroupFile());
    statement.bindStringOrNull(8 , model.getCreator());
    statement.bindLong(9 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyGroup model) {
    statement.bindLong(1 , model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyGroup`(`groupId`,`groupName`,`groupInfo`,`groupCreateTime`,`groupLevel`,`groupFile`,`creator`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyGroup`(`id`,`groupId`,`groupName`,`groupInfo`,`groupCreateTime`,`groupLevel`,`groupFile`,`creator`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyGroup` SET `id`=?,`groupId`=?,`groupName`=?,`groupInfo`=?,`groupCreateTime`=?,`groupLevel`=?,`groupFile`=?,`creator`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyGroup` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // groupId must be present and unique, and groupName must be present; with ON CONFLICT FAIL, an
    // insert or update that breaks either rule ends in an error rather than replacing or ignoring
    // the row.
    return "CREATE TABLE IF NOT EXISTS `AyGroup`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `groupId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `groupName` TEXT NOT NULL ON CONFLICT FAIL, `groupInfo` TEXT, `groupCreateTime` TEXT, `groupLevel` TEXT, `groupFile` TEXT, `creator` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyGroup model) {
    // Columns are read by name, so their order in the result set does not matter.
    model.id = cursor.getLongOrDefault("id");
    model.setGroupId(cursor.getStringOrDefault("groupId"));
    model.setGroupName(cursor.getStringOrDefault("groupName"));
    model.setGroupInfo(cursor.getStringOrDefault("groupInfo"));
    model.setGroupCreateTime(cursor.getStringOrDefault("groupCreateTime"));
    model.setGroupLevel(cursor.getStringOrDefault("groupLevel"));
    model.setGroupFile(cursor.getStringOrDefault("groupFile"));
    model.setCreator(cursor.getStringOrDefault("creator"));
  }

  @Override
  public final boolean exists(AyGroup model, DatabaseWrapper wrapper) {
    // An id of 0 or below marks a model that was never inserted, so false comes back without a
    // query; otherwise a count of rows with this id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyGroup model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
