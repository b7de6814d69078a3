/*
 * Maps AyGroup objects to the SQLite table `AyGroup` through DBFlow's ModelAdapter contract. The
 * static Property constants name each column for typed queries, and getProperty looks them up by
 * name. The bind methods copy model values into ContentValues or prepared statements in exactly
 * the column order of the SQL strings returned below, and loadFromCursor copies a result row back
 * into a model. The id column is an autoincrement primary key: plain inserts leave it out so the
 * database assigns it, updateAutoIncrement stores the assigned value on the model, and update,
 * delete and exists all match rows on id alone.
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

public final class AyGroup_Table extends ModelAdapter<AyGroup> {
  /**
   * Primary key column; getPrimaryConditionClause, update and delete identify a row by this value
   * alone.
   */
  public static final Property<Long> id = new Property<Long>(AyGroup.class, "id");

  /**
   * The schema makes this column UNIQUE and NOT NULL with ON CONFLICT FAIL, so an insert that
   * repeats an existing groupId or leaves it null fails.
   */
  public static final Property<String> groupId = new Property<String>(AyGroup.class, "groupId");

  /**
   * NOT NULL with ON CONFLICT FAIL in the schema; every column after it accepts NULL.
   */
  public static final Property<String> groupName = new Property<String>(AyGroup.class, "groupName");

  public static final Property<String> groupInfo = new Property<String>(AyGroup.class, "groupInfo");

  public static final Property<String> groupCreateTime = new Property<String>(AyGroup.class, "groupCreateTime");

  public static final Property<String> groupLevel = new Property<String>(AyGroup.class, "groupLevel");

  public static final Property<String> groupFile = new Property<String>(AyGroup.class, "groupFile");

  public static final Property<String> creator = new Property<String>(AyGroup.class, "creator");

  public static final Property<String> groupAvatar = new Property<String>(AyGroup.class, "groupAvatar");

  /**
   * Order here matches the column order of getCompiledStatementQuery; getAllColumnProperties hands
   * out this same array instance on every call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,groupId,groupName,groupInfo,groupCreateTime,groupLevel,groupFile,creator,groupAvatar};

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
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Wraps an unquoted name in backticks, so both groupId and `groupId` reach the same case
    // below.
    String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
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
      case "`groupAvatar`": {
        return groupAvatar;
      }
      default: {
        // An unknown name, such as a column of another table, throws instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AyGroup model, Number id) {
    // Receives the row id the database assigned on insert; longValue accepts any Number subtype.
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
    // The autoincrement saver pairs with the column reported by getAutoIncrementingColumnName.
    return new AutoIncrementModelSaver<AyGroup>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyGroup model) {
    // Leaves out id so values built here let the database assign it; bindToContentValues adds the
    // id key.
    values.put("`groupId`", model.getGroupId());
    values.put("`groupName`", model.getGroupName());
    values.put("`groupInfo`", model.getGroupInfo());
    values.put("`groupCreateTime`", model.getGroupCreateTime());
    values.put("`groupLevel`", model.getGroupLevel());
    values.put("`groupFile`", model.getGroupFile());
    values.put("`creator`", model.getCreator());
    values.put("`groupAvatar`", model.getGroupAvatar());
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyGroup model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyGroup model,
      int start) {
    // Placeholder n is filled at n + start. With start 0 these fill positions 1 to 8 of
    // getInsertStatementQuery; with start 1 from bindToStatement they fill 2 to 9, after id, in
    // getCompiledStatementQuery. bindStringOrNull binds SQL NULL when a getter returns null.
    statement.bindStringOrNull(1 + start, model.getGroupId());
    statement.bindStringOrNull(2 + start, model.getGroupName());
    statement.bindStringOrNull(3 + start, model.getGroupInfo());
    statement.bindStringOrNull(4 + start, model.getGroupCreateTime());
    statement.bindStringOrNull(5 + start, model.getGroupLevel());
    statement.bindStringOrNull(6 + start, model.getGroupFile());
    statement.bindStringOrNull(7 + start, model.getCreator());
    statement.bindStringOrNull(8 + start, model.getGroupAvatar());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyGroup model) {
    // Position 1 is the id placeholder of getCompiledStatementQuery, so the other eight values are
    // shifted by one.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyGroup model) {
    // The id is bound twice, at 1 for SET `id`=? and at 10 for the WHERE clause, so the row keeps
    // its id; for a model with id 7 only row 7 is rewritten.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getGroupId());
    statement.bindStringOrNull(3, model.getGroupName());
    statement.bindStringOrNull(4, model.getGroupInfo());
    statement.bindStringOrNull(5, model.getGroupCreateTime());
    statement.bindStringOrNull(6, model.getGroupLevel());
    statement.bindStringOrNull(7, model.getGroupFile());
    statement.bindStringOrNull(8, model.getCreator());
    statement.bindStringOrNull(9, model.getGroupAvatar());
    statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyGroup model) {
    // Fills the single placeholder of getDeleteStatementQuery, so deletion depends only on id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight placeholders without id; their order must stay in step with bindToInsertStatement.
    return "INSERT INTO `AyGroup`(`groupId`,`groupName`,`groupInfo`,`groupCreateTime`,`groupLevel`,`groupFile`,`creator`,`groupAvatar`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyGroup`(`id`,`groupId`,`groupName`,`groupInfo`,`groupCreateTime`,`groupLevel`,`groupFile`,`creator`,`groupAvatar`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders, nine SET values followed by the WHERE id, in the order
    // bindToUpdateStatement binds them.
    return "UPDATE `AyGroup` SET `id`=?,`groupId`=?,`groupName`=?,`groupInfo`=?,`groupCreateTime`=?,`groupLevel`=?,`groupFile`=?,`creator`=?,`groupAvatar`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyGroup` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps a repeated call from failing; the UNIQUE and NOT NULL rules here make
    // inserts with a duplicate or missing groupId, or a missing groupName, fail.
    return "CREATE TABLE IF NOT EXISTS `AyGroup`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `groupId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `groupName` TEXT NOT NULL ON CONFLICT FAIL, `groupInfo` TEXT, `groupCreateTime` TEXT, `groupLevel` TEXT, `groupFile` TEXT, `creator` TEXT, `groupAvatar` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyGroup model) {
    // Reads each column by name, falls back to the cursor's default value when it is absent or
    // NULL, and sets the model through its setters.
    model.id = cursor.getLongOrDefault("id");
    model.setGroupId(cursor.getStringOrDefault("groupId"));
    model.setGroupName(cursor.getStringOrDefault("groupName"));
    model.setGroupInfo(cursor.getStringOrDefault("groupInfo"));
    model.setGroupCreateTime(cursor.getStringOrDefault("groupCreateTime"));
    model.setGroupLevel(cursor.getStringOrDefault("groupLevel"));
    model.setGroupFile(cursor.getStringOrDefault("groupFile"));
    model.setCreator(cursor.getStringOrDefault("creator"));
    model.setGroupAvatar(cursor.getStringOrDefault("groupAvatar"));
  }

  @Override
  public final boolean exists(AyGroup model, DatabaseWrapper wrapper) {
    // A model with id 0 or below counts as absent without any query; otherwise it checks for a row
    // with that id, e.g. id 5 counts rows where `id` = 5.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyGroup model) {
    // Builds a one-condition clause, id equal to the model's id, which exists uses as its WHERE
    // clause.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
