/*
 * Maps PostItem objects to the `PostItem` SQLite table through DBFlow's ModelAdapter. The static
 * Property fields name the seventeen columns, the SQL strings define the table and its insert,
 * update and delete statements, and the bind methods fill those statements' placeholders from the
 * model's fields in one shared column order. loadFromCursor works the other way, copying each
 * column back into a model. The save, insert, update and delete overrides first act on the post
 * row through the superclass, then pass the lists returned by the dbFlowOneTwoManyUtilMethod
 * methods to the PictureEntity, Comment and Praise adapters, in that order.
 */
package com.galveza.work_world.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PostItem_Table extends ModelAdapter<PostItem> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(PostItem.class, "id");

  public static final Property<String> userid = new Property<String>(PostItem.class, "userid");

  public static final Property<String> realName = new Property<String>(PostItem.class, "realName");

  public static final Property<String> content = new Property<String>(PostItem.class, "content");

  public static final Property<String> status = new Property<String>(PostItem.class, "status");

  public static final Property<String> createTime = new Property<String>(PostItem.class, "createTime");

  public static final Property<String> originCreateTime = new Property<String>(PostItem.class, "originCreateTime");

  /**
   * Integer properties map to INTEGER columns and are written with bindLong; String ones map to
   * TEXT and are written with bindStringOrNull.
   */
  public static final Property<Integer> praiseCount = new Property<Integer>(PostItem.class, "praiseCount");

  public static final Property<Integer> commentCount = new Property<Integer>(PostItem.class, "commentCount");

  public static final Property<Integer> praiseStatus = new Property<Integer>(PostItem.class, "praiseStatus");

  public static final Property<Integer> count = new Property<Integer>(PostItem.class, "count");

  public static final Property<String> linkUrl = new Property<String>(PostItem.class, "linkUrl");

  public static final Property<String> linkTitle = new Property<String>(PostItem.class, "linkTitle");

  public static final Property<String> postType = new Property<String>(PostItem.class, "postType");

  public static final Property<String> location = new Property<String>(PostItem.class, "location");

  /**
   * Double properties map to REAL columns and are written with bindDouble.
   */
  public static final Property<Double> latitude = new Property<Double>(PostItem.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(PostItem.class, "longitude");

  /**
   * Order matches the column lists of the creation, insert and update queries.
   * getAllColumnProperties returns this same array object, so a caller that changes its elements
   * changes the shared static array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, userid, realName, content, status, createTime, originCreateTime, praiseCount, commentCount, praiseStatus, count, linkUrl, linkTitle, postType, location, latitude, longitude};

  public PostItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PostItem> getModelClass() {
    return PostItem.class;
  }

  @Override
  public final String getTableName() {
    // Returned already quoted with backticks, the same form the SQL strings below use.
    return "`PostItem`";
  }

  @Override
  public final PostItem newInstance() {
    return new PostItem();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded puts a bare name in backticks, so both "praiseCount" and "`praiseCount`" reach
    // the `praiseCount` case and return the praiseCount property. Matching is case-sensitive, so
    // "PraiseCount" falls through to the default.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`userid`":
        return userid;
      case "`realName`":
        return realName;
      case "`content`":
        return content;
      case "`status`":
        return status;
      case "`createTime`":
        return createTime;
      case "`originCreateTime`":
        return originCreateTime;
      case "`praiseCount`":
        return praiseCount;
      case "`commentCount`":
        return commentCount;
      case "`praiseStatus`":
        return praiseStatus;
      case "`count`":
        return count;
      case "`linkUrl`":
        return linkUrl;
      case "`linkTitle`":
        return linkTitle;
      case "`postType`":
        return postType;
      case "`location`":
        return location;
      case "`latitude`":
        return latitude;
      case "`longitude`":
        return longitude;
      default:
        // Any name that is not one of the seventeen columns ends up here instead of returning
        // null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PostItem model) {
    // Keys use the same backtick-quoted names as the SQL strings. Every column is put, including
    // id, so the stored key is the model's own id.
    values.put("`id`", model.id);
    values.put("`userid`", model.userid);
    values.put("`realName`", model.realName);
    values.put("`content`", model.content);
    values.put("`status`", model.status);
    values.put("`createTime`", model.createTime);
    values.put("`originCreateTime`", model.originCreateTime);
    values.put("`praiseCount`", model.praiseCount);
    values.put("`commentCount`", model.commentCount);
    values.put("`praiseStatus`", model.praiseStatus);
    values.put("`count`", model.count);
    values.put("`linkUrl`", model.linkUrl);
    values.put("`linkTitle`", model.linkTitle);
    values.put("`postType`", model.postType);
    values.put("`location`", model.location);
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PostItem model, int start) {
    // Positions are offset by start: with start 0, id fills placeholder 1 and longitude fills 17,
    // matching the column order of getCompiledStatementQuery. A nonzero start shifts every
    // position by that amount.
    statement.bindLong(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.userid);
    statement.bindStringOrNull(start + 3, model.realName);
    statement.bindStringOrNull(start + 4, model.content);
    statement.bindStringOrNull(start + 5, model.status);
    statement.bindStringOrNull(start + 6, model.createTime);
    statement.bindStringOrNull(start + 7, model.originCreateTime);
    statement.bindLong(start + 8, model.praiseCount);
    statement.bindLong(start + 9, model.commentCount);
    statement.bindLong(start + 10, model.praiseStatus);
    statement.bindLong(start + 11, model.count);
    statement.bindStringOrNull(start + 12, model.linkUrl);
    statement.bindStringOrNull(start + 13, model.linkTitle);
    statement.bindStringOrNull(start + 14, model.postType);
    statement.bindStringOrNull(start + 15, model.location);
    statement.bindDouble(start + 16, model.latitude);
    statement.bindDouble(start + 17, model.longitude);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PostItem model) {
    // Placeholders 1 to 17 feed the SET list in column order.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userid);
    statement.bindStringOrNull(3, model.realName);
    statement.bindStringOrNull(4, model.content);
    statement.bindStringOrNull(5, model.status);
    statement.bindStringOrNull(6, model.createTime);
    statement.bindStringOrNull(7, model.originCreateTime);
    statement.bindLong(8, model.praiseCount);
    statement.bindLong(9, model.commentCount);
    statement.bindLong(10, model.praiseStatus);
    statement.bindLong(11, model.count);
    statement.bindStringOrNull(12, model.linkUrl);
    statement.bindStringOrNull(13, model.linkTitle);
    statement.bindStringOrNull(14, model.postType);
    statement.bindStringOrNull(15, model.location);
    statement.bindDouble(16, model.latitude);
    statement.bindDouble(17, model.longitude);
    // Placeholder 18 feeds WHERE `id`=?. Because it carries the same value as placeholder 1, an
    // update rewrites the row in place and never moves it to a different key.
    statement.bindLong(18, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PostItem model) {
    // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The id is inserted explicitly. No conflict clause is given, so inserting an id that is
    // already stored violates the primary key under SQLite's default ABORT handling.
    return "INSERT INTO `PostItem`(`id`,`userid`,`realName`,`content`,`status`,`createTime`,`originCreateTime`,`praiseCount`,`commentCount`,`praiseStatus`,`count`,`linkUrl`,`linkTitle`,`postType`,`location`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PostItem` SET `id`=?,`userid`=?,`realName`=?,`content`=?,`status`=?,`createTime`=?,`originCreateTime`=?,`praiseCount`=?,`commentCount`=?,`praiseStatus`=?,`count`=?,`linkUrl`=?,`linkTitle`=?,`postType`=?,`location`=?,`latitude`=?,`longitude`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PostItem` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already present, so an existing table
    // keeps its current columns.
    return "CREATE TABLE IF NOT EXISTS `PostItem`(`id` INTEGER, `userid` TEXT, `realName` TEXT, `content` TEXT, `status` TEXT, `createTime` TEXT, `originCreateTime` TEXT, `praiseCount` INTEGER, `commentCount` INTEGER, `praiseStatus` INTEGER, `count` INTEGER, `linkUrl` TEXT, `linkTitle` TEXT, `postType` TEXT, `location` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PostItem model) {
    // getIntOrDefault, getStringOrDefault and getDoubleOrDefault fall back to a default instead of
    // throwing when the column is absent from the cursor or holds NULL. The relation calls below
    // run only after every column, id included, has been copied into the model.
    model.id = cursor.getIntOrDefault("id");
    model.userid = cursor.getStringOrDefault("userid");
    model.realName = cursor.getStringOrDefault("realName");
    model.content = cursor.getStringOrDefault("content");
    model.status = cursor.getStringOrDefault("status");
    model.createTime = cursor.getStringOrDefault("createTime");
    model.originCreateTime = cursor.getStringOrDefault("originCreateTime");
    model.praiseCount = cursor.getIntOrDefault("praiseCount");
    model.commentCount = cursor.getIntOrDefault("commentCount");
    model.praiseStatus = cursor.getIntOrDefault("praiseStatus");
    model.count = cursor.getIntOrDefault("count");
    model.linkUrl = cursor.getStringOrDefault("linkUrl");
    model.linkTitle = cursor.getStringOrDefault("linkTitle");
    model.postType = cursor.getStringOrDefault("postType");
    model.location = cursor.getStringOrDefault("location");
    model.latitude = cursor.getDoubleOrDefault("latitude");
    model.longitude = cursor.getDoubleOrDefault("longitude");
    // Load the one-to-many relations (pictures, comments, praises)
    model.dbFlowOneTwoManyUtilMethod();
    model.dbFlowOneTwoManyUtilMethod1();
    model.dbFlowOneTwoManyUtilMethod2();
  }

  @Override
  public final boolean exists(PostItem model, DatabaseWrapper wrapper) {
    // Counts the rows matching getPrimaryConditionClause for this model's id; hasData reports
    // whether any such row is present.
    return SQLite.selectCountOf()
    .from(PostItem.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PostItem model) {
    // A single condition, `id` equal to model.id, since id is the only key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final boolean delete(PostItem model) {
    // The post row is deleted first and the child lists afterwards, whatever the parent delete
    // returned. The returned flag reflects only the parent row, not the child deletes.
    boolean successful = super.delete(model);
    // A null list skips that relation entirely. The same method is called twice, once for the
    // check and once for the delete.
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod());
    }
    // The field is cleared after the pictures step, whether or not a list was deleted. comment and
    // praise are cleared the same way after their own steps below.
    model.pics = null;
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod1());
    }
    model.comment = null;
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod2());
    }
    model.praise = null;
    return successful;
  }

  @Override
  public final boolean delete(PostItem model, DatabaseWrapper wrapper) {
    // Same sequence as delete(PostItem), but the parent and every child delete run on the caller's
    // wrapper, so they share whatever transaction the caller holds.
    boolean successful = super.delete(model, wrapper);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod(), wrapper);
    }
    model.pics = null;
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod1(), wrapper);
    }
    model.comment = null;
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
      adapter.deleteAll(model.dbFlowOneTwoManyUtilMethod2(), wrapper);
    }
    model.praise = null;
    return successful;
  }

  @Override
  public final boolean save(PostItem model) {
    // The post row is saved first, then pictures, comments and praises, each only when its list is
    // non-null. The returned flag reflects only the parent save.
    boolean successful = super.save(model);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod());
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod1());
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod2());
      }
    return successful;
  }

  @Override
  public final long insert(PostItem model) {
    // The local id shadows the static id Property inside this method. It holds the value from the
    // parent insert, which the child inserts below do not change, and it is what the method
    // returns.
    long id = super.insert(model);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod());
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod1());
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod2());
      }
    return id;
  }

  @Override
  public final boolean update(PostItem model) {
    // The post row is updated first, then each non-null child list is updated in the order
    // pictures, comments, praises. Only the parent result is returned.
    boolean successful = super.update(model);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod());
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod1());
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod2());
      }
    return successful;
  }

  @Override
  public final boolean save(PostItem model, DatabaseWrapper wrapper) {
    // Same order as save(PostItem), with every child save passed the caller's wrapper.
    boolean successful = super.save(model, wrapper);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod1(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.saveAll(model.dbFlowOneTwoManyUtilMethod2(), wrapper);
      }
    return successful;
  }

  @Override
  public final long insert(PostItem model, DatabaseWrapper wrapper) {
    // Same order as insert(PostItem). The returned value is still the parent insert's result, and
    // the child inserts share the caller's wrapper.
    long id = super.insert(model, wrapper);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod1(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.insertAll(model.dbFlowOneTwoManyUtilMethod2(), wrapper);
      }
    return id;
  }

  @Override
  public final boolean update(PostItem model, DatabaseWrapper wrapper) {
    // Same order as update(PostItem), with the parent and each child update run on the caller's
    // wrapper.
    boolean successful = super.update(model, wrapper);
    if (model.dbFlowOneTwoManyUtilMethod() != null) {
      ModelAdapter<PictureEntity>   adapter = FlowManager.getModelAdapter(PictureEntity.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod1() != null) {
      ModelAdapter<Comment>   adapter = FlowManager.getModelAdapter(Comment.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod1(), wrapper);
      }
    if (model.dbFlowOneTwoManyUtilMethod2() != null) {
      ModelAdapter<Praise>   adapter = FlowManager.getModelAdapter(Praise.class);
        adapter.updateAll(model.dbFlowOneTwoManyUtilMethod2(), wrapper);
      }
    return successful;
  }
}
