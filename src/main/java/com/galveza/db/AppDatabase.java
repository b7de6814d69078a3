/*
 * Holds the name and schema version of the galveza database, together with four schema migrations.
 * Each migration adds one TEXT column for an avatar to an existing table. Every migration queues
 * its column in onPreMigrate, so the ALTER TABLE statement is ready when DBFlow runs the migration
 * itself.
 */
package com.galveza.db;

import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class AppDatabase {

    public static final String NAME = "galveza";
    public static final int VERSION = 12;

    /**
     * 添加头像avatar
     */
    public static class PostItemAddAvatar extends AlterTableMigration<PostItem> {

        public PostItemAddAvatar(Class<PostItem> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // super.onPreMigrate runs first so the base class is prepared before the column is
            // queued. Rows that already exist get NULL in the new avatar column because no default
            // is given.
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    /**
     * 添加头像avatar字段
     */
    public static class PraiseAddAvatar extends AlterTableMigration<Praise> {

        public PraiseAddAvatar(Class<Praise> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    /**
     * 添加头像avatar字段
     */
    public static class CommentAddAvatar extends AlterTableMigration<Comment> {

        public CommentAddAvatar(Class<Comment> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    /**
     * 群组添加头像字段
     */
    public static class AyGroupAddAvatar extends AlterTableMigration<AyGroup> {

        public AyGroupAddAvatar(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is named groupAvatar rather than avatar, matching the AyGroup field it
            // stores.
            addColumn(SQLiteType.TEXT, "groupAvatar");
        }
    }

}
