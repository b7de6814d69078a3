/*
 * Maps Comment objects to rows of the SQLite table Comment for DBFlow. Here id is an ordinary
 * INTEGER primary key that the model supplies, not an auto-increment key. Every insert therefore
 * writes id together with the other seven columns, and nothing is written back to the model after
 * saving. Update, delete and exists locate the row by that id, and bind positions follow the
 * column order of each query string.
 */
package com.galveza.work_world.entity;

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
  public static final Property<Integer> id = new Property<>(Comment.class, "id");

  public static final Property<Integer> postId = new Property<>(Comment.class, "postId");

  public static final Property<String> userId = new Property<>(Comment.class, "userId");

  public static final Property<String> replyUserId = new Property<>(Comment.class, "replyUserId");

  public static final Property<String> content = new Property<>(Comment.class, "content");

  public static final Property<String> replyTime = new Property<>(Comment.class, "replyTime");

  public static final Property<String> userName = new Property<>(Comment.class, "userName");

  public static final Property<String> replyName = new Property<>(Comment.class, "replyName");

  /**
   * id first, then the seven data columns, in CREATE TABLE order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,postId,userId,replyUserId,content,replyTime,userName,replyName};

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
  public final Property getProperty(String columnName_) {
    // Both postId and `postId` reach the same case; an unknown name throws.
    String columnName = QueryBuilder.quoteIfNeeded(columnName_);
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
    // id is included because nothing assigns it automatically; inserting an id that is already
    // stored breaks the primary key.
    values.put("`id`", model.getId());
    values.put("`postId`", model.getPostId());
    values.put("`userId`", model.getUserId());
    values.put("`replyUserId`", model.getReplyUserId());
    values.put("`content`", model.getContent());
    values.put("`replyTime`", model.getReplyTime());
    values.put("`userName`", model.getUserName());
    values.put("`replyName`", model.getReplyName());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Comment model, int start) {
    // Binds eight values at start+1 to start+8; with start 0 they match the eight placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getPostId());
    statement.bindStringOrNull(3 + start, model.getUserId());
    statement.bindStringOrNull(4 + start, model.getReplyUserId());
    statement.bindStringOrNull(5 + start, model.getContent());
    statement.bindStringOrNull(6 + start, model.getReplyTime());
    statement.bindStringOrNull(7 + start, model.getUserName());
    statement.bindStringOrNull(8 + start, model.getReplyName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Comment model) {
    // Placeholders 1 to 8 form the SET list and 9 is the WHERE id; binding the same getId() at
    // both keeps the row's key.
    statement.bindLong(1 , model.getId());
    statement.bindLong(2 , model.getPostId());
    statement.bindStringOrNull(3 , model.getUserId());
    statement.bindStringOrNull(4 , model.getReplyUserId());
    statement.bindStringOrNull(5 , model.getContent());
    statement.bindStringOrNull(6 , model.getReplyTime());
    statement.bindStringOrNull(7 , model.getUserName());
    statement.bindStringOrNull(8 , model.getReplyName());
    statement.bindLong(9 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Comment model) {
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Comment`(`id`,`postId`,`userId`,`replyUserId`,`content`,`replyTime`,`userName`,`replyName`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Comment` SET `id`=?,`postId`=?,`userId`=?,`replyUserId`=?,`content`=?,`replyTime`=?,`userName`=?,`replyName`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Comment` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Apart from the primary key no column carries a constraint, so duplicate or missing post,
    // user and text values are stored as given.
    return "CREATE TABLE IF NOT EXISTS `Comment`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `replyUserId` TEXT, `content` TEXT, `replyTime` TEXT, `userName` TEXT, `replyName` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Comment model) {
    // id and postId are read as ints through the setters; every column is looked up by name.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPostId(cursor.getIntOrDefault("postId"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setReplyUserId(cursor.getStringOrDefault("replyUserId"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setReplyTime(cursor.getStringOrDefault("replyTime"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setReplyName(cursor.getStringOrDefault("replyName"));
  }

  @Override
  public final boolean exists(Comment model, DatabaseWrapper wrapper) {
    // There is no id > 0 guard here, so a count query runs even for a model whose id is 0, and a
    // stored row with id 0 counts as a match.
    return SQLite.selectCountOf()
    .from(Comment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Comment model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key, so update, delete and exists each find the row by id alone.
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
