/*
 * Maps Comment objects to and from the `Comment` SQLite table through the DBFlow library. The
 * static Property fields name each column for building queries. The bind methods copy the model's
 * getters into numbered statement slots or into ContentValues, and loadFromCursor copies a result
 * row back through the setters. exists and getPrimaryConditionClause find a row by its id. The SQL
 * strings and the bind methods all use one column order, id first and avatar last, so adding or
 * moving a column means changing every one of them together.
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

public final class Comment_Table extends ModelAdapter<Comment> {
  /**
   * Each Property pairs the model class with a column name and acts as a typed handle in DBFlow
   * query expressions, such as id.eq(...) in getPrimaryConditionClause.
   */
  public static final Property<Integer> id = new Property<Integer>(Comment.class, "id");

  public static final Property<Integer> postId = new Property<Integer>(Comment.class, "postId");

  public static final Property<String> userId = new Property<String>(Comment.class, "userId");

  public static final Property<String> replyUserId = new Property<String>(Comment.class, "replyUserId");

  public static final Property<String> content = new Property<String>(Comment.class, "content");

  public static final Property<String> replyTime = new Property<String>(Comment.class, "replyTime");

  public static final Property<String> userName = new Property<String>(Comment.class, "userName");

  public static final Property<String> replyName = new Property<String>(Comment.class, "replyName");

  public static final Property<String> avatar = new Property<String>(Comment.class, "avatar");

  /**
   * Lists the columns in table order; getAllColumnProperties returns this same static array
   * instance each time, so writing into it changes it for every later caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,postId,userId,replyUserId,content,replyTime,userName,replyName,avatar};

  public Comment_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Comment> getModelClass() {
    return Comment.class;
  }

  @Override
  public final String getTableName() {
    return "`Comment`";
  }

  @Override
  public final Comment newInstance() {
    return new Comment();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both postId and `postId` reach the matching
    // case below; any other name, including a column of another table, falls to the default and
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`postId`": {
        return postId;
      }
      case "`userId`": {
        return userId;
      }
      case "`replyUserId`": {
        return replyUserId;
      }
      case "`content`": {
        return content;
      }
      case "`replyTime`": {
        return replyTime;
      }
      case "`userName`": {
        return userName;
      }
      case "`replyName`": {
        return replyName;
      }
      case "`avatar`": {
        return avatar;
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
  public final void bindToInsertValues(ContentValues values, Comment model) {
    // Uses the same backtick-quoted keys as the SQL strings; id is included, so an insert through
    // ContentValues stores the model's own id.
    values.put("`id`", model.getId());
    values.put("`postId`", model.getPostId());
    values.put("`userId`", model.getUserId());
    values.put("`replyUserId`", model.getReplyUserId());
    values.put("`content`", model.getContent());
    values.put("`replyTime`", model.getReplyTime());
    values.put("`userName`", model.getUserName());
    values.put("`replyName`", model.getReplyName());
    values.put("`avatar`", model.getAvatar());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Comment model,
      int start) {
    // Slots are offset by start: with start 0, id lands in slot 1 and avatar in slot 9, matching
    // the nine placeholders of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getPostId());
    // bindStringOrNull binds SQL NULL when the string is null, so absent text fields are stored as
    // NULL.
    statement.bindStringOrNull(3 + start, model.getUserId());
    statement.bindStringOrNull(4 + start, model.getReplyUserId());
    statement.bindStringOrNull(5 + start, model.getContent());
    statement.bindStringOrNull(6 + start, model.getReplyTime());
    statement.bindStringOrNull(7 + start, model.getUserName());
    statement.bindStringOrNull(8 + start, model.getReplyName());
    statement.bindStringOrNull(9 + start, model.getAvatar());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Comment model) {
    // Slots 1 to 9 fill the SET list in column order and slot 10 fills the WHERE; both id slots
    // take the model's id, so the statement rewrites the row whose id equals the model's current
    // id.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getPostId());
    statement.bindStringOrNull(3, model.getUserId());
    statement.bindStringOrNull(4, model.getReplyUserId());
    statement.bindStringOrNull(5, model.getContent());
    statement.bindStringOrNull(6, model.getReplyTime());
    statement.bindStringOrNull(7, model.getUserName());
    statement.bindStringOrNull(8, model.getReplyName());
    statement.bindStringOrNull(9, model.getAvatar());
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Comment model) {
    // The delete matches only on the primary key, so the model's other fields play no part in
    // which row is removed.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Comment`(`id`,`postId`,`userId`,`replyUserId`,`content`,`replyTime`,`userName`,`replyName`,`avatar`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Comment` SET `id`=?,`postId`=?,`userId`=?,`replyUserId`=?,`content`=?,`replyTime`=?,`userName`=?,`replyName`=?,`avatar`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Comment` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key but has no AUTOINCREMENT, so each Comment must already carry its id
    // when it is saved; IF NOT EXISTS leaves an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `Comment`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `replyUserId` TEXT, `content` TEXT, `replyTime` TEXT, `userName` TEXT, `replyName` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Comment model) {
    // Columns are looked up by name, so the order of these reads does not matter; a NULL column
    // yields the cursor's default value for that type.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPostId(cursor.getIntOrDefault("postId"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setReplyUserId(cursor.getStringOrDefault("replyUserId"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setReplyTime(cursor.getStringOrDefault("replyTime"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setReplyName(cursor.getStringOrDefault("replyName"));
    model.setAvatar(cursor.getStringOrDefault("avatar"));
  }

  @Override
  public final boolean exists(Comment model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT over the rows matching the id clause and reports whether any row
    // matched, so each call costs one query.
    return SQLite.selectCountOf()
    .from(Comment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Comment model) {
    // Builds the single condition id = model id, which exists and other lookups by primary key use
    // to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
