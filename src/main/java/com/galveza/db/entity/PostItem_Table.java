/*
 * Maps PostItem objects to and from the `PostItem` SQLite table for DBFlow's ModelAdapter: the
 * static Property fields name the 18 columns, the query strings hold the insert, update, delete
 * and create SQL, and the bind methods fill the matching ? slots from a PostItem's fields in one
 * fixed column order. loadFromCursor goes the other way and copies a row into a PostItem. The id
 * column is the primary key and drives the update WHERE, the delete, exists and the primary
 * condition clause. Each write override (save, insert, update, delete, each with and without a
 * DatabaseWrapper) first runs the base operation on the post. It then cascades to the
 * PictureEntity, Comment and Praise records returned by PostItem's dbFlowOneTwoManyUtilMethod,
 * dbFlowOneTwoManyUtilMethod1 and dbFlowOneTwoManyUtilMethod2.
 */
package com.galveza.db.entity;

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
   * Each Property is built from PostItem.class and an unquoted column name and is shared by every
   * query on this table; for example id.eq(42) builds the `id` = 42 condition that
   * getPrimaryConditionClause uses.
   */
  public static final Property<Integer> id = new Property<Integer>(PostItem.class, "id");

  public static final Property<String> userid = new Property<String>(PostItem.class, "userid");

  public static final Property<String> realName = new Property<String>(PostItem.class, "realName");

  public static final Property<String> content = new Property<String>(PostItem.class, "content");

  public static final Property<String> status = new Property<String>(PostItem.class, "status");

  public static final Property<String> createTime = new Property<String>(PostItem.class, "createTime");

  public static final Property<String> originCreateTime = new Property<String>(PostItem.class, "originCreateTime");

  public static final Property<Integer> praiseCount = new Property<Integer>(PostItem.class, "praiseCount");

  public static final Property<Integer> commentCount = new Property<Integer>(PostItem.class, "commentCount");

  public static final Property<Integer> praiseStatus = new Property<Integer>(PostItem.class, "praiseStatus");

  public static final Property<Integer> count = new Property<Integer>(PostItem.class, "count");

  public static final Property<String> linkUrl = new Property<String>(PostItem.class, "linkUrl");

  public static final Property<String> linkTitle = new Property<String>(PostItem.class, "linkTitle");

  public static final Property<String> postType = new Property<String>(PostItem.class, "postType");

  public static final Property<String> location = new Property<String>(PostItem.class, "location");

  public static final Property<Double> latitude = new Property<Double>(PostItem.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(PostItem.class, "longitude");

  public static final Property<String> avatar = new Property<String>(PostItem.class, "avatar");

  /**
   * The order here matches getCompiledStatementQuery, the creation query and bind slots 1 to 18,
   * so adding or moving a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userid,realName,content,status,createTime,originCreateTime,praiseCount,commentCount,praiseStatus,count,linkUrl,linkTitle,postType,location,latitude,longitude,avatar};

  public PostItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final Class<PostItem> getModelClass() {
    return PostItem.class;
  }

  public final String getTableName() {
    // The name is returned already quoted in backticks, the same quoting used in every SQL string
    // below.
    return "`PostItem`";
  }

  public final PostItem newInstance() {
    return new PostItem();
  }

  public final Property getProperty(String str) {
    // quoteIfNeeded adds backticks only when the name lacks them, so both "content" and
    // "`content`" resolve to the content Property; a String switch compares exactly, so a
    // differently cased name such as "Content" falls to the default and throws.
    switch (QueryBuilder.quoteIfNeeded(str)) {
      case "`id`": {
        return id;
      }
      case "`userid`": {
        return userid;
      }
      case "`realName`": {
        return realName;
      }
      case "`content`": {
        return content;
      }
      case "`status`": {
        return status;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`originCreateTime`": {
        return originCreateTime;
      }
      case "`praiseCount`": {
        return praiseCount;
      }
      case "`commentCount`": {
        return commentCount;
      }
      case "`praiseStatus`": {
        return praiseStatus;
      }
      case "`count`": {
        return count;
      }
      case "`linkUrl`": {
        return linkUrl;
      }
      case "`linkTitle`": {
        return linkTitle;
      }
      case "`postType`": {
        return postType;
      }
      case "`location`": {
        return location;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`avatar`": {
        return avatar;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys are backtick-quoted column names and each of the 18 puts uses a distinct key, so the map
   * ends with one entry per column, ready for a ContentValues-based insert.
   */
  public final void bindToInsertValues(ContentValues contentValues, PostItem postItem) {
    contentValues.put("`id`", postItem.id);
    contentValues.put("`userid`", postItem.userid);
    contentValues.put("`realName`", postItem.realName);
    contentValues.put("`content`", postItem.content);
    contentValues.put("`status`", postItem.status);
    contentValues.put("`createTime`", postItem.createTime);
    contentValues.put("`originCreateTime`", postItem.originCreateTime);
    contentValues.put("`praiseCount`", postItem.praiseCount);
    contentValues.put("`commentCount`", postItem.commentCount);
    contentValues.put("`praiseStatus`", postItem.praiseStatus);
    contentValues.put("`count`", postItem.count);
    contentValues.put("`linkUrl`", postItem.linkUrl);
    contentValues.put("`linkTitle`", postItem.linkTitle);
    contentValues.put("`postType`", postItem.postType);
    contentValues.put("`location`", postItem.location);
    contentValues.put("`latitude`", postItem.latitude);
    contentValues.put("`longitude`", postItem.longitude);
    contentValues.put("`avatar`", postItem.avatar);
  }

  /**
   * The offset i shifts every index: with i = 0, id goes to slot 1 and avatar to slot 18; with i =
   * 2, they go to slots 3 and 20. Text fields use bindStringOrNull so a null field is stored as
   * SQL NULL, while the count, status and coordinate fields are bound as long or double values.
   */
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, PostItem postItem, int i) {
    databaseStatement.bindLong(1 + i, (long) postItem.id);
    databaseStatement.bindStringOrNull(2 + i, postItem.userid);
    databaseStatement.bindStringOrNull(3 + i, postItem.realName);
    databaseStatement.bindStringOrNull(4 + i, postItem.content);
    databaseStatement.bindStringOrNull(5 + i, postItem.status);
    databaseStatement.bindStringOrNull(6 + i, postItem.createTime);
    databaseStatement.bindStringOrNull(7 + i, postItem.originCreateTime);
    databaseStatement.bindLong(8 + i, (long) postItem.praiseCount);
    databaseStatement.bindLong(9 + i, (long) postItem.commentCount);
    databaseStatement.bindLong(10 + i, (long) postItem.praiseStatus);
    databaseStatement.bindLong(11 + i, (long) postItem.count);
    databaseStatement.bindStringOrNull(12 + i, postItem.linkUrl);
    databaseStatement.bindStringOrNull(13 + i, postItem.linkTitle);
    databaseStatement.bindStringOrNull(14 + i, postItem.postType);
    databaseStatement.bindStringOrNull(15 + i, postItem.location);
    databaseStatement.bindDouble(16 + i, postItem.latitude);
    databaseStatement.bindDouble(17 + i, postItem.longitude);
    databaseStatement.bindStringOrNull(18 + i, postItem.avatar);
  }

  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PostItem postItem) {
    // Slots 1 to 18 fill the SET list in column order, and slot 19 fills WHERE `id`=?; both take
    // postItem.id, so the row with that id is matched and its id is rewritten to the same value.
    databaseStatement.bindLong(1, (long) postItem.id);
    databaseStatement.bindStringOrNull(2, postItem.userid);
    databaseStatement.bindStringOrNull(3, postItem.realName);
    databaseStatement.bindStringOrNull(4, postItem.content);
    databaseStatement.bindStringOrNull(5, postItem.status);
    databaseStatement.bindStringOrNull(6, postItem.createTime);
    databaseStatement.bindStringOrNull(7, postItem.originCreateTime);
    databaseStatement.bindLong(8, (long) postItem.praiseCount);
    databaseStatement.bindLong(9, (long) postItem.commentCount);
    databaseStatement.bindLong(10, (long) postItem.praiseStatus);
    databaseStatement.bindLong(11, (long) postItem.count);
    databaseStatement.bindStringOrNull(12, postItem.linkUrl);
    databaseStatement.bindStringOrNull(13, postItem.linkTitle);
    databaseStatement.bindStringOrNull(14, postItem.postType);
    databaseStatement.bindStringOrNull(15, postItem.location);
    databaseStatement.bindDouble(16, postItem.latitude);
    databaseStatement.bindDouble(17, postItem.longitude);
    databaseStatement.bindStringOrNull(18, postItem.avatar);
    // Because this slot reads the object's current id, changing id on the object before an update
    // makes the statement target the row with the new id, not the stored one.
    databaseStatement.bindLong(19, (long) postItem.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PostItem postItem) {
    // Binds only the key, the single ? in getDeleteStatementQuery.
    databaseStatement.bindLong(1, (long) postItem.id);
  }

  public final String getCompiledStatementQuery() {
    // The 18 placeholders follow the same order as bindToInsertStatement with an offset of 0.
    return "INSERT INTO `PostItem`(`id`,`userid`,`realName`,`content`,`status`,`createTime`,`originCreateTime`,`praiseCount`,`commentCount`,`praiseStatus`,`count`,`linkUrl`,`linkTitle`,`postType`,`location`,`latitude`,`longitude`,`avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `PostItem` SET `id`=?,`userid`=?,`realName`=?,`content`=?,`status`=?,`createTime`=?,`originCreateTime`=?,`praiseCount`=?,`commentCount`=?,`praiseStatus`=?,`count`=?,`linkUrl`=?,`linkTitle`=?,`postType`=?,`location`=?,`latitude`=?,`longitude`=?,`avatar`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PostItem` WHERE `id`=?";
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so editing the column list here does not
    // change a table that is already on the device.
    return "CREATE TABLE IF NOT EXISTS `PostItem`(`id` INTEGER, `userid` TEXT, `realName` TEXT, `content` TEXT, `status` TEXT, `createTime` TEXT, `originCreateTime` TEXT, `praiseCount` INTEGER, `commentCount` INTEGER, `praiseStatus` INTEGER, `count` INTEGER, `linkUrl` TEXT, `linkTitle` TEXT, `postType` TEXT, `location` TEXT, `latitude` REAL, `longitude` REAL, `avatar` TEXT, PRIMARY KEY(`id`))";
  }

  public final void loadFromCursor(FlowCursor flowCursor, PostItem postItem) {
    // Values are read by column name, so the cursor may list its columns in any order; the
    // OrDefault getters return a default instead of throwing when a column is absent or null.
    postItem.id = flowCursor.getIntOrDefault("id");
    postItem.userid = flowCursor.getStringOrDefault("userid");
    postItem.realName = flowCursor.getStringOrDefault("realName");
    postItem.content = flowCursor.getStringOrDefault("content");
    postItem.status = flowCursor.getStringOrDefault("status");
    postItem.createTime = flowCursor.getStringOrDefault("createTime");
    postItem.originCreateTime = flowCursor.getStringOrDefault("originCreateTime");
    postItem.praiseCount = flowCursor.getIntOrDefault("praiseCount");
    postItem.commentCount = flowCursor.getIntOrDefault("commentCount");
    postItem.praiseStatus = flowCursor.getIntOrDefault("praiseStatus");
    postItem.count = flowCursor.getIntOrDefault("count");
    postItem.linkUrl = flowCursor.getStringOrDefault("linkUrl");
    postItem.linkTitle = flowCursor.getStringOrDefault("linkTitle");
    postItem.postType = flowCursor.getStringOrDefault("postType");
    postItem.location = flowCursor.getStringOrDefault("location");
    postItem.latitude = flowCursor.getDoubleOrDefault("latitude");
    postItem.longitude = flowCursor.getDoubleOrDefault("longitude");
    postItem.avatar = flowCursor.getStringOrDefault("avatar");
    // These three calls run only after every column, including id, has been copied; their return
    // values are not kept here.
    postItem.dbFlowOneTwoManyUtilMethod();
    postItem.dbFlowOneTwoManyUtilMethod1();
    postItem.dbFlowOneTwoManyUtilMethod2();
  }

  public final boolean exists(PostItem postItem, DatabaseWrapper databaseWrapper) {
    // Runs SELECT COUNT on `PostItem`, filtered by the id clause from getPrimaryConditionClause,
    // against the given wrapper.
    return SQLite.selectCountOf().from(PostItem.class).where(getPrimaryConditionClause(postItem)).hasData(databaseWrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(PostItem postItem) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause holds one condition, id equal to postItem.id, for example `id`=42 for a post
    // whose id is 42; the cast boxes the value to Integer to match Property<Integer>.
    clause.and(id.eq((Integer) postItem.id));
    return clause;
  }

  public final boolean delete(PostItem postItem) {
    // The post row is deleted first and the children afterwards, even if this delete reported
    // false; the returned value reflects only the post row.
    boolean delete = super.delete(postItem);
    // Each getter is called once for the null check and again for deleteAll; when it returns null,
    // that child type is skipped.
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod());
    }
    // The cached child field is cleared whether or not any children were deleted, so the object no
    // longer refers to rows the cascade may have removed.
    postItem.pics = null;
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod1());
    }
    postItem.comment = null;
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod2());
    }
    postItem.praise = null;
    return delete;
  }

  public final boolean delete(PostItem postItem, DatabaseWrapper databaseWrapper) {
    // This is the same cascade as delete(PostItem), but every step, post and children, runs on the
    // caller's wrapper instead of the default database.
    boolean delete = super.delete(postItem, databaseWrapper);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
    }
    postItem.pics = null;
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
    }
    postItem.comment = null;
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).deleteAll(postItem.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
    }
    postItem.praise = null;
    return delete;
  }

  public final boolean save(PostItem postItem) {
    // The post is saved before its children, and each child adapter receives the whole collection
    // at once; the child results are dropped and only the post's result is returned.
    boolean save = super.save(postItem);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod1());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod2());
    }
    return save;
  }

  public final long insert(PostItem postItem) {
    // The post is inserted first, then its PictureEntity, Comment and Praise children in that
    // order; only the post's insert result is returned.
    long insert = super.insert(postItem);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod1());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod2());
    }
    return insert;
  }

  public final boolean update(PostItem postItem) {
    // Child updates run after the post update regardless of whether that update matched a row;
    // only the post's result is returned.
    boolean update = super.update(postItem);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod1());
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod2());
    }
    return update;
  }

  public final boolean save(PostItem postItem, DatabaseWrapper databaseWrapper) {
    // This is the same as save(PostItem), but the post and all three child collections are saved
    // on the given wrapper.
    boolean save = super.save(postItem, databaseWrapper);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).saveAll(postItem.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
    }
    return save;
  }

  public final long insert(PostItem postItem, DatabaseWrapper databaseWrapper) {
    // This is the same as insert(PostItem), but every insert uses the given wrapper.
    long insert = super.insert(postItem, databaseWrapper);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).insertAll(postItem.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
    }
    return insert;
  }

  public final boolean update(PostItem postItem, DatabaseWrapper databaseWrapper) {
    // This is the same as update(PostItem), but every update uses the given wrapper.
    boolean update = super.update(postItem, databaseWrapper);
    if (postItem.dbFlowOneTwoManyUtilMethod() != null) {
      FlowManager.getModelAdapter(PictureEntity.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod1() != null) {
      FlowManager.getModelAdapter(Comment.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
    }
    if (postItem.dbFlowOneTwoManyUtilMethod2() != null) {
      FlowManager.getModelAdapter(Praise.class).updateAll(postItem.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
    }
    return update;
  }
}
